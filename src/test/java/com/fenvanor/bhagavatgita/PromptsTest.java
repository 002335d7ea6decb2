/*
 * Robolectric tests of the rate and update prompts that the main screen shows. Each launch starts
 * a new MainActivity, and successive launches raise the stored launch count; age rewrites the
 * counters so thresholds can be met without real launches or days. A prompt is found by its
 * fragment tag, the same name as its preferences file.
 */
package com.fenvanor.bhagavatgita;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PromptsTest {
    @Rule
    public AppTestRule rule = new AppTestRule();

    /**
     * Milliseconds in a day, the unit PromptState measures days in.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences rate = app.getSharedPreferences("RateDialog", Context.MODE_PRIVATE);
    private final SharedPreferences update = app.getSharedPreferences("UpdateDialog", Context.MODE_PRIVATE);

    /** Sets the launches counted so far and moves the first launch and any Later back by days. */
    private static void age(SharedPreferences prefs, int launches, int days) {
        long now = System.currentTimeMillis();
        // firstLaunch is always moved; laterTime only when a Later answer was already stored, so
        // the second pair of thresholds can be aged too.
        SharedPreferences.Editor editor = prefs.edit().putInt("launches", launches).putLong("firstLaunch", now - days * DAY);
        if (prefs.contains("laterTime")) editor.putLong("laterTime", now - days * DAY);
        editor.commit();
    }

    private ActivityController<MainActivity> launch() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Idling runs posted work so a due prompt is added before the lookup.
        AppTestRule.idle();
        return controller;
    }

    private static DialogFragment prompt(ActivityController<MainActivity> main, String tag) {
        // Null when no fragment with that tag is present.
        return (DialogFragment) main.get().getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static void answer(DialogFragment prompt, int which) {
        ((AlertDialog) prompt.getDialog()).getButton(which).performClick();
        AppTestRule.idle();
    }

    @Test
    public void ratePromptWaitsForBothThresholdsAndNeverStopsIt() {
        // Twenty launches but no days passed, so the day threshold is not met.
        age(rate, 20, 0);
        assertNull(prompt(launch(), "RateDialog"));
        // With 10 launches and 11 days, the next launch still shows nothing and the one after it
        // does, so one more counted launch was lacking.
        age(rate, 10, 11);
        assertNull(prompt(launch(), "RateDialog"));
        ActivityController<MainActivity> main = launch();
        assertTrue(prompt(main, "RateDialog").getDialog().isShowing());

        // Never sets done, so even far past both thresholds the prompt stays away.
        answer(prompt(main, "RateDialog"), DialogInterface.BUTTON_NEGATIVE);
        age(rate, 50, 50);
        assertNull(prompt(launch(), "RateDialog"));
    }

    @Test
    public void rateOpensTheStorePageForGood() {
        age(rate, 11, 10);
        ActivityController<MainActivity> main = launch();
        answer(prompt(main, "RateDialog"), DialogInterface.BUTTON_POSITIVE);
        // The store is opened by its market: address with this package's id.
        assertEquals("market://details?id=com.fenvanor.bhagavatgita",
                shadowOf(app).getNextStartedActivity().getData().toString());
        age(rate, 50, 50);
        assertNull(prompt(launch(), "RateDialog"));
    }

    @Test
    public void laterAsksAgainOnlyAfterTheSecondThresholds() {
        age(rate, 11, 10);
        // Later records the time and launch count of this answer; the second pair of thresholds is
        // then measured from them, so the very next launch shows nothing.
        answer(prompt(launch(), "RateDialog"), DialogInterface.BUTTON_NEUTRAL);
        assertNull(prompt(launch(), "RateDialog"));
        // Aging moves the Later time too: 9 days is not enough even with 24 launches, 10 days is.
        age(rate, 24, 9);
        assertNull(prompt(launch(), "RateDialog"));
        age(rate, 24, 10);
        assertNotNull(prompt(launch(), "RateDialog"));
    }

    @Test
    public void updatePromptKeepsItsOwnAnswersAndClosesOnPause() {
        // An earlier launch, paused at once, before the update counters are aged to one launch two
        // days old.
        launch().pause();
        age(update, 1, 2);
        ActivityController<MainActivity> main = launch();
        DialogFragment shown = prompt(main, "UpdateDialog");
        assertNotNull(shown);
        // Pausing the screen removes the shown prompt, checked once the looper is idle.
        main.pause();
        AppTestRule.idle();
        assertFalse(shown.isAdded());

        age(update, 1, 2);
        answer(prompt(launch(), "UpdateDialog"), DialogInterface.BUTTON_NEGATIVE);
        // Answering the update prompt writes nothing to the rate prompt's file, and the update
        // prompt itself stays away afterwards.
        assertFalse(rate.contains("done"));
        assertNull(prompt(launch(), "UpdateDialog"));
    }
}
