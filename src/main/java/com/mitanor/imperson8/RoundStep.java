/*
 * Holds one step of a round: the challenge string, whether it was answered correctly, the streak
 * and the time remaining, each set once in the constructor and read back through getters, with
 * toString listing all four.
 */
package com.mitanor.imperson8;

public final class RoundStep
{
    final String  mChallenge;
    final boolean mCorrect;
    final int     mStreak;
    final int     mTime;

    public RoundStep(String inChallenge, boolean correct, int streak, int timeRemaining)
    {
        mChallenge = inChallenge;
        mCorrect = correct;
        mStreak = streak;
        mTime = timeRemaining;
    }

    public String getChallenge()
    {
        return mChallenge;
    }

    public boolean getCorrect()
    {
        return mCorrect;
    }

    public int getStreak()
    {
        return mStreak;
    }

    public int getTime()
    {
        return mTime;
    }

    @Override
    public String toString()
    {
        return "RoundStep{mChallenge="+mChallenge+",mCorrect="+mCorrect+",mStreak="+mStreak+",mTime="+mTime+"}";
    }
}
