package portal.in.video;

// SHELL: to be completed
final class MovieReview extends VideoFrame {
	MovieReview(){
	}

	void exit(){
		dispose();
	}
}
