/*
 * Main menu screen: it shows a splash image, then the menu that starts the learn, rainbow, games,
 * mixing, settings and about screens. onCreate settles the full-version state, applies the saved
 * language, inflates the layout and wires the listeners. One Handler runs all delayed work by
 * message code: HIDESPLASH dismisses the splash, then counts launches and fetches the web icon; EXIT
 * ends the window for the second Back press. Whether the app is the full version decides if mixing
 * and the buy entries work or open a purchase dialog.
 */
package com.meldaro.kids.colors.menu;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.meldaro.kids.colors.ColorsApplication;
import com.meldaro.kids.colors.R;
import com.meldaro.kids.colors.about.AboutActivity;
import com.meldaro.kids.colors.audio.SoundManager;
import com.meldaro.kids.colors.components.StartActivityOnClickListener;
import com.meldaro.kids.colors.learn.LearnColorsActivity;
import com.meldaro.kids.colors.mixing.MixingActivity;
import com.meldaro.kids.colors.rainbow.RainbowActivity;
import com.meldaro.kids.colors.settings.ColorsSettingsActivity;
import com.meldaro.kids.colors.utils.AppUtils;
import com.meldaro.kids.colors.utils.Constants.Counters;
import com.meldaro.kids.colors.utils.Constants.Delays;
import com.meldaro.kids.colors.utils.Constants.IntentKeys;
import com.meldaro.kids.colors.utils.Constants.Messages;
import com.meldaro.kids.colors.utils.Dialogs;
import com.meldaro.kids.colors.utils.LocaleUtils;
import com.meldaro.library.common.analytics.Analytics;
import com.meldaro.library.common.analytics.TrackableActivity;
import com.meldaro.library.common.markets.Market;
import com.meldaro.library.common.trial.Trial;
import com.meldaro.library.common.utils.WebUtils;
import com.meldaro.ourapps.OurAppsActivity;

public class ColorsMenuActivity extends TrackableActivity {

    /**
     * Value stored under the language key when no language was chosen; setLocale leaves the system
     * locale alone for it.
     */
    private static final String DEFAULT_LOCALE = "default";
    /**
     * Request code passed to startActivityForResult for settings and matched again in
     * onActivityResult.
     */
    private static final int SETTINGS_ACTIVITY = 1;

    private View learnView;
    private View rainbowView;
    private View mixingView;
    private View gamesView;
    private View buyView;
    private View settingsView;
    private View aboutView;

    private ImageView splash;
    private ImageView ourAppsButton;
    private Toast exitToast;
    /**
     * True only during the 3 second window after a first Back press; a second Back inside that
     * window exits.
     */
    private boolean canExit = false;
    private SharedPreferences sharedPreferences;

    /**
     * Handles messages on the UI thread that created the activity, so it may touch views; every
     * message is posted through sendMessage.
     */
    private final Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                // HIDESPLASH hides the splash, and clearing the bitmap drops the image once it is
                // gone. The launch count and the web icon fetch start only after the splash is
                // dismissed.
                case Messages.HIDESPLASH:
                    checkLaunchesNum();
                    splash.setVisibility(View.GONE);
                    splash.setImageBitmap(null);
                    updateOurAppsButton();
                    break;
                case Messages.EXIT:
                    canExit = false;
                    break;
            }
        }
    };

    /**
     * Counts launches only while the stored value is at most 5, so writing stops once it reaches
     * 6. Trace: a stored 0 becomes 1 on the first dismissal; when the stored value is 5 the rate
     * dialog shows (except on the China market) and 6 is saved; from then on nothing changes, so
     * the dialog appears once.
     */
    private void checkLaunchesNum() {
        int launchCount = sharedPreferences.getInt(getString(R.string.key_launch_count), 0);
        if (launchCount <= Counters.NUMBER_OF_LAUNCHES_BEFORE_RATE_DIALOG) {
            if (launchCount == Counters.NUMBER_OF_LAUNCHES_BEFORE_RATE_DIALOG && ColorsApplication.MARKET != Market.CHINA) {
                Dialogs.rateOurAppDialog(this);
            }
            launchCount++;
            sharedPreferences.edit().putInt(getString(R.string.key_launch_count), launchCount).commit();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        // Order matters: the full-version state is settled before the views are set up, because
        // initViews and initListeners branch on AppUtils.isFullVersion. The locale is applied
        // before setContentView so the inflated layout uses it.
        checkFullVersion();
        setLocale();
        setContentView(R.layout.main);
        initViews();
        initListeners();

        // The splash hides by itself after 6 seconds unless it is tapped or the state is restored
        // sooner; sendMessage replaces the pending message, so the dismissal runs once.
        hideSplash(Delays.HIDESPLASH);
    }

    /**
     * Trial builds store in IS_LITE whatever Trial.isOver reports. Markets that use a separate key
     * app instead copy whether that key is installed into the full-version preference whenever the
     * two disagree, so both installing and removing the key take effect at launch.
     */
    private void checkFullVersion() {
        if (ColorsApplication.IS_TRIAL) {
            ColorsApplication.IS_LITE = Trial.isOver(this, getPackageName(), ColorsApplication.MARKET, "com.meldaro.kids.colors");
        } else if (ColorsApplication.MARKET.usesKey) {
            boolean isKeyInstalled = AppUtils.isKeyInstalledVersion(this);
            boolean isFullVersionSetting = AppUtils.isFullVersion(this);
            if (isKeyInstalled != isFullVersionSetting) {
                sharedPreferences.edit().putBoolean(getString(R.string.key_full_version), isKeyInstalled).commit();
            }
        }
    }

    private void initViews() {
        exitToast = Toast.makeText(this, R.string.exit_text, Toast.LENGTH_LONG);

        splash = (ImageView) findViewById(R.id.splash);
        splash.setVisibility(View.VISIBLE);

        ourAppsButton = (ImageView) findViewById(R.id.our_apps_button);

        learnView = findViewById(R.id.main_menu_learn);
        rainbowView = findViewById(R.id.main_menu_rainbow);
        mixingView = findViewById(R.id.main_menu_mixing);
        gamesView = findViewById(R.id.main_menu_games);
        settingsView = findViewById(R.id.main_menu_settings);
        aboutView = findViewById(R.id.main_menu_about);
        buyView = findViewById(R.id.main_menu_buy);

        // In the free version the buy entry stays and the mixing entry is greyed out: saturation 0
        // turns its icon grayscale and its text takes the inactive colour.
        if (AppUtils.isFullVersion(this)) {
            findViewById(R.id.main_menu_buy_root).setVisibility(View.GONE);
        } else {
            ColorMatrix matrix = new ColorMatrix();
            matrix.setSaturation(0);
            ((ImageView) findViewById(R.id.main_menu_mixing_icon)).setColorFilter(new ColorMatrixColorFilter(matrix));
            ((TextView) findViewById(R.id.main_menu_mixing_text)).setTextColor(getResources().getColor(R.color.game_selection_inactive_text));
        }
    }

    private void setLocale() {
        String locale = sharedPreferences.getString(getString(R.string.key_lang), DEFAULT_LOCALE);
        if (!DEFAULT_LOCALE.equals(locale)) {
            LocaleUtils.setLocale(locale, this);
        }
    }

    private void initListeners() {
        splash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSplash(Delays.NOW);
            }
        });

        setMenuItemClickListener(rainbowView, RainbowActivity.class);
        setMenuItemClickListener(learnView, LearnColorsActivity.class);
        setMenuItemClickListener(gamesView, GameSelectionActivity.class);
        // Mixing opens only in the full version; otherwise tapping it offers the purchase dialog,
        // the same as the buy entry.
        if (AppUtils.isFullVersion(this)) {
            setMenuItemClickListener(mixingView, MixingActivity.class);
        } else {
            mixingView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Dialogs.buyFullVersionDialog(ColorsMenuActivity.this);
                }
            });
        }

        settingsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ColorsMenuActivity.this, ColorsSettingsActivity.class);
                // Opened for a result so that a language change made in settings can restart the
                // app in onActivityResult.
                startActivityForResult(intent, SETTINGS_ACTIVITY);
            }
        });

        setMenuItemClickListener(aboutView, AboutActivity.class);

        View.OnClickListener goToMarketListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialogs.buyFullVersionDialog(ColorsMenuActivity.this);
            }
        };

        buyView.setOnClickListener(goToMarketListener);

        // Uses a touch listener that acts only on ACTION_UP and returns true for every event;
        // consuming the initial ACTION_DOWN is what lets the later ACTION_UP arrive. When offline,
        // a dismissible dialog asks the user to check the connection instead of opening the apps
        // screen.
        ourAppsButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_UP:
                        if (WebUtils.isOnline(ColorsMenuActivity.this)) {
                            Analytics.trackEvent(ColorsMenuActivity.this, "buttons", "our_apps", "click");

                            Intent intent = new Intent(ColorsMenuActivity.this, OurAppsActivity.class);
                            intent.putExtra(OurAppsActivity.KEY_MARKET, ColorsApplication.MARKET);
                            startActivity(intent);
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(ColorsMenuActivity.this);
                            builder.setTitle(R.string.no_connection)
                                    .setMessage(R.string.check_connection)
                                    .setCancelable(true)
                                    .setPositiveButton(android.R.string.ok, null);
                            AlertDialog alert = builder.create();
                            alert.show();
                        }
                        break;
                }

                return true;
            }
        });
    }

    private void updateOurAppsButton() {
        // Checks the network first so no background task starts when offline; the button then
        // keeps its visibility from the layout.
        if (WebUtils.isOnline(this)) new GetWebIconTask().execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case SETTINGS_ACTIVITY:
                // data is null when settings finishes without returning an intent; the app
                // restarts only when the language flag is present and true.
                if (data != null) {
                    if (data.getBooleanExtra(ColorsSettingsActivity.LANGUAGE_CHANGED, false)) {
                        com.meldaro.library.common.utils.AppUtils.restart(this);
                    }
                }
                break;
        }
    }

    private void setMenuItemClickListener(View view, Class clazz) {
        view.setOnClickListener(new StartActivityOnClickListener(this, clazz));
    }

    /**
     * A delay of 0 hides the splash at once, and sendMessage drops any earlier pending hide.
     */
    private void hideSplash(int delay) {
        sendMessage(Messages.HIDESPLASH, delay);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the splash is visible, every key, Back included, is swallowed. After that, Back
        // goes through the double-press exit check and other keys get the default handling.
        if (splash.getVisibility() != View.VISIBLE) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                checkAndExit();
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }
        return true;
    }

    /**
     * The first Back shows the exit toast and opens a 3 second window by scheduling message EXIT,
     * which clears canExit. A second Back inside the window plays the goodbye sound, cancels the
     * toast and finishes.
     */
    private void checkAndExit() {
        if (canExit) {
            SoundManager.getInstance(this).playGoodbye();
            exitToast.cancel();
            finish();
        } else {
            exitToast.show();
            canExit = true;
            sendMessage(Messages.EXIT, Delays.EXIT);
        }
    }

    /**
     * Removing pending messages with the same code first means only the latest request of each
     * kind fires; for example, hideSplash(0) after hideSplash(6000) leaves one immediate hide.
     */
    private void sendMessage(int what, int delay) {
        handler.removeMessages(what);
        handler.sendEmptyMessageDelayed(what, delay);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Marks the state so a recreated activity skips the splash. onCreate still schedules the 6
        // second hide, and onRestoreInstanceState then replaces it with an immediate one.
        outState.putBoolean(IntentKeys.NO_SPLASH, true);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState.getBoolean(IntentKeys.NO_SPLASH)) {
            hideSplash(Delays.NOW);
        }
    }

    /**
     * Item id for the optional buy entry in the options menu.
     */
    private static final int MENU_ITEM_BUY = 0;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The buy item is added only in the free version; onOptionsItemSelected opens the purchase
        // dialog for it.
        if (!AppUtils.isFullVersion(this)) {
            menu.add(Menu.NONE, MENU_ITEM_BUY, 0, R.string.main_menu_buy).setIcon(R.drawable.sm_icon_buy);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case MENU_ITEM_BUY:
                Dialogs.buyFullVersionDialog(this);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending splash and exit messages die with this activity; a recreated one schedules its
        // own.
        handler.removeCallbacksAndMessages(null);
        // Releases the drawables under the root view once the activity is destroyed.
        AppUtils.unbindDrawables(findViewById(R.id.main_root));
    }

    /**
     * Fetches the promotional icon off the UI thread. The background step returns null when the
     * URL does not exist; onPostExecute runs on the UI thread and hides the button for null, or
     * shows the loaded image and logs a show event.
     */
    class GetWebIconTask extends AsyncTask<Void, Void, Drawable> {
        @Override
        protected Drawable doInBackground(Void... params) {
            return WebUtils.checkURLexistence(getString(R.string.web_icon_url)) ? WebUtils.loadImageFromWeb(getString(R.string.web_icon_url)) : null;
        }

        @Override
        protected void onPostExecute(Drawable drawable) {
            if (drawable == null) {
                ourAppsButton.setVisibility(View.GONE);
            } else {
                ourAppsButton.setImageDrawable(drawable);
                ourAppsButton.setVisibility(View.VISIBLE);
                Analytics.trackEvent(ColorsMenuActivity.this, "buttons", "our_apps", "show");
            }
        }
    }

}
