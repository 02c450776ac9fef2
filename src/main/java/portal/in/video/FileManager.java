package portal.in.video;

// SHELL: to be completed
final class FileManager extends VideoFrame {
	FileManager(){
	}

	void exit(){
		dispose();
	}
}
