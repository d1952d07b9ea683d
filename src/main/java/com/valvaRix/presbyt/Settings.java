/*
 * Binds the settings screen to Prefs and to default SharedPreferences. A font-size bar stores
 * Prefs.min_size plus its progress, and each change is committed at once. A focus-mode radio group
 * is enabled according to the camera's capabilities, and it writes the chosen mode through
 * Prefs.changePreference.
 */
package com.valvaRix.presbyt;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

public class Settings {

	/**
	 * Réglage de la taille de police visée
	 */
	SeekBar fontSizeBar;

	private TextView fontSizeExample;

	private SharedPreferences.Editor editor;

	private RadioGroup radioFocusGroup;
	private TextView focus_mode_description;


	public Settings(Context context, View view) {

		// A single editor, shared with the listener, commits on every progress change.
		editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		
		Global.setDpToPx(context);
		fontSizeBar = view.findViewById(R.id.font_size_def);
		fontSizeExample = view.findViewById(R.id.font_size_exemple);

		// Runs before the listener is attached, so setting the initial progress does not write the
		// preference.
		init();

		fontSizeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// The bar spans 0..18, giving sizes 30..48; for example, progress 5 gives size 35.
				Prefs.size = Prefs.min_size+progress;
				Global.setTextSize(fontSizeExample);
				// Stored as a string because Prefs.initPref reads it with getString and parseInt.
				editor.putString(Prefs.KEY_pref_size, Prefs.size+"");
				editor.commit();
			}
		});

		//------------------
		// RadioGroup focus
		//------------------
		radioFocusGroup = view.findViewById(R.id.radio_focus);
		RadioButton radioButtonAuto = view.findViewById(R.id.radio_focus_auto);
		RadioButton radioButtonVideo = view.findViewById(R.id.radio_focus_video);
		RadioButton radioButtonMacro = view.findViewById(R.id.radio_focus_macro);
		focus_mode_description = view.findViewById(R.id.focus_mode_description);

		// Active ou non les boutons en fonction des capacités de la caméra
		radioButtonAuto.setEnabled(Global.focusModeAuto);
		radioButtonMacro.setEnabled(Global.focusModeMacro);
		radioButtonVideo.setEnabled(Global.focusModeContinuousVideo);

		// Champ de sélection du mode de focus
		if(Prefs.focus == Prefs.FOCUS_AUTO) {
			radioButtonAuto.setChecked(true);
			focus_mode_description.setText(R.string.auto_focus_explanation);
		} else if(Prefs.focus == Prefs.FOCUS_MACRO) {
			radioButtonMacro.setChecked(true);
			focus_mode_description.setText(R.string.macro_focuexplanation);
		} else if(Prefs.focus == Prefs.FOCUS_VIDEO){
			radioButtonVideo.setChecked(true);
			focus_mode_description.setText(R.string.video_focus_exolanation);
		}

		// Attached after the initial setChecked, so the starting selection is not re-saved.
		radioFocusGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.radio_focus_auto) {
					focus_mode_description.setText(R.string.auto_focus_explanation);
					// Returns false when the stored value is already the same; the result is
					// ignored here.
					Prefs.changePreference(Prefs.KEY_pref_focus, Prefs.FOCUS_AUTO);
				} else if (checkedId == R.id.radio_focus_macro) {
					focus_mode_description.setText(R.string.macro_focuexplanation);
					Prefs.changePreference(Prefs.KEY_pref_focus, Prefs.FOCUS_MACRO);
				} else if (checkedId == R.id.radio_focus_video) {
					focus_mode_description.setText(R.string.video_focus_exolanation);
					Prefs.changePreference(Prefs.KEY_pref_focus, Prefs.FOCUS_VIDEO);
				}
			}
		});
	}

	public void init() {
		Global.setTextSize(fontSizeExample);
		// The top size is 48, so the range is 48 minus min_size steps.
		fontSizeBar.setMax(48-Prefs.min_size);
		fontSizeBar.setProgress(Prefs.size-Prefs.min_size);
	}
}
