/*
 * Robolectric tests drive MainScreen through its buttons and check what each one starts, which
 * dialogs appear, what lands in the log under the GoogleAnalyticsTracker tag, and what is saved in
 * the default shared preferences. The helpers set up the shared steps: launch builds the menu with
 * AsyncTask work run inline, install makes an intent resolve to a made-up activity of another
 * package, click presses a view and hands back the activity it started, and tracked looks for an
 * exact logged hit. Within one test, the preferences, the shown-dialog list, the log and the
 * package manager keep state from one launch to the next.
 */
package ru.minonix.pearfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.SoundPool;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.Window;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import ru.minonix.pearfree.core.util.ExerciseDatabase;
import ru.minonix.pearlib.dialog.TempoDialog;

/**
 * The main menu and what its buttons open: rate prompt, teasers, about, sharing, metronome, and
 * the crash report it installs.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Running AsyncTask work on the calling thread and then idling the main looper means the
     * menu's background and posted work are both done before the caller asserts anything.
     */
    private static MainScreen launch() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        MainScreen screen = Robolectric.buildActivity(MainScreen.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /** Makes an activity of another app answer intents matching the filter. */
    private static void install(String pkg, IntentFilter filter) {
        // The ".Main" class name is what the share and metronome tests later compare against the
        // started intent's component.
        ComponentName component = new ComponentName(pkg, pkg + ".Main");
        // Implicit intents passed to startActivity only match filters that carry CATEGORY_DEFAULT,
        // so without it the fake app would never resolve.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addActivityIfNotPresent(component);
        pm.addIntentFilterForActivity(component, filter);
    }

    /**
     * This matches any entry logged so far in the test, not just the latest, so a hit counts even
     * if later hits followed it.
     */
    private static boolean tracked(String hit) {
        return ShadowLog.getLogsForTag("GoogleAnalyticsTracker").stream().anyMatch(l -> l.msg.equals(hit));
    }

    /**
     * Returns null when the click started no activity. getNextStartedActivity uses up the intent
     * it returns, so the next call sees only later starts.
     */
    private static Intent click(MainScreen screen, int button) {
        screen.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void menuHasNoTitleAndFocusMovesPlayTheSwitchSound() {
        MainScreen screen = launch();
        assertTrue(screen.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        // The private pool is read by reflection so its shadow can count plays per sound resource.
        SoundPool pool = ReflectionHelpers.getField(screen, "soundPool");
        screen.findViewById(R.id.intervalComparisonButton).requestFocus();
        screen.findViewById(R.id.aboutButton).requestFocus();
        screen.findViewById(R.id.twitterButton).requestFocus();
        // Two menu buttons gained focus; the share button plays nothing, losing focus plays nothing.
        assertEquals(2, shadowOf(pool).getResourcePlaybacks(R.raw.menu_switch).size());
    }

    /**
     * Runs three rounds on cleared preferences: with no market app, then with a market app where
     * the prompt is put off, then rated. The market app installed before "later" stays for "rate".
     */
    @Test
    public void thirdFreshLaunchAsksForRatingWhenAMarketResolves() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        IntentFilter market = new IntentFilter(Intent.ACTION_VIEW);
        market.addDataScheme("market");
        for (String answer : new String[] {"no market", "later", "rate"}) {
            if (answer.equals("later")) {
                install("com.android.vending", market);
            }
            prefs.edit().clear().commit();
            // The shown-dialog list builds up over the whole test, so each round counts from its
            // own baseline.
            int shown = ShadowDialog.getShownDialogs().size();
            ActivityController<MainScreen> launch = null;
            for (int i = 1; i <= 3; i++) {
                launch = Robolectric.buildActivity(MainScreen.class).setup();
                // Only the third fresh launch asks, and only once a market intent resolves. In the
                // "no market" round, no launch adds a dialog.
                boolean asked = i == 3 && !answer.equals("no market");
                assertEquals(shown + (asked ? 1 : 0), ShadowDialog.getShownDialogs().size());
            }
            // Three fresh launches leave the counter at 6 whether or not the prompt could be
            // shown.
            assertEquals(6, prefs.getInt("rateDialogCounter", 0));
            if (answer.equals("no market")) {
                continue;
            }
            // The latest dialog is the prompt raised by the third launch of this round.
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            boolean rated = answer.equals("rate");
            dialog.getButton(rated ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // launch.get() is the third activity, the one that owns the prompt and so starts the
            // market intent.
            Intent started = shadowOf(launch.get()).getNextStartedActivity();
            assertEquals(rated, prefs.getBoolean("rated", false));
            assertTrue(tracked(rated ? "event rate/rated/null/0" : "event rate/not rated/null/0"));
            if (rated) {
                assertEquals("market://details?id=ru.minonix.pearfree", started.getDataString());
            } else {
                assertFalse(dialog.isShowing());
                assertNull(started);
            }
            // A restore is not a fresh launch.
            launch.recreate();
            assertEquals(6, prefs.getInt("rateDialogCounter", 0));
        }
        // After the "rate" round the preferences hold rated=true and a counter of 6. A fourth
        // fresh launch neither changes the counter nor asks again, so the total stays at the two
        // prompts from "later" and "rate".
        launch();
        assertEquals(6, prefs.getInt("rateDialogCounter", 0));
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void singingAndScaleViewerTeasersCloseOrOpenTheFullVersion() {
        MainScreen screen = launch();
        // The singing button opens a teaser dialog rather than an activity, so no intent is
        // started.
        assertNull(click(screen, R.id.intervalSingingButton));
        Dialog singing = ShadowDialog.getLatestDialog();
        assertTrue(tracked("page /singingTeaser"));
        singing.findViewById(R.id.closeButton).performClick();
        assertFalse(singing.isShowing());
        assertTrue(tracked("event singing/teaser/not_buy/0"));
        click(screen, R.id.intervalSingingButton);
        ShadowDialog.getLatestDialog().findViewById(R.id.getFullBtn).performClick();
        // The buy button points to the full app's package, ru.minonix.pear, not to this one,
        // ru.minonix.pearfree.
        assertEquals("market://details?id=ru.minonix.pear", shadowOf(screen).getNextStartedActivity().getDataString());
        assertTrue(tracked("event singing/teaser/buy/0"));

        // The list is built from the intent the menu started, so it gets exactly the extras the
        // scale button sent.
        ExerciseListActivity list = Robolectric.buildActivity(ExerciseListActivity.class,
                click(screen, R.id.scaleRecognitionButton)).setup().get();
        list.findViewById(R.id.scaleViewer).performClick();
        Dialog viewer = ShadowDialog.getLatestDialog();
        viewer.findViewById(R.id.closeButton).performClick();
        assertFalse(viewer.isShowing());
        assertNull(shadowOf(list).getNextStartedActivity());
        // The options-menu entry opens a new viewer dialog, not the closed one.
        shadowOf(list).clickMenuItem(R.id.scale_viewer);
        assertTrue(ShadowDialog.getLatestDialog() != viewer && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.getFullBtn).performClick();
        assertEquals("market://details?id=ru.minonix.pear", shadowOf(list).getNextStartedActivity().getDataString());

        // Without a store app the buy buttons open nothing and the app stays.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ShadowDialog.getLatestDialog().findViewById(R.id.getFullBtn).performClick();
        click(screen, R.id.intervalSingingButton);
        ShadowDialog.getLatestDialog().findViewById(R.id.getFullBtn).performClick();
    }

    @Test
    public void aboutShowsTheVersionNameAndTheWebLinkAndCloses() {
        MainScreen screen = launch();
        click(screen, R.id.aboutButton);
        Dialog about = ShadowDialog.getLatestDialog();
        // The version line is expected to read exactly "v. 1.0".
        assertEquals("v. 1.0", ((TextView) about.findViewById(R.id.version)).getText().toString());
        CharSequence site = ((TextView) about.findViewById(R.id.website)).getText();
        // Exactly one URLSpan means the website text holds a single clickable link.
        assertEquals(1, ((Spanned) site).getSpans(0, site.length(), URLSpan.class).length);
        assertTrue(tracked("page /about"));
        about.findViewById(R.id.closeButton).performClick();
        assertFalse(about.isShowing());
    }

    @Test
    public void shareButtonsUseTheAppWhenInstalledElseTheWebPage() throws Exception {
        // Each row holds the button name used in the hit, the app's package, and the start of the
        // web URL used as a fallback.
        String[][] cases = {{"twitter", "com.twitter.android", "http://twitter.com/home?status=I train my ear with Ear training, free edition: "},
                {"facebook", "com.facebook.katana", "http://www.facebook.com/sharer.php?u=http://goo.gl/9vM9T"}};
        for (String[] c : cases) {
            MainScreen screen = launch();
            int button = c[0].equals("twitter") ? R.id.twitterButton : R.id.facebookButton;
            // Before the app is installed, the button falls back to an ACTION_VIEW of the web URL.
            Intent web = click(screen, button);
            assertEquals(Intent.ACTION_VIEW, web.getAction());
            // The actual URL is passed as the message, so a failure shows it.
            assertTrue(web.getDataString(), web.getDataString().startsWith(c[2]));
            assertTrue(tracked("event sharing/" + c[0] + "/web/0"));

            // Once that package answers ACTION_SEND of text/plain, the same button targets its
            // activity directly and sends subject and text extras.
            install(c[1], new IntentFilter(Intent.ACTION_SEND, "text/plain"));
            Intent share = click(screen, button);
            assertEquals(c[1] + ".Main", share.getComponent().getClassName());
            assertEquals("Ear training, free edition", share.getStringExtra(Intent.EXTRA_SUBJECT));
            assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("http://goo.gl/9vM9T"));
            assertTrue(tracked("event sharing/" + c[0] + "/app/0"));
        }
    }

    @Test
    public void metronomeButtonOpensTheAppWhenInstalledElseItsMarketPage() {
        MainScreen screen = launch();
        // Without a store app nothing opens and the menu stays.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With no market app and checkActivities on, the click starts nothing.
        assertNull(click(screen, R.id.perfectScales));
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        // With checks off, the unresolved market intent is still recorded. Its query goes on past
        // the id, hence the trailing "&".
        assertTrue(click(screen, R.id.perfectScales).getDataString().startsWith("market://details?id=ru.minonix.metronome&"));
        // After this, the metronome package answers ACTION_VIEW, so the button launches it by
        // component and in a new task.
        install("ru.minonix.metronome", new IntentFilter(Intent.ACTION_VIEW));
        Intent app = click(screen, R.id.perfectScales);
        assertEquals(new ComponentName("ru.minonix.metronome", "ru.minonix.metronome.Main"), app.getComponent());
        assertTrue((app.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void uncaughtExceptionIsReportedWithItsFirstAppFrameThenPassedOn() {
        // A one-slot array lets the lambda record what the earlier handler received.
        Throwable[] passed = new Throwable[1];
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> passed[0] = e);
        // A menu destroyed and created again still passes crashes on to the handler before it.
        Robolectric.buildActivity(MainScreen.class).setup().destroy();
        MainScreen screen = launch();
        // The non-numeric tempo text makes getTempo throw NumberFormatException, as the second
        // expected frame shows.
        TempoDialog tempo = new TempoDialog(screen);
        ((TextView) tempo.findViewById(R.id.tempoValue)).setText("fast");
        // The first frame of the second one is in java.lang, not in the app.
        Runnable[] crashes = {() -> new ExerciseDatabase(screen).close(), tempo::getTempo};
        String[] frames = {"java.lang.NullPointerException/ru.minonix.pearfree.core.util.ExerciseDatabase.close",
                "java.lang.NumberFormatException/ru.minonix.pearlib.dialog.TempoDialog.getTempo"};
        // Each crash is caught, then handed straight to the current default handler instead of
        // being left to end the thread.
        for (int i = 0; i < 2; i++) {
            RuntimeException crash = null;
            try {
                crashes[i].run();
            } catch (RuntimeException e) {
                crash = e;
            }
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
            // reduce keeps only the last entry, which is the hit logged for this crash.
            String hit = ShadowLog.getLogsForTag("GoogleAnalyticsTracker").stream().reduce((a, b) -> b).get().msg;
            // Dots are escaped so they match only themselves. A match looks like "event
            // exception/java.lang.NullPointerException/ru.minonix.pearfree.core.util.ExerciseDatabase.close:57/1",
            // with any line number after the colon.
            assertTrue(hit, hit.matches("event exception/" + frames[i].replace(".", "\\.") + ":\\d+/1"));
            // The handler the menu installed must pass on the same throwable object to the handler
            // that was set before it.
            assertSame(crash, passed[0]);
        }
    }
}
