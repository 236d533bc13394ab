package com.mitanor.imperson8;

/**
 * The screen the player is on, as the activities report it to the game controller.
 */
public enum Screen {
    /**
     * Each activity reports its value on resume, as TutorialActivity does.
     */
    MAIN_MENU,
    TUTORIAL,
    CATEGORY_SELECTION,
    COUNTDOWN,
    GAMEPLAY,
    GAME_OVER,
    SCOREBOARD,
    PURCHASES,
    PRODUCT_PREVIEW,
    PURCHASES_NEW_CATEGORIES,
    PURCHASES_NETWORK_ERROR,
}
