/*
 * Game chooser screen: it plays an intro sound, builds one GameSelectionMenuItem per game from its
 * icon, text, lock and container views, and wires two back controls that close the screen. Items
 * that belong only to the full version are collected so they can be switched to their locked look
 * when AppUtils.isFullVersion is false.
 */
package com.meldaro.kids.colors.menu;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldaro.kids.colors.R;
import com.meldaro.kids.colors.audio.SoundManager;
import com.meldaro.kids.colors.games.Game1FindPair;
import com.meldaro.kids.colors.games.Game2RemoveOne;
import com.meldaro.kids.colors.games.Game3PaintTheImage;
import com.meldaro.kids.colors.utils.AppUtils;
import com.meldaro.library.common.analytics.TrackableActivity;

import java.util.ArrayList;
import java.util.List;

public class GameSelectionActivity extends TrackableActivity {

    /**
     * One shared listener closes the screen, used by both the back icon and the back text.
     */
    private final View.OnClickListener goBackOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_selection);

        SoundManager.getInstance(this).play(R.raw.game_selection_intro);

        initMenuItems();

        findViewById(R.id.game_selection_back_icon).setOnClickListener(goBackOnClickListener);
        findViewById(R.id.game_selection_back_text).setOnClickListener(goBackOnClickListener);
    }

    private void initMenuItems() {
        GameSelectionMenuItem item;
        // Only games 2 and 3 are added to this list; game 1 is left out, so it stays playable in
        // the free version.
        List<GameSelectionMenuItem> fullVersionItems = new ArrayList<GameSelectionMenuItem>();

        // Constructing the item already attaches its click listeners, so the reference need not be
        // kept afterwards.
        item = new GameSelectionMenuItem(
                this,
                (ImageView) findViewById(R.id.game_1_icon),
                R.drawable.icon_game_01,
                (TextView) findViewById(R.id.game_1_text),
                (ImageView) findViewById(R.id.game_1_lock),
                Game1FindPair.class,
                findViewById(R.id.game_1_view)
        );

        item = new GameSelectionMenuItem(
                this,
                (ImageView) findViewById(R.id.game_2_icon),
                R.drawable.icon_game_02_inactive,
                (TextView) findViewById(R.id.game_2_text),
                (ImageView) findViewById(R.id.game_2_lock),
                Game2RemoveOne.class,
                findViewById(R.id.game_2_view)
        );
        fullVersionItems.add(item);

        item = new GameSelectionMenuItem(
                this,
                (ImageView) findViewById(R.id.game_3_icon),
                R.drawable.icon_game_03_inactive,
                (TextView) findViewById(R.id.game_3_text),
                (ImageView) findViewById(R.id.game_3_lock),
                Game3PaintTheImage.class,
                findViewById(R.id.game_3_view)
        );
        fullVersionItems.add(item);

        // setInactive runs after construction, so it replaces the start-game listeners with the
        // locked state.
        if (!AppUtils.isFullVersion(this)) {
            // make select buttons inactive and link to pro version
            for (GameSelectionMenuItem it : fullVersionItems) {
                it.setInactive();
            }
        }
    }

}
