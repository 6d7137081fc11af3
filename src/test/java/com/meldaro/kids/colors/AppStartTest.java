/*
 * Robolectric tests of app start-up. The manifest's launch intent must lead to the menu activity.
 * Its splash must give way to seven menu entries after one tap. The starting language must follow
 * the device, a saved setting, or the "default" setting. The language tests read strings through
 * the running application, so they check which resources its locale handling made current.
 */
package com.meldaro.kids.colors;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;

import com.meldaro.kids.colors.menu.ColorsMenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void startsFromTheManifestIntoTheMainMenu() {
        // The lite edition is the one under test unless Editions.switchToFull runs first.
        assertSame(ColorsApplication.class, app.getClass());
        assertTrue(ColorsApplication.IS_LITE);

        // Resolving the package's launch intent checks the manifest's launcher entry, not only the
        // menu class.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(ColorsMenuActivity.class.getName(), launch.getComponent().getClassName());
        ColorsMenuActivity menu = Robolectric.buildActivity(ColorsMenuActivity.class, launch).setup().get();
        assertTrue(menu.findViewById(R.id.splash).isShown());

        menu.findViewById(R.id.splash).performClick();
        // Idling the main looper runs any posted work, so the splash has finished hiding before
        // its visibility is read.
        shadowOf(getMainLooper()).idle();
        assertEquals(View.GONE, menu.findViewById(R.id.splash).getVisibility());
        for (int id : new int[]{R.id.main_menu_learn, R.id.main_menu_rainbow, R.id.main_menu_games,
                R.id.main_menu_mixing, R.id.main_menu_settings, R.id.main_menu_about, R.id.main_menu_buy}) {
            assertTrue(menu.findViewById(id).isShown());
        }
    }

    @Test
    @Config(qualifiers = "uk")
    public void firstLaunchOnAnUkrainianDevicePicksRussian() {
        // On a Ukrainian device, both the default locale and the loaded strings must be Russian.
        assertEquals("ru", Locale.getDefault().getLanguage());
        assertEquals("Красный", app.getString(R.string.color_red));
    }

    @Test
    @Config(qualifiers = "ru")
    public void savedLanguageWinsAndDefaultFollowsTheDevice() {
        // commit writes at once, and the test relies on onConfigurationChanged to apply the saved
        // language, English over the Russian qualifier.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(app.getString(R.string.key_lang), "en").commit();
        app.onConfigurationChanged(app.getResources().getConfiguration());
        assertEquals("Red", app.getString(R.string.color_red));

        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(app.getString(R.string.key_lang), "default").commit();
        // With "default" saved, the test expects the default locale to end as French, set just
        // before. It must not stay the English saved earlier or become the Russian qualifier.
        Locale.setDefault(new Locale("fr"));
        app.onConfigurationChanged(app.getResources().getConfiguration());
        assertEquals("fr", Locale.getDefault().getLanguage());
    }
}
