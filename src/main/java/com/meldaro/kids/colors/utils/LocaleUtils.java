package com.meldaro.kids.colors.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

public class LocaleUtils {

    /**
     * Value of the language setting that means "follow the device".
     */
    private static final String DEFAULT_LANG = "default";

    /**
     * Makes lang the default locale and the locale of the context's resources, so strings load in
     * it. "default" stands for the device's own locale.
     */
    @SuppressWarnings("deprecation")
    public static void setLocale(String lang, Context context) {
        Locale locale = DEFAULT_LANG.equals(lang)
                ? Resources.getSystem().getConfiguration().locale
                : new Locale(lang);
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration config = new Configuration(resources.getConfiguration());
        config.locale = locale;
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
}
