/*
 * Immutable record of one game category, holding the ten values passed to the constructor in final
 * fields, each read through a plain getter. The mashup categories are two ints and the unlock time
 * is one int, all stored exactly as given; nothing is checked or derived here.
 */
package com.mitanor.imperson8;

public final class Category {
    /**
     * No argument is validated, and nulls are accepted for every object field.
     */
    public Category(int id, String name, String productId, String type, int mashupCategory1, int mashupCategory2, String image, CategoryGroup currentGroup, int unlockTimeRemaining, Season season) {
        this.mId = id;
        this.mName = name;
        this.mProductId = productId;
        this.mType = type;
        this.mMashupCategory1 = mashupCategory1;
        this.mMashupCategory2 = mashupCategory2;
        this.mImage = image;
        this.mCurrentGroup = currentGroup;
        this.mUnlockTimeRemaining = unlockTimeRemaining;
        this.mSeason = season;
    }

    final int mId;
    public int getId() { return this.mId; }

    final String mName;
    public String getName() { return this.mName; }

    final String mProductId;
    public String getProductId() { return this.mProductId; }

    final String mType;
    public String getType() { return this.mType; }

    final int mMashupCategory1;
    public int getMashupCategory1() { return this.mMashupCategory1; }

    final int mMashupCategory2;
    public int getMashupCategory2() { return this.mMashupCategory2; }

    final String mImage;
    public String getImage() { return this.mImage; }

    /**
     * The group and season objects are stored by reference, not copied.
     */
    final CategoryGroup mCurrentGroup;
    public CategoryGroup getCurrentGroup() { return this.mCurrentGroup; }

    final int mUnlockTimeRemaining;
    public int getUnlockTimeRemaining() { return this.mUnlockTimeRemaining; }

    final Season mSeason;
    public Season getSeason() { return this.mSeason; }

    /**
     * String concatenation prints null fields as null, so missing values still appear in the
     * output.
     */
    public String toString() {
        return "Category{" +
                "mId=" + mId +
                ",mName=" + mName +
                ",mProductId=" + mProductId +
                ",mType=" + mType +
                ",mMashupCategory1=" + mMashupCategory1 +
                ",mMashupCategory2=" + mMashupCategory2 +
                ",mImage=" + mImage +
                ",mCurrentGroup=" + mCurrentGroup +
                ",mUnlockTimeRemaining=" + mUnlockTimeRemaining +
                ",mSeason=" + mSeason +
                "}";
    }
}
