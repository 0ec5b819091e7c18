/*
 * Sets the RobotoRegular font from the app's assets on every check box, whether built in code or
 * from XML, because each of the three constructors ends in init. The layout editor preview skips
 * the font. At run time the file must exist under assets/fonts.
 */
package com.tortazo.instabid4w.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

/**
 * Check box that uses the RobotoRegular asset font, like TextviewLight.
 */
public class CustomCheckBox extends AppCompatCheckBox {

    public CustomCheckBox(Context context) {
        super(context);
        init();
    }

    public CustomCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomCheckBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        if (isInEditMode())
            return;
        setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/RobotoRegular.ttf"));
    }
}
