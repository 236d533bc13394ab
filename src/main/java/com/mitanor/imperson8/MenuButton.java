/*
 * Shared styled button: every constructor calls setStyles, so views built in code or inflated from
 * XML all get the same look, and subclasses restyle by overriding setStyles.
 */
package com.mitanor.imperson8;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.Button;

public class MenuButton extends Button {

    protected Paint mPaintText;

    public MenuButton(Context context) {

        super(context);
        setStyles();

    }

    public MenuButton(Context context, AttributeSet attrs) {

        super(context, attrs);
        setStyles();

    }

    public MenuButton(Context context, AttributeSet attrs, int defaultStyle) {

        super(context, attrs, defaultStyle);
        setStyles();

    }

    protected void setStyles() {

        // The font is loaded from the app's assets each time a button is constructed.
        Typeface defaultFont = Typeface.createFromAsset(getContext().getAssets(), "fonts/Dosis-SemiBold.ttf");
        setTypeface(defaultFont, Typeface.NORMAL);

        setAllCaps(false);
        setBackgroundResource(R.drawable.ghost_button_bg);
        setTextColor(Color.WHITE);
        // A size in scale-independent pixels, so it follows the user's system font-size setting.
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

    }

}
