/*
 * Robolectric tests of the About screen. A link tap must send exactly one analytics event. Each
 * badge or social link must start a VIEW intent whose data is the link itself, or its alternative
 * when nothing handles the link. opened ties both tests together: it clicks a view and reads the
 * intent the shadow activity recorded.
 */
package com.meldaro.kids.colors.about;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldaro.kids.colors.R;
import com.meldaro.library.common.markets.Market;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    /**
     * Returns the data string of the next recorded started activity. getNextStartedActivity
     * removes that intent, so each call sees the one from its own click; with no recorded start it
     * returns null and this throws.
     */
    private static String opened(AboutActivity about, int viewId) {
        about.findViewById(viewId).performClick();
        return shadowOf(about).getNextStartedActivity().getDataString();
    }

    @Test
    public void aLinkTapSendsOneEventHit() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // Clearing the log drops hits from start-up, so only the tap's own event is counted.
        ShadowLog.clear();
        about.findViewById(R.id.share_twitter).performClick();
        // Counts log lines ending in the event's category, action and label; expecting exactly 1
        // also catches a hit sent twice.
        assertEquals(1, ShadowLog.getLogsForTag("GoogleAnalytics").stream()
                .filter(log -> log.msg.endsWith(" event {category=clicks, action=social_links, label=twitter}")).count());
    }

    @Test
    public void badgeAndSocialLinksOpenTheirLinkOrTheAlternative() {
        // Only a browser is installed: market links open nothing, so their alternative opens.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // The browser gets one filter for VIEW on http and https, with the DEFAULT category that
        // implicit startActivity calls need; market links stay unresolved.
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        packageManager.addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        web.addDataScheme("https");
        packageManager.addIntentFilterForActivity(browser, web);

        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        ImageView badge = about.findViewById(R.id.share_googleplay);
        // The badge image must be built from the Google Play badge drawable.
        assertEquals(R.drawable.badge_googleplay, shadowOf(badge.getDrawable()).getCreatedFromResId());
        // The market link finds no handler, so the web page of all apps must open instead.
        assertEquals(Market.GOOGLE_PLAY.alternativeLinkToAllApps, opened(about, R.id.share_googleplay));
        int[] social = {R.id.share_facebook, R.id.share_vkontakte, R.id.share_twitter};
        String[] names = {"Facebook", "VK", "Twitter"};
        String[] links = {"http://www.facebook.com/example-studio", "http://vkontakte.ru/example-studio", "http://www.twitter.com/example-studio"};
        // Parallel arrays: index i pairs a view with its label and web link. These are http links,
        // so the browser resolves them on the first try.
        for (int i = 0; i < social.length; i++) {
            assertEquals(names[i], ((TextView) about.findViewById(social[i])).getText().toString());
            assertEquals(links[i], opened(about, social[i]));
        }
    }
}
