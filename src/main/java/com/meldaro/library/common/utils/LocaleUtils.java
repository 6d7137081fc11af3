package com.meldaro.library.common.utils;

import android.content.Context;

public class LocaleUtils {

    /**
     * Language code, e.g. "ru", of the context's current resources configuration.
     */
    @SuppressWarnings("deprecation")
    public static String getLang(Context context) {
        return context.getResources().getConfiguration().locale.getLanguage();
    }
}
