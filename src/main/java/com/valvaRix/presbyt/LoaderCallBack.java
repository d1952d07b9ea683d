/*
 * Loads the native font-size library and, once OpenCV reports it is ready, creates one native
 * font-size object, attaches the activity as camera listener and enables the camera view.
 * callGetFontSize sends the current grey frame and zoom ratio to native code through that object,
 * and release frees it. The static jni_available flag gates every native call.
 */
package com.valvaRix.presbyt;

import android.util.Log;

import org.opencv.android.BaseLoaderCallback;
import org.opencv.android.LoaderCallbackInterface;
import org.opencv.android.OpenCVLoader;
import org.opencv.core.CvException;

public class LoaderCallBack extends BaseLoaderCallback {

	/**
	 * Handle to the native object, shared by all instances through the static field; 0 means none
	 * exists.
	 */
	private static long fontSizeObject=0;
	static
	{
		// Loads the library at class load only when OpenCV initialises from the app's own bundled
		// libraries.
		if (OpenCVLoader.initDebug()) 
		{
			System.loadLibrary("font_size");
	    } 
	}
	
	static AndroidCameraActivityJava app;
		
	public static boolean jni_available ;
	
	public LoaderCallBack(AndroidCameraActivityJava appContext) {
        super(appContext);
        app = appContext;
        jni_available = false;
    }
	
	@Override
    public void onManagerConnected(int status) {
        switch (status) {
            case LoaderCallbackInterface.SUCCESS:
            {
         		
            	CameraUtils.mOpenCvCameraView.setCvCameraViewListener(app);

         		try {
         			// Loading an already loaded library again has no effect. On an exception the
         			// break skips enabling the camera view, so CameraUtils.available is not set.
         			System.loadLibrary("font_size");
         	        fontSizeObject = getFontSizeObject();
         	        jni_available = true;
         		}
         		catch( CvException e ) {
         			 jni_available = false;
         			 Global.alertOnException( app , e );
         			 break;
         		}
         		catch( Exception e2 ) {
         			jni_available = false;
        			Global.alertOnException( app , e2 );
        			break;
         		}
         		
         		
         		 CameraUtils.mOpenCvCameraView.enableView();
                 CameraUtils.available = true;
                
            } break;
            default:
            {
                // Any status other than success is handled by the base callback.
                super.onManagerConnected(status);
            } break;
        }
    }
	
	public static int[] callGetFontSize(  ) {
		
		 // Four -1 values are returned when native code is unavailable or the call throws.
		 int[] res =  new int[] { -1 , -1 , -1 , -1};

		if( jni_available ) {
			
			Global.fontSizeServiceStatus = Global.FONT_SIZE_CALCULATION_RUNNING;
			
			try {
				res = getFontSizeWithGray( CameraUtils.mGray.getNativeObjAddr(), Global.zoom_ratio, fontSizeObject );
				
			}
			catch( CvException e ) {
				
			}
			catch( Exception e2 ) {
			
			}
			
		}
		return res;
		
	}
	
	private static native long getFontSizeObject();
	private static native int[] getFontSizeWithGray(long matAddrGray, float zoomRatio, long val_obj);

	/**
	 * The flag is cleared first so callGetFontSize stops using the handle; if freeing fails, the
	 * handle keeps its old value.
	 */
	public void release () {
		jni_available = false;
		try {
			removeFontSizeObject(fontSizeObject);
			fontSizeObject = 0;
		}
		catch( CvException e ) {
			Log.v ( "EXCEPTION", "Cannot remove font size object " + e.getMessage() );
		}
		catch( Exception e2 ) {
			Log.v ( "EXCEPTION", "Cannot remove font size object " + e2.getMessage() );
		}
	}
	
	private static native void removeFontSizeObject(long val_obj);
	
}
