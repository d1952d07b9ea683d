package com.valvaRix.presbyt;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

final public class Prefs {

	static final String KEY_pref_focus = "FOCUS"; // key pour retrouver la préférence
	static final String KEY_pref_size = "pref_size"; // key pour retrouver la préférence

	static boolean zoom_emulation = false;

	static int focus;
	static int size;
	static int min_size = 30;

	private static int default_size = 35;

	static int FOCUS_VIDEO = 0, FOCUS_MACRO = 1, FOCUS_AUTO = 2;

	// Préférences
	private static SharedPreferences prefs;
	private static Context context;
	
	/**
	 * Must run before changePreference, which uses prefs without a null check.
	 */
	static void initPref(Context appContext) {
		context = appContext;
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		focus = prefs.getInt(KEY_pref_focus, 0);
		try {
			// The size is stored as a string; an unparsable value leaves size unchanged.
			size = Integer.parseInt(prefs.getString(Prefs.KEY_pref_size, default_size+""));
		} catch(Exception e) { }
	}

	/**
	 * Change les réglages liés au changement de préférences.
	 * @return true si le changement a bien été pris en compte.
	 */
	static boolean changePreference(String key, int value) {

		// Only the focus key is handled; -1 is accepted besides the three modes.
		if(key.equals(KEY_pref_focus) && (
				value==FOCUS_VIDEO ||
				value==FOCUS_MACRO ||
				value==FOCUS_AUTO ||
				value==-1)) {
			// Si le mode de focus est valide on met à jour la préférence
			focus = value;
			// An unchanged value is not rewritten and returns false even though focus was set.
			if (prefs.getInt(key, 0) != value) {
				SharedPreferences.Editor ed = prefs.edit();
				ed.putInt(key, value);
				if (ed.commit())
					return true;
			}
			// Changement non pris en compte
		}
		return false;
	}
	
}
