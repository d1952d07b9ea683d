/*
 * A seek bar that sets either the screen brightness or the camera zoom, chosen by Global.loupe_lum
 * (0 selects brightness). Each time it becomes visible, it reloads its range and position from the
 * current window brightness or zoom index. While the finger drags, the touch x-position becomes a
 * clamped value, which is applied and then redrawn.
 */
package com.valvaRix.presbyt;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

public class LoupeLumSeek extends SeekBar {

	private int lastProgress=0;
	
	public LoupeLumSeek(Context context) {
		super(context);
	}

	public LoupeLumSeek(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public LoupeLumSeek(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void init_as_lum() {
		if(Global.screen_layout_params!=null)
		{
			setMax(100);
			float current_b;
			// A negative screenBrightness means the window follows the system level, which runs
			// 0..255; for example 128 becomes 0.502, so progress 50.
			if(Global.screen_layout_params.screenBrightness<0)
			{
				// Brightness follows the system setting: read it from the system
				try {
					current_b=android.provider.Settings.System.getInt(getContext().getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS)/255.0f;
				} catch (android.provider.Settings.SettingNotFoundException e) {
					// If the system setting cannot be read, the bar falls back to 80%.
					current_b = 0.8f;
					e.printStackTrace();
				}
			}
			else
			{
				current_b = Global.screen_layout_params.screenBrightness;
			}
			setProgress((int)(current_b*100));
			// Re-runs the bar's size-dependent layout with its current size so the new progress is
			// drawn.
			onSizeChanged(getWidth(), getHeight(), 0, 0);
		}
	}
	public void init_as_zoom() {
		// Progress here is an index into ZoomCalcul.ratios, so the ratios must be set up before
		// this runs.
		setMax(ZoomCalcul.ratios.length-1);
		setProgress(CameraUtils.current_zoom);
		onSizeChanged(getWidth(), getHeight(), 0, 0);
	}
	
	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		// The bar resyncs with the current brightness or zoom each time it is shown.
		if (visibility==View.VISIBLE) {
			if(Global.loupe_lum==0) init_as_lum(); else init_as_zoom();
		}
	}

	void set_lum(MotionEvent event) {
		// Maps x linearly onto 0..max; for example, width 400, max 100 and x 100 give 25. Touches
		// past either edge are clamped.
		int inc=(int) (getMax()*event.getX()/getWidth());
		if(inc<0) inc=0;
		if(inc>getMax()) inc=getMax();
		// In brightness mode max is 100, so progress 25 becomes brightness 0.25.
		Global.screen_layout_params.screenBrightness = inc/100.0f;// Min is 0.;
		Global.screen.setAttributes(Global.screen_layout_params);
		setProgress(inc);
		lastProgress=inc;
	}

	void set_zoom(MotionEvent event) {
		int inc=(int) (getMax()*event.getX()/getWidth());
		if(inc<0) inc=0;
		if(inc>getMax()) inc=getMax();
		CameraUtils.applyZoom(inc);
		// Shows the index that applyZoom actually kept, not the raw touch value.
		setProgress(CameraUtils.current_zoom);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (isEnabled()) {
			switch(event.getAction()) {
			// A press alone changes nothing; values are applied only on ACTION_MOVE.
			case MotionEvent.ACTION_DOWN: setPressed(true);
				setSelected(true);
				break;
			case MotionEvent.ACTION_MOVE: 
				super.onTouchEvent(event);
				if(Global.loupe_lum==0) set_lum(event); else set_zoom(event);
				onSizeChanged(getWidth(), getHeight(), 0, 0);
				
				// Set the pressed state of this view also.
				setPressed(true);
				setSelected(true);
				break;
			case MotionEvent.ACTION_CANCEL:
				super.onTouchEvent(event);
				setPressed(false);
				setSelected(false);
				break;
			case MotionEvent.ACTION_UP:
				setPressed(false);
				setSelected(false);
				break;
			}
			return true;
		}
		return false;
	}

	public synchronized void setMaximum(int maximum) {
		setMax(maximum);
	}

	public synchronized int getMaximum() {
		return getMax();
	}

}
