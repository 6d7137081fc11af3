/*
 * Shows the about screen and wires four tappable badges: one for the configured market and three
 * social links. Each tap logs a "clicks"/"social_links" analytics event tagged with the badge's
 * name, then hands a primary and a fallback link to Utils.goToMarket. The market badge is hidden
 * when the market has no link to all apps, and its image comes from the market's own badge
 * resource.
 */
package com.meldaro.kids.colors.about;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.meldaro.kids.colors.ColorsApplication;
import com.meldaro.kids.colors.R;
import com.meldaro.library.common.analytics.Analytics;
import com.meldaro.library.common.analytics.TrackableActivity;
import com.meldaro.library.common.utils.Utils;

public class AboutActivity extends TrackableActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);

        ImageView badge = (ImageView) findViewById(R.id.share_googleplay);
        // Hidden instead of bound, so no listener is attached with a null primary link.
        if (ColorsApplication.MARKET.linkToAllApps == null) {
            badge.setVisibility(View.GONE);
        } else {
            badge.setImageResource(ColorsApplication.MARKET.badge);
            addShareListener(badge,
                    ColorsApplication.MARKET.linkToAllApps,
                    ColorsApplication.MARKET.alternativeLinkToAllApps,
                    "google_play");
        }

        addShareListener(findViewById(R.id.share_facebook),
                "http://www.facebook.com/example-studio",
                "http://www.studio.example",
                "facebook");
        addShareListener(findViewById(R.id.share_vkontakte),
                "http://vkontakte.ru/example-studio",
                "http://www.studio.example",
                "vkontakte");
        addShareListener(findViewById(R.id.share_twitter),
                "http://www.twitter.com/example-studio",
                "http://www.studio.example",
                "twitter");
    }

    /**
     * The link pair and analytics label are captured per view; the event is tracked before
     * navigation starts.
     */
    private void addShareListener(final View view, final String link, final String alternativeLink, final String name) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Analytics.trackEvent(AboutActivity.this, "clicks", "social_links", name);
                Utils.goToMarket(link, alternativeLink, AboutActivity.this);
            }
        });
    }
}
