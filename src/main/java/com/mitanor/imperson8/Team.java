package com.mitanor.imperson8;

/**
 * The two sides of VS mode; the blue team plays first.
 */
public enum Team {
    /**
     * Free Play scores go to no team, so neither side gains.
     */
    BLUE_TEAM,
    RED_TEAM,
}
