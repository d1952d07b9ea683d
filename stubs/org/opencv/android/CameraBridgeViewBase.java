/*
 * Stand-in for OpenCV's Android camera bridge (org.opencv.android), a device bridge that no
 * registry reachable here serves: a SurfaceView that hands camera frames to its listener. The
 * renderer is not rebuilt: the Mat the listener returns is what the screen would show.
 */
package org.opencv.android;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

import org.opencv.core.Mat;

public abstract class CameraBridgeViewBase extends SurfaceView {

	protected int mFrameWidth;
	protected int mFrameHeight;
	protected CvCameraViewListener2 mListener;

	public CameraBridgeViewBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCvCameraViewListener(CvCameraViewListener2 listener) {
		mListener = listener;
	}

	public abstract void enableView();

	public abstract void disableView();

	public interface CvCameraViewListener2 {
		void onCameraViewStarted(int width, int height);

		void onCameraViewStopped();

		Mat onCameraFrame(CvCameraViewFrame inputFrame);
	}

	public interface CvCameraViewFrame {
		Mat rgba();

		Mat gray();
	}
}
