package com.mitanor.imperson8;

/**
 * One row of the scoreboard: a challenge of the round and how it was answered.
 */
public final class ScoreboardRow {
    public ScoreboardRow(String challenge, RowStatus status) {
        this.mChallenge = challenge;
        this.mStatus = status;
    }

    final String mChallenge;
    public String getChallenge() { return this.mChallenge; }

    /**
     * CORRECT, INCORRECT or BLANK; time up leaves the challenge on screen BLANK.
     */
    final RowStatus mStatus;
    public RowStatus getStatus() { return this.mStatus; }
}
