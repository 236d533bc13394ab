/*
 * A Button that every constructor styles the same way: the bundled font, no forced capitals, the
 * unfocused background with white text, and a 19sp text size. A focus listener then switches to
 * the focused background with black text while the button holds focus and back again when it loses
 * it.
 */
package com.mitanor.imperson8;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;

public class SansSerifButton extends Button {
    public SansSerifButton(Context context)
    {
        super(context);
        setStyles();
    }

    public SansSerifButton(Context context,AttributeSet attrs)
    {
        super(context,attrs);
        setStyles();
    }

    public SansSerifButton(Context context, AttributeSet attrs, int defStyle)
    {
        super(context,attrs,defStyle);
        setStyles();
    }

    private void setStyles()
    {
        // The font is loaded from the app's assets each time a button is constructed.
        Typeface font = Typeface.createFromAsset(getContext().getAssets(), "fonts/Dosis-SemiBold.ttf");
        this.setTypeface(font, Typeface.NORMAL);
        this.setAllCaps(false);
        this.setBackgroundResource(R.drawable.button_bg_unfocused);
        this.setTextColor(Color.WHITE);
        // Given in sp, so the size follows the user's text-size setting.
        this.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);

        // A view holds one focus listener, so a later setOnFocusChangeListener call on this button
        // replaces this highlight behaviour.
        this.setOnFocusChangeListener(new OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View view, boolean gotFocus)
            {
                if (gotFocus)
                {
                    setBackgroundResource(R.drawable.button_bg_focused);
                    setTextColor(Color.BLACK);
                }
                else
                {
                    setBackgroundResource(R.drawable.button_bg_unfocused);
                    setTextColor(Color.WHITE);
                }
            }
        });

    }

}
