/*
 * A MenuButton variant with black text, reusing the parent constructors that call the overridden
 * setStyles.
 */
package com.mitanor.imperson8;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

public class MenuButtonDark extends MenuButton {

    public MenuButtonDark(Context context) {

        super(context);

    }

    public MenuButtonDark(Context context, AttributeSet attrs) {

        super(context, attrs);

    }

    public MenuButtonDark(Context context, AttributeSet attrs, int defaultStyle) {

        super(context, attrs, defaultStyle);

    }

    @Override
    protected void setStyles() {

        // Applies every parent style first, then overrides only the text colour.
        super.setStyles();
        setTextColor(Color.BLACK);

    }

}
