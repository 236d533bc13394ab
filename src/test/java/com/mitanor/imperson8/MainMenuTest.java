/*
 * Checks the main menu as a person reaches it. The menu is launched through the manifest entry for
 * the phone or TV launcher and checked for its buttons, image and background. It is then followed
 * into free play, the store listing link and the tutorial. Each test starts from the test base's
 * launch or from launchFromManifest, and each later screen is taken with next.
 */
package com.mitanor.imperson8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.util.Arrays;

public class MainMenuTest extends GameTestBase {

    /**
     * Resolves the activity that the manifest declares for ACTION_MAIN with the given category in
     * this package, then builds that class through its full setup with the same intent.
     * resolveActivity returns null when nothing matches, so a missing entry fails here with a
     * NullPointerException.
     */
    private static Activity launchFromManifest(String category) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(category).setPackage(app.getPackageName());
        String name = app.getPackageManager().resolveActivity(launch, 0).activityInfo.name;
        return Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), launch).setup().get();
    }

    @Test
    public void launcherOpensMainMenuWhoseFreePlayStartsPickACategory() throws Exception {
        Activity menu = launchFromManifest(Intent.CATEGORY_LAUNCHER);

        assertEquals(MainMenuActivity.class, menu.getClass());
        // Screens.texts lists the shown texts in view order, so this also checks the order of the
        // buttons.
        assertEquals(Arrays.asList("Free Play", "VS Mode", "How to Play", "Get More Categories", "Settings"),
                Screens.texts(menu.getWindow().getDecorView()));
        assertEquals(R.drawable.more_categories,
                shadowOf(((ImageView) menu.findViewById(R.id.purchases_image)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.blue_gradient,
                shadowOf(menu.findViewById(android.R.id.content).getBackground()).getCreatedFromResId());

        click(menu, R.id.free_play_button);
        next(CategorySelectionActivity.class);
        assertEquals(GameMode.FREE_PLAY, api().gc.getGameMode());
    }

    @Test
    public void tvLauncherAddsQuizzer8OpeningItsStoreListing() throws Exception {
        // The leanback feature and the television qualifier are both set before the launch,
        // because the launch resolves and builds the activity at that moment.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_LEANBACK, true);
        RuntimeEnvironment.setQualifiers("+television");
        Activity menu = launchFromManifest(Intent.CATEGORY_LEANBACK_LAUNCHER);

        assertEquals(MainMenuActivityFocus.class, menu.getClass());
        assertTrue(shows(menu, "Quizzer 8"));
        click(menu, R.id.quizzer8_button);
        assertEquals("market://details?id=com.mitanor.quizzer8",
                shadowOf(menu).getNextStartedActivity().getDataString());

        // On Fire TV the listing is in the Amazon Appstore.
        ShadowBuild.setManufacturer("Amazon");
        ShadowBuild.setModel("AFTMM");
        // The same button is clicked again after the device fields change, so the link is chosen
        // at click time and not when the menu was created.
        click(menu, R.id.quizzer8_button);
        assertEquals("amzn://apps/android?p=com.mitanor.quizzer8",
                shadowOf(menu).getNextStartedActivity().getDataString());
    }

    @Test
    public void howToPlayExplainsTheGameAndLeadsBack() {
        MainMenuActivity menu = launch(MainMenuActivity.class);
        click(menu, R.id.tutorial_button);
        TutorialActivity tutorial = next(TutorialActivity.class);

        assertTrue(Screens.texts(tutorial.getWindow().getDecorView()).get(0).startsWith("How to Play"));
        assertTrue(api().gc.getIsTutorialScreen());
        click(tutorial, R.id.back_button);
        assertTrue(tutorial.isFinishing());
    }
}
