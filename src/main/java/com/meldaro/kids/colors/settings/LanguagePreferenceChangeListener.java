/*
 * Handles a change of the language preference by applying the new locale through LocaleUtils,
 * updating the preference's title and summary, and setting an OK result on the settings activity.
 * The result intent carries the LANGUAGE_CHANGED extra set to true, so the caller can tell the
 * language changed.
 */
package com.meldaro.kids.colors.settings;

import android.app.Activity;
import android.content.Intent;
import android.preference.Preference;

import com.meldaro.kids.colors.R;
import com.meldaro.kids.colors.utils.LocaleUtils;

public class LanguagePreferenceChangeListener implements Preference.OnPreferenceChangeListener {

    private final ColorsSettingsActivity settings;

    public LanguagePreferenceChangeListener(ColorsSettingsActivity settings) {
        this.settings = settings;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // newValue is cast to String, so the preference must store string values.
        LocaleUtils.setLocale((String) newValue, settings);
        final String langText = settings.getLanguageText((String) newValue);
        preference.setTitle(R.string.settings_language);
        preference.setSummary(langText);
        Intent result = new Intent();
        result.putExtra(ColorsSettingsActivity.LANGUAGE_CHANGED, true);
        settings.setResult(Activity.RESULT_OK, result);
        // Returning true lets the preference keep the new value.
        return true;
    }
}
