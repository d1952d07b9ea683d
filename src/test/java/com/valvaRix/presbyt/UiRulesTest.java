/*
 * Checks edge rules of the preferences, the brightness bar, the torch, the focus fallback and the
 * crop box, mostly by calling the app's static helpers directly after start.
 */
package com.valvaRix.presbyt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.hardware.Camera;
import android.preference.PreferenceManager;
import android.view.View;

import com.valvaRix.glasses_free.R;

import org.junit.Test;
import org.opencv.core.Rect;
import org.opencv.core.Size;

public class UiRulesTest extends AppTest {

	@Test
	public void changePreferenceTakesOnlyFocusModes() {
		start();
		Prefs.focus = Prefs.FOCUS_AUTO;
		// Only the focus key is accepted, and 7 is not a focus mode, so neither call changes
		// Prefs.focus.
		assertFalse(Prefs.changePreference(Prefs.KEY_pref_size, 1));
		assertFalse(Prefs.changePreference(Prefs.KEY_pref_focus, 7));
		assertEquals(Prefs.FOCUS_AUTO, Prefs.focus);
		assertTrue(Prefs.changePreference(Prefs.KEY_pref_focus, -1));
		assertEquals(-1, PreferenceManager.getDefaultSharedPreferences(app).getInt(Prefs.KEY_pref_focus, 0));
		// unchanged: nothing written
		assertFalse(Prefs.changePreference(Prefs.KEY_pref_focus, -1));
	}

	@Test
	public void barClampsTouchesOutsideIt() {
		start();
		click(R.id.h_control_button);
		click(R.id.h_lum_control);
		View bar = view(R.id.zoom_seek);
		// Touches 40 pixels past either end clamp the brightness to 0 and to 1.
		touch(bar, -40, 1);
		assertEquals(0f, app.getWindow().getAttributes().screenBrightness, 0);
		touch(bar, bar.getWidth() + 40, 1);
		assertEquals(1f, app.getWindow().getAttributes().screenBrightness, 0);
	}

	@Test
	public void torchRefusedWhileBusyAndOffGoesBackToAuto() {
		DeviceCamera.flashModes = new String[] { Camera.Parameters.FLASH_MODE_TORCH, Camera.Parameters.FLASH_MODE_OFF,
				Camera.Parameters.FLASH_MODE_AUTO };
		start();
		// While the camera is busy the torch is refused and light_on stays false.
		CameraUtils.available = false;
		assertFalse(CameraUtils.setTorche(true));
		assertFalse(CameraUtils.light_on);
		CameraUtils.available = true;
		assertTrue(CameraUtils.setTorche(true));
		// With auto offered, turning the torch off sets auto rather than off.
		assertTrue(CameraUtils.setTorche(false));
		assertFalse(CameraUtils.light_on);
		assertEquals(Camera.Parameters.FLASH_MODE_AUTO, CameraUtils.camera.getParameters().getFlashMode());
	}

	@Test
	public void focusFallsBackToWhatTheCameraOffers() {
		DeviceCamera.focusModes = new String[] { Camera.Parameters.FOCUS_MODE_AUTO, Camera.Parameters.FOCUS_MODE_MACRO };
		start();
		// the stored video mode is not offered: macro comes before auto
		assertEquals(Camera.Parameters.FOCUS_MODE_MACRO, CameraUtils.camera.getParameters().getFocusMode());
		assertEquals(Prefs.FOCUS_MACRO, Prefs.focus);
		stop();
		// With no focus modes at all, the focus preference becomes -1 and focus is not forced.
		DeviceCamera.focusModes = new String[0];
		start();
		assertEquals(-1, Prefs.focus);
		assertFalse(Global.forceFocus);
	}

	@Test
	public void canvasMatrixStaysInsideTheFrame() {
		Global.size = new Size(1280, 720);
		// A ratio below 1 would ask for a box larger than the frame; the box is held to the whole
		// 1280 by 720 frame.
		Global.zoom_ratio = 0.5f;
		Dimensions.setCanvasMatrix();
		assertEquals(new Rect(0, 0, 1280, 720), Global.roi);
	}
}
