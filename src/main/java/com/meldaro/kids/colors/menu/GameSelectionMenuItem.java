/*
 * Binds one game entry's views to the game it starts. Construction makes the icon, text and
 * container start the game activity; setInactive turns the entry into a locked one whose lock
 * image opens the purchase dialog. The activity reference is used both to start games and to read
 * colours.
 */
package com.meldaro.kids.colors.menu;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldaro.kids.colors.R;
import com.meldaro.kids.colors.utils.Dialogs;

class GameSelectionMenuItem {

    private final Activity activity;

    private final ImageView icon;
    /**
     * Drawable shown in place of the normal icon once the entry is locked.
     */
    private final int iconInactiveDrawableId;
    private final TextView text;
    private final ImageView lock;
    private final Class gameClazz;
    private final View view;

    public GameSelectionMenuItem(Activity activity, ImageView icon, int iconInactiveDrawableId, TextView text, ImageView lock, Class gameClazz, View view) {
        this.activity = activity;
        this.icon = icon;
        this.iconInactiveDrawableId = iconInactiveDrawableId;
        this.text = text;
        this.lock = lock;
        this.gameClazz = gameClazz;
        this.view = view;

        init();
    }

    private void init() {
        icon.setOnClickListener(startGameOnClickListener);
        text.setOnClickListener(startGameOnClickListener);
        view.setOnClickListener(startGameOnClickListener);
    }

    /**
     * Clears the three start listeners set in init so only the lock reacts to taps, and makes the
     * lock visible.
     */
    public void setInactive() {
        icon.setImageResource(iconInactiveDrawableId);
        icon.setOnClickListener(null);
        text.setTextColor(activity.getResources().getColor(R.color.game_selection_inactive_text));
        text.setOnClickListener(null);
        lock.setVisibility(View.VISIBLE);
        lock.setOnClickListener(goToMarketOnClickListener);
        view.setOnClickListener(null);
    }

    /**
     * Field initializers run before the constructor body, so both listeners already exist when
     * init attaches them.
     */
    private final View.OnClickListener goToMarketOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Dialogs.buyFullVersionDialog(activity);
        }
    };

    private final View.OnClickListener startGameOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            activity.startActivity(new Intent(activity, gameClazz));
        }
    };

    public void hide() {
        icon.setVisibility(View.INVISIBLE);
        text.setVisibility(View.INVISIBLE);
        lock.setVisibility(View.INVISIBLE);
    }
}
