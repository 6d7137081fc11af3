/*
 * Network helpers for an Android app: a connectivity check, downloading an image into a Drawable,
 * a HEAD request that tests whether a URL answers, and building the promo-page link for a market.
 * The download and URL-check helpers catch every exception, print it and fall back to null or
 * false instead of throwing. getOurAppsLink joins a fixed base, the platform and language segments
 * from getLinkPath, and the caller's relative path.
 */
package com.meldaro.library.common.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.meldaro.library.common.markets.Market;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class WebUtils {

    /**
     * When there is no active network, the info is null and the result is offline; a connection
     * still being set up already counts as online.
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        return info == null ? false : info.isConnectedOrConnecting();
    }

    /**
     * Returns null if the URL is malformed, the stream cannot be opened or decoding fails; the
     * stream is closed in finally either way.
     */
    public static Drawable loadImageFromWeb(String url) {
        Drawable drawable = null;

        InputStream is = null;
        try {
            URL imageUrl = new URL(url);
            is = imageUrl.openStream();
            drawable = Drawable.createFromStream(is, null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            Utils.close(is);
        }

        return drawable;
    }

    public static boolean checkURLexistence(String URLName) {
        boolean result = false;
        HttpURLConnection con = null;
        try {
            // Only this connection stops following redirects; other connections keep the default.
            con = (HttpURLConnection) new URL(URLName).openConnection();
            con.setInstanceFollowRedirects(false);
            con.setRequestMethod("HEAD");
            // Because redirects are not followed, a 301 or 302 answer gives false; only an exact
            // 200 counts as existing.
            if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (con != null) {
                con.disconnect();
            }
        }
        return result;
    }

    public static String getOurAppsLink(Context context, Market market, String path) {
        return "https://promo.apps.example/" + getLinkPath(context, market) + path;
    }

    /**
     * Returns "platform/lang/"; for example, AMAZON with language "ru" gives "amazon/ru/", any
     * unlisted market (null included) gives "android/", and every language other than "ru" maps to
     * "en".
     */
    private static String getLinkPath(Context context, Market market) {
        String platform = "android";
        if (market == Market.AMAZON) {
            platform = "amazon";
        } else if (market == Market.SAMSUNG_STORE) {
            platform = "samsung";
        } else if (market == Market.CHINA) {
            platform = "china";
        }
        return platform + "/" + ("ru".equals(LocaleUtils.getLang(context)) ? "ru" : "en") + "/";
    }
}
