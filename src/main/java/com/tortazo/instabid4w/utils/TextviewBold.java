/*
 * A TextView that loads RobotoMedium from the app's assets and sets it in each of its three
 * constructors, except in the layout editor's edit mode.
 */
package com.tortazo.instabid4w.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class TextviewBold extends AppCompatTextView {


    /**
     * Set by every constructor and read only when loading the font.
     */
    private Context context;
    public TextviewBold(Context context) {
        super(context);
        this.context=context;

        // In edit mode the asset font is not loaded and the view keeps its default typeface.
        if (isInEditMode())
            return;
        Typeface custom_font = Typeface.createFromAsset(context.getAssets(), "fonts/RobotoMedium.ttf");
        setTypeface(custom_font);

    }

    public TextviewBold(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;

        if (isInEditMode())
            return;
        Typeface custom_font = Typeface.createFromAsset(this.context.getAssets(), "fonts/RobotoMedium.ttf");
        setTypeface(custom_font);

    }

    public TextviewBold(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context=context;

        if (isInEditMode())
            return;
        Typeface custom_font = Typeface.createFromAsset(this.context.getAssets(), "fonts/RobotoMedium.ttf");
        setTypeface(custom_font);

    }

}
