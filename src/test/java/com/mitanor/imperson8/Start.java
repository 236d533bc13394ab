package com.mitanor.imperson8;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.mitanor.core.CoreApiJava;
import com.mitanor.stubs.LocalWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.FileOutputStream;

/**
 * Starts the game as a device would, Robolectric being the device: `mvn -B test -Dtest=Start`,
 * with -Dtv=true for the TV launcher. It prints the texts on the screen and saves a picture of it
 * to target/start.png (target/start-tv.png). Not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h360dp-land")
public class Start {
    @Test
    public void start() throws Exception {
        // Boolean.getBoolean reads the system property, which is true only for "true" in any
        // letter case. If unset, the phone launcher is used.
        boolean tv = Boolean.getBoolean("tv");
        Application app = RuntimeEnvironment.getApplication();

        // The device's part: it knows the sounds, and a TV says so.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        if (tv) {
            shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_LEANBACK, true);
            RuntimeEnvironment.setQualifiers("+television");
        }

        // The addresses the game reaches point at the local web stand-in.
        LocalWebServer web = new LocalWebServer();
        CoreApiJava coreApi = new CoreApiJava();
        // Set before launch, because the game reads these addresses from user values.
        coreApi.setUserString("connectionCheckUrl", web.getUrl());
        coreApi.setUserString("feedbackUrl", web.getUrl());

        Intent launch = new Intent(Intent.ACTION_MAIN)
                .addCategory(tv ? Intent.CATEGORY_LEANBACK_LAUNCHER : Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        String name = app.getPackageManager().resolveActivity(launch, 0).activityInfo.name;
        Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), launch).setup().get();
        // Runs work posted during start-up so the screen is complete before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        View screen = activity.getWindow().getDecorView();
        System.out.println("Started " + name);
        for (String text : Screens.texts(screen)) {
            System.out.println("  " + text);
        }

        // Sized from the laid-out decor view, 640 by 360 dp from the config qualifiers. NATIVE
        // graphics mode makes drawing produce real pixels.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        String file = tv ? "target/start-tv.png" : "target/start.png";
        // The target directory must exist, and Maven creates it during the build.
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture of the screen: " + file);
        web.stop();
    }
}
