/*
 * Builds the settings screen from XML and shows the current language as the summary of the
 * language preference, with a listener attached for changes. langValues and langEntries are
 * parallel arrays, so index i of one pairs with index i of the other. A stored "default" is
 * resolved through the device locale, and any other stored value is looked up by its code.
 */
package com.meldaro.kids.colors.settings;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;

import com.meldaro.kids.colors.R;
import com.meldaro.kids.colors.utils.AppUtils;
import com.meldaro.library.common.analytics.TrackablePreferenceActivity;

import java.util.Locale;

public class ColorsSettingsActivity extends TrackablePreferenceActivity {

    /**
     * Used by LanguagePreferenceChangeListener as the extra key in the result intent.
     */
    public static String LANGUAGE_CHANGED = "com.meldaro.kids.colors.settings.LANGUAGE_CHANGED";

    private LanguagePreferenceChangeListener languagePreferenceChangeEventListener;
    private String[] langValues;
    private String[] langEntries;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings);
        langEntries = getResources().getStringArray(R.array.entries_lang);
        langValues = getResources().getStringArray(R.array.entryvalues_lang);
        languagePreferenceChangeEventListener = new LanguagePreferenceChangeListener(this);
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // When nothing is stored yet, the first value code is used.
        String value = prefs.getString(getString(R.string.key_lang), langValues[0]);
        if ("default".equals(value)) {
            value = getDefaultLanguage();
        } else {
            value = getLanguageText(value);
        }

        Preference pref = findPreference(getString(R.string.key_lang));
        pref.setSummary(value);
        pref.setOnPreferenceChangeListener(languagePreferenceChangeEventListener);
        if (!AppUtils.isFullVersion(this)) {
            PreferenceCategory category = (PreferenceCategory) findPreference(getString(R.string.key_app_settings));
        }
    }

    /**
     * Matches the device language against "en" then "ru" and returns the entry at the same index,
     * so the entry order must begin with those two. For example, "ru" gives langEntries[1], and
     * any other language gives langEntries[0].
     */
    public String getDefaultLanguage() {
        String[] languages = new String[]{"en", "ru"};
        String language = Locale.getDefault().getLanguage();
        for (int i = 0; i < languages.length; i++) {
            if (language.equals(languages[i])) {
                return langEntries[i];
            }
        }
        return langEntries[0];
    }

    /**
     * Linear search over the value codes; an unknown code falls back to the first entry.
     */
    public String getLanguageText(String language) {
        for (int i = 0; i < langValues.length; i++) {
            if (language.equals(langValues[i])) {
                return langEntries[i];
            }
        }
        return langEntries[0];
    }
}
