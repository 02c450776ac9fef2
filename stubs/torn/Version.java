/*
 * Stand-in for the TORN library's version check: this stand-in is build 152.
 */
package torn;

public final class Version {
	private static final int BUILD = 152;

	public static boolean isCompatibleWith(int build) {
		return build <= BUILD;
	}

	public static int getLibraryBuildNumber() {
		return BUILD;
	}
}
