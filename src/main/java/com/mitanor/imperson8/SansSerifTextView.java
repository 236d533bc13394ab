/*
 * A TextView whose three constructors all apply the same font loaded from the app's assets, in
 * normal style.
 */
package com.mitanor.imperson8;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class SansSerifTextView extends TextView {
    public SansSerifTextView(Context context)
    {
        super(context);
        setFont();
    }

    public SansSerifTextView(Context context,AttributeSet attrs)
    {
        super(context,attrs);
        setFont();
    }

    public SansSerifTextView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context,attrs,defStyle);
        setFont();
    }

    private void setFont()
    {
        // Loaded again for each view constructed, from the same asset path the buttons use.
        Typeface font = Typeface.createFromAsset(getContext().getAssets(), "fonts/Dosis-SemiBold.ttf");
        this.setTypeface(font, Typeface.NORMAL);
    }
}
