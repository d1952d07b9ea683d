/*
 * Static holder for the open camera, its cached Parameters, the shared frame Mats, and two flags
 * that gate work: available and no_measure_accepted. initCamera must run after camera is assigned.
 * It copies the camera's capabilities into Global, picks a focus mode from Prefs with a fallback,
 * turns the torch off and loads the focusing sound. applyZoom, focus and setTorche each require
 * available, clear it while they change the camera, and set it back themselves or through the zoom
 * or autofocus callbacks. setParameters keeps the cached parameters in step with what the camera
 * accepted.
 */
package com.valvaRix.presbyt;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Build;

import java.io.IOException;
import java.util.List;

import org.opencv.core.Mat;

public class CameraUtils {
	/*
	 *  Camera related process.
	 * 
	 */

	public static ControledJavaCameraView mOpenCvCameraView = null;

	public static Camera             camera         = null;
	private static Camera.Parameters  parameters     = null; 

	private static MediaPlayer mp = null;

	/**
	 * Cleared while a zoom, focus or torch change is in flight; the change or its callback sets it
	 * back to true.
	 */
	static boolean available       = false; // mean camera is avalibale and no reset is done !
	/**
	 * Index into ZoomCalcul.ratios of the last zoom applied; set to 0 by initCamera.
	 */
	static int current_zoom = 0;
	private static boolean camera_ok = false;
	/**
	 * True while the camera is being set up, zoomed or focused, or the activity is stopping;
	 * cleared at the end of initCamera and by the focus and zoom callbacks.
	 */
	static boolean no_measure_accepted = false;
	static boolean light_on = false; 

	public static Mat     mRgba;
	public static Mat     mGray;
	public static Mat     ZoomedmRgba;

	/* auto focus CallBack */
	private static Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback(){   
		// If the first autofocus fails, it retries exactly once, through autoFocusRetryCallback,
		// which does not retry again. Either way, measuring is allowed again.
		public void onAutoFocus(boolean success, Camera camera) {
			available = true;
			if( ! success ){
				camera.autoFocus( autoFocusRetryCallback );
			}			
			no_measure_accepted = false;
		} 
	};

	private static Camera.AutoFocusCallback autoFocusRetryCallback = new Camera.AutoFocusCallback(){   
		public void onAutoFocus(boolean success, Camera camera) {
			available = true;
			no_measure_accepted = false;
		} 
	};
		
	/**
	 * Returns false and changes nothing when camera is null. Otherwise it resets the zoom, light
	 * and freeze state, and returns true unless Global.jni_failed_camera is set.
	 */
	public static boolean initCamera(Context context){

		// camera is not initiated 
		camera_ok = false;
	   
	    if( camera == null ){
			return camera_ok; // -----> false
		}		

	    // Measuring is blocked during setup and allowed again just before returning.
	    no_measure_accepted = true;
	    light_on = false;
		current_zoom = 0;	    
		Global.loupe_lum  = 0;
		Global.freezeOn = false;

		// get camera used parameters
		getUsedParameters();

		// if smooth zoom is supported define zoom listener
		if( Global.smoothSupported ){
			// Global.smoothSupported is already set by getUsedParameters above, so the call order
			// matters. The listener records the index reached and keeps available false until the
			// smooth zoom reports stopped, which also lifts the measure block.
			camera.setZoomChangeListener( new Camera.OnZoomChangeListener(){
				public void onZoomChange(int zoomValue, boolean stopped, Camera camera) {
					
					current_zoom = zoomValue;
					available = stopped;
					if( stopped ){
						no_measure_accepted = false;
					}
				}
			});
		}

		if( parameters.isZoomSupported() && parameters.isSmoothZoomSupported() ){
			Global.smoothSupported	= true;
		}

		// Held false while the focus mode and torch are written to the camera.
		available = false;

		initFocus();

		// turn the torch off by default
		setDefaultTorch();

		// camera is available again
		available = true;

		// init a sound player
		mp = MediaPlayer.create( context , R.raw.camera_focusing);

		camera_ok = ! Global.jni_failed_camera;

		no_measure_accepted = false;

		return camera_ok;

	}

	/**
	 * Caches the camera parameters and publishes the zoom, flash and focus capabilities into
	 * Global. A null list of modes counts as no mode supported.
	 */
	private static void getUsedParameters(){

		parameters  = camera.getParameters();

		ZoomCalcul.initZoomCalcul( parameters.isZoomSupported(),  parameters.getZoomRatios() );

		// Zoom
		Global.zoomSupported 		= parameters.isZoomSupported();
		Global.smoothSupported 		= Global.zoomSupported && parameters.isSmoothZoomSupported();

		// torche -- flash mode.
		List<String> flashModes = parameters.getSupportedFlashModes();
		Global.torcheSupported 		= flashModes != null && flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH);
		Global.torcheAutoSupported 	= flashModes != null && flashModes.contains(Camera.Parameters.FLASH_MODE_AUTO);
		Global.torcheOffSupported 	= flashModes != null && flashModes.contains(Camera.Parameters.FLASH_MODE_OFF);

		// Focus mod
		List<String> focusModes = parameters.getSupportedFocusModes();
		Global.focusModeContinuousVideo  = focusModes != null && 
				focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);	
		Global.focusModeMacro = focusModes != null && 
				focusModes.contains(Camera.Parameters.FOCUS_MODE_MACRO);			
		Global.focusModeAuto  = focusModes != null && 
				focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO);	

		light_on                   = parameters.getFlashMode() == Camera.Parameters.FLASH_MODE_TORCH;
	}

	/**
	 * Writes to the camera only when the flash is not already off and off is supported; otherwise
	 * the parameters are left untouched.
	 */
	private static void setDefaultTorch(){

		boolean isChanged = false;
		// set default torch to Off.
		if( parameters.getFlashMode() != Camera.Parameters.FLASH_MODE_OFF &&
				Global.torcheOffSupported ){
			isChanged = true;
			parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
		}
		// if parameters is changed, we apply them to the camera
		if( isChanged ){
			setParameters(parameters);
		}

	}

	/**
	 * The preferred mode is used if the camera supports it. Otherwise it falls back in the order
	 * continuous video, macro, auto, and the preference is rewritten to the mode chosen, or to -1
	 * when none is supported. forceFocus is then true for those three modes, and also for
	 * continuous picture on API 11 and later.
	 */
	private static void initFocus(){

		if(        Prefs.focus == Prefs.FOCUS_VIDEO && Global.focusModeContinuousVideo ){
			setFocusTo(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
		}
		else if( Prefs.focus == Prefs.FOCUS_MACRO && Global.focusModeMacro ){
			setFocusTo(Camera.Parameters.FOCUS_MODE_MACRO);
		}
		else if( Prefs.focus == Prefs.FOCUS_AUTO && Global.focusModeAuto ){
			setFocusTo(Camera.Parameters.FOCUS_MODE_AUTO);
		}
		// else set default focus, if it is different fro the pref one.
		// set default focus mode the video mode.
		else if( Global.focusModeContinuousVideo ){
			setFocusTo(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
			Prefs.changePreference(Prefs.KEY_pref_focus,Prefs.FOCUS_VIDEO);
		}
		else if( Global.focusModeMacro ){
			setFocusTo(Camera.Parameters.FOCUS_MODE_MACRO);
			Prefs.changePreference(Prefs.KEY_pref_focus,Prefs.FOCUS_MACRO);
		}
		else if( Global.focusModeAuto  ){
			setFocusTo(Camera.Parameters.FOCUS_MODE_AUTO);
			Prefs.changePreference(Prefs.KEY_pref_focus,Prefs.FOCUS_AUTO);
		}
		else {
			Prefs.changePreference(Prefs.KEY_pref_focus,-1);// no supported focus mode
		}

		String current_focus = parameters.getFocusMode();
		// focus is forced in auto, macro and continuous-video modes
		Global.forceFocus    = ( current_focus != null && 
				(                       
						current_focus.equals(Camera.Parameters.FOCUS_MODE_AUTO) ||
						current_focus.equals(Camera.Parameters.FOCUS_MODE_MACRO)||
						current_focus.equals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO) 
						) );

		// from API 11, we try to focus if the FOCUS-MODE-CONTINUOUS-PICTURE is active.
		if( current_focus != null &&  ! Global.forceFocus && Build.VERSION.SDK_INT >= 11 ){
			try{
				checkPictureFocus( current_focus );
			}
			catch (IOException e) {}
		}

	}
	/**
	 * Also returns true while parameters is still null, before initCamera has read them.
	 */
	public static boolean isInVideoMode(){
		if ( parameters == null || parameters.getFocusMode().equals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) return true;

		return false;
	}
	@TargetApi(11)
	private static void checkPictureFocus(String current_focus) throws IOException{

		if( ! Global.forceFocus && current_focus.equals( Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE ) ) {
			Global.forceFocus = true;
		}

	}

	/**
	 * A null mode does nothing and returns false; otherwise it returns whether the camera accepted
	 * the change.
	 */
	private static boolean setFocusTo( String to_set ){

		boolean is_set = false;
		if( to_set != null ){
			parameters.setFocusMode( to_set );
			is_set = setParameters(parameters);
		}
		return is_set;
	}

	/**
	 * Acts only when the camera is idle, measuring is allowed, the index is inside
	 * ZoomCalcul.ratios and differs from current_zoom. For example, with current_zoom 2, a call
	 * with 2 returns false without touching the camera. There are three paths: hardware smooth
	 * zoom, a direct hardware zoom, or software zoom through Global.zoom_ratio and the canvas
	 * matrix.
	 */
	public static boolean applyZoom(int zoom_indice){

		boolean OK = false;
		// if current canvas is different from the recorded one only;
		if( available && 
				( zoom_indice >= 0 && zoom_indice < ZoomCalcul.ratios.length ) && 
				zoom_indice != current_zoom && ! CameraUtils.no_measure_accepted){
			
			available = false;

			if( Global.zoomSupported ){
				// Any font size result computed at the old zoom is marked invalid.
				ZoomCalcul.result_invalidated_due_to_zoom_change = true;
				if( Global.smoothSupported ){	
					// available and measuring stay blocked until the zoom listener reports
					// stopped; OK only means the smooth zoom was started.
					CameraUtils.no_measure_accepted = true;
					camera.startSmoothZoom(zoom_indice);
					OK = true;
				}
				else{
					parameters.setZoom(zoom_indice); 
					if( setParameters( parameters )) {
						current_zoom = zoom_indice; 
						ZoomCalcul.reset(); 
						available = true;
						OK = true;
					}
				}
			}
			else{
				current_zoom = zoom_indice;
				ZoomCalcul.reset(); 
				// Without hardware zoom, the activity crops Global.roi out of each frame and
				// scales it by this ratio.
				Global.zoom_ratio = (float) ZoomCalcul.ratios[ zoom_indice ]; 
				Dimensions.setCanvasMatrix();	
				available = true;
				OK = true;
			}
		}
		return OK;		
	}

	/**
	 * Apply parameters to the camera
	 */
	private static boolean setParameters( Camera.Parameters newParameters ){

		try{

			camera.setParameters( newParameters );
			parameters = newParameters;
			return true;

		}catch ( Exception e) {		
			// When the camera rejects the values, the cache is reloaded from the camera, so
			// parameters reflects its real state rather than the rejected values.
			if(camera!=null)parameters = camera.getParameters();
			return false ; 
		}
	}


	/**
	 * Plays the focusing sound and clears available until autoFocusCallback sets it again. If
	 * autoFocus throws, available is restored at once.
	 */
	public static void focus(){
		if( available && Global.forceFocus ){
			try{
				mp.start();
				available = false; 
				camera.autoFocus( autoFocusCallback );
			}catch (Exception e) { available = true;}
		}
	}
	public static void light_focus(){
		CameraUtils.no_measure_accepted = true;
		// Switches the torch on only while it is off and the max_white_history reports below 130,
		// then starts focusing.
		if ( ZoomCalcul.max_white_history.is_inf_to(130) && ! light_on ) { setTorche( true ); } /* light setling */
		focus();
	}

	/**
	 * Returns false when the torch is unsupported or the camera is busy, and true when nothing
	 * needs changing. When turning off with auto flash supported and focus not in continuous video
	 * mode, it applies OFF first and then applies AUTO below. For example, with light_on true and
	 * macro focus, it writes OFF, then AUTO, and light_on becomes false. light_on changes only
	 * when the final write succeeds.
	 */
	public static boolean setTorche( boolean on_off ){

		boolean ok = Global.torcheSupported;
		if( ok  ){
			if( ! available ){ return false; }
			available = false;
			boolean to_change = false;
			if(       on_off && ! light_on ){ to_change = true; parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH); }
			else if( ! on_off && light_on && Global.torcheAutoSupported && ! Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO.equals( parameters.getFocusMode() )  ){
				to_change = true; parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF); 
				setParameters(parameters);
				parameters.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
			}
			else if(  light_on && ! on_off ){ to_change = true; parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF); }
			if( to_change ){ 
				ok = setParameters(parameters); 
				if( ok &&  on_off && ! light_on ){ light_on = true ; } 
				if( ok && ! on_off &&  light_on ){ light_on = false; }
			}	
			available = true;

		}
		return ok;
	}

	/**
	 * After this, camera is null, so initCamera returns false until a new camera is assigned.
	 */
	public static void release(){
		if (camera != null) {
			camera.stopPreview();
			camera.setPreviewCallback(null);
			camera.release();
			camera = null;	
			available = false;
			light_on  = false;
		}
		if(mp!=null){
			mp.release();
		}
	}

}
