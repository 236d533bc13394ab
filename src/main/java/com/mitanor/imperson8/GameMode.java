/*
 * Lists the three modes that getGameMode returns and setGameMode accepts.
 */
package com.mitanor.imperson8;

public enum GameMode {
        FREE_PLAY,
        VS_MODE,
        NONE,
    ;
}
