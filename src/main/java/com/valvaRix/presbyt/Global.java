/*
 * Holds app-wide static state: the frame size and region of interest, camera capability flags,
 * zoom, freeze and service status, and a handle to the controls. Two helpers convert text sizes
 * and cache the display density. alertOnException shows an error dialog whose button opens a
 * chooser for a prefilled bug report mail with the exception and device details. Cancelling that
 * dialog kills the process.
 */
package com.valvaRix.presbyt;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import org.opencv.core.Rect;
import org.opencv.core.Size;

public final class Global {
	public static Size size = null;
	public static Rect roi=null;
	/**
	 * Distinct codes for fontSizeServiceStatus, which starts at FREE.
	 */
	final static int FONT_SIZE_CALCULATION_FREE = 101; 
	final static int FONT_SIZE_CALCULATION_RUNNING = 100;
	final static int FONT_SIZE_CALCULATION_ANSWER = 102;
	final static int FONT_SIZE_CALCULATION_ASKING = 103;
	final static int FONT_SIZE_REGISTRATION = 104;
	final static int SHOW_FLASH = 500;
	/* Some pointers to different buttons and views we may need to interact with*/
	static Window screen;
	static WindowManager.LayoutParams screen_layout_params;
	static boolean jni_failed_surface=false;
	static boolean jni_failed_camera=false;
	static boolean jni_failed_service=false;
	static int equalize=0;
	static int loupe_lum=0;
	public static String screen_size;
	private static float scaleDpToPx=0;
	static int fontSizeServiceStatus = FONT_SIZE_CALCULATION_FREE;
	static boolean torcheSupported = false;
	static boolean torcheAutoSupported = false;
	static boolean torcheOffSupported = false;
	static boolean focusModeContinuousVideo=false;
	static boolean focusModeAuto=false;
	static boolean focusModeMacro=false;
	static boolean forceFocus=false;
	static boolean freezeOn=false;
	static boolean photoToFreeze=false;
	static boolean smoothSupported = false;
	static boolean zoomSupported = false;	
	static float zoom_ratio = 1.0f; 
	/**
	 * 41 ascending factors from 1.0 to 16.0, doubling every ten steps.
	 */
	static double[] emulatedRatios = {1.0,1.07,1.15,1.23,1.32,1.41,1.52,1.62,1.74,1.87,2.0,2.14,2.3,2.46,2.64,2.83,3.03,3.25,3.48,3.73,4.0,4.29,4.59,4.92,5.28,5.66,6.06,6.5,6.96,7.46,8.0,8.57,9.19,9.85,10.56,11.31,12.13,13.0,13.93,14.93,16.0};
	public static H_controls h_controls;
	
	static void setDpToPx(Context context){
			// The density is read only while the cache is still 0, so the first context's value is
			// kept.
			if(scaleDpToPx==0)	scaleDpToPx = context.getResources().getDisplayMetrics().density;
	}
	static void setTextSize(TextView text){
		// Prefs.size is applied in raw pixels, not scaled by density.
		text.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX,Prefs.size);
	}

	static void alertOnException(final AndroidCameraActivityJava context, UnsatisfiedLinkError e) {
		// Only the error message is kept; its type and stack trace are lost.
		alertOnException(context,new Exception(e.getMessage()));
	}
	static void alertOnException(final AndroidCameraActivityJava context, final Exception e) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		String screen_message;
		// A null exception still shows the dialog, with the generic text only.
		if (e == null) screen_message = context.getString(R.string.oops);		
		else screen_message = context.getString(R.string.oops)+" Exception "+e.toString() ;
		builder.setMessage(screen_message).setPositiveButton(context.getString(R.string.send), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
				Intent sharingIntent = new Intent("android.intent.action.SENDTO");
				// NEW_TASK lets the mail chooser start apart from the activity's task.
				sharingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);						
				String shareBody ="";
				if(e!=null) shareBody +="Exception : "+e.toString()+"\n";
				shareBody +="Phone  : "+Build.MANUFACTURER+" , "+" O.S : "+Build.MODEL+" , "+Build.VERSION.CODENAME+" , "+Build.VERSION.INCREMENTAL+" , "+Build.VERSION.RELEASE;

				String uriText ="mailto:" + Uri.encode("bugreport@example.com") + 
						"?subject=" + Uri.encode(context.getString(R.string.oops)) + 
						"&body=" + Uri.encode(shareBody);
				Uri uri = Uri.parse(uriText);

				sharingIntent.setData(uri);
				context.startActivityForResult(Intent.createChooser(sharingIntent, context.getString(R.string.via)),1);

			}
		});
		AlertDialog dialog = builder.create();				
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener(){
			public void onCancel(DialogInterface dialog) {
				// Cancelling ends the whole process rather than only the dialog.
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		});
		dialog.show();
	}
	
}
