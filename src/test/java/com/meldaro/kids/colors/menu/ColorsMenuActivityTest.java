/*
 * Exercises the main menu under Robolectric: the splash that covers it for six seconds and
 * swallows keys, the launch counter kept in default SharedPreferences that drives the rate dialog,
 * the entries and the activities they start, the differences between the free and full editions,
 * the double-back exit, and the "our apps" button. It also checks the icon download against a
 * local HTTP server. Time is advanced on the paused main looper, and started activities are read
 * back from the activity shadow instead of being launched.
 */
package com.meldaro.kids.colors.menu;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.meldaro.kids.colors.Editions;
import com.meldaro.kids.colors.PlayedSounds;
import com.meldaro.kids.colors.R;
import com.meldaro.kids.colors.about.AboutActivity;
import com.meldaro.kids.colors.learn.LearnColorsActivity;
import com.meldaro.kids.colors.mixing.MixingActivity;
import com.meldaro.kids.colors.rainbow.RainbowActivity;
import com.meldaro.kids.colors.settings.ColorsSettingsActivity;
import com.meldaro.ourapps.OurAppsActivity;
import com.meldaro.library.common.markets.Market;
import com.meldaro.library.common.utils.WebUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ColorsMenuActivityTest {

    /**
     * Read directly to check the launch count that the activity stores under key_launch_count.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    private ColorsMenuActivity start() {
        return Robolectric.buildActivity(ColorsMenuActivity.class).setup().get();
    }

    /**
     * Takes whole seconds, unlike the millisecond idle helpers in the other tests.
     */
    private static void idle(long seconds) {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Clicks the view and returns the next started intent, or null when the click started nothing,
     * which the free-edition mixing check relies on.
     */
    private static Intent opened(Activity activity, int viewId) {
        activity.findViewById(viewId).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Sends a raw down/up pair at (0,0) instead of calling performClick, so a touch listener on
     * the view receives the events.
     */
    private static void tap(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    @Test
    public void splashSwallowsKeysThenHidesAfterSixSecondsAndCountsTheLaunch() {
        ColorsMenuActivity menu = start();
        // Back during the splash is consumed (onKeyDown returns true) and shows no exit toast.
        assertTrue(menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertNull(ShadowToast.getLatestToast());
        // At 5 s the splash is still visible; at 6 s it is gone and the launch count is 1.
        idle(5);
        assertEquals(View.VISIBLE, menu.findViewById(R.id.splash).getVisibility());
        idle(1);
        assertEquals(View.GONE, menu.findViewById(R.id.splash).getVisibility());
        assertEquals(1, prefs.getInt(menu.getString(R.string.key_launch_count), 0));
    }

    @Test
    public void turningTheScreenDuringTheSplashCountsTheLaunchOnce() {
        // recreate() rebuilds the activity while the splash is running; six seconds later the
        // count must be 1, not 2.
        Robolectric.buildActivity(ColorsMenuActivity.class).setup().recreate();
        idle(6);
        assertEquals(1, prefs.getInt(RuntimeEnvironment.getApplication().getString(R.string.key_launch_count), 0));
    }

    @Test
    public void entriesOpenTheirScreens() {
        ColorsMenuActivity menu = start();
        assertEquals(LearnColorsActivity.class.getName(), opened(menu, R.id.main_menu_learn).getComponent().getClassName());
        assertEquals(RainbowActivity.class.getName(), opened(menu, R.id.main_menu_rainbow).getComponent().getClassName());
        assertEquals(GameSelectionActivity.class.getName(), opened(menu, R.id.main_menu_games).getComponent().getClassName());
        assertEquals(AboutActivity.class.getName(), opened(menu, R.id.main_menu_about).getComponent().getClassName());
        // Settings is started for a result, so it is read with getNextStartedActivityForResult,
        // not getNextStartedActivity.
        menu.findViewById(R.id.main_menu_settings).performClick();
        assertEquals(ColorsSettingsActivity.class.getName(),
                shadowOf(menu).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void freeEditionOffersTheFullVersionForMixingAndBuy() {
        ColorsMenuActivity menu = start();
        // In the free edition the mixing entry starts nothing and shows the buy dialog instead,
        // while the buy entry is visible.
        assertNull(opened(menu, R.id.main_menu_mixing));
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_buy_full_open).isShown());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.main_menu_buy_root).getVisibility());

        RoboMenu options = new RoboMenu(menu);
        menu.onCreateOptionsMenu(options);
        // The free edition has exactly one options item, and selecting it after the buy dialog is
        // dismissed shows a dialog again.
        assertEquals(1, options.size());
        ShadowDialog.getLatestDialog().dismiss();
        menu.onOptionsItemSelected(options.getItem(0));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void fullEditionOpensMixingWithoutBuyEntries() {
        // Called before start() so the menu is built as the full edition: mixing opens directly,
        // and the buy entry and options item are gone.
        Editions.switchToFull();
        ColorsMenuActivity menu = start();
        assertEquals(MixingActivity.class.getName(), opened(menu, R.id.main_menu_mixing).getComponent().getClassName());
        assertEquals(View.GONE, menu.findViewById(R.id.main_menu_buy_root).getVisibility());
        RoboMenu options = new RoboMenu(menu);
        menu.onCreateOptionsMenu(options);
        assertEquals(0, options.size());
    }

    @Test
    public void secondBackWithinThreeSecondsSaysGoodbyeAndExits() {
        PlayedSounds sounds = new PlayedSounds();
        ColorsMenuActivity menu = start();
        // Waits out the splash, because back is swallowed while it shows.
        idle(6);
        menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(menu.getString(R.string.exit_text), ShadowToast.getTextOfLatestToast());
        // After 3 s the second back no longer exits; it acts as a first press again, so the third
        // press, with no time passing, finishes the activity.
        idle(3);
        menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(menu.isFinishing());

        menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(menu.isFinishing());
        // On exit, one of the four buy sounds must have been recorded.
        assertTrue(sounds.contains(R.raw.buy_1) || sounds.contains(R.raw.buy_2)
                || sounds.contains(R.raw.buy_3) || sounds.contains(R.raw.buy_4));
    }

    @Test
    public void rateDialogAtTheFifthCountedLaunch() {
        String key = RuntimeEnvironment.getApplication().getString(R.string.key_launch_count);
        // With 4 stored, this launch shows no dialog. The next start, made after that launch was
        // counted, does show one.
        prefs.edit().putInt(key, 4).commit();
        ColorsMenuActivity menu = start();
        idle(6);
        assertNull(ShadowDialog.getLatestDialog());

        menu = start();
        idle(6);
        Dialog rate = ShadowDialog.getLatestDialog();
        // Choosing "later" closes the dialog and resets the count to 0.
        rate.findViewById(R.id.dialog_rate_app_later).performClick();
        assertFalse(rate.isShowing());
        assertEquals(0, prefs.getInt(key, -1));

        // Starting again from a stored 5, "rate it" opens the app's market page and the count ends
        // at 6.
        prefs.edit().putInt(key, 5).commit();
        menu = start();
        idle(6);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_rate_app_rateit).performClick();
        assertEquals("market://details?id=com.meldaro.kids.colors", shadowOf(menu).getNextStartedActivity().getDataString());
        assertEquals(6, prefs.getInt(key, -1));
    }

    @Test
    public void buyDialogCancelsOrOpensTheFullVersionInTheMarket() {
        ColorsMenuActivity menu = start();
        // The buy dialog's cancel closes it and starts nothing, while its open button starts the
        // same market page as rating does.
        menu.findViewById(R.id.main_menu_buy).performClick();
        Dialog buy = ShadowDialog.getLatestDialog();
        buy.findViewById(R.id.dialog_buy_full_cancel).performClick();
        assertFalse(buy.isShowing());
        assertNull(shadowOf(menu).getNextStartedActivity());

        menu.findViewById(R.id.main_menu_buy).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_buy_full_open).performClick();
        assertEquals("market://details?id=com.meldaro.kids.colors", shadowOf(menu).getNextStartedActivity().getDataString());
    }

    @Test
    public void ourAppsButtonHidesWithoutItsIconAndOpensOurAppsOnline() {
        // Runs AsyncTask work inline on the calling thread, so any background icon work finishes
        // inside the test.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ColorsMenuActivity menu = start();
        View button = menu.findViewById(R.id.our_apps_button);
        idle(6);
        // After six seconds the button is GONE, yet tapping it still opens OurAppsActivity with
        // Google Play as the market extra.
        assertEquals(View.GONE, button.getVisibility());

        tap(button);
        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertEquals(OurAppsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(Market.GOOGLE_PLAY, intent.getSerializableExtra(OurAppsActivity.KEY_MARKET));
    }

    @Test
    public void ourAppsIconServedAsPngLoadsAlsoThroughARedirectAfterTheExistenceCheck() throws Exception {
        byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/badge_googleplay.png"));
        // Port 0 lets the OS choose a free port, which is read back through getAddress().
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // /moved.png answers 302 with a Location of /icon.png and no body (length -1).
        server.createContext("/moved.png", exchange -> {
            exchange.getResponseHeaders().add("Location", "/icon.png");
            exchange.sendResponseHeaders(302, -1);
            exchange.close();
        });
        server.createContext("/icon.png", exchange -> {
            exchange.getResponseHeaders().add("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort();
            // The existence check accepts the 200 but not the redirect, while the image loader
            // follows the redirect and decodes both paths to a 96 x 32 drawable.
            assertTrue(WebUtils.checkURLexistence(url + "/icon.png"));
            assertFalse(WebUtils.checkURLexistence(url + "/moved.png"));
            for (String path : new String[]{"/icon.png", "/moved.png"}) {
                Drawable icon = WebUtils.loadImageFromWeb(url + path);
                assertEquals(96, icon.getIntrinsicWidth());
                assertEquals(32, icon.getIntrinsicHeight());
            }
        } finally {
            // Stops the server in the finally block with no grace delay, so a failed assertion
            // does not leave the port open.
            server.stop(0);
        }
    }

    @Test
    public void ourAppsButtonOfflineAsksToCheckTheConnection() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device appear offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ColorsMenuActivity menu = start();
        idle(6);
        // Offline, the tap starts nothing and shows a dialog instead.
        tap(menu.findViewById(R.id.our_apps_button));
        assertNull(shadowOf(menu).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
