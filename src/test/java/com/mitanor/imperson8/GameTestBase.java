package com.mitanor.imperson8;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.mitanor.core.CoreApiJava;
import com.mitanor.stubs.AppStore;
import com.mitanor.stubs.LocalWebServer;
import com.mitanor.stubs.RewardedVideo;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * A fresh game on a fresh device for each test: the device knows the sounds, the store stand-in
 * is unpaid, and the addresses the game reaches point at a local web stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public abstract class GameTestBase {
    protected LocalWebServer web;

    @Before
    public void freshGame() throws Exception {
        // Api is a singleton over the application; each test has a new application.
        Field instance = Api.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        // The app store starts each test with nothing owned.
        AppStore.reset();
        // Rewarded videos always grant their reward.
        RewardedVideo.setGivesReward(true);
        // Every sound reports 1000 ms long with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));

        web = new LocalWebServer();
        CoreApiJava coreApi = new CoreApiJava();
        // Both addresses go to this test's local server.
        coreApi.setUserString("connectionCheckUrl", web.getUrl());
        coreApi.setUserString("feedbackUrl", web.getUrl());
    }

    @After
    public void stopWeb() {
        // Stopped after each test so no server outlives it.
        web.stop();
    }

    protected static Api api() {
        return Api.getInstance();
    }

    /** Free Play with the first category chosen, as the main menu and pick-a-category leave it. */
    protected static GameController freePlayInFirstCategory() {
        GameController gc = api().gc;
        gc.setGameMode(GameMode.FREE_PLAY);
        gc.resetGame();
        gc.setCurrentCategory(gc.getCategories().get(0));
        return gc;
    }

    protected static void idle() {
        // Runs the main-thread tasks that are due, without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void advance(Duration duration) {
        // Moves the clock on and runs what falls due, such as delayed posts.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** Runs the main thread until the condition holds, for work done on other threads. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 1000 tries of 10 ms, about ten seconds before failing.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            // Idling delivers results that worker threads post to the main thread.
            idle();
        }
        assertEquals(true, condition.getAsBoolean());
    }

    protected static <T extends Activity> T launch(Class<T> activity) {
        // setup runs the activity through create, start and resume.
        return Robolectric.buildActivity(activity).setup().get();
    }

    /**
     * The activity that the app started last, as the device resolves its intent from the manifest.
     */
    protected static <T extends Activity> T next(Class<T> expected) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        String resolved = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0).activityInfo.name;
        assertEquals(expected.getName(), resolved);
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idles so work the click posts is done before any assertion.
        idle();
    }

    protected static boolean shows(View view, String text) {
        return Screens.texts(view).contains(text);
    }

    protected static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }
}
