/*
 * Shows the promo apps page in a WebView for the market passed in the launching intent, loading
 * the link built by WebUtils.getOurAppsLink with "apps/index.html". Selecting the home item closes
 * the screen.
 */
package com.meldaro.ourapps;

import android.graphics.Color;
import android.os.Bundle;
import android.webkit.WebView;

import com.actionbarsherlock.view.MenuItem;
import com.balysv.materialmenu.MaterialMenuDrawable;
import com.balysv.materialmenu.extras.MaterialMenuIconSherlock;
import com.meldaro.library.common.markets.Market;
import com.meldaro.library.common.utils.WebUtils;
import com.meldaro.ourappsactivity.R;

public class OurAppsActivity extends TrackableSherlockActivity {

    /**
     * Intent extra that must carry a Serializable Market; onCreate throws without it.
     */
    public static final String KEY_MARKET = "key_market";

    private MaterialMenuIconSherlock materialMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_our_apps);

        materialMenu = new MaterialMenuIconSherlock(this, Color.WHITE, MaterialMenuDrawable.Stroke.THIN);
        materialMenu.setState(MaterialMenuDrawable.IconState.X);

        getSupportActionBar().setTitle(R.string.our_apps);

        WebView webView = (WebView) findViewById(R.id.our_apps_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // Wide viewport plus overview mode lets a desktop-width page open zoomed out to fit the
        // screen.
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);

        // Only the key's presence is checked; if it maps to null, the cast yields null and
        // getLinkPath falls back to the "android" platform.
        if (getIntent() == null || !getIntent().hasExtra(KEY_MARKET)) {
            throw new IllegalArgumentException("Market must be provided via " + KEY_MARKET);
        }
        Market market = (Market) getIntent().getSerializableExtra(KEY_MARKET);
        webView.loadUrl(WebUtils.getOurAppsLink(this, market, "apps/index.html"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home/up item finishes the activity; every other item goes to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

}
