/*
 * A TextView that, from any constructor, sets a monospace typeface and white text.
 */
package com.mitanor.imperson8;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class MonospaceTextView extends TextView {

    public MonospaceTextView(Context context) {

        super(context);
        setFont();

    }

    public MonospaceTextView(Context context, AttributeSet attrs) {

        super(context, attrs);
        setFont();

    }

    public MonospaceTextView(Context context, AttributeSet attrs, int defaultStyle) {

        super(context, attrs, defaultStyle);
        setFont();

    }

    /**
     * Called from each constructor, after the superclass constructor, so any typeface or colour
     * passed in XML attributes is overwritten.
     */
    private void setFont() {

        setTypeface(Typeface.MONOSPACE, Typeface.NORMAL);
        setTextColor(Color.WHITE);

    }

}
