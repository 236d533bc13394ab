/*
 * Builds, on first use, one shared object that wires the core API, motion sensing, notifications,
 * the product store, a store adapter and the game controller, and acts as the controller's
 * listener. Game events go out as broadcast Intents with fixed actions and extras for activities
 * to receive. Devices passing getIsFire or getIsFireTV get the Amazon store adapter, and all other
 * devices get the Google Play one.
 */
package com.mitanor.imperson8;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.mitanor.core.CoreApi;
import com.mitanor.core.CoreApiJava;
import com.mitanor.core.DemicApp;
import com.mitanor.motion.MotionHelperAndroid;
import com.mitanor.notifications.AndroidNotificationsListener;
import com.mitanor.notifications.NotificationsListener;
import com.mitanor.purchases.AmazonAppStoreAdapter;
import com.mitanor.purchases.AndroidAppStoreAdapter;
import com.mitanor.purchases.GoogleAppStoreAdapter;
import com.mitanor.purchases.ProductStore;
import com.mitanor.purchases.PurchasesController;

public class Api extends ApiListener {
    private static Api mInstance = null;
    protected MotionHelperAndroid motionHelper;
    protected Context appContext;
    public NotificationsListener notificationsListener;
    protected GameController gc;
    public CoreApi coreApi;
    public boolean showMenu;
    public int lastProductSelection;
    public ProductStore productStore;
    public PurchasesController purchases;
    public AndroidAppStoreAdapter storeAdapter;

    public Api() {
    }
    /**
     * Order matters: the context is set before the parts that take it, the adapter is built on the
     * product store, and the controller comes last so it gets the finished store and notifications
     * listener.
     */
    public static Api getInstance() {
        if (mInstance == null)
        {
            // mInstance is assigned before setup finishes, so a nested getInstance call made
            // during setup gets this same object.
            mInstance = new Api();
            mInstance.coreApi = new CoreApiJava();
            mInstance.appContext = DemicApp.getInstance();

            MotionListenerImperson8 listener = new MotionListenerImperson8(mInstance.appContext);
            mInstance.motionHelper = new MotionHelperAndroid(mInstance.appContext, listener);
            mInstance.notificationsListener = new AndroidNotificationsListener();
            mInstance.productStore = ProductStore.create(mInstance.coreApi);

            // For example, manufacturer "Amazon" with model "KFTT" or "AFTMM" picks the Amazon
            // adapter; any other maker or model picks Google Play.
            if (mInstance.getIsFire() || mInstance.getIsFireTV())
            {
                mInstance.storeAdapter = new AmazonAppStoreAdapter(DemicApp.getInstance(), mInstance.productStore);
            }
            else
            {
                // Google Play license key, split in three parts
                String ANDROID_INT_KEY1 = "YOUR_GOOGLE_PLAY_LICENSE_KEY_PART1";
                String ANDROID_INT_KEY2 = "YOUR_GOOGLE_PLAY_LICENSE_KEY_PART2";
                String ANDROID_INT_KEY3 = "YOUR_GOOGLE_PLAY_LICENSE_KEY_PART3";

                mInstance.storeAdapter = new GoogleAppStoreAdapter(mInstance.productStore,
                        ANDROID_INT_KEY1,
                        ANDROID_INT_KEY2,
                        ANDROID_INT_KEY3);
            }

            // The purchases controller is created from the same store and adapter before
            // initAdapter starts the adapter.
            mInstance.purchases = PurchasesController.create(mInstance.productStore, mInstance.storeAdapter);
            mInstance.storeAdapter.initAdapter();

            // Api passes itself as the listener, so the callbacks below are what the controller
            // calls; notifications are scheduled only when the singleton is first built.
            mInstance.gc = GameController.createWithListener(mInstance.coreApi, mInstance, mInstance.productStore, mInstance.notificationsListener);
            mInstance.gc.scheduleNotifications();
        }

        return mInstance;
    }

    public boolean getRewardedVideoEnabled() {
        return true;
    }


    public void showReviewRequestModal() {

    }

    public void takeUserToAppStore() {

    }

    public void challengeUpdated() {
        // Each event is sent through the application context with a fixed action string, and
        // receivers registered for that action react to it.
        Intent intent = new Intent();
        intent.setAction("com.mitanor.imperson8.ChallengeUpdated");
        appContext.sendBroadcast(intent);
    }

    public void roundEnded() {
        Intent intent = new Intent();
        intent.setAction("com.mitanor.imperson8.RoundEnded");
        appContext.sendBroadcast(intent);
    }

    public void timerTicked(String display, String state, int time) {
        Intent intent = new Intent();
        intent.setAction("com.mitanor.imperson8.TimerTicked");
        // Extras: display as given, state under label, and time under seconds.
        intent.putExtra("display", display);
        intent.putExtra("label", state);
        intent.putExtra("seconds", time);
        appContext.sendBroadcast(intent);
    }

    public void timerEnded(String state) {
        Intent intent = new Intent();
        intent.setAction("com.mitanor.imperson8.TimerEnded");
        intent.putExtra("label", state);
        appContext.sendBroadcast(intent);
    }

    public void showThankYouModal(String productId) {

    }

    public void scoreUpdated(Team team, int score, int streak, boolean isNeutral) {
        Intent intent = new Intent();
        intent.setAction("com.mitanor.imperson8.ScoreUpdated");
        // putExtra only accepts Team here if it is Serializable or Parcelable, so Team must stay
        // one of them.
        intent.putExtra("team", team);
        intent.putExtra("score", score);
        intent.putExtra("streak", streak);
        // isNeutral travels under the key fast, so receivers must read fast.
        intent.putExtra("fast", isNeutral);
        appContext.sendBroadcast(intent);
    }

    public void teamUpdated(Team team) {
        Intent intent = new Intent();
        intent.setAction("com.mitanor.imperson8.TeamUpdated");
        intent.putExtra("team", team);
        appContext.sendBroadcast(intent);
    }

    public boolean getHasInAppPurchase(Purchase purchase) {

        return false;
    }

    public void showStarRatingModal() {

    }

    public void showFeedbackFormModal() {

    }

    public void dismissFeedbackModal() {
    }

    public Integer getMoreCategoriesImage() {
        // Turns the controller's image name into a drawable resource id in this package;
        // getIdentifier returns 0 when no drawable has that name.
        String imageName = gc.getMoreCategoriesImage();
        int resId = appContext.getResources().getIdentifier(
                imageName, "drawable", appContext.getPackageName());

        return resId;
    }

    public boolean getIsFire() {
        String manufacturer = android.os.Build.MANUFACTURER;
        String model = android.os.Build.MODEL;

        // String.matches needs a whole-string match, so the maker must contain Amazon in any case,
        // and the model must start with KF in any case or equal one of two names exactly.
        if (manufacturer.matches("(?i:.*Amazon.*)") &&
            (model.matches("(?i:KF.*)") ||
             "Kindle Fire".equals(model) ||
             "SD4930UR".equals(model)))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    public boolean getIsFireTV() {
        String manufacturer = android.os.Build.MANUFACTURER;
        String model = android.os.Build.MODEL;

        // The maker must contain Amazon and the model must start with AFT, ignoring case; for
        // example, "AFTMM" matches and "KFTT" does not.
        if (manufacturer.matches("(?i:.*Amazon.*)") &&
            (model.matches("(?i:AFT.*)")))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    public boolean getIsTV() {
        // This reads appContext, so it only works after getInstance has set it.
        PackageManager pm = appContext.getPackageManager();
        if (pm.hasSystemFeature(PackageManager.FEATURE_LEANBACK)) {
            return true;
        }

        return false;
    }
}
