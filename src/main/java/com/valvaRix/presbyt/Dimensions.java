/*
 * Static sizes shared across the camera code. getBestSize picks a camera size for the canvas and
 * records the chosen dimensions in cameraWidth and cameraHeight. setCanvasMatrix derives a
 * centered region of interest from Global.size and Global.zoom_ratio and stores it in Global.roi.
 */
package com.valvaRix.presbyt;

import android.graphics.Matrix;
import android.hardware.Camera;

import java.util.List;

import org.opencv.core.Rect;

final class Dimensions {
	static byte[] a_yuv;
	private static int canvasWidth=0;
	private static int canvasHeight=0;
	static int  cameraWidth=0;
	static int  cameraHeight=0;
	static int  bufferWidth=0;
	static int  bufferHeight=0;
	private static int  bufferLength=0;
	private static float scaleXMatrix=1;
	private static float scaleYMatrix=1;
	static int DETECTION_HEIGHT=320;
	static int DETECTION_WIDTH=426;
	static int jni_start_detection_x=0;
	static int jni_start_detection_y=0;
	static int jni_detection_width=0;
	static int jni_detection_height=0;
	static Matrix canvasMatrix = new Matrix();
	
	static Camera.Size getBestSize(int c_w,int c_h,List<Camera.Size> s) {	
		canvasWidth=c_w;
		canvasHeight=c_h;
		cameraWidth=s.get(0).width;
		cameraHeight=s.get(0).height;
		// Of the sizes that reach at least the canvas size (width vs canvas height, height vs
		// canvas width), the one with the smallest Manhattan excess wins. E.g. canvas 720x1280
		// with sizes 1920x1080 (excess 640+360) and 1280x720 (excess 0) picks 1280x720. If none
		// fits, index 0 and its size are kept; an empty list throws at get(0).
		int mindx = Integer.MAX_VALUE;
		int indiceChoosen = 0;
		int indice=-1;
		for (Camera.Size size : s) {
			indice++;
			int dx = size.width -canvasHeight;
			int dy = size.height -canvasWidth;
			int distance =  Math.abs(dx) + Math.abs(dy) ;
			if ( (dx >=0 ) && (dy >=0 ) && ( distance < mindx) ) {			
				indiceChoosen = indice;
				cameraWidth=size.width; // remember the chosen camera size
				cameraHeight=size.height;
				mindx = distance;
			}
		}
		return s.get(indiceChoosen);
	}
	
	static void setCanvasMatrix(){
		// centered region of interest for the current zoom ratio
		float roi_w=(float)Global.size.width/Global.zoom_ratio;
		float roi_h=(float)Global.size.height/Global.zoom_ratio;
		float delta_x=((float)Global.size.width-roi_w)/2.0f;
		float delta_y=((float)Global.size.height-roi_h)/2.0f;
		// A zoom below 1 makes the roi larger than the frame; e.g. zoom 0.5 gives delta_x -640,
		// clamped to 0, and roi_w 2560, clipped to 1280.
		if(delta_x<0) delta_x=0;
		if(delta_y<0) delta_y=0;
		if(delta_x+roi_w>Global.size.width) roi_w=(float)Global.size.width-delta_x;
		if(delta_y+roi_h>Global.size.height) roi_h=(float)Global.size.height-delta_y;

		Global.roi = new Rect((int)delta_x,(int)delta_y,(int)roi_w,(int)roi_h);
	}
}
