/*
 * Tests the settings screen. Changing the language through its preference listener updates the
 * summary, the default Locale and the stored value and sets RESULT_OK; the menu that started
 * settings for a result then restarts itself with a task-clearing intent. The tests also check
 * that the "default" summary names the device language, and that turning sound off keeps a later
 * screen silent.
 */
package com.meldaro.kids.colors.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.ListPreference;
import android.preference.PreferenceManager;

import com.meldaro.kids.colors.PlayedSounds;
import com.meldaro.kids.colors.R;
import com.meldaro.kids.colors.menu.ColorsMenuActivity;
import com.meldaro.kids.colors.menu.GameSelectionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class ColorsSettingsActivityTest {

    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    @Test
    public void newLanguageIsAppliedReturnedAndRestartsTheApp() {
        ColorsMenuActivity menu = Robolectric.buildActivity(ColorsMenuActivity.class).setup().get();
        menu.findViewById(R.id.main_menu_settings).performClick();
        ShadowActivity.IntentForResult request = shadowOf(menu).getNextStartedActivityForResult();

        // Built from the menu's own request intent, so it runs as the screen the menu started for
        // a result.
        ColorsSettingsActivity settings = Robolectric.buildActivity(ColorsSettingsActivity.class, request.intent).setup().get();
        ListPreference lang = (ListPreference) settings.findPreference(settings.getString(R.string.key_lang));
        assertEquals("English", lang.getSummary());
        // Calls the listener the way the framework would, and stores the value only if the
        // listener accepts it.
        if (lang.getOnPreferenceChangeListener().onPreferenceChange(lang, "ru")) {
            lang.setValue("ru");
        }
        assertEquals("Русский", lang.getSummary());
        assertEquals("ru", Locale.getDefault().getLanguage());
        assertEquals("ru", prefs.getString(settings.getString(R.string.key_lang), null));
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        Intent result = shadowOf(settings).getResultIntent();

        // Feeding the result back makes the menu start a new ColorsMenuActivity with
        // FLAG_ACTIVITY_CLEAR_TASK and finish itself.
        shadowOf(menu).receiveResult(request.intent, Activity.RESULT_OK, result);
        Intent restart = shadowOf(menu).getNextStartedActivity();
        assertEquals(ColorsMenuActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(menu.isFinishing());

        // "default" goes back to the device locale, English here, and strings resolve in English
        // again.
        lang.getOnPreferenceChangeListener().onPreferenceChange(lang, "default");
        assertEquals("en", Locale.getDefault().getLanguage());
        assertEquals("Red", settings.getString(R.string.color_red));
    }

    @Test
    @Config(qualifiers = "ru")
    public void summaryOfDefaultNamesTheDeviceLanguage() {
        // With the device qualifier set to Russian, the stored "default" must be summarised as
        // Russian.
        prefs.edit().putString(RuntimeEnvironment.getApplication().getString(R.string.key_lang), "default").commit();
        ColorsSettingsActivity settings = Robolectric.buildActivity(ColorsSettingsActivity.class).setup().get();
        assertEquals("Русский", settings.findPreference(settings.getString(R.string.key_lang)).getSummary());
    }

    @Test
    public void soundOffMakesScreensSilent() {
        ColorsSettingsActivity settings = Robolectric.buildActivity(ColorsSettingsActivity.class).setup().get();
        // Clicks list position 2, the third row, which here turns the sound preference off.
        settings.getListView().performItemClick(null, 2, 0);
        assertFalse(prefs.getBoolean(settings.getString(R.string.key_sound), true));

        PlayedSounds sounds = new PlayedSounds();
        // Building GameSelectionActivity, which plays an intro when sound is on, must record no
        // sound now.
        Robolectric.buildActivity(GameSelectionActivity.class).setup();
        assertEquals(0, sounds.count());
    }
}
