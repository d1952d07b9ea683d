/*
 * Tests the panels under the more button: help, settings and share. Each test opens the controls
 * and the more row and clicks through a panel. It then checks the measuring state, the stored
 * preferences, the camera focus mode, or the intents the app starts.
 */
package com.valvaRix.presbyt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.hardware.Camera;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.SeekBar;
import android.widget.TextView;

import com.valvaRix.glasses_free.R;

import org.junit.Test;

public class PanelsTest extends AppTest {

	/**
	 * Starts the app and opens the controls and the more row, which each panel needs first.
	 */
	void openMore() {
		start();
		click(R.id.h_control_button);
		click(R.id.h_complement_button);
	}

	@Test
	public void helpHoldsMeasuring() {
		openMore();
		click(R.id.h_aide_container);
		assertTrue(view(R.id.h_help_view).isShown());
		// These are the same six readings that zoom to index 9 in AutoZoomTest; with help open the
		// zoom stays at 0.
		for (int i = 0; i < 6; i++) measure(page(230, 30, 10, 12));
		assertEquals(0, CameraUtils.current_zoom);
		click(R.id.h_aide_container);
		assertFalse(view(R.id.h_help_view).isShown());
		// Closing help lets measuring start again.
		assertFalse(CameraUtils.no_measure_accepted);
		// closing the controls closes the panel too, and measuring goes on
		click(R.id.h_aide_container);
		click(R.id.h_control_button);
		assertFalse(view(R.id.h_help_view).isShown());
		assertFalse(CameraUtils.no_measure_accepted);
	}

	@Test
	public void fontSizeIsStoredAndReadBackAtTheNextStart() {
		openMore();
		click(R.id.h_setting_container);
		assertTrue(view(R.id.h_setting_view).isShown());
		SeekBar bar = (SeekBar) view(R.id.font_size_def);
		// The bar starts at progress 5.
		assertEquals(5, bar.getProgress());
		// Touching the last pixel of the bar picks the largest size, 48.
		touch(bar, bar.getWidth() - 1, bar.getHeight() / 2f);
		assertEquals(48, Prefs.size);
		// The size is stored as a string in the default shared preferences.
		assertEquals("48", PreferenceManager.getDefaultSharedPreferences(app).getString(Prefs.KEY_pref_size, null));
		assertEquals(48, ((TextView) view(R.id.font_size_exemple)).getTextSize(), 0);

		stop();
		// Cleared, so the 48 seen after the restart must come from the stored value.
		Prefs.size = 0;
		start();
		assertEquals(48, Prefs.size);
	}

	@Test
	public void focusModeIsStoredAndAppliedAtTheNextCameraStart() {
		DeviceCamera.focusModes = new String[] { Camera.Parameters.FOCUS_MODE_AUTO, Camera.Parameters.FOCUS_MODE_MACRO };
		openMore();
		click(R.id.h_setting_container);
		assertTrue(view(R.id.radio_focus_auto).isEnabled());
		assertTrue(view(R.id.radio_focus_macro).isEnabled());
		// The camera offers only auto and macro, so the video choice is disabled.
		assertFalse(view(R.id.radio_focus_video).isEnabled());
		click(R.id.radio_focus_macro);
		// -2 is the default, so a missing key fails the check.
		assertEquals(Prefs.FOCUS_MACRO, PreferenceManager.getDefaultSharedPreferences(app).getInt(Prefs.KEY_pref_focus, -2));
		assertEquals(app.getString(R.string.macro_focuexplanation), ((TextView) view(R.id.focus_mode_description)).getText().toString());

		// Pausing and resuming restarts the camera, which then takes the stored mode.
		controller.pause().resume();
		assertEquals(Camera.Parameters.FOCUS_MODE_MACRO, CameraUtils.camera.getParameters().getFocusMode());
	}

	@Test
	public void shareAndSendUseAChooser() {
		openMore();
		click(R.id.h_share_container);
		click(R.id.share_share);
		Intent share = chosen();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		String text = share.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text.startsWith(app.getString(R.string.hello)));
		assertTrue(text.contains("details?id=com.valvaRix.glasses_free"));

		click(R.id.share_send);
		Intent mail = chosen();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto", mail.getData().getScheme());
		// The default device offers no flash modes, so the mail reports no torch.
		assertTrue(mail.getData().toString().contains("Torch%20supported%20%3A%20false"));
	}

	@Test
	public void rateAndBuyOpenTheStorePages() {
		openMore();
		click(R.id.h_share_container);
		click(R.id.share_rate);
		// Rate opens the free app's store page, and buy opens the paid app's page.
		assertEquals(Uri.parse("market://details?id=com.valvaRix.glasses_free"), shadowOf(app).getNextStartedActivity().getData());
		click(R.id.share_buy);
		assertEquals(Uri.parse("market://details?id=com.valvaRix.glasses"), shadowOf(app).getNextStartedActivity().getData());

		// no app takes the market links: a browser takes the web pages
		shadowOf(app.getApplication()).checkActivities(true);
		// Only activities that resolve may start now; the browser is registered for the two https
		// store pages alone.
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		String web = "https://play.google.com/store/apps/details?id=com.valvaRix.glasses";
		for (String page : new String[] { web, web + "_free" })
			shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(page)), browser);
		click(R.id.share_buy);
		assertEquals(Uri.parse(web), shadowOf(app).getNextStartedActivity().getData());
		click(R.id.share_rate);
		assertEquals(Uri.parse(web + "_free"), shadowOf(app).getNextStartedActivity().getData());
	}
}
