/*
 * Holds one product's data in eight final fields: an id, text fields, two categories, a preview
 * flag and a season. It has one getter per field and a debug string. The fields are set once in
 * the constructor and have no setters, so a product never changes after it is built. Any value may
 * be null, since the constructor stores its arguments without checks.
 */
package com.mitanor.imperson8;

/**
 * A representation of a product in our game
 *
 */
public final class Imperson8Product {
    final String mProductId;
    final String mName;
    final String mSummary;
    final String mBonusFeature;
    final ProductCategory mCategory1;
    final ProductCategory mCategory2;
    final boolean mHasPreview;
    final Season mSeason;

    public Imperson8Product(String productId, String name, String summary, String bonusFeature, ProductCategory category1, ProductCategory category2, boolean hasPreview, Season season) {
        mProductId = productId;
        mName = name;
        mSummary = summary;
        mBonusFeature = bonusFeature;
        mCategory1 = category1;
        mCategory2 = category2;
        mHasPreview = hasPreview;
        mSeason = season;
    }

    public String getProductId() {
        return mProductId;
    }

    public String getName() {
        return mName;
    }

    public String getSummary() {
        return mSummary;
    }

    public String getBonusFeature() {
        return mBonusFeature;
    }

    public ProductCategory getCategory1() {
        return mCategory1;
    }

    public ProductCategory getCategory2() {
        return mCategory2;
    }

    public boolean getHasPreview() {
        return mHasPreview;
    }

    public Season getSeason() {
        return mSeason;
    }

    @Override
    public String toString() {
        // Gives every field as name=value, comma-separated, inside "Imperson8Product{...}"; null
        // values print as "null".
        return "Imperson8Product{" +
                "mProductId=" + mProductId +
                "," + "mName=" + mName +
                "," + "mSummary=" + mSummary +
                "," + "mBonusFeature=" + mBonusFeature +
                "," + "mCategory1=" + mCategory1 +
                "," + "mCategory2=" + mCategory2 +
                "," + "mHasPreview=" + mHasPreview +
                "," + "mSeason=" + mSeason +
        "}";
    }
}
