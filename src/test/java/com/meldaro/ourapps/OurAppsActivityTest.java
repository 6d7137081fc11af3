/*
 * Tests OurAppsActivity and WebUtils.getOurAppsLink. With a market extra, the activity titles its
 * action bar with the our_apps string and loads the promo index page in its WebView; the home item
 * finishes it. Without a market, setup throws IllegalArgumentException. The link path carries a
 * market segment followed by the language of the given context's locale.
 */
package com.meldaro.ourapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.webkit.WebView;

import com.meldaro.library.common.markets.Market;
import com.meldaro.library.common.utils.WebUtils;
import com.meldaro.ourappsactivity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class OurAppsActivityTest {

    /**
     * With this default application context, the expected links use the en language segment.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void showsThePromoPageForTheMarketAndHomeCloses() {
        Intent intent = new Intent(app, OurAppsActivity.class).putExtra(OurAppsActivity.KEY_MARKET, Market.GOOGLE_PLAY);
        OurAppsActivity ourApps = Robolectric.buildActivity(OurAppsActivity.class, intent).setup().get();
        assertEquals(app.getString(R.string.our_apps), ourApps.getSupportActionBar().getTitle());
        WebView webView = (WebView) ourApps.findViewById(R.id.our_apps_webview);
        // For GOOGLE_PLAY and English, the loaded page uses the android segment, the en segment
        // and the apps index path.
        assertEquals("https://promo.apps.example/android/en/apps/index.html", shadowOf(webView).getLastLoadedUrl());

        // clickMenuItem returns true when the activity handles the home item.
        assertTrue(shadowOf(ourApps).clickMenuItem(android.R.id.home));
        assertTrue(ourApps.isFinishing());
    }

    @Test
    public void withoutAMarketItDoesNotStart() {
        // Building without the market extra must fail at setup.
        assertThrows(IllegalArgumentException.class, () -> Robolectric.buildActivity(OurAppsActivity.class).setup());
    }

    @Test
    public void linkPathFollowsTheMarketAndTheLanguage() {
        // Copies the configuration so only the locale changes; the derived context then resolves
        // its language as ru.
        Configuration russian = new Configuration(app.getResources().getConfiguration());
        russian.setLocale(new Locale("ru"));
        Context ru = app.createConfigurationContext(russian);
        // Each market maps to its own path segment: SAMSUNG_STORE gives samsung, AMAZON amazon,
        // CHINA china.
        assertEquals("https://promo.apps.example/samsung/ru/x", WebUtils.getOurAppsLink(ru, Market.SAMSUNG_STORE, "x"));
        assertEquals("https://promo.apps.example/amazon/en/x", WebUtils.getOurAppsLink(app, Market.AMAZON, "x"));
        assertEquals("https://promo.apps.example/china/en/x", WebUtils.getOurAppsLink(app, Market.CHINA, "x"));
        // BLACKBERRY has no segment of its own and shares android, the one used by GOOGLE_PLAY.
        assertEquals("https://promo.apps.example/android/ru/x", WebUtils.getOurAppsLink(ru, Market.BLACKBERRY, "x"));
    }
}
