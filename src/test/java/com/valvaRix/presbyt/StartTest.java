/*
 * Starts the app once and checks its first state: the preview and control button are shown with
 * every panel hidden, the shadow camera gives a 640 by 480 preview, the native library is loaded,
 * and the first frame is drawn with an overlay on the camera image.
 */
package com.valvaRix.presbyt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.valvaRix.glasses_free.R;

import org.junit.Test;
import org.opencv.core.Mat;

public class StartTest extends AppTest {

	@Test
	public void appStartsWithPreviewAndAd() {
		start();

		// Only the preview and the control button are shown at start; every panel and secondary
		// control in the second list is hidden.
		int[] shown = { R.id.fd_activity_surface_view, R.id.h_control_button };
		int[] hidden = { R.id.h_controls_right, R.id.h_flash_background, R.id.h_freeze_background,
				R.id.h_photo_container, R.id.h_photo_view, R.id.h_complement_button, R.id.h_complement_container,
				R.id.zoom_seek, R.id.h_help_view, R.id.h_setting_view, R.id.h_share_view };
		for (int id : shown) assertTrue(view(id).isShown());
		for (int id : hidden) assertTrue(!view(id).isShown());

		// The preview size matches the W by H frames that page builds.
		assertEquals(640, Global.size.width, 0);
		assertEquals(480, Global.size.height, 0);
		assertNotNull(CameraUtils.camera);
		assertTrue(LoaderCallBack.jni_available);
		assertEquals(View.GONE, view(R.id.pub_label).getVisibility());

		Mat screen = show(page(128, 128, 0, 0));
		// The frame is a uniform gray, so the red pixels along row 80, from x 107 to 117, are
		// drawn by the app.
		for (int x = 107; x <= 117; x++) assertArrayEquals(new int[] { 255, 0, 0 }, pixel(screen, x, 80));
		// the frame's own gray: video-range luminance 128 shows as 130
		assertArrayEquals(new int[] { 130, 130, 130 }, pixel(screen, 300, 300));
	}
}
