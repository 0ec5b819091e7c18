/*
 * Gives every edit text the RobotoRegular font from assets, whichever of the three constructors
 * creates it, since each calls init after the superclass. In the layout editor preview init
 * returns early. At run time assets/fonts/RobotoRegular.ttf must be present.
 */
package com.tortazo.instabid4w.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Edit text that uses the RobotoRegular asset font, like TextviewLight.
 */
public class CustomEditText extends AppCompatEditText {

    public CustomEditText(Context context) {
        super(context);
        init();
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        if (isInEditMode())
            return;
        setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/RobotoRegular.ttf"));
    }
}
