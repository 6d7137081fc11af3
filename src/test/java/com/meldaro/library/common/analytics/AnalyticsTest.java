package com.meldaro.library.common.analytics;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.meldaro.kids.colors.menu.ColorsMenuActivity;
import com.meldaro.kids.colors.settings.ColorsSettingsActivity;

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
        for (Class<? extends Activity> screen : List.of(ColorsMenuActivity.class, ColorsSettingsActivity.class)) {
            ShadowLog.clear();
            Robolectric.buildActivity(screen).setup().pause().stop();
            List<String> hits = ShadowLog.getLogsForTag("GoogleAnalytics").stream()
                    .map(log -> log.msg).collect(Collectors.toList());
            assertTrue(hits.toString(), hits.stream().anyMatch(hit -> hit.endsWith("screen start " + screen.getName())));
            assertTrue(hits.toString(), hits.stream().anyMatch(hit -> hit.endsWith("screen stop " + screen.getName())));
        }
    }
}
