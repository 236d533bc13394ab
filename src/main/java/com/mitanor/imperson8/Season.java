package com.mitanor.imperson8;

/**
 * Seasonal tag of a category or product; the game data uses none.
 */
public enum Season {
    /**
     * The only value, so every seasonal tag reads NONE.
     */
    NONE,
}
