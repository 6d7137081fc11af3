// A small stand-in for material-menu's MaterialMenuDrawable, which is not available here, with
// only the members this app calls: it draws the X icon only.
package com.balysv.materialmenu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class MaterialMenuDrawable extends Drawable {

    /** Icon size in dp. */
    private static final int SIZE_DP = 24;

    public enum Stroke {
        THIN(2f);

        /** Line width in dp. */
        private final float width;

        Stroke(float width) {
            this.width = width;
        }
    }

    public enum IconState {
        X
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int size;
    private IconState iconState = IconState.X;

    public MaterialMenuDrawable(Context context, int color, Stroke stroke) {
        float density = context.getResources().getDisplayMetrics().density;
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(stroke.width * density);
        size = Math.round(SIZE_DP * density);
    }

    public void setIconState(IconState iconState) {
        this.iconState = iconState;
        invalidateSelf();
    }

    /**
     * The X is two diagonal lines across the bounds, inset by half the stroke so the ends are not
     * cut off.
     */
    @Override
    public void draw(Canvas canvas) {
        if (iconState == IconState.X) {
            Rect b = getBounds();
            float inset = paint.getStrokeWidth() / 2;
            canvas.drawLine(b.left + inset, b.top + inset, b.right - inset, b.bottom - inset, paint);
            canvas.drawLine(b.left + inset, b.bottom - inset, b.right - inset, b.top + inset, paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
    }

    @Override
    public int getIntrinsicHeight() {
        return size;
    }
}
