/*
 * Stand-in for OpenCV's Android loader (org.opencv.android), which no registry reachable here
 * serves: it loads the machine's native OpenCV library.
 */
package org.opencv.android;

public class OpenCVLoader {

	/** Loads the native OpenCV library and says whether it loaded. */
	public static boolean initDebug() {
		try {
			System.loadLibrary("opencv_java");
			return true;
		} catch (UnsatisfiedLinkError e) {
			return false;
		}
	}
}
