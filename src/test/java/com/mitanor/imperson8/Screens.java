/*
 * Walks a view tree depth first, in child order, and collects the non-empty texts of the text
 * views that a person could see.
 */
package com.mitanor.imperson8;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * What a person sees of an activity: the texts of its shown views, skipping those hidden by alpha.
 */
public final class Screens {
    private Screens() {
    }

    public static ArrayList<String> texts(View view) {
        ArrayList<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, ArrayList<String> texts) {
        // A view that is not VISIBLE, or that has alpha 0, is skipped together with all its
        // children, even when a child is visible itself.
        if (view.getVisibility() != View.VISIBLE || view.getAlpha() == 0) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
