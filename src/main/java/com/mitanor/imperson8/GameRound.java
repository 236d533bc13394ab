/*
 * Holds one round's result as an immutable record: steps, seconds remaining, a perfect flag,
 * correct and incorrect counts and the team. Each value is set once in the constructor and
 * returned by a plain getter.
 */
package com.mitanor.imperson8;

import java.util.ArrayList;

/**
 * A single round in the game.
 */
public final class GameRound {
    /**
     * The list reference is stored and returned as given, so its contents can still change through
     * the caller's list even though the field is final.
     */
    final ArrayList<RoundStep> mSteps;

    final int mSecondsRemaining;

    final boolean mPerfect;

    final int mCorrectAnswers;

    final int mIncorrectAnswers;

    final Team mTeam;

    /**
     * No checks are made: null steps or team, and counts that disagree with the perfect flag, are
     * all accepted.
     */
    public GameRound(ArrayList<RoundStep> steps,
                     int secondsRemaining,
                     boolean perfect,
                     int correctAnswers,
                     int incorrectAnswers,
                     Team team) {
        this.mSteps = steps;
        this.mSecondsRemaining = secondsRemaining;
        this.mPerfect = perfect;
        this.mCorrectAnswers = correctAnswers;
        this.mIncorrectAnswers = incorrectAnswers;
        this.mTeam = team;
    }

    public ArrayList<RoundStep> getSteps() {
        return this.mSteps;
    }

    public int getSecondsRemaining() {
        return this.mSecondsRemaining;
    }

    public boolean getPerfect() {
        return this.mPerfect;
    }

    public int getCorrectAnswers() {
        return this.mCorrectAnswers;
    }

    public int getIncorrectAnswers() {
        return this.mIncorrectAnswers;
    }

    public Team getTeam() {
        return this.mTeam;
    }

    @Override
    public String toString() {
        return "GameRound{"
                + "mSteps=" + mSteps
                + ",mSecondsRemaining=" + mSecondsRemaining
                + ",mPerfect=" + mPerfect
                + ",mCorrectAnswers=" + mCorrectAnswers
                + ",mIncorrectAnswers=" + mIncorrectAnswers
                + ",mTeam=" + mTeam
                + "}";
    }
}
