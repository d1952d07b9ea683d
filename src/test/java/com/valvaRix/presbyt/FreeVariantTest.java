/*
 * Covers what the free variant adds around the preview: it saves a photo to the public pictures
 * folder and opens the gallery, reports a camera failure through the log, an alert and a mail
 * chooser, and shows a banner with its reload timer. Each test starts the app through AppTest and
 * then reads back files, started intents, logs, dialogs and threads.
 */
package com.valvaRix.presbyt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import com.valvaRix.glasses_free.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

public class FreeVariantTest extends AppTest {

	File photos() {
		// The folder is named after app_name, with spaces turned to underscores.
		String folder = app.getString(R.string.app_name).replace(' ', '_');
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folder);
	}

	@Test
	public void photoIsSavedAndTheGalleryOpens() {
		start();
		click(R.id.h_control_button);
		assertFalse(view(R.id.h_photo_view).isShown());
		click(R.id.h_photo_container);
		// The shutter player is read from the surface view's mp field.
		MediaPlayer shutter = ReflectionHelpers.getField(view(R.id.fd_activity_surface_view), "mp");
		assertTrue(shadowOf(shutter).isReallyPlaying());
		File[] taken = photos().listFiles();
		assertEquals(1, taken.length);
		// Name pattern: JPEG_, eight digits, six digits, then any digits and .jpg.
		assertTrue(taken[0].getName().matches("JPEG_\\d{8}_\\d{6}_\\d*\\.jpg"));
		assertTrue(view(R.id.h_photo_view).isShown());

		click(R.id.h_photo_view);
		Intent gallery = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, gallery.getAction());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, gallery.getData());
	}

	@Test
	public void savedPhotosShowTheGalleryAtStart() throws Exception {
		start();
		photos().mkdirs();
		// An empty file named like a saved photo is enough to show the gallery button after a
		// restart.
		new File(photos(), "JPEG_20260101_120000_1.jpg").createNewFile();
		stop();
		start();
		assertTrue(view(R.id.h_photo_view).isShown());
	}

	@Test
	public void cameraFailureIsReported() {
		// Set before start; the failure is then expected in the Analytics log, marked fatal.
		Global.jni_failed_camera = true;
		start();
		boolean hit = false;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analytics"))
			hit |= item.msg.contains("description=onCameraViewStarted:225") && item.msg.contains("fatal=true");
		assertTrue(hit);

		AlertDialog oops = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(oops.isShowing());
		// The positive button leads to a mail chooser whose body starts with the exception, here a
		// NullPointerException.
		oops.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent mail = chosen();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertTrue(Uri.decode(mail.getData().toString()).contains("&body=Exception : java.lang.NullPointerException\nPhone  : "));

		Global.alertOnException(app, new Exception("again"));
		// Cancelling the second alert kills the process, which the shadow records.
		ShadowAlertDialog.getLatestAlertDialog().cancel();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void bannerLoadsAtStartAndEachResume() throws Exception {
		// The threads alive before start, so that the new timer thread can be told apart.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		start();
		// The banner view is the second child of pub_layout.
		View banner = ((ViewGroup) view(R.id.pub_layout)).getChildAt(1);
		assertTrue(banner.isShown());
		assertEquals(View.GONE, view(R.id.pub_label).getVisibility());
		view(R.id.pub_label).setVisibility(View.VISIBLE);
		// Pausing and resuming loads the banner again, which hides the label again.
		controller.pause().resume();
		assertEquals(View.GONE, view(R.id.pub_label).getVisibility());

		// the timer that reloads the banner ends with the activity
		List<Thread> timers = new ArrayList<Thread>();
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (!before.contains(t) && t.getName().startsWith("Timer")) timers.add(t);
		assertEquals(1, timers.size());
		stop();
		// Cleared so that the @After step does not pause and destroy the activity a second time.
		controller = null;
		// Waits up to a second for the timer thread to end after the activity is destroyed.
		timers.get(0).join(1000);
		assertFalse(timers.get(0).isAlive());
	}
}
