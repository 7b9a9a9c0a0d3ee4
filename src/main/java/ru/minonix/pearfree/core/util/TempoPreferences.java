/*
 * Reads and writes the tempo in the default shared preferences. getTempo prefers the int key
 * tempo_new and treats -1 as missing. In that case it parses the string key tempo, with a default
 * of 120; unparsable text such as "abc" also gives 120. setTempo writes only tempo_new,
 * synchronously through commit.
 */
package ru.minonix.pearfree.core.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class TempoPreferences {
    public static int getTempo(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        int tempo = preferences.getInt("tempo_new", -1);
        // fall back to the older string-typed preference
        if (tempo == -1) {
            try {
                return Integer.valueOf(preferences.getString("tempo", "120")).intValue();
            } catch (Exception e) {
                return 120;
            }
        } else {
            return tempo;
        }
    }

    public static void setTempo(Context context, int tempo) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt("tempo_new", tempo);
        editor.commit();
    }
}
