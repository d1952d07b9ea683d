package com.valvaRix.presbyt;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.opencv.core.Mat;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the free app as its launcher would, on a device that each test sets up, and feeds it
 * camera frames through the shadow camera.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	/**
	 * The preview size that page() builds frames for and that the crop rectangles in these tests
	 * assume.
	 */
	static final int W = 640, H = 480;

	ActivityController<AndroidCameraActivityJava_free> controller;
	AndroidCameraActivityJava_free app;

	@Before
	public void resetDevice() {
		// Tests set camera abilities after this reset and before start(), because the camera reads
		// them when it opens.
		DeviceCamera.reset();
		// the device's shutter and focus sounds
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			public ShadowMediaPlayer.MediaInfo get(DataSource source) {
				// Gives every sound a 100 ms length, ready at once, so tests can check that it
				// plays.
				return new ShadowMediaPlayer.MediaInfo(100, 0);
			}
		});
		// the app's statics live as long as the process, which the tests share
		ZoomCalcul.ratios = null;
		Global.zoom_ratio = 1;
		Global.roi = null;
		Global.fontSizeServiceStatus = Global.FONT_SIZE_CALCULATION_FREE;
		Global.freezeOn = Global.photoToFreeze = Global.jni_failed_camera = false;
		CameraUtils.mRgba = null;
		CameraUtils.current_zoom = 0;
	}

	@After
	public void stop() {
		// Null when start() never ran, or when a test has already stopped the app and cleared it.
		if (controller != null) controller.pause().stop().destroy();
	}

	AndroidCameraActivityJava_free start() {
		controller = Robolectric.buildActivity(AndroidCameraActivityJava_free.class).create().start().resume().visible();
		app = controller.get();
		return app;
	}

	View view(int id) {
		return app.findViewById(id);
	}

	void click(int id) {
		view(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The intent offered by the chooser that the app started last. */
	Intent chosen() {
		Intent chooser = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	/** Presses the view at x, y and moves there, as a finger would. */
	void touch(View v, float x, float y) {
		// Down, move and up at one point, 10 ms apart. Idling then runs whatever the touch posted
		// to the main looper.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	int colour(int id) {
		return ((ColorDrawable) view(id).getBackground()).getColor();
	}

	int color(int res) {
		return app.getResources().getColor(res);
	}

	/** The drawable resource an image view shows. */
	int glyph(int id) {
		return shadowOf(((ImageView) view(id)).getDrawable()).getCreatedFromResId();
	}

	/** An NV21 frame of one gray level, with a centred row of dark characters of the given height. */
	static byte[] page(int paper, int ink, int height, int count) {
		// NV21: W*H luminance bytes, then W*H/2 chroma bytes, so 640x480 gives 460800 bytes.
		// Chroma 128 keeps the frame gray.
		byte[] data = new byte[W * H * 3 / 2];
		Arrays.fill(data, 0, W * H, (byte) paper);
		Arrays.fill(data, W * H, data.length, (byte) 128);
		// Characters are spaced every height pixels and are 6/10 of height wide. With height 10
		// and count 12, the row starts at x 260, y 235.
		int left = W / 2 - count * height / 2, top = H / 2 - height / 2;
		for (int c = 0; c < count; c++)
			for (int y = top; y < top + height; y++)
				for (int x = 0; x < height * 6 / 10; x++) data[y * W + left + c * height + x] = (byte) ink;
		return data;
	}

	/**
	 * Shows a frame; the service that the app starts for it runs as the system would run it, and
	 * its result comes back to the app.
	 */
	void measure(byte[] frame) {
		show(frame);
		Intent started = shadowOf(app).getNextStartedService();
		// No started service means the app measured nothing for this frame.
		if (started == null) return;
		ServiceController<BackgroundFontsizeService> service =
				Robolectric.buildService(BackgroundFontsizeService.class, started).create().startCommand(0, 1);
		// The service handles its start on its own looper. Idling that looper runs the measurement
		// before the result reaches the main looper.
		Looper worker = ReflectionHelpers.getField(service.get(), "mServiceLooper");
		shadowOf(worker).idle();
		service.destroy();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Hands a frame to the app through the shadow camera; returns what the screen shows. */
	Mat show(byte[] frame) {
		shadowOf(CameraUtils.camera).invokePreviewCallback(frame);
		// Without hardware zoom and at a ratio other than 1, the screen shows the zoomed copy.
		return Global.zoomSupported || Global.zoom_ratio == 1 ? CameraUtils.mRgba : CameraUtils.ZoomedmRgba;
	}

	static int[] pixel(Mat m, int x, int y) {
		// Mat.get takes the row first, so y comes before x.
		double[] p = m.get(y, x);
		return new int[] { (int) p[0], (int) p[1], (int) p[2] };
	}
}
