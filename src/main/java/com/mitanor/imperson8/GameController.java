/*
 * Defines the controller that the app's screens call to run a timed, round-based game: round flow
 * (start, marking answers, time up, next round, reset), per-team scores, the current screen,
 * category and mode, a star rating, in-app purchase outcomes and notification scheduling. The
 * static factory builds the Java implementation from a core API, an API listener, a product store
 * and a notifications listener. The nested proxy keeps no game state of its own. Each of its
 * overrides hands its native handle and arguments to a matching private native method and returns
 * that result unchanged. The handle is released once, either through the explicit destroy method
 * or from finalization, and an atomic flag guards that release.
 */
package com.mitanor.imperson8;

import com.mitanor.core.CoreApi;
import com.mitanor.notifications.NotificationsListener;
import com.mitanor.purchases.Product;
import com.mitanor.purchases.ProductStore;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Abstract game interface, implemented in Java by GameControllerJava; CppProxy forwards every call
 * to a native object. Obtain instances through createWithListener rather than subclassing.
 */
public abstract class GameController {
    /** Called when timer runs out */
    public abstract void timesUp();

    /**
     * Turns a count of seconds into display text.
     */
    public abstract String formatTime(int timeInSeconds);

    /**
     * Like timesUp, markCorrect and markIncorrect, this takes no arguments and returns nothing, so
     * its effect shows only through the getters, such as the round number, the per-round answer
     * counts or the round end message.
     */
    public abstract void nextRound();

    public abstract void startRound();

    public abstract void markCorrect();

    public abstract void markIncorrect();

    /**
     * Returns a list built anew on each call.
     */
    public abstract ArrayList<Category> getCategories();

    /**
     * Takes and returns nothing, like the round flow calls, so callers see the reset only by
     * reading the getters afterwards.
     */
    public abstract void resetGame();

    /**
     * The result is enum-typed, so it is one of FREE_PLAY, VS_MODE or NONE, or null if an
     * implementation returns none.
     */
    public abstract GameMode getGameMode();

    public abstract void setGameMode(GameMode gameMode);

    public abstract Category getCurrentCategory();

    /**
     * Takes a whole Category object, such as one from the list getCategories returns, rather than
     * an identifier.
     */
    public abstract void setCurrentCategory(Category currentCategory);

    public abstract Screen getCurrentScreen();

    /**
     * GameOverActivity calls this with Screen.GAME_OVER on every onResume, before it reads the
     * round end message.
     */
    public abstract void setCurrentScreen(Screen currentScreen);

    public abstract int getRoundNumber();

    /**
     * The int is not checked at this level: nothing here limits it to positive values, and the
     * proxy passes it on as given.
     */
    public abstract void setRoundNumber(int roundNumber);

    public abstract Team getCurrentTeam();

    public abstract void setCurrentTeam(Team currentTeam);

    public abstract int getNoTeamScore();

    /**
     * The three fixed scores (no team, blue and red) each have their own getter and setter, while
     * getTeamScore chooses by a Team argument; the setters accept any int, negatives included.
     */
    public abstract void setNoTeamScore(int noTeamScore);

    public abstract int getBlueTeamScore();

    public abstract void setBlueTeamScore(int blueTeamScore);

    public abstract int getRedTeamScore();

    public abstract void setRedTeamScore(int redTeamScore);

    /**
     * In the proxy the Team goes to native code as is, null included, and the int that comes back
     * is returned untouched.
     */
    public abstract int getTeamScore(Team team);

    public abstract int getRoundLength();

    /**
     * Settable in the same way as the remaining seconds; neither setter checks its value in the
     * proxy, so zero or negative lengths reach the native side.
     */
    public abstract void setRoundLength(int roundLength);

    /**
     * Unlike the scores, the correct and incorrect counts have no setters in this interface, so
     * callers can only read them.
     */
    public abstract int getRoundCorrectAnswers();

    public abstract int getRoundIncorrectAnswers();

    public abstract boolean getRoundHasStarted();

    /**
     * This setter exists alongside startRound, so the started flag can be changed without starting
     * a round through that call.
     */
    public abstract void setRoundHasStarted(boolean roundHasStarted);

    /**
     * GameOverActivity compares this text with two exact literals to choose its lose sound, so if
     * an implementation changes either wording, that screen plays the win sound instead.
     */
    public abstract String getRoundEndMessage();

    public abstract void setRoundEndMessage(String roundEndMessage);

    /**
     * The proxy returns whatever list the native call yields, so whether the list is shared or
     * fresh is decided there.
     */
    public abstract ArrayList<ScoreboardRow> getRoundScoreboard();

    /**
     * Returns the challenge for the current step.
     */
    public abstract Challenge getStepChallenge();

    /**
     * These three flag getters take no arguments and have no setters in this interface.
     */
    public abstract boolean getShouldConfirmExit();

    public abstract boolean getIsTutorialScreen();

    public abstract boolean getIsFeedbackModal();

    public abstract int getSecondsRemaining();

    /**
     * Settable from outside; the proxy forwards any int, negatives included.
     */
    public abstract void setSecondsRemaining(int secondsRemaining);

    /**
     * The star count is a plain int, and neither this interface nor the proxy enforces a range on
     * it.
     */
    public abstract void selectStarRatingPressed(int stars);

    /**
     * Each purchase callback from here through transactionDeferred takes only the store product
     * id; the proxy forwards it without a check, so a null id reaches native code.
     */
    public abstract void enableContentForPurchase(String productId);

    public abstract void productWasPurchased(String productId);

    public abstract void productWasRestored(String productId);

    public abstract void transactionCancelled(String productId);

    public abstract void transactionFailed(String productId);

    public abstract void transactionDeferred(String productId);

    /**
     * The error text has a plain setter and getter pair; the proxy keeps no copy, so every read
     * goes to the native side.
     */
    public abstract void setErrorMessage(String errorMessage);

    public abstract String getErrorMessage();

    public abstract String getLastPurchase();

    /**
     * Takes the full product list and returns a list; in the proxy both cross to native code, and
     * the Java side does not touch the argument.
     */
    public abstract ArrayList<Product> filterProducts(ArrayList<Product> allProducts);

    /**
     * Queried per product id, unlike getLastPurchase, which takes no id and returns a single
     * String.
     */
    public abstract boolean getProductWasPurchased(String productId);

    public abstract Imperson8Product getExtrasForProduct(String productId);

    /**
     * The preview product is set and read as a bare id String, while getPreviewToShow separately
     * takes an id and returns an int.
     */
    public abstract void setProductForPreview(String productId);

    public abstract String getProductForPreview();

    public abstract String getMoreCategoriesImage();

    public abstract int getPreviewToShow(String productID);

    /**
     * A boolean getter paired with an object getter; nothing in the interface stops a caller from
     * calling getUnlockableProduct when this returns false.
     */
    public abstract boolean getHasUnlockableProduct();

    public abstract Imperson8Product getUnlockableProduct();

    /**
     * Unlocks the product for the given number of minutes.
     */
    public abstract void unlockProduct(String productId, int minutes);

    /**
     * Takes no product id, unlike unlockProduct, so it reports a single state that is not tied to
     * an argument.
     */
    public abstract boolean getProductIsUnlocked();

    /**
     * Notification scheduling and the opt-out calls take no arguments, and in the proxy none of
     * them keeps any Java-side state.
     */
    public abstract void scheduleNotifications();

    public abstract void userOptedOut();

    public abstract boolean getUserOptedOutRecently();

    /**
     * The single factory for a controller. It hands the core API, listener, store and
     * notifications listener to the Java controller it builds.
     */
    public static GameController createWithListener(CoreApi coreApi, ApiListener apiListener, ProductStore productStore, NotificationsListener notificationsListener)
    {
        // Each call builds a new GameControllerJava, so nothing is cached or shared between calls;
        // all four arguments go into its constructor with no null check here.
        return new GameControllerJava(coreApi, apiListener, productStore, notificationsListener);
    }


    /**
     * Private, static and final: its only constructor is private and no code here calls it, so
     * instances can arise only through native code or reflection.
     */
    private static final class CppProxy extends GameController
    {
        /**
         * Handle of the native object, passed as the first argument by every forwarding method; it
         * is final and checked to be non-zero at construction.
         */
        private final long nativeRef;
        /**
         * Starts false and flips to true on the first destroy; the forwarding methods never read
         * it.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // A zero handle is rejected here with a RuntimeException, so a constructed proxy never
            // holds zero.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        /**
         * getAndSet(true) returns the old value atomically, so only the first caller sees false
         * and frees the native object, whether that caller is explicit code or the finalizer
         * thread; a later call, for example finalize after an explicit destroy, does nothing.
         */
        public void _djinni_private_destroy()
        {
            if (!destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }
        /**
         * Releases the native side before the superclass finalizer runs; if destroy has already
         * run, the flag makes this step a no-op.
         */
        protected void finalize() throws java.lang.Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }


        /**
         * Every override from here on follows one pattern: pass nativeRef first, then the
         * arguments unchanged, and return the native result as is, with no Java-side caching or
         * validation.
         */
        @Override
        public void scheduleNotifications()
        {
            native_scheduleNotifications(this.nativeRef);
        }
        private native void native_scheduleNotifications(long _nativeRef);

        @Override
        public void resetGame()
        {
            native_resetGame(this.nativeRef);
        }
        private native void native_resetGame(long _nativeRef);

        @Override
        public GameMode getGameMode()
        {
            return native_getGameMode(this.nativeRef);
        }
        private native GameMode native_getGameMode(long _nativeRef);

        @Override
        public void setGameMode(GameMode gameMode)
        {
            native_setGameMode(this.nativeRef, gameMode);
        }
        private native void native_setGameMode(long _nativeRef, GameMode gameMode);

        @Override
        public Category getCurrentCategory()
        {
            return native_getCurrentCategory(this.nativeRef);
        }
        private native Category native_getCurrentCategory(long _nativeRef);

        @Override
        public void setCurrentCategory(Category currentCategory)
        {
            native_setCurrentCategory(this.nativeRef, currentCategory);
        }
        private native void native_setCurrentCategory(long _nativeRef, Category currentCategory);

        @Override
        public Screen getCurrentScreen()
        {
            return native_getCurrentScreen(this.nativeRef);
        }
        private native Screen native_getCurrentScreen(long _nativeRef);

        @Override
        public void setCurrentScreen(Screen currentScreen)
        {
            native_setCurrentScreen(this.nativeRef, currentScreen);
        }
        private native void native_setCurrentScreen(long _nativeRef, Screen currentScreen);

        @Override
        public int getRoundNumber()
        {
            return native_getRoundNumber(this.nativeRef);
        }
        private native int native_getRoundNumber(long _nativeRef);

        @Override
        public void setRoundNumber(int roundNumber)
        {
            native_setRoundNumber(this.nativeRef, roundNumber);
        }
        private native void native_setRoundNumber(long _nativeRef, int roundNumber);

        @Override
        public Team getCurrentTeam()
        {
            return native_getCurrentTeam(this.nativeRef);
        }
        private native Team native_getCurrentTeam(long _nativeRef);

        @Override
        public void setCurrentTeam(Team currentTeam)
        {
            native_setCurrentTeam(this.nativeRef, currentTeam);
        }
        private native void native_setCurrentTeam(long _nativeRef, Team currentTeam);

        @Override
        public int getNoTeamScore()
        {
            return native_getNoTeamScore(this.nativeRef);
        }
        private native int native_getNoTeamScore(long _nativeRef);

        @Override
        public void setNoTeamScore(int noTeamScore)
        {
            native_setNoTeamScore(this.nativeRef, noTeamScore);
        }
        private native void native_setNoTeamScore(long _nativeRef, int noTeamScore);

        @Override
        public int getBlueTeamScore()
        {
            return native_getBlueTeamScore(this.nativeRef);
        }
        private native int native_getBlueTeamScore(long _nativeRef);

        @Override
        public void setBlueTeamScore(int blueTeamScore)
        {
            native_setBlueTeamScore(this.nativeRef, blueTeamScore);
        }
        private native void native_setBlueTeamScore(long _nativeRef, int blueTeamScore);

        @Override
        public int getRedTeamScore()
        {
            return native_getRedTeamScore(this.nativeRef);
        }
        private native int native_getRedTeamScore(long _nativeRef);

        @Override
        public void setRedTeamScore(int redTeamScore)
        {
            native_setRedTeamScore(this.nativeRef, redTeamScore);
        }
        private native void native_setRedTeamScore(long _nativeRef, int redTeamScore);

        @Override
        public int getTeamScore(Team team)
        {
            return native_getTeamScore(this.nativeRef, team);
        }
        private native int native_getTeamScore(long _nativeRef, Team team);

        @Override
        public void nextRound()
        {
            native_nextRound(this.nativeRef);
        }
        private native void native_nextRound(long _nativeRef);

        @Override
        public void startRound()
        {
            native_startRound(this.nativeRef);
        }
        private native void native_startRound(long _nativeRef);

        @Override
        public int getRoundCorrectAnswers()
        {
            return native_getRoundCorrectAnswers(this.nativeRef);
        }
        private native int native_getRoundCorrectAnswers(long _nativeRef);

        @Override
        public int getRoundIncorrectAnswers()
        {
            return native_getRoundIncorrectAnswers(this.nativeRef);
        }
        private native int native_getRoundIncorrectAnswers(long _nativeRef);

        @Override
        public int getRoundLength()
        {
            return native_getRoundLength(this.nativeRef);
        }
        private native int native_getRoundLength(long _nativeRef);

        @Override
        public void setRoundLength(int roundLength)
        {
            native_setRoundLength(this.nativeRef, roundLength);
        }
        private native void native_setRoundLength(long _nativeRef, int roundLength);

        @Override
        public String getRoundEndMessage()
        {
            return native_getRoundEndMessage(this.nativeRef);
        }
        private native String native_getRoundEndMessage(long _nativeRef);

        @Override
        public void setRoundEndMessage(String roundEndMessage)
        {
            native_setRoundEndMessage(this.nativeRef, roundEndMessage);
        }
        private native void native_setRoundEndMessage(long _nativeRef, String roundEndMessage);

        @Override
        public ArrayList<ScoreboardRow> getRoundScoreboard()
        {
            return native_getRoundScoreboard(this.nativeRef);
        }
        private native ArrayList<ScoreboardRow> native_getRoundScoreboard(long _nativeRef);

        @Override
        public void setRoundHasStarted(boolean roundHasStarted)
        {
            native_setRoundHasStarted(this.nativeRef, roundHasStarted);
        }
        private native void native_setRoundHasStarted(long _nativeRef, boolean roundHasStarted);

        @Override
        public boolean getRoundHasStarted()
        {
            return native_getRoundHasStarted(this.nativeRef);
        }
        private native boolean native_getRoundHasStarted(long _nativeRef);

        @Override
        public Challenge getStepChallenge()
        {
            return native_getStepChallenge(this.nativeRef);
        }
        private native Challenge native_getStepChallenge(long _nativeRef);

        @Override
        public void markCorrect()
        {
            native_markCorrect(this.nativeRef);
        }
        private native void native_markCorrect(long _nativeRef);

        @Override
        public void markIncorrect()
        {
            native_markIncorrect(this.nativeRef);
        }
        private native void native_markIncorrect(long _nativeRef);

        @Override
        public ArrayList<Category> getCategories()
        {
            return native_getCategories(this.nativeRef);
        }
        private native ArrayList<Category> native_getCategories(long _nativeRef);

        @Override
        public void timesUp()
        {
            native_timesUp(this.nativeRef);
        }
        private native void native_timesUp(long _nativeRef);

        @Override
        public String formatTime(int timeInSeconds)
        {
            return native_formatTime(this.nativeRef, timeInSeconds);
        }
        private native String native_formatTime(long _nativeRef, int timeInSeconds);

        @Override
        public boolean getShouldConfirmExit()
        {
            return native_getShouldConfirmExit(this.nativeRef);
        }
        private native boolean native_getShouldConfirmExit(long _nativeRef);

        @Override
        public boolean getIsTutorialScreen()
        {
            return native_getIsTutorialScreen(this.nativeRef);
        }
        private native boolean native_getIsTutorialScreen(long _nativeRef);

        @Override
        public boolean getIsFeedbackModal()
        {
            return native_getIsFeedbackModal(this.nativeRef);
        }
        private native boolean native_getIsFeedbackModal(long _nativeRef);

        @Override
        public void setSecondsRemaining(int secondsRemaining)
        {
            native_setSecondsRemaining(this.nativeRef, secondsRemaining);
        }
        private native void native_setSecondsRemaining(long _nativeRef, int secondsRemaining);

        @Override
        public int getSecondsRemaining()
        {
            return native_getSecondsRemaining(this.nativeRef);
        }
        private native int native_getSecondsRemaining(long _nativeRef);

        @Override
        public void selectStarRatingPressed(int stars)
        {
            native_selectStarRatingPressed(this.nativeRef, stars);
        }
        private native void native_selectStarRatingPressed(long _nativeRef, int stars);

        @Override
        public void enableContentForPurchase(String productId)
        {
            native_enableContentForPurchase(this.nativeRef, productId);
        }
        private native void native_enableContentForPurchase(long _nativeRef, String productId);

        @Override
        public ArrayList<Product> filterProducts(ArrayList<Product> allProducts)
        {
            // The argument list goes to native code untouched, and the list returned is the result
            // of the native call.
            return native_filterProducts(this.nativeRef, allProducts);
        }
        private native ArrayList<Product> native_filterProducts(long _nativeRef, ArrayList<Product> allProducts);

        @Override
        public void productWasPurchased(String productId)
        {
            native_productWasPurchased(this.nativeRef, productId);
        }
        private native void native_productWasPurchased(long _nativeRef, String productId);

        @Override
        public void productWasRestored(String productId)
        {
            native_productWasRestored(this.nativeRef, productId);
        }
        private native void native_productWasRestored(long _nativeRef, String productId);

        @Override
        public void transactionCancelled(String productId)
        {
            native_transactionCancelled(this.nativeRef, productId);
        }
        private native void native_transactionCancelled(long _nativeRef, String productId);

        @Override
        public void transactionFailed(String productId)
        {
            native_transactionFailed(this.nativeRef, productId);
        }
        private native void native_transactionFailed(long _nativeRef, String productId);

        @Override
        public void transactionDeferred(String productId)
        {
            native_transactionDeferred(this.nativeRef, productId);
        }
        private native void native_transactionDeferred(long _nativeRef, String productId);

        @Override
        public void setErrorMessage(String errorMessage)
        {
            native_setErrorMessage(this.nativeRef, errorMessage);
        }
        private native void native_setErrorMessage(long _nativeRef, String errorMessage);

        @Override
        public String getErrorMessage()
        {
            return native_getErrorMessage(this.nativeRef);
        }
        private native String native_getErrorMessage(long _nativeRef);

        @Override
        public String getLastPurchase()
        {
            return native_getLastPurchase(this.nativeRef);
        }
        private native String native_getLastPurchase(long _nativeRef);

        @Override
        public boolean getProductWasPurchased(String productId)
        {
            return native_getProductWasPurchased(this.nativeRef, productId);
        }
        private native boolean native_getProductWasPurchased(long _nativeRef, String productId);

        @Override
        public Imperson8Product getExtrasForProduct(String productId)
        {
            return native_getExtrasForProduct(this.nativeRef, productId);
        }
        private native Imperson8Product native_getExtrasForProduct(long _nativeRef, String productId);

        @Override
        public void setProductForPreview(String productId)
        {
            native_setProductForPreview(this.nativeRef, productId);
        }
        private native void native_setProductForPreview(long _nativeRef, String productId);

        @Override
        public String getProductForPreview()
        {
            return native_getProductForPreview(this.nativeRef);
        }
        private native String native_getProductForPreview(long _nativeRef);

        @Override
        public String getMoreCategoriesImage()
        {
            return native_getMoreCategoriesImage(this.nativeRef);
        }
        private native String native_getMoreCategoriesImage(long _nativeRef);

        @Override
        public int getPreviewToShow(String productID)
        {
            return native_getPreviewToShow(this.nativeRef, productID);
        }
        private native int native_getPreviewToShow(long _nativeRef, String productID);

        @Override
        public boolean getHasUnlockableProduct()
        {
            return native_getHasUnlockableProduct(this.nativeRef);
        }
        private native boolean native_getHasUnlockableProduct(long _nativeRef);

        @Override
        public Imperson8Product getUnlockableProduct()
        {
            return native_getUnlockableProduct(this.nativeRef);
        }
        private native Imperson8Product native_getUnlockableProduct(long _nativeRef);

        @Override
        public void unlockProduct(String productId, int minutes)
        {
            // Both the id and the minute count pass through without checks, so zero or negative
            // minutes reach the native side.
            native_unlockProduct(this.nativeRef, productId, minutes);
        }
        private native void native_unlockProduct(long _nativeRef, String productId, int minutes);

        @Override
        public boolean getProductIsUnlocked()
        {
            return native_getProductIsUnlocked(this.nativeRef);
        }
        private native boolean native_getProductIsUnlocked(long _nativeRef);

        @Override
        public void userOptedOut()
        {
            native_userOptedOut(this.nativeRef);
        }
        private native void native_userOptedOut(long _nativeRef);

        @Override
        public boolean getUserOptedOutRecently()
        {
            return native_getUserOptedOutRecently(this.nativeRef);
        }
        private native boolean native_getUserOptedOutRecently(long _nativeRef);

        /**
         * Native counterpart of the outer factory, with the same four parameters; its result comes
         * from native code.
         */
        public static native GameController createWithListener(CoreApi coreApi, ApiListener apiListener, ProductStore productStore, NotificationsListener notificationsListener);
    }
}
