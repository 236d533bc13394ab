package com.mitanor.stubs;

import android.os.Handler;
import android.os.Looper;

/**
 * STAND-IN for the rewarded video ad service, which can't be had here. The video "plays" at once
 * and rewards the player, unless a test's own call makes it give no reward.
 */
public final class RewardedVideo {
    public interface Listener {
        void videoFinished(boolean rewarded);
    }

    private static boolean givesReward = true;

    private RewardedVideo() {
    }

    /**
     * Tells the listener on the main thread, once the video has played, whether it earned a reward.
     */
    public static void show(final Listener listener) {
        final boolean rewarded = givesReward;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.videoFinished(rewarded);
            }
        });
    }

    /** For tests: whether the next videos reward the player. */
    public static void setGivesReward(boolean reward) {
        givesReward = reward;
    }
}
