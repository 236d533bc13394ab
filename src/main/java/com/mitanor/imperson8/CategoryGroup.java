package com.mitanor.imperson8;

/**
 * Whether a category can be played: free, bought, unlocked for a while, or locked.
 */
public enum CategoryGroup {
    FREE,
    PURCHASED,
    UNLOCKED,
    /**
     * Only LOCKED categories are dimmed and open Get More Categories.
     */
    LOCKED,
}
