/*
 * Checks the automatic zoom from end to end. Frames of printed characters go through measure,
 * which runs the measuring service the app starts, and the test then reads the zoom index, ratio
 * and crop box that the app keeps in its statics. Emulated zoom crops the frame, hardware zoom is
 * set in the camera parameters, and the torch follows the page's brightness.
 */
package com.valvaRix.presbyt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.opencv.core.Mat;
import org.opencv.core.Rect;

public class AutoZoomTest extends AppTest {

	/**
	 * The emulated ratios in hundredths, the unit DeviceCamera.zoom takes, so a camera can offer
	 * the same steps in hardware.
	 */
	static final int[] EMULATED = new int[Global.emulatedRatios.length];
	static {
		for (int i = 0; i < EMULATED.length; i++) EMULATED[i] = (int) Math.round(Global.emulatedRatios[i] * 100);
	}

	void sixReadings(byte[] frame) {
		for (int i = 0; i < 6; i++) measure(frame);
	}

	@Test
	public void smallPrintIsZoomedHalfWayToThePreferredSize() {
		start();
		// page(230, 30, 10, 12) puts twelve characters on a light page, each 10 pixels high and 6
		// wide and 10 apart, covering x 260 to 379 and y 235 to 244.
		sixReadings(page(230, 30, 10, 12));

		assertEquals(9, CameraUtils.current_zoom);
		assertEquals(1.87f, Global.zoom_ratio, 0);
		// The box fits a centred crop of 640/1.87 by 480/1.87: width 342, left (640 − 342.2) / 2 ≈
		// 148.
		assertEquals(new Rect(148, 111, 342, 256), Global.roi);
		Mat screen = show(page(230, 30, 10, 12));
		assertEquals(W, screen.cols());
		assertEquals(H, screen.rows());
		// The overlay pixel stays at the same screen place on the zoomed picture.
		assertArrayEquals(new int[] { 255, 0, 0 }, pixel(screen, 112, 80));
	}

	@Test
	public void hardwareZoomIsSetOnTheCamera() {
		DeviceCamera.zoom(false, EMULATED);
		start();
		sixReadings(page(230, 30, 10, 12));

		assertEquals(9, CameraUtils.camera.getParameters().getZoom());
		// With hardware zoom the frame is not cropped, so the ratio stays 1.
		assertEquals(1f, Global.zoom_ratio, 0);
	}

	@Test
	public void blankPaperKeepsTheZoom() {
		start();
		sixReadings(page(230, 30, 0, 0));
		assertEquals(0, CameraUtils.current_zoom);
	}

	String torchAfterFiveReadings(int paper) {
		DeviceCamera.flashModes = new String[] { Camera.Parameters.FLASH_MODE_TORCH, Camera.Parameters.FLASH_MODE_OFF };
		start();
		// Five readings of black characters on a page of the given gray.
		for (int i = 0; i < 5; i++) measure(page(paper, 0, 10, 12));
		// the focus that follows the start
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(750));
		return CameraUtils.camera.getParameters().getFlashMode();
	}

	@Test
	public void torchLightsADarkPage() {
		// On paper of gray 40 the torch comes on, and on 230 it stays off.
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, torchAfterFiveReadings(40));
	}

	@Test
	public void torchStaysOffOnABrightPage() {
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, torchAfterFiveReadings(230));
	}
}
