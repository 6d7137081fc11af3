/*
 * Checks that three screens each log a start hit and a stop hit under the "GoogleAnalytics" log
 * tag. For each activity class, the test clears ShadowLog and drives setup, pause and stop. It
 * then expects messages ending in "screen start " and "screen stop " followed by the class name.
 */
package com.meldaro.library.common.analytics;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.meldaro.kids.colors.menu.ColorsMenuActivity;
import com.meldaro.kids.colors.settings.ColorsSettingsActivity;
import com.meldaro.library.common.markets.Market;
import com.meldaro.ourapps.OurAppsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    @Test
    public void screensReportTheirStartAndStop() {
        // One intent carrying a market extra serves all three screens, since OurAppsActivity
        // refuses to start without one.
        Intent ourApps = new Intent().putExtra(OurAppsActivity.KEY_MARKET, Market.GOOGLE_PLAY);
        for (Class<? extends Activity> screen : List.of(ColorsMenuActivity.class, ColorsSettingsActivity.class, OurAppsActivity.class)) {
            // Clearing first keeps hits logged by the previous screen from satisfying this
            // screen's checks.
            ShadowLog.clear();
            Robolectric.buildActivity(screen, ourApps).setup().pause().stop();
            List<String> hits = ShadowLog.getLogsForTag("GoogleAnalytics").stream()
                    .map(log -> log.msg).collect(Collectors.toList());
            // The whole hit list is the failure message, and endsWith allows for the tracker id
            // that prefixes each message.
            assertTrue(hits.toString(), hits.stream().anyMatch(hit -> hit.endsWith("screen start " + screen.getName())));
            assertTrue(hits.toString(), hits.stream().anyMatch(hit -> hit.endsWith("screen stop " + screen.getName())));
        }
    }
}
