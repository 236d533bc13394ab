/*
 * Checks the core API's device-facing answers under Robolectric: how it names the platform from
 * manufacturer, model and TV feature, the order of the screen sides, user values with defaults,
 * asset loading, and HTTP posts whose callback gets either a response code or a network error.
 * Each test builds new CoreApiJava objects over the fresh application the base class prepares.
 */
package com.mitanor.imperson8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;

import com.mitanor.core.CoreApiJava;
import com.mitanor.core.HttpCallback;
import com.mitanor.stubs.LocalWebServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CoreApiTest extends GameTestBase {

    @Test
    public void platformIsToldFromTheDevice() {
        CoreApiJava core = new CoreApiJava();
        assertEquals("Android", core.getDevicePlatform());
        // With the manufacturer Amazon, the model tells the platforms apart: AFTMM gives Fire TV,
        // KFTHWI gives Fire.
        ShadowBuild.setManufacturer("Amazon");
        ShadowBuild.setModel("AFTMM");
        assertEquals("Fire TV", core.getDevicePlatform());
        ShadowBuild.setModel("KFTHWI");
        assertEquals("Fire", core.getDevicePlatform());
        ShadowBuild.setManufacturer("Google");
        // Once the manufacturer is no longer Amazon, the leanback feature alone makes the answer
        // Android TV.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_LEANBACK, true);
        assertEquals("Android TV", core.getDevicePlatform());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-port-mdpi")
    public void screenResolutionGivesTheLongerSideFirst() {
        // The qualifiers give a portrait screen 360 by 640 at mdpi, where dp equal pixels, yet the
        // answer puts 640 first.
        assertEquals("640x360", new CoreApiJava().getScreenResolution());
    }

    @Test
    public void userValuesFallBackToDefaultsAndReadBooleansStoredAsText() {
        CoreApiJava core = new CoreApiJava();
        assertEquals("", core.getUserData("uuid"));
        String clientId = core.getClientId();
        // A second instance reads the same id, so the client id is stored rather than made per
        // object.
        assertEquals(clientId, new CoreApiJava().getClientId());
        assertFalse(core.getUserKeyExists("rounds"));
        assertEquals(4, core.getUserInt("rounds", 4));

        // Of these two texts only "1" reads as true; "yes" gives false.
        core.setUserString("flag", "1");
        assertTrue(core.getUserBool("flag", false));
        core.setUserString("flag", "yes");
        assertFalse(core.getUserBool("flag", false));
    }

    @Test
    public void loadFileReadsAnAssetAndGivesNullForAMissingOne() {
        CoreApiJava core = new CoreApiJava();
        assertTrue(core.loadFile("game_data.json").startsWith("{"));
        assertNull(core.loadFile("missing.json"));
    }

    @Test
    public void postAnswersItsCallbackWithTheResponseCodeOrANetworkError() throws Exception {
        final List<String> answers = new ArrayList<>();
        HttpCallback callback = new HttpCallback() {
            @Override
            public void onSuccess(short code, String error) {
                answers.add("code " + code);
            }

            @Override
            public void onNetworkError() {
                answers.add("network error");
            }
        };
        CoreApiJava core = new CoreApiJava();
        core.post(web.getUrl(), "{}", callback);
        // The callback comes from work on another thread, so waitFor idles the main looper until
        // one answer arrives.
        waitFor(() -> answers.size() == 1);

        // A server started and then stopped leaves an address nothing listens on, which must
        // produce the network error.
        LocalWebServer gone = new LocalWebServer();
        gone.stop();
        core.post(gone.getUrl(), "{}", callback);
        waitFor(() -> answers.size() == 2);
        // The order holds because the second post starts only after the first answer is in.
        assertEquals(Arrays.asList("code 200", "network error"), answers);
    }
}
