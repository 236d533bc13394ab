/*
 * Holds one product category: a display name, a drawable resource name that the modals resolve
 * with getIdentifier, and two lists of preview challenge texts. The constructor stores the lists
 * by reference and the getters return those same lists, so a change made through one holder is
 * seen by every holder.
 */
package com.mitanor.imperson8;

import java.util.ArrayList;

public final class ProductCategory {

    final String mName;
    final String mImage;
    /**
     * ProductPreviewModal reads entries 0 to 3 of these lists, so each needs at least four.
     */
    final ArrayList<String> mPreviewChallenges1;
    final ArrayList<String> mPreviewChallenges2;

    public ProductCategory(String name, String image, ArrayList<String> previewChallenges1, ArrayList<String> previewChallenges2) {
        mName = name;
        mImage = image;
        mPreviewChallenges1 = previewChallenges1;
        mPreviewChallenges2 = previewChallenges2;
    }

    public String getName() {
        return mName;
    }

    public String getImage() {
        return mImage;
    }

    public ArrayList<String> getPreviewChallenges1() {
        return mPreviewChallenges1;
    }

    public ArrayList<String> getPreviewChallenges2() {
        return mPreviewChallenges2;
    }

    @Override
    public String  toString() {
        return "ProductCategory{" +
                "mName=" + mName +
                ",mImage=" + mImage +
                ",mPreviewChallenges1=" + mPreviewChallenges1 +
                ",mPreviewChallenges2=" + mPreviewChallenges2 +
                "}";
    }
}
