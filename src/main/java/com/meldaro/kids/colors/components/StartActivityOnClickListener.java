/*
 * Click listener that starts the given activity class from the given activity with a plain
 * explicit Intent carrying no extras.
 */
package com.meldaro.kids.colors.components;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

public class StartActivityOnClickListener implements View.OnClickListener {

    private final Activity activity;
    private final Class clazz;

    public StartActivityOnClickListener(Activity activity, Class clazz) {
        this.activity = activity;
        this.clazz = clazz;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, clazz));
    }
}
