package com.mitanor.imperson8;

/**
 * One challenge of a category: the text the player acts out.
 */
public final class Challenge {
    /**
     * The answer is empty when the round has run out of challenges.
     */
    public Challenge(String answer) {
        this.mAnswer = answer;
    }

    final String mAnswer;
    public String getAnswer() { return this.mAnswer; }
}
