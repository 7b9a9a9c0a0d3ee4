/*
 * Static readers of default shared preferences. The tempo prefers the integer "tempo_new" key,
 * where −1 means unset, then falls back to parsing the string "tempo" key and finally to 120; the
 * guitar skin defaults to "steel".
 */
package ru.minonix.pearlib.view.notes;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class Settings {

	public static int getTempo(Context context) {
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		int tempo = preferences.getInt("tempo_new", -1);
		if (tempo == -1) {
			try {
				tempo = Integer.valueOf(preferences.getString("tempo", "120"));
			} catch (Exception e) {
				tempo = 120;
			}
		}
		return tempo;
	}

	public static String getGuitarSkin(Context context) {
		return PreferenceManager
				.getDefaultSharedPreferences(context)
				.getString("guitar_skin", "steel");
	}
}
