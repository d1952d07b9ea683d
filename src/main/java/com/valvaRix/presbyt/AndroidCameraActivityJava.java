package com.valvaRix.presbyt;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Window;
import android.view.WindowManager;

import org.opencv.android.CameraBridgeViewBase;
import org.opencv.android.LoaderCallbackInterface;
import org.opencv.android.OpenCVLoader;
import org.opencv.core.Core;
import org.opencv.core.Mat;
import org.opencv.core.Point;
import org.opencv.core.Rect;
import org.opencv.core.Scalar;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

/**
 * Live preview activity: draws the measuring canvas on each frame, hands grayscale frames to the
 * font size service and crops frames when the camera has no hardware zoom.
 */
public class AndroidCameraActivityJava extends Activity implements CameraBridgeViewBase.CvCameraViewListener2 { 

	static{
		// The native library is loaded only when OpenCV's own initialisation succeeds, so a failed
		// init leaves no native code loaded.
		if (OpenCVLoader.initDebug()) {
			System.loadLibrary( "opencv_java" );
		}
	}

	public static String url = "market://details?id=com.valvaRix.glasses";

	public boolean  is_pub = false;

	Intent mServiceIntent;

	/**
	 * Static handle to the running instance, set in onCreate and used again when building the
	 * loader in onResume.
	 */
	static AndroidCameraActivityJava instance = null;
	static ZoomControl               zoomControl = null;


	private Handler handler               = new Handler();
	public final Context context 		  = this;

	LoaderCallBack mLoaderCallback;

	Size size;

	// live peview canvas
	Point p1 ;
	Point p1_2 ;
	Point p2 ;
	Point p2_2 ;


	private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			// The service result is read as two ints; a missing or shorter array would throw here.
			int [] result = intent.getIntArrayExtra( BackgroundFontsizeService.RESULT_NAME);

			ZoomCalcul.manage_font_received(result[0],result[1]);

			// font size service is ready again
			Global.fontSizeServiceStatus = Global.FONT_SIZE_CALCULATION_FREE;
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Set before anything else because onResume builds the loader callback from this static
		// field.
		instance = this;

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);


		// local inf service
		LocalBroadcastManager.getInstance(this).registerReceiver(
				  mMessageReceiver, new IntentFilter(BackgroundFontsizeService.INTENT_NAME));

		mServiceIntent = new Intent(this, BackgroundFontsizeService.class);


		CameraUtils.mOpenCvCameraView = findViewById(R.id.fd_activity_surface_view);


		// keep screen power on
		Global.screen = getWindow();
		Global.screen.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		Prefs.initPref(this);


		zoomControl = new ZoomControl(this);

		Global.h_controls = new H_controls( this );

		// keep the screen layout params and set the brightness to maximum
		Global.screen_layout_params = Global.screen.getAttributes();
		// Brightness 1 is the maximum on the 0 to 1 scale of window layout params.
		Global.screen_layout_params.screenBrightness = 1;

	}

	@Override
	public void onBackPressed() {
		// check if back option panel is open, and dismiss it
		if( Global.h_controls.pop_back_list() ){ return; }
		// control then are closed, quit the app
		super.moveTaskToBack(true);

	}

	@Override
	protected void onRestart() {
		super.onRestart();

	}

	@Override
	protected void onStop() {
		// Blocks measurements while the activity is not visible.
		CameraUtils.no_measure_accepted = true;
		super.onStop();
	}

	@Override
	protected void onPause() {
		CameraUtils.no_measure_accepted = true;
		super.onPause();
		if( CameraUtils.mOpenCvCameraView != null){
			CameraUtils.mOpenCvCameraView.disableView();
		}
		// mLoaderCallback is created in onResume, so it is always set by the time onPause runs.
		mLoaderCallback.release();
	}

	
	@Override
	protected void onResume() {
		super.onResume();

		// load the OpenCv library
		mLoaderCallback = new LoaderCallBack( instance );
		// Triggered directly with 0 instead of waiting for an asynchronous manager connection.
		mLoaderCallback.onManagerConnected(LoaderCallbackInterface.SUCCESS);
		// init the Zoom calculation module.
		ZoomCalcul.reset();
		// reset the light status
		CameraUtils.light_on = false;
		// reset the freeze param
		Global.freezeOn  = false;
		// manage/reset horizontal controls.
		Global.h_controls.manageVisibility();
		
	}

	public void onDestroy() {
		CameraUtils.no_measure_accepted = true;
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
		super.onDestroy();
		// Unlike onPause, the view is not null-checked here.
		CameraUtils.mOpenCvCameraView.disableView();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
	
	/**
	 * Empty here; the free variant overrides it to report the location to analytics.
	 */
	public void crash_track(String method,String location){}

	/**
	 * Posted on the UI handler so the torch and focus step runs after the camera has settled.
	 */
	private void focusAfter(int ms){
		handler.postDelayed(new Runnable() {
			public void run() {
				CameraUtils.light_focus();
			}
		}, ms);
	}
	@Override
	public void onCameraViewStarted(int width, int height) {

		CameraUtils.mGray = new Mat();
		CameraUtils.mRgba = new Mat();

		Global.size = new Size(width, height);

		// set default canvas ROI
		float w  = Dimensions.DETECTION_WIDTH;
		float h  = Dimensions.DETECTION_HEIGHT;
		float rx = (width  - w)/2;
		float ry = (height - h)/2;

		// Clamping keeps the ROI inside frames smaller than the default box, so submat and Rect
		// stay valid.
		if( rx < 0 ) rx = 0;
		if( ry < 0 ) ry = 0;

		if( rx + w > width  ) w = width  - rx;
		if( ry + h > height ) h = height - ry;

		Rect roi = new Rect((int)rx,(int)ry,(int)w,(int)h);

		// get canvas dims
		Point p1 = roi.tl();
		Point p2 = roi.br();
		// Copies the corners, then adds 10 px tick ends: a horizontal tick at the top-left and a
		// vertical one ending at the bottom-right.
		this.p1  = new Point(p1.x, p1.y);
		this.p1_2= new Point(p1.x + 10, p1.y);
		this.p2  = new Point(p2.x, p2.y - 10);
		this.p2_2= new Point(p2.x, p2.y);

		CameraUtils.camera = CameraUtils.mOpenCvCameraView.getCamera();

		if( CameraUtils.initCamera(getBaseContext()) ){

			Camera.Parameters parameters = CameraUtils.mOpenCvCameraView.getCameraParameters();
			// initiate the zoom calculation module.
			ZoomCalcul.initZoomCalcul( parameters.isZoomSupported(), parameters.getZoomRatios());

			// Without hardware zoom the preview is cropped and upscaled in software, which needs
			// this buffer.
			if( ! Global.zoomSupported ){
				CameraUtils.ZoomedmRgba   = new Mat();
			}
			size = new Size(width, height);

			// wait for 750 ms before executing the light focus() process
			focusAfter(750);

		}
		else {
			crash_track("onCameraViewStarted","225");
			// A failed camera init is reported as a NullPointerException alert.
			Global.alertOnException( this, new NullPointerException() );
		}

	}

	protected void onActivityResult(
			int requestCode,
			int resultCode,
			Intent data) { 

		// Any returning activity result ends the whole process.
		android.os.Process.killProcess(android.os.Process.myPid());
		return;
	}

	public void onCameraViewStopped() {
		CameraUtils.no_measure_accepted = true;

		CameraUtils.mGray.release();
		CameraUtils.mRgba.release();

	}

	private void draw_line(Mat mat){

		// -----  draw the small red line canvas
		// up
		Imgproc.line(mat,
				p1,
				p1_2,
				new Scalar(255, 0, 0, 255),
				1);
		// down
		Imgproc.line(mat,
				p2,
				p2_2,
				new Scalar(255, 0, 0, 255),
				1);
	}

	public Mat onCameraFrame(CameraBridgeViewBase.CvCameraViewFrame inputFrame) {

		// start the background font size service when it is ready, then mark it as running
		if( Global.fontSizeServiceStatus == Global.FONT_SIZE_CALCULATION_FREE && LoaderCallBack.jni_available ){
			// Copied into a shared static so the service thread reads this frame while the camera
			// reuses its buffer for the next ones.
			inputFrame.gray().copyTo(CameraUtils.mGray);    // take a B&W copy of the livePreview
			Global.fontSizeServiceStatus = Global.FONT_SIZE_CALCULATION_RUNNING ;

			startService(mServiceIntent);	
		}		

		Mat ret;
		
		// use normal camera available resolution
		if( Global.freezeOn == false &&  (Global.zoomSupported || Global.zoom_ratio == 1) ){ 
			CameraUtils.mRgba = inputFrame.rgba();
			draw_line(CameraUtils.mRgba);	
			ret = CameraUtils.mRgba;
		}
		else{

			// A fresh frame is grabbed on a new freeze request, when no frame is held, or when
			// software zoom is live; otherwise the frozen frame is reused.
			if( Global.photoToFreeze == true || CameraUtils.mRgba == null ||  CameraUtils.mRgba.empty() || 
					( ! Global.zoomSupported && Global.zoom_ratio != 1 && ! Global.photoToFreeze ) ){
				CameraUtils.mRgba = inputFrame.rgba();  
				// Cleared so later frames stay frozen until another freeze is requested.
				Global.photoToFreeze = false;
			}

			// manage live-preview
			if( ! Global.zoomSupported && Global.zoom_ratio != 1 ){ 

				// pick ROI
				Mat roi_mat = CameraUtils.mRgba.submat(Global.roi);
				// Resizing back to the full preview size makes the cropped ROI fill the screen,
				// which is the software zoom.
				Imgproc.resize(roi_mat, CameraUtils.ZoomedmRgba, size);

				draw_line(CameraUtils.ZoomedmRgba);
				ret = CameraUtils.ZoomedmRgba;
			}
			else{
				draw_line(CameraUtils.mRgba);
				ret = CameraUtils.mRgba;
			}
		}

		return ret;
	}
}
