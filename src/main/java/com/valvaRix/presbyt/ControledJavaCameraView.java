/*
 * Extends an OpenCV camera preview view with tap-to-focus, a shutter sound and still capture to a
 * JPEG file. A tap inside an inner rectangle of the frame starts a focus through CameraUtils.
 * takePicture plays the sound, reserves a file, detaches the preview callback and starts the
 * capture with this view as the JPEG callback. onPictureTaken then restarts the preview and writes
 * the bytes, so the two calls must pair in that order. The MediaPlayer lives as long as the view
 * and is released on detach.
 */
package com.valvaRix.presbyt;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Environment;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.opencv.android.JavaCameraView;

public class ControledJavaCameraView extends JavaCameraView implements Camera.PictureCallback {
	private String mPictureFileName;
	private Rect rect_for_focus=null ;
	/**
	 * Runs before the constructor body; spaces become underscores so the name can serve as the
	 * Pictures subfolder.
	 */
	private String app_string = getResources().getString(R.string.app_name).replaceAll(" ", "_");
	private MediaPlayer mp;
	public ControledJavaCameraView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mp = MediaPlayer.create(context, R.raw.camera_shutter_click);

	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {  
		final int action = MotionEventCompat.getActionMasked(event);
		// Only the first touch of a gesture triggers focus.
		if(action==MotionEvent.ACTION_DOWN){
			if(rect_for_focus==null){
				// Built lazily on the first tap from the frame size and screen bucket, then
				// cached, so later frame size changes are not seen; e.g. xlarge with a 1280x720
				// frame gives Rect(170, 120, 1160, 600).
				if (Global.screen_size.equals("xlarge")) rect_for_focus = new Rect(170, 120, mFrameWidth - 120, mFrameHeight - 120);
				else if (Global.screen_size.equals("large")) rect_for_focus = new Rect(130, 80, mFrameWidth - 80, mFrameHeight - 80);
				else rect_for_focus = new Rect(110, 60, mFrameWidth - 60, mFrameHeight - 60);

			}
			if (rect_for_focus.contains((int)event.getX(), (int)event.getY())) {
				CameraUtils.light_focus();
				if(CameraUtils.light_on) Global.h_controls.manageVisibility(); // ask to switch off the torch sign icon - only if it is on

			}
		}	
		// Every event is consumed, so the view keeps receiving the rest of each gesture.
		return true;   
	}
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		mp.release();
	}
	public Camera.Parameters getCameraParameters() {
		return mCamera.getParameters();
	}
	public Camera getCamera(){
		return mCamera;
	}
	public boolean takePicture(){
		mp.start();
		try {
			 // If no file can be created, nothing is captured and false is returned, though the
			 // shutter sound has already played.
			 mPictureFileName= createImageFile();
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		// The preview callback is cleared during capture and restored in onPictureTaken.
		mCamera.setPreviewCallback(null);
        mCamera.takePicture(null, null, this);
        return true;
	}

	@Override
	public void onPictureTaken(byte[] data, Camera camera) {
		// android.hardware.Camera stops the preview after takePicture, so it must be restarted
		// here.
		mCamera.startPreview();
		mCamera.setPreviewCallback(this);
		try (FileOutputStream fos = new FileOutputStream(mPictureFileName)) {
            fos.write(data);
        } catch (java.io.IOException e) {
        }

	}
	private String createImageFile() throws IOException {
		File root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		createDirIfNotExists(app_string);
		// Create an image file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		String imageFileName = "JPEG_" + timeStamp + "_";
		File storageDir = new File(root.getAbsolutePath() + "/" + app_string);
		// createTempFile inserts a generated number between prefix and suffix, so two shots in the
		// same second get distinct names.
		File image = File.createTempFile(imageFileName, ".jpg", storageDir);
		return image.getAbsolutePath();
	}
	private boolean createDirIfNotExists(String path) {
		boolean ret = true;
		File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), path);
		if (!file.exists()) {
			if (!file.mkdirs()) {
				ret = false;
			}
		}
		return ret;
	}
}
