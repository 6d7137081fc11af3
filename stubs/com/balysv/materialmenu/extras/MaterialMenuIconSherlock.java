// A small stand-in for material-menu's MaterialMenuIconSherlock, which is not available here,
// with only the members this app calls.
package com.balysv.materialmenu.extras;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.balysv.materialmenu.MaterialMenuDrawable;

/**
 * Shows a MaterialMenuDrawable as the action bar's home icon; a tap on it reaches
 * onOptionsItemSelected as android.R.id.home.
 */
public class MaterialMenuIconSherlock {

    private final MaterialMenuDrawable drawable;

    public MaterialMenuIconSherlock(SherlockActivity activity, int color, MaterialMenuDrawable.Stroke stroke) {
        drawable = new MaterialMenuDrawable(activity, color, stroke);
        ActionBar actionBar = activity.getSupportActionBar();
        actionBar.setIcon(drawable);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeButtonEnabled(true);
    }

    public void setState(MaterialMenuDrawable.IconState state) {
        drawable.setIconState(state);
    }
}
