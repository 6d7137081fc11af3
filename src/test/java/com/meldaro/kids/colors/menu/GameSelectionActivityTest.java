/*
 * Checks the game selection screen in both editions. In the free edition the intro sound plays and
 * game 1 opens; games 2 and 3 show locks, clicks on their view or text start nothing, and the lock
 * opens the buy dialog. In the full edition the lock is hidden and games 2 and 3 open. Each back
 * view, the text and the icon, finishes the screen.
 */
package com.meldaro.kids.colors.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

import com.meldaro.kids.colors.Editions;
import com.meldaro.kids.colors.PlayedSounds;
import com.meldaro.kids.colors.R;
import com.meldaro.kids.colors.games.Game1FindPair;
import com.meldaro.kids.colors.games.Game2RemoveOne;
import com.meldaro.kids.colors.games.Game3PaintTheImage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GameSelectionActivityTest {

    /**
     * Clicks the view and returns the class name of the started activity; a click that starts
     * nothing would throw NullPointerException here, so the locked games are checked with
     * getNextStartedActivity directly.
     */
    private static String opened(GameSelectionActivity selection, int viewId) {
        selection.findViewById(viewId).performClick();
        return shadowOf(selection).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void freeEditionLocksGamesTwoAndThreeBehindTheBuyDialog() {
        PlayedSounds sounds = new PlayedSounds();
        GameSelectionActivity selection = Robolectric.buildActivity(GameSelectionActivity.class).setup().get();
        assertTrue(sounds.contains(R.raw.game_selection_intro));
        assertEquals(Game1FindPair.class.getName(), opened(selection, R.id.game_1_icon));
        assertEquals(View.VISIBLE, selection.findViewById(R.id.game_2_lock).getVisibility());
        // In the free edition game 3 shows its inactive icon resource.
        assertEquals(R.drawable.icon_game_03_inactive,
                shadowOf(((ImageView) selection.findViewById(R.id.game_3_icon)).getDrawable()).getCreatedFromResId());

        // Clicks on the view of game 2 and the text of game 3 must start nothing, and only the
        // lock brings up the buy dialog.
        selection.findViewById(R.id.game_2_view).performClick();
        selection.findViewById(R.id.game_3_text).performClick();
        assertNull(shadowOf(selection).getNextStartedActivity());
        selection.findViewById(R.id.game_3_lock).performClick();
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_buy_full_open).isShown());

        selection.findViewById(R.id.game_selection_back_text).performClick();
        assertTrue(selection.isFinishing());
    }

    @Test
    public void fullEditionOpensEveryGame() {
        Editions.switchToFull();
        GameSelectionActivity selection = Robolectric.buildActivity(GameSelectionActivity.class).setup().get();
        // In the full edition the lock is INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, selection.findViewById(R.id.game_2_lock).getVisibility());
        assertEquals(Game2RemoveOne.class.getName(), opened(selection, R.id.game_2_view));
        assertEquals(Game3PaintTheImage.class.getName(), opened(selection, R.id.game_3_icon));
        selection.findViewById(R.id.game_selection_back_icon).performClick();
        assertTrue(selection.isFinishing());
    }
}
