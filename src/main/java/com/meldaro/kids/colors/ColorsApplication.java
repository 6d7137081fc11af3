/*
 * Application subclass that, on process start and on each configuration change, reads the lite
 * flag from manifest metadata and applies the interface language. Analytics and crash reporting
 * start only in onCreate, and crash reports get the market name. setLocale reads the stored
 * language: with none it applies the device language, mapped to "ru" for a fixed set of languages;
 * a stored value other than "default" is applied as is; "default" leaves the locale alone.
 */
package com.meldaro.kids.colors;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.preference.PreferenceManager;

import com.meldaro.kids.colors.utils.LocaleUtils;
import com.meldaro.library.common.analytics.EasyTracker;
import com.meldaro.library.common.markets.Market;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.acra.ACRA;
import org.acra.annotation.ReportsCrashes;
import org.acra.sender.HttpSender;

@ReportsCrashes(
        formUri = "https://crash-reports.example:5984/acra-colors/_design/acra-storage/_update/report",
        httpMethod = HttpSender.Method.PUT,
        reportType = HttpSender.Type.JSON,
        formUriBasicAuthLogin = "REPORTER_LOGIN",
        formUriBasicAuthPassword = "REPORTER_PASSWORD"
)
public class ColorsApplication extends Application {

    /**
     * Device languages that switch the interface to "ru" on first launch; matched against
     * Locale.getLanguage(), so entries are bare language codes.
     */
    private final static Set<String> ruLangs = new HashSet<>(
            Arrays.asList("ru", "uk", "be", "kk", "uz", "ky", "az"));


    public static final Market MARKET = Market.GOOGLE_PLAY;
    /**
     * Static so other classes read it without an application reference; true until onCreate
     * overwrites it from metadata.
     */
    public static boolean IS_LITE = true;
    public static boolean IS_TRIAL = false;
    /**
     * Stored preference value meaning keep the active locale; setLocale then calls nothing.
     */
    final String DEFAULT_LOCALE = "default";

    @Override
    public void onCreate() {
        EasyTracker.init(this, getString(R.string.ga_trackingId));
        ACRA.init(this);
        ACRA.getErrorReporter().putCustomData( "Market", MARKET.toString() );

        IS_LITE = isLite();
        setLocale();
        super.onCreate();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        IS_LITE = isLite();
        // Re-applies the chosen language on every configuration change, before the superclass
        // handles newConfig.
        setLocale();
        super.onConfigurationChanged(newConfig);
    }

    private void setLocale() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        String locale = sharedPreferences.getString(getString(R.string.key_lang), null);
        String currentLocale = Locale.getDefault().getLanguage();
        if (locale == null) {
            //первый запуск на устройстве, ставим дефолтный для данного аккаунта язык
            if (isRussianDevice(currentLocale)) {
                // Example: no stored value and device language "uk" gives "ru"; device "en" stays
                // "en".
                currentLocale = "ru";
            }
            LocaleUtils.setLocale(currentLocale, this);
        } else if (!DEFAULT_LOCALE.equals(locale)) {
            //он пытался вручную поставить какой-то язык, ставим его
            LocaleUtils.setLocale(locale, this);
        }
        //если вторая опция, то не трогаем его выбор языка, так как он и так стоит
    }

    private boolean isLite() {
        boolean lite = true;
        try {
            // metaData is null when the manifest has no meta-data; the resulting exception, like a
            // missing package, falls into the catch and leaves lite true.
            lite = getPackageManager()
                    .getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA)
                    .metaData
                    .getBoolean("is_lite", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lite;
    }

    private static boolean isRussianDevice(String currentDeviceLocale) {
        return ruLangs.contains(currentDeviceLocale);
    }

}
