package portal.in.video;

// SHELL: to be completed
final class Users extends VideoFrame {
	Users(){
	}

	void exit(){
		dispose();
	}
}
