/*
 * A TextView that sets RobotoRegular from the app's assets through init, called by each of its
 * three constructors except in the layout editor's edit mode.
 */
package com.tortazo.instabid4w.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class TextviewLight extends AppCompatTextView {


    public TextviewLight(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        if (isInEditMode())
            return;
        init();

    }

    public TextviewLight(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (isInEditMode())
            return;
        init();
    }

    public TextviewLight(Context context) {
        super(context);

        if (isInEditMode())
            return;
        init();

    }

    /**
     * Reads the assets through getContext(), so unlike TextviewBold no context field is kept.
     */
    private void init() {
        Typeface custom_font = Typeface.createFromAsset(getContext().getAssets(),
                "fonts/RobotoRegular.ttf");
        setTypeface(custom_font);
    }

}
