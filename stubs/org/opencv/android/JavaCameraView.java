/*
 * Stand-in for OpenCV's Android camera view (org.opencv.android): it opens the back camera,
 * turns each NV21 preview frame into a gray and a colour Mat and hands them to the listener.
 */
package org.opencv.android;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;

import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

public class JavaCameraView extends CameraBridgeViewBase implements Camera.PreviewCallback {

	protected Camera mCamera;

	public JavaCameraView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void enableView() {
		if (mCamera != null) return;
		mCamera = Camera.open();
		Camera.Size size = mCamera.getParameters().getPreviewSize();
		mFrameWidth = size.width;
		mFrameHeight = size.height;
		mCamera.setPreviewCallback(this);
		mCamera.startPreview();
		if (mListener != null) mListener.onCameraViewStarted(mFrameWidth, mFrameHeight);
	}

	@Override
	public void disableView() {
		if (mCamera == null) return;
		mCamera.stopPreview();
		mCamera.setPreviewCallback(null);
		mCamera.release();
		mCamera = null;
		if (mListener != null) mListener.onCameraViewStopped();
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		if (mListener == null) return;
		// NV21: the luminance plane, then the interleaved chroma at half height
		Mat yuv = new Mat(mFrameHeight + mFrameHeight / 2, mFrameWidth, CvType.CV_8UC1);
		yuv.put(0, 0, data);
		final Mat gray = yuv.submat(0, mFrameHeight, 0, mFrameWidth);
		final Mat rgba = new Mat();
		Imgproc.cvtColor(yuv, rgba, Imgproc.COLOR_YUV2RGBA_NV21, 4);
		// What onCameraFrame returns is discarded, while the real view draws it.
		mListener.onCameraFrame(new CvCameraViewFrame() {
			public Mat rgba() {
				return rgba;
			}

			public Mat gray() {
				return gray;
			}
		});
	}
}
