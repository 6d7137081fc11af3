/*
 * Shared constants grouped by nested interfaces: package names and store ids used to build store
 * links, an intent extra key, Handler message codes, a menu id, delay values and an invalid sound
 * id. Interface fields are implicitly public static final.
 */
package com.meldaro.kids.colors.utils;

public interface Constants {

    interface Packages {
        String LITE_PACKAGE = "com.meldaro.kids.colors.lite";
        String FULL_PACKAGE = "com.meldaro.kids.colors";
        String KEY_PACKAGE = "com.meldaro.kids.colors.key";
        String BLACKBERRY_LINK = "30836895";
        String BLACKBERRY_LINK_LITE = "30836896";
        /**
         * Manifest metadata key read from the key app by AppUtils.isKeyInstalledVersion.
         */
        String PACKAGE_KEY_IS_FULL_VERSION = "isFullVersion";
    }

    interface IntentKeys {
        String NO_SPLASH = "no_splash";
    }

    interface Counters {
        int NUMBER_OF_LAUNCHES_BEFORE_RATE_DIALOG = 5;
    }

    interface Messages {
        int HIDESPLASH = 0;
        int EXIT = 1;
        int SHAKED = 2;
        int SOUND_STOPPED = 3;
    }

    interface Menus {
        int ITEM_BUY_FULL = 0;
    }

    interface Delays {
        int NOW = 0;
        int MIXING_DELAY = 2000;
        int EXIT = 3000;
        int HIDESPLASH = 6000;
        int AFTER_SHAKE_PAUSE = 1000;
        int COLOR_SOUND_DELAY = 1000;
    }

    int INVALID_SOUND_ID = -1;
}
