package com.valvaRix.presbyt;

import android.hardware.Camera;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;

/**
 * The device for the tests: the shadow camera, opened with the focus, flash and zoom abilities
 * that a test sets before the app opens it.
 */
@Implements(Camera.class)
public class DeviceCamera extends ShadowCamera {

	/**
	 * Read when open() runs, so a test must set these before start().
	 */
	static String[] focusModes;
	static String[] flashModes;
	static final Map<String, String> parameters = new HashMap<String, String>();

	static void reset() {
		focusModes = new String[] { Camera.Parameters.FOCUS_MODE_AUTO };
		// No flash modes by default, so the camera has no torch.
		flashModes = new String[0];
		parameters.clear();
	}

	/** Hardware zoom with these ratios (in hundredths). */
	static void zoom(boolean smooth, int... ratios) {
		StringBuilder list = new StringBuilder();
		// Comma-separated, for example 100,150,200.
		for (int r : ratios) list.append(list.length() == 0 ? "" : ",").append(r);
		parameters.put("zoom-supported", "true");
		// Zoom indexes run from 0 to max-zoom, one index per ratio.
		parameters.put("max-zoom", String.valueOf(ratios.length - 1));
		parameters.put("zoom-ratios", list.toString());
		parameters.put("smooth-zoom-supported", String.valueOf(smooth));
	}

	@Implementation
	protected static Camera open() {
		Camera camera = ShadowCamera.open();
		Camera.Parameters p = camera.getParameters();
		ShadowCamera.ShadowParameters shadow = Shadow.extract(p);
		shadow.setSupportedFocusModes(focusModes);
		shadow.setSupportedFlashModes(flashModes);
		// Written under the camera's raw parameter keys, so isZoomSupported and getZoomRatios read
		// them back.
		for (Map.Entry<String, String> e : parameters.entrySet()) p.set(e.getKey(), e.getValue());
		return camera;
	}
}
