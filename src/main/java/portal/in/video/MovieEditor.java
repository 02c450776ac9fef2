package portal.in.video;

// SHELL: to be completed
final class MovieEditor extends VideoFrame {
	MovieEditor(int mode, Movie movie){
	}

	void exit(){
		Video.movieEditors.remove(this);
		dispose();
	}
}
