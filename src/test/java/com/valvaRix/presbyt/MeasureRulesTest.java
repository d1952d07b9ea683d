package com.valvaRix.presbyt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.hardware.Camera;

import com.valvaRix.presbyt.Quality.CircularArray;

import org.junit.Test;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Point;
import org.opencv.core.Scalar;
import org.opencv.imgproc.Imgproc;
import org.robolectric.util.ReflectionHelpers;

public class MeasureRulesTest extends AppTest {

	/** Measures a gray page with rows of characters: {top, height, count} each. */
	int[] measureGray(float zoom, int... rows) {
		// A plain page of gray 200. Characters are solid rectangles of gray 20, 6/10 as wide as
		// high, starting at x 280.
		Mat gray = new Mat(H, W, CvType.CV_8UC1, new Scalar(200));
		for (int r = 0; r < rows.length; r += 3)
			for (int c = 0; c < rows[r + 2]; c++) {
				int x = 280 + c * rows[r + 1];
				Imgproc.rectangle(gray, new Point(x, rows[r]), new Point(x + rows[r + 1] * 6 / 10 - 1, rows[r] + rows[r + 1] - 1), new Scalar(20), -1);
			}
		CameraUtils.mGray = gray;
		Global.zoom_ratio = zoom;
		// Index 0 is the size in pixels, or -1 when no small print is found. Index 1 is a gray
		// level.
		return LoaderCallBack.callGetFontSize();
	}

	@Test
	public void libraryMeasuresTheSmallPrint() {
		start();
		// two sizes: the smaller; the brightest gray of the box
		int[] two = measureGray(1, 200, 20, 4, 240, 8, 6);
		assertEquals(8, two[0]);
		assertEquals(200, two[1]);
		// blank paper
		assertEquals(-1, measureGray(1)[0]);
		// a single character is not small print
		assertEquals(-1, measureGray(1, 240, 8, 1)[0]);
		// zoomed: the height as shown
		assertEquals(16, measureGray(2, 235, 8, 6)[0]);
		// characters outside the box the zoom leaves are not measured
		assertEquals(-1, measureGray(2, 120, 8, 6)[0]);
	}

	@Test
	public void indexMovesHalfWayTowardsThePreferredSize() {
		ZoomCalcul.ratios = Global.emulatedRatios;
		// Preferred size of 35 pixels.
		Prefs.size = 35;
		CameraUtils.current_zoom = 0;
		// From index 0, size 10 asks for index 9. Size 34 is close enough to 35 that no change is
		// asked for, giving -1.
		assertEquals(9, ZoomCalcul.getIndice(10));
		assertEquals(-1, ZoomCalcul.getIndice(34));
		CameraUtils.current_zoom = 20;
		// From index 20, size 45 moves down to 18, and exactly 35 keeps 20.
		assertEquals(18, ZoomCalcul.getIndice(45));
		assertEquals(20, ZoomCalcul.getIndice(35));
	}

	@Test
	public void circularArrayAveragesTheLastValues() {
		CircularArray a = new CircularArray(3);
		a.add(10);
		a.add(10);
		// Only 2 of 3 values are held: the result is 1, the same value given below when the last
		// value is not compared.
		assertEquals(1, a.last_compared_with_avg(), 0);
		// The average of 10 is below 100, yet the answer is false while the array is not full.
		assertFalse(a.is_inf_to(100));
		a.add(13);
		// average 11, the last is 2 away: 2/13
		assertEquals(2f / 13f, a.last_compared_with_avg(), 1e-6);
		// The comparison is strict: an average of 11 is below 12 but not below 11.
		assertTrue(a.is_inf_to(12));
		assertFalse(a.is_inf_to(11));
		// the oldest value goes: 10, 13, 40
		a.add(40);
		// 10, 13 and 40 average 21, which is not strictly below 21.
		assertFalse(a.is_inf_to(21));
		// a bad value drags the average down and is not compared
		a.add(-1);
		assertTrue(a.is_inf_to(1));
		assertEquals(1, a.last_compared_with_avg(), 0);
	}

	@Test
	public void applyZoomEmulatedRefusedWhenBusyOrOutOfRange() {
		start();
		CameraUtils.available = false;
		// Refused while the camera is busy, and for indexes outside 0..length-1.
		assertFalse(CameraUtils.applyZoom(3));
		CameraUtils.available = true;
		assertFalse(CameraUtils.applyZoom(-1));
		assertFalse(CameraUtils.applyZoom(Global.emulatedRatios.length));
		assertTrue(CameraUtils.applyZoom(10));
		assertEquals(2f, Global.zoom_ratio, 0);
		assertEquals(new org.opencv.core.Rect(160, 120, 320, 240), Global.roi);
	}

	@Test
	public void applyZoomOnHardware() {
		DeviceCamera.zoom(false, 100, 150, 200);
		start();
		assertTrue(CameraUtils.applyZoom(2));
		assertEquals(2, CameraUtils.camera.getParameters().getZoom());
		assertEquals(2, CameraUtils.current_zoom);
		// An instant zoom leaves no result to invalidate.
		assertFalse(ZoomCalcul.result_invalidated_due_to_zoom_change);
	}

	@Test
	public void smoothZoomDropsTheResultTakenDuringTheChange() {
		DeviceCamera.zoom(true, 100, 150, 200, 300);
		start();
		assertTrue(CameraUtils.applyZoom(1));
		// Smooth zoom blocks both measuring and the camera until the device reports the end.
		assertTrue(CameraUtils.no_measure_accepted);
		assertFalse(CameraUtils.available);
		// the device ends the zoom
		Camera.OnZoomChangeListener device = ReflectionHelpers.getField(CameraUtils.camera, "mZoomListener");
		device.onZoomChange(1, true, CameraUtils.camera);
		assertEquals(1, CameraUtils.current_zoom);
		assertTrue(CameraUtils.available);

		// the result taken during the change is dropped, the next six start the next step
		Prefs.size = 35;
		// Size 10 against a preferred 35 would normally ask for more zoom.
		ZoomCalcul.manage_font_received(10, 200);
		assertFalse(ZoomCalcul.result_invalidated_due_to_zoom_change);
		for (int i = 0; i < 6; i++) ZoomCalcul.manage_font_received(10, 200);
		assertFalse(CameraUtils.available);
		device.onZoomChange(2, true, CameraUtils.camera);
		assertEquals(2, CameraUtils.current_zoom);
	}
}
