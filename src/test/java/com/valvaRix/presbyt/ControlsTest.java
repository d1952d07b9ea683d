/*
 * Drives the control buttons through clicks and touches on the started app, then checks what the
 * camera, the window and the statics show. It covers the layout of the open controls, the loupe
 * and brightness bar, the torch, freeze, tap to focus, and the order in which back closes things.
 * Each test runs on the device DeviceCamera is set to before start.
 */
package com.valvaRix.presbyt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.valvaRix.glasses_free.R;

import org.junit.Test;
import org.opencv.core.Mat;
import org.opencv.core.Rect;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

public class ControlsTest extends AppTest {

	/** On the app's only orientation, every button lies whole on the screen, above the banner. */
	@Test
	@Config(qualifiers = "w470dp-h320dp-land")
	public void controlsOpenAndClose() {
		start();
		click(R.id.h_control_button);
		assertEquals(R.drawable.normal_ferme, glyph(R.id.h_control_button));
		// a photo shows the gallery button
		click(R.id.h_photo_container);
		click(R.id.h_complement_button);
		// Global rectangles in screen pixels: the banner's is filled once, and each button's is
		// refilled in the loop.
		android.graphics.Rect banner = new android.graphics.Rect(), button = new android.graphics.Rect();
		view(R.id.pub_layout).getGlobalVisibleRect(banner);
		for (int id : new int[] { R.id.h_control_button, R.id.h_loupe_control, R.id.h_lum_control,
				R.id.h_flash_background, R.id.h_freeze_background, R.id.h_photo_container, R.id.h_photo_view,
				R.id.h_complement_button, R.id.h_aide_container, R.id.h_setting_container, R.id.h_share_container }) {
			View v = view(id);
			assertTrue(v.isShown());
			assertTrue(v.getGlobalVisibleRect(button));
			// A visible area equal to the view's full size means no part of the button is clipped.
			assertEquals(v.getWidth() * v.getHeight(), button.width() * button.height());
			// Each side is at least 32 dp, converted to pixels with the display density.
			assertTrue(Math.min(button.width(), button.height()) >= 32 * app.getResources().getDisplayMetrics().density);
			assertFalse(android.graphics.Rect.intersects(button, banner));
		}
		// The loupe is opened before the controls close, so that the test can see that closing
		// them resets loupe_lum to 0.
		click(R.id.h_loupe_control);
		click(R.id.h_control_button);
		assertEquals(R.drawable.normal_feature, glyph(R.id.h_control_button));
		for (int id : new int[] { R.id.h_controls_right, R.id.h_complement_container, R.id.h_flash_background, R.id.zoom_seek })
			assertFalse(view(id).isShown());
		assertEquals(0, Global.loupe_lum);
	}

	/**
	 * Starts the app, opens the controls and then one bar control; the loupe and brightness
	 * controls share the zoom_seek bar and change only the glyphs at its ends.
	 */
	SeekBar openBar(int control) {
		start();
		click(R.id.h_control_button);
		click(control);
		return (SeekBar) view(R.id.zoom_seek);
	}

	@Test
	public void loupeZoomsTheCropOnACameraWithoutZoom() {
		SeekBar bar = openBar(R.id.h_loupe_control);
		assertEquals(1, Global.loupe_lum);
		assertTrue(bar.isShown());
		assertEquals(R.drawable.normal_petite_loupe, glyph(R.id.h_little_letter_conttainer));
		assertEquals(R.drawable.normal_grande_loupe_lock, glyph(R.id.h_big_letter_conttainer));

		// A touch a quarter of the way along picks step 10, which gives ratio 2 and a centred 320
		// by 240 crop from (160, 120).
		touch(bar, bar.getWidth() / 4f, 1);
		assertEquals(10, CameraUtils.current_zoom);
		assertEquals(10, bar.getProgress());
		assertEquals(2f, Global.zoom_ratio, 0);
		assertEquals(new Rect(160, 120, 320, 240), Global.roi);
		// the dark character at the centre of the frame shows twice as large
		Mat screen = show(page(230, 0, 10, 1));
		// Screen (312, 246) maps back to frame (312/2 + 160, 246/2 + 120) = (316, 243), inside the
		// character at x 315 to 320, y 235 to 244; (300, 226) maps to (310, 233), above and left
		// of it.
		assertTrue(pixel(screen, 312, 246)[0] < 30);
		assertTrue(pixel(screen, 300, 226)[0] > 200);
	}

	@Test
	public void loupeSetsTheCameraZoom() {
		// Five hardware ratios, so the middle of the bar is index 2.
		DeviceCamera.zoom(false, 100, 150, 200, 250, 300);
		SeekBar bar = openBar(R.id.h_loupe_control);
		touch(bar, bar.getWidth() * 0.5f, 1);
		assertEquals(2, CameraUtils.camera.getParameters().getZoom());
		assertEquals(2, bar.getProgress());
	}

	@Test
	public void brightnessBarSetsTheWindowBrightness() {
		SeekBar bar = openBar(R.id.h_lum_control);
		assertTrue(bar.isShown());
		assertEquals(R.drawable.normal_petit_soleil, glyph(R.id.h_little_letter_conttainer));
		assertEquals(R.drawable.normal_grand_soleil, glyph(R.id.h_big_letter_conttainer));
		// Half way along the bar gives half brightness.
		touch(bar, bar.getWidth() / 2f, 1);
		assertEquals(0.5f, app.getWindow().getAttributes().screenBrightness, 0);
	}

	@Test
	public void torchFollowsItsButton() {
		DeviceCamera.flashModes = new String[] { Camera.Parameters.FLASH_MODE_TORCH, Camera.Parameters.FLASH_MODE_OFF };
		start();
		click(R.id.h_control_button);
		click(R.id.h_flash_background);
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, CameraUtils.camera.getParameters().getFlashMode());
		assertEquals(color(R.color.on), colour(R.id.h_flash_background));
		click(R.id.h_flash_background);
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, CameraUtils.camera.getParameters().getFlashMode());
		assertEquals(color(R.color.off), colour(R.id.h_flash_background));
	}

	@Test
	public void noTorchNoChange() {
		// DeviceCamera.reset leaves no flash modes, so the button changes nothing and shows the no
		// colour.
		start();
		click(R.id.h_control_button);
		click(R.id.h_flash_background);
		assertFalse(CameraUtils.light_on);
		assertEquals(null, CameraUtils.camera.getParameters().getFlashMode());
		assertEquals(color(R.color.no), colour(R.id.h_flash_background));
	}

	@Test
	public void freezeHoldsThePicture() {
		start();
		click(R.id.h_control_button);
		click(R.id.h_freeze_background);
		assertEquals(color(R.color.on), colour(R.id.h_freeze_background));
		// A bright frame, then a dark one: while frozen the screen still holds the bright one, and
		// the overlay pixel is still drawn.
		show(page(200, 200, 0, 0));
		Mat screen = show(page(50, 50, 0, 0));
		assertTrue(pixel(screen, 300, 300)[0] > 150);
		assertArrayEquals(new int[] { 255, 0, 0 }, pixel(screen, 112, 80));

		click(R.id.h_freeze_background);
		assertEquals(color(R.color.off), colour(R.id.h_freeze_background));
		assertTrue(pixel(show(page(50, 50, 0, 0)), 300, 300)[0] < 100);
	}

	@Test
	public void tapInTheFocusRectangleFocuses() {
		start();
		View camera = view(R.id.fd_activity_surface_view);
		// A tap at 20, 20 lies outside the focus rectangle; the centre of the 640 by 480 preview
		// lies inside it.
		camera.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 20, 0));
		assertFalse(shadowOf(CameraUtils.camera).hasRequestedAutoFocus());
		camera.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 320, 240, 0));
		assertTrue(shadowOf(CameraUtils.camera).hasRequestedAutoFocus());
		// The focus sound is the static player on CameraUtils.
		MediaPlayer sound = ReflectionHelpers.getStaticField(CameraUtils.class, "mp");
		assertTrue(shadowOf(sound).isReallyPlaying());
	}

	@Test
	public void backClosesTheLastOpenedFirst() {
		start();
		// a photo leaves nothing for back to undo: back closes the controls
		click(R.id.h_control_button);
		click(R.id.h_photo_container);
		app.onBackPressed();
		assertFalse(Global.freezeOn);
		assertFalse(view(R.id.h_controls_right).isShown());

		click(R.id.h_control_button);
		click(R.id.h_complement_button);
		// Freeze, help, settings and share open in turn; after share closes, the next press turns
		// freeze off, so help and settings take no back press of their own.
		click(R.id.h_freeze_background);
		click(R.id.h_aide_container);
		click(R.id.h_setting_container);
		click(R.id.h_share_container);
		assertTrue(view(R.id.h_share_view).isShown());
		app.onBackPressed();
		assertFalse(view(R.id.h_share_view).isShown());
		assertTrue(Global.freezeOn);
		app.onBackPressed();
		assertFalse(Global.freezeOn);
		assertTrue(view(R.id.h_complement_container).isShown());
		app.onBackPressed();
		assertFalse(view(R.id.h_complement_container).isShown());
		assertTrue(view(R.id.h_controls_right).isShown());
		// With only the controls left, back closes them; only the press after that moves the task
		// to the back.
		app.onBackPressed();
		assertFalse(view(R.id.h_controls_right).isShown());
		assertFalse(shadowOf(app).isTaskMovedToBack());
		app.onBackPressed();
		assertTrue(shadowOf(app).isTaskMovedToBack());
	}
}
