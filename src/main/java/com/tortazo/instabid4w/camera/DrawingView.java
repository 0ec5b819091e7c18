/*
 * Paints a green 3-pixel outline of the given rectangle while the owner reports a touch, and
 * nothing otherwise.
 */
package com.tortazo.instabid4w.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Transparent layer over the preview that outlines the tap-to-focus square while a touch is
 * active.
 */
public class DrawingView extends View {
    private final Paint paint = new Paint();
    private boolean haveTouch = false;
    private Rect touchArea = new Rect();

    public DrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GREEN);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
    }

    /**
     * Only stores the flag and keeps the caller's Rect itself, not a copy; nothing here redraws,
     * so the caller must invalidate the view to show the change.
     */
    public void setHaveTouch(boolean haveTouch, Rect touchArea) {
        this.haveTouch = haveTouch;
        this.touchArea = touchArea;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (haveTouch) {
            canvas.drawRect(touchArea, paint);
        }
    }
}
