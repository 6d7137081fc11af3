/*
 * Tests Trial.isOver, which keeps the trial's start date in two places. One is default preferences
 * under "trial_started"; the other is a .dat file named after the package in a "data" folder on
 * external storage. A first run writes the same date to both. When one copy is missing, it is
 * restored from the other. From day 14 a warning dialog appears, and from day 90 isOver is true.
 * When the two copies differ, the older date wins.
 */
package com.meldaro.library.common.trial;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;

import com.meldaro.library.common.markets.Market;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class TrialTest {

    /**
     * Package of the full app, which both dialogs' market links must name.
     */
    private static final String FULL = "com.meldaro.kids.colors";

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
    /**
     * The file copy of the start date, one line long.
     */
    private final File file = new File(Environment.getExternalStorageDirectory() + File.separator + "data",
            activity.getPackageName() + ".dat");

    /**
     * Formats a date the given number of days back with the default date-time format, the same
     * text the stored copies hold.
     */
    private static String daysAgo(int days) {
        return SimpleDateFormat.getDateTimeInstance().format(new Date(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(days)));
    }

    private boolean isOver() {
        return Trial.isOver(activity, activity.getPackageName(), Market.GOOGLE_PLAY, FULL);
    }

    @Test
    public void firstRunKeepsTheStartDateInPreferencesAndFile() throws Exception {
        assertFalse(isOver());
        String date = prefs.getString("trial_started", null);
        // The file's first line must equal the preference value.
        assertEquals(date, Files.readAllLines(file.toPath()).get(0));
        // A second call reuses the stored date and shows no dialog.
        assertFalse(isOver());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void warnsFromDayFourteenAndRestoresTheMissingFile() throws Exception {
        // Day 13 is the last day without a warning; here the file is absent and must be written
        // from the preference.
        String date = daysAgo(13);
        prefs.edit().putString("trial_started", date).commit();
        assertFalse(isOver());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(date, Files.readAllLines(file.toPath()).get(0));

        // Day 14 stored only in the file: the preference must be restored from it, and the warning
        // must appear.
        date = daysAgo(14);
        Files.write(file.toPath(), date.getBytes());
        prefs.edit().remove("trial_started").commit();
        assertFalse(isOver());
        assertEquals(date, prefs.getString("trial_started", null));
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(warning.isShowing());
        // The message shows only the day, so the stored date-time text is parsed and reformatted
        // with the date instance.
        String day = SimpleDateFormat.getDateInstance().format(SimpleDateFormat.getDateTimeInstance().parse(date));
        assertEquals("The trial period started on " + day + " and ends soon.", shadowOf(warning).getMessage().toString());
        warning.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // The warning's positive button opens the full app's market page.
        assertEquals("market://details?id=" + FULL, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void expiresFromDayNinetyWithBuyAndExit() throws Exception {
        // The preference says 90 days ago and the file says 1 day ago. The older date is kept and
        // written back over the file.
        String start = daysAgo(90);
        prefs.edit().putString("trial_started", start).commit();
        // This test has not yet run isOver, so the folder may not exist before writing.
        Files.createDirectories(file.getParentFile().toPath());
        Files.write(file.toPath(), daysAgo(1).getBytes());
        assertTrue(isOver());
        assertEquals(start, Files.readAllLines(file.toPath()).get(0));

        AlertDialog expired = ShadowAlertDialog.getLatestAlertDialog();
        expired.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("market://details?id=" + FULL, shadowOf(activity).getNextStartedActivity().getDataString());
        // Buying leaves the expired dialog open; only the negative button ends the app.
        assertTrue(expired.isShowing());
        expired.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
