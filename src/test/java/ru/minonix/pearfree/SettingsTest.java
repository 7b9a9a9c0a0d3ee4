/*
 * Drives the settings screen as a user would. The test opens it from the main menu's own intent,
 * taps rows of its preference list and checks what each tap leaves behind: the stored preference,
 * the application's instrument range and note-map bitmap, the tempo dialog's behaviour and three
 * on/off switches. The click helper finds a row by preference identity and idles the main looper
 * before and after, so that queued UI work settles between steps. Async tasks run inline, so
 * loading that they start has finished before each assertion.
 */
package ru.minonix.pearfree;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import ru.minonix.pearlib.dialog.TempoDialog;
import ru.minonix.pearlib.view.notes.Settings;

/**
 * The settings screen opened from the menu, its rows tapped as a user does.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void instrumentLeftHandedTempoAndSwitches() {
        // Paused AsyncTasks otherwise wait for an explicit run; running them inline makes
        // background work complete inside each click.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        MainScreen menu = Robolectric.buildActivity(MainScreen.class).setup().get();
        menu.findViewById(R.id.settingsButton).performClick();
        // Building from the intent that the menu tap started gives the activity the same extras
        // that a real launch would carry.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                shadowOf(menu).getNextStartedActivity()).setup().get();
        PerfectEarApplication application = (PerfectEarApplication) settings.getApplication();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(settings);
        ListPreference instrument = (ListPreference) settings.findPreference("instrument");
        Preference leftHanded = settings.findPreference("leftHanded");
        assertArrayEquals(new String[] {"piano", "guitar", "bass4", "bass5"}, instrument.getEntryValues());
        // Left-handed starts disabled, matching the loop's rule that only list row 0 ("piano")
        // disables it.
        assertFalse(leftHanded.isEnabled());

        // {list row, lowest note, highest note, bitmap width} of the note-map assets; guitar last
        int[][] choices = {{3, 23, 55, 520}, {0, 36, 83, 1120}, {1, 40, 76, 520}};
        // Each pass picks a row and expects the old bitmap to be replaced and recycled. For
        // example, {0, 36, 83, 1120} stores "piano", disables left-handed, gives the range 36..83
        // and a width of 1120. Guitar is last, so the left-handed step below acts on the guitar.
        for (int[] choice : choices) {
            Bitmap old = application.getBitmap();
            click(settings, instrument);
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(choice[0]);
            // Idling lets the dialog's item handler and the bitmap rebuild run before the
            // assertions read their results.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(instrument.getEntryValues()[choice[0]], preferences.getString("instrument", null));
            assertEquals(choice[0] != 0, leftHanded.isEnabled());
            assertEquals(choice[1], application.getInstrument().getMinNote());
            assertEquals(choice[2], application.getInstrument().getMaxNote());
            // Needs both a new instance and a recycled old one; a bitmap reused in place would
            // fail the identity check.
            assertTrue(old != application.getBitmap() && old.isRecycled());
            assertEquals(choice[3], application.getBitmap().getWidth());
        }

        // left-handed: the guitar is rebuilt mirrored
        Bitmap old = application.getBitmap();
        // Left-handed is enabled here only because the last pass chose guitar, row 1.
        click(settings, leftHanded);
        assertTrue(preferences.getBoolean("leftHanded", false) && old.isRecycled());
        float[] matrix = new float[9];
        // Robolectric records the matrix that a bitmap was created with; a scale X of -1 means it
        // was mirrored horizontally.
        shadowOf(application.getBitmap()).getCreatedFromMatrix().getValues(matrix);
        assertEquals(-1f, matrix[Matrix.MSCALE_X], 0);

        // tempo: OK stores the entry, Cancel does not, OK on a non-number keeps the dialog open
        for (String entry : new String[] {"90", "200", "fast"}) {
            // The order of entries matters. After "90" is stored with OK, the next dialog opens
            // with 90. "200" is cancelled and leaves 90. "fast" is rejected, so the tempo stays 90
            // after every pass. The first dialog shows 120, the value before any entry.
            click(settings, settings.findPreference("tempo"));
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog instanceof TempoDialog && dialog.isShowing());
            EditText value = (EditText) dialog.findViewById(R.id.tempoValue);
            assertEquals(entry.equals("90") ? "120" : "90", value.getText().toString());
            value.setText(entry);
            dialog.findViewById(entry.equals("200") ? R.id.tempoCancel : R.id.tempoOk).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Only the non-numeric entry leaves the dialog open; OK and Cancel with a number both
            // close it.
            assertEquals(entry.equals("fast"), dialog.isShowing());
            assertEquals(90, Settings.getTempo(settings));
        }
        // The rejected entry is reported by a toast, and it is the last toast shown.
        assertEquals("Incorrect tempo", ShadowToast.getTextOfLatestToast());

        // Each switch is compared with its own prior value, so the check holds whatever the
        // default of the switch is.
        for (String key : new String[] {"autoNext", "displayVolumeLowMessage", "antiAliasing"}) {
            boolean before = preferences.getBoolean(key, false);
            click(settings, settings.findPreference(key));
            assertEquals(!before, preferences.getBoolean(key, false));
        }
    }

    /** Taps the preference's row in the settings list. */
    private static void click(SettingsActivity settings, Preference preference) {
        // Idling first lets the list adapter reflect earlier changes; rows are matched by
        // identity, and a preference that is not in the list is never clicked.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = settings.getListView();
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i) == preference) {
                list.performItemClick(null, i, i);
            }
        }
        // Idling afterwards runs the handlers that the row click queued, such as showing a dialog.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
