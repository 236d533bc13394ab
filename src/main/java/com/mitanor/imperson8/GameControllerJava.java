/*
 * Loads the game data once, in the constructor, and keeps the categories, each category's
 * challenge texts by id, and the products; the product ids go to the store. A round runs as
 * startRound, which shuffles a copy of the current category's challenges and clears the counters,
 * then markCorrect and markIncorrect, which record a step each and end the round at 8 correct or 5
 * wrong, with timesUp as the other way out. The challenge on screen is indexed by the number of
 * steps recorded, so recording must read it before adding a step. Category groups, timed unlocks,
 * the rating prompt and the opt-out are worked out on each call from purchases and from user
 * values stored through the core API.
 */
package com.mitanor.imperson8;

import com.mitanor.core.CoreApi;
import com.mitanor.notifications.NotificationsListener;
import com.mitanor.purchases.Product;
import com.mitanor.purchases.ProductStore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * The game's rules and state: categories and products from the game data, rounds and scores,
 * timed unlocks, the rating prompt and the reminders. Values that outlast a session are kept in
 * the user values through the core API.
 */
public class GameControllerJava extends GameController {
    static final String DATA_FILE = "game_data.json";
    /**
     * In seconds; it seeds roundLength, and startRound copies roundLength into the countdown.
     */
    static final int ROUND_LENGTH = 60;
    static final int CORRECT_TO_END = 8;
    static final int INCORRECT_TO_END = 5;
    static final int STREAK_FOR_BONUS = 3;
    /**
     * An answer is fast when at most this many seconds have passed since the previous answer, or
     * since the start.
     */
    static final int FAST_SECONDS = 5;
    static final int ROUNDS_BEFORE_FEEDBACK = 3;
    /**
     * One day in seconds, 86400: how long an opt-out keeps getUserOptedOutRecently true.
     */
    static final long OPT_OUT_SECONDS = 24 * 60 * 60;
    /**
     * Three days in seconds, 259200, handed to scheduleNotification with the reminder text.
     */
    static final int REMINDER_SECONDS = 3 * 24 * 60 * 60;
    static final String REMINDER_TEXT = "Ready for another round? Pick a category and act it out!";

    private final CoreApi coreApi;
    private final ApiListener apiListener;
    private final ProductStore productStore;
    private final NotificationsListener notificationsListener;

    private final ArrayList<Category> categories = new ArrayList<>();
    /**
     * Challenge texts by category id, in game-data order; rounds shuffle a copy, so this order is
     * never changed.
     */
    private final HashMap<Integer, ArrayList<String>> challenges = new HashMap<>();
    private final ArrayList<Imperson8Product> products = new ArrayList<>();

    private GameMode gameMode = GameMode.NONE;
    /**
     * Until setCurrentCategory is called, the current category is free and has id 0, so startRound
     * draws from the game data's category 0 if there is one, and otherwise gets no challenges.
     */
    private Category currentCategory = new Category(0, "", "", "standard", 0, 0, "", CategoryGroup.FREE, 0, Season.NONE);
    private Screen currentScreen = Screen.MAIN_MENU;
    private int roundNumber = 1;
    private Team currentTeam = Team.BLUE_TEAM;
    private int noTeamScore;
    private int blueTeamScore;
    private int redTeamScore;
    private int roundLength = ROUND_LENGTH;
    /**
     * Only startRound and the setter write this; markCorrect and recordStep compare it with
     * lastAnswerSeconds to time each answer.
     */
    private int secondsRemaining;
    private boolean roundHasStarted;
    private String roundEndMessage = "";

    private ArrayList<String> roundChallenges = new ArrayList<>();
    /**
     * One step per answer; its size is also the index of the challenge on screen.
     */
    private ArrayList<RoundStep> steps = new ArrayList<>();
    private int correctAnswers;
    private int incorrectAnswers;
    private int streak;
    /**
     * The seconds remaining at the previous answer, or roundLength before the first one.
     */
    private int lastAnswerSeconds;
    /**
     * Set by timesUp; makes the scoreboard add a blank row for the unanswered challenge.
     */
    private boolean timedOut;

    private String errorMessage = "";
    private String lastPurchase = "";
    private String productForPreview = "";

    public GameControllerJava(CoreApi coreApi, ApiListener apiListener, ProductStore productStore, NotificationsListener notificationsListener) {
        this.coreApi = coreApi;
        this.apiListener = apiListener;
        this.productStore = productStore;
        this.notificationsListener = notificationsListener;
        // Loading in the constructor means unreadable game data makes construction itself fail
        // with IllegalStateException.
        loadGameData();
    }

    /**
     * Reads the categories and products of the game data, and gives the store the product ids.
     */
    private void loadGameData() {
        ArrayList<String> productIds = new ArrayList<>();
        try {
            // Any missing key or wrong type in the file throws JSONException, which is rethrown
            // wrapped below.
            JSONObject data = new JSONObject(coreApi.loadFile(DATA_FILE));
            JSONArray categoryData = data.getJSONArray("categories");
            for (int i = 0; i < categoryData.length(); i++) {
                JSONObject category = categoryData.getJSONObject(i);
                int id = category.getInt("id");
                ArrayList<String> list = new ArrayList<>();
                JSONArray challengeData = category.getJSONArray("challenges");
                for (int j = 0; j < challengeData.length(); j++) {
                    list.add(challengeData.getString(j));
                }
                challenges.put(id, list);
                // Categories are read with type "standard", no mashup, FREE and no season; their
                // real group is worked out on each getCategories call.
                categories.add(new Category(id, category.getString("name"), category.getString("productId"), "standard", 0, 0,
                        category.getString("image"), CategoryGroup.FREE, 0, Season.NONE));
            }
            // Products come after all categories, because getProductCategory looks up categories
            // and challenges that must already be loaded.
            JSONArray productData = data.getJSONArray("products");
            for (int i = 0; i < productData.length(); i++) {
                JSONObject product = productData.getJSONObject(i);
                JSONArray categoryIds = product.getJSONArray("categories");
                // Each product must list at least two category ids; only the first two are used.
                products.add(new Imperson8Product(product.getString("productId"), product.getString("name"),
                        product.getString("summary"), product.getString("bonusFeature"),
                        getProductCategory(categoryIds.getInt(0)), getProductCategory(categoryIds.getInt(1)),
                        product.getBoolean("hasPreview"), Season.NONE));
                productIds.add(product.getString("productId"));
            }
        } catch (JSONException e) {
            throw new IllegalStateException("Unreadable game data " + DATA_FILE, e);
        }
        productStore.setAvailableProductIds(productIds);
        // Each store list gets its own copy of the ids, so all three start out the same.
        productStore.setRestorableProductIds(new ArrayList<>(productIds));
        productStore.setUnlockableProductIds(new ArrayList<>(productIds));
    }

    /**
     * A product's category with its two preview lists: its first four challenges and the next four.
     */
    private ProductCategory getProductCategory(int categoryId) {
        // The category must have at least eight challenges: the first preview shows items 0 to 3
        // and the second items 4 to 7.
        ArrayList<String> list = challenges.get(categoryId);
        for (Category category : categories) {
            if (category.getId() == categoryId) {
                return new ProductCategory(category.getName(), category.getImage(),
                        new ArrayList<>(list.subList(0, 4)), new ArrayList<>(list.subList(4, 8)));
            }
        }
        return null;
    }

    @Override
    public void timesUp() {
        timedOut = true;
        countRoundPlayed();
    }

    @Override
    public String formatTime(int timeInSeconds) {
        // Minutes, then seconds padded to two digits: 75 gives "1:15" and 5 gives "0:05".
        return String.format("%d:%02d", timeInSeconds / 60, timeInSeconds % 60);
    }

    @Override
    public void nextRound() {
        roundNumber++;
        roundHasStarted = false;
        // Only VS mode alternates turns; after resetGame Blue starts, so round 2 is Red's.
        if (gameMode == GameMode.VS_MODE) {
            currentTeam = currentTeam == Team.BLUE_TEAM ? Team.RED_TEAM : Team.BLUE_TEAM;
            apiListener.teamUpdated(currentTeam);
        }
    }

    @Override
    public void startRound() {
        roundHasStarted = true;
        // getOrDefault gives an empty round for a category with no challenges; the copy keeps the
        // shuffle off the stored list.
        roundChallenges = new ArrayList<>(challenges.getOrDefault(currentCategory.getId(), new ArrayList<String>()));
        Collections.shuffle(roundChallenges);
        steps = new ArrayList<>();
        correctAnswers = 0;
        incorrectAnswers = 0;
        streak = 0;
        timedOut = false;
        roundEndMessage = "";
        secondsRemaining = roundLength;
        // Starting this at roundLength measures the first answer from the start of the round.
        lastAnswerSeconds = roundLength;
    }

    /**
     * One point, one more in a streak of three or more and one more when fast: within five
     * seconds of the previous answer, or of the start.
     */
    @Override
    public void markCorrect() {
        streak++;
        // Worked out before recordStep moves lastAnswerSeconds: a round starting at 60 and
        // answered at 56 gives 60 - 56 = 4, which is fast.
        boolean fast = lastAnswerSeconds - secondsRemaining <= FAST_SECONDS;
        recordStep(true);
        // The streak was already raised, so the third correct answer in a row gets the bonus; a
        // fast third gives 1 + 1 + 1 = 3 points.
        int points = 1 + (streak >= STREAK_FOR_BONUS ? 1 : 0) + (fast ? 1 : 0);
        int score;
        if (gameMode != GameMode.VS_MODE) {
            // Outside VS mode all points go to noTeamScore; the compound assignment hands the new
            // total to the listener.
            score = noTeamScore += points;
        } else if (currentTeam == Team.RED_TEAM) {
            score = redTeamScore += points;
        } else {
            score = blueTeamScore += points;
        }
        apiListener.scoreUpdated(currentTeam, score, streak, fast);

        // The pre-increment counts this answer, so the eighth correct ends the round, and it is
        // "Perfect Round!" only with no wrong answer.
        if (++correctAnswers == CORRECT_TO_END) {
            endRound(incorrectAnswers == 0 ? "Perfect Round!" : "8 Correct!");
        } else {
            apiListener.challengeUpdated();
        }
    }

    @Override
    public void markIncorrect() {
        // A wrong answer resets the streak before its step is recorded, so the step keeps a streak
        // of 0.
        streak = 0;
        recordStep(false);
        if (++incorrectAnswers == INCORRECT_TO_END) {
            endRound("5 Wrong, Try Again!");
        } else {
            apiListener.challengeUpdated();
        }
    }

    private void recordStep(boolean correct) {
        // getStepChallenge runs before the add, so the step names the challenge that was answered,
        // and the next call returns the following one.
        steps.add(new RoundStep(getStepChallenge().getAnswer(), correct, streak, secondsRemaining));
        lastAnswerSeconds = secondsRemaining;
    }

    private void endRound(String message) {
        roundEndMessage = message;
        // roundsPlayed is raised here and in timesUp; it drives the rating prompt.
        countRoundPlayed();
        apiListener.roundEnded();
    }

    private void countRoundPlayed() {
        coreApi.setUserInt("roundsPlayed", coreApi.getUserInt("roundsPlayed", 0) + 1);
    }

    @Override
    public ArrayList<Category> getCategories() {
        ArrayList<Category> result = new ArrayList<>();
        for (Category category : categories) {
            String productId = category.getProductId();
            int minutes = 0;
            CategoryGroup group;
            // Checked in order: no product id means free, a purchase beats an unlock, and only
            // then is the unlock time read.
            if (productId.isEmpty()) {
                group = CategoryGroup.FREE;
            } else if (productStore.getProductPurchased(productId)) {
                group = CategoryGroup.PURCHASED;
            } else if ((minutes = getUnlockMinutesRemaining(productId)) > 0) {
                group = CategoryGroup.UNLOCKED;
            } else {
                group = CategoryGroup.LOCKED;
            }
            // New Category objects are returned on each call; the loaded list keeps its FREE
            // group.
            result.add(new Category(category.getId(), category.getName(), productId, category.getType(),
                    category.getMashupCategory1(), category.getMashupCategory2(), category.getImage(),
                    group, minutes, category.getSeason()));
        }
        return result;
    }

    @Override
    public void resetGame() {
        noTeamScore = 0;
        blueTeamScore = 0;
        redTeamScore = 0;
        roundNumber = 1;
        currentTeam = Team.BLUE_TEAM;
        roundHasStarted = false;
    }

    @Override
    public GameMode getGameMode() { return gameMode; }

    @Override
    public void setGameMode(GameMode gameMode) { this.gameMode = gameMode; }

    @Override
    public Category getCurrentCategory() { return currentCategory; }

    @Override
    public void setCurrentCategory(Category currentCategory) { this.currentCategory = currentCategory; }

    @Override
    public Screen getCurrentScreen() { return currentScreen; }

    @Override
    public void setCurrentScreen(Screen currentScreen) { this.currentScreen = currentScreen; }

    @Override
    public int getRoundNumber() { return roundNumber; }

    @Override
    public void setRoundNumber(int roundNumber) { this.roundNumber = roundNumber; }

    @Override
    public Team getCurrentTeam() { return currentTeam; }

    @Override
    public void setCurrentTeam(Team currentTeam) { this.currentTeam = currentTeam; }

    @Override
    public int getNoTeamScore() { return noTeamScore; }

    @Override
    public void setNoTeamScore(int noTeamScore) { this.noTeamScore = noTeamScore; }

    @Override
    public int getBlueTeamScore() { return blueTeamScore; }

    @Override
    public void setBlueTeamScore(int blueTeamScore) { this.blueTeamScore = blueTeamScore; }

    @Override
    public int getRedTeamScore() { return redTeamScore; }

    @Override
    public void setRedTeamScore(int redTeamScore) { this.redTeamScore = redTeamScore; }

    @Override
    public int getTeamScore(Team team) {
        // Any team other than red gets the blue score.
        return team == Team.RED_TEAM ? redTeamScore : blueTeamScore;
    }

    @Override
    public int getRoundLength() { return roundLength; }

    @Override
    public void setRoundLength(int roundLength) { this.roundLength = roundLength; }

    @Override
    public int getRoundCorrectAnswers() { return correctAnswers; }

    @Override
    public int getRoundIncorrectAnswers() { return incorrectAnswers; }

    @Override
    public boolean getRoundHasStarted() { return roundHasStarted; }

    @Override
    public void setRoundHasStarted(boolean roundHasStarted) { this.roundHasStarted = roundHasStarted; }

    @Override
    public String getRoundEndMessage() { return roundEndMessage; }

    @Override
    public void setRoundEndMessage(String roundEndMessage) { this.roundEndMessage = roundEndMessage; }

    /**
     * A row for each answer of the round, and a blank one for the challenge left on screen when
     * time ran out.
     */
    @Override
    public ArrayList<ScoreboardRow> getRoundScoreboard() {
        ArrayList<ScoreboardRow> rows = new ArrayList<>();
        for (RoundStep step : steps) {
            rows.add(new ScoreboardRow(step.getChallenge(), step.getCorrect() ? RowStatus.CORRECT : RowStatus.INCORRECT));
        }
        // The blank row takes the challenge after the ones answered, the one on screen when time
        // ran out.
        if (timedOut) {
            rows.add(new ScoreboardRow(getStepChallenge().getAnswer(), RowStatus.BLANK));
        }
        return rows;
    }

    /**
     * The challenge on screen: the one after the answers given so far, or an empty one when the
     * category has none left.
     */
    @Override
    public Challenge getStepChallenge() {
        int step = steps.size();
        // With 5 challenges and 5 answers the index is 5, past the end, so the text is empty.
        return new Challenge(step < roundChallenges.size() ? roundChallenges.get(step) : "");
    }

    @Override
    public boolean getShouldConfirmExit() { return currentScreen == Screen.GAMEPLAY; }

    @Override
    public boolean getIsTutorialScreen() { return currentScreen == Screen.TUTORIAL; }

    /**
     * True once enough rounds were played and no rating was given yet.
     */
    @Override
    public boolean getIsFeedbackModal() {
        // Three rounds played makes it due; once starRating is stored it never comes back.
        return coreApi.getUserInt("roundsPlayed", 0) >= ROUNDS_BEFORE_FEEDBACK && !coreApi.getUserKeyExists("starRating");
    }

    @Override
    public int getSecondsRemaining() { return secondsRemaining; }

    @Override
    public void setSecondsRemaining(int secondsRemaining) { this.secondsRemaining = secondsRemaining; }

    @Override
    public void selectStarRatingPressed(int stars) {
        // Storing the rating stops getIsFeedbackModal from asking again; 5 stars leads to the
        // review request and any other value to the form.
        coreApi.setUserInt("starRating", stars);
        if (stars == 5) {
            apiListener.showReviewRequestModal();
        } else {
            apiListener.showFeedbackFormModal();
        }
    }

    @Override
    public void enableContentForPurchase(String productId) {
        // Purchase, restore and enabling content all mark the product purchased in the store; only
        // a new purchase also records lastPurchase.
        productStore.setProductPurchased(productId);
    }

    @Override
    public void productWasPurchased(String productId) {
        lastPurchase = productId;
        productStore.setProductPurchased(productId);
    }

    @Override
    public void productWasRestored(String productId) {
        productStore.setProductPurchased(productId);
    }

    /**
     * These messages stay until setErrorMessage replaces them.
     */
    @Override
    public void transactionCancelled(String productId) { errorMessage = "Purchase cancelled"; }

    @Override
    public void transactionFailed(String productId) { errorMessage = "Purchase failed"; }

    @Override
    public void transactionDeferred(String productId) { errorMessage = "Purchase pending"; }

    @Override
    public void setErrorMessage(String errorMessage) { this.errorMessage = errorMessage; }

    @Override
    public String getErrorMessage() { return errorMessage; }

    @Override
    public String getLastPurchase() { return lastPurchase; }

    /**
     * The given products that the game data knows, in the order of the game data.
     */
    @Override
    public ArrayList<Product> filterProducts(ArrayList<Product> allProducts) {
        ArrayList<Product> result = new ArrayList<>();
        // The outer loop over the game data's products sets the order; a product id given twice in
        // allProducts is added twice.
        for (Imperson8Product known : products) {
            for (Product product : allProducts) {
                if (product.getProductId().equals(known.getProductId())) {
                    result.add(product);
                }
            }
        }
        return result;
    }

    @Override
    public boolean getProductWasPurchased(String productId) {
        return productStore.getProductPurchased(productId);
    }

    /**
     * Returns null for a product the game data does not know.
     */
    @Override
    public Imperson8Product getExtrasForProduct(String productId) {
        for (Imperson8Product product : products) {
            if (product.getProductId().equals(productId)) {
                return product;
            }
        }
        return null;
    }

    @Override
    public void setProductForPreview(String productId) { productForPreview = productId; }

    @Override
    public String getProductForPreview() { return productForPreview; }

    @Override
    public String getMoreCategoriesImage() { return "more_categories"; }

    /**
     * 1 the first time, then 2, then 1 again for each product; the last one shown is kept in the
     * user values.
     */
    @Override
    public int getPreviewToShow(String productID) {
        // The stored value defaults to 2 so the first call gives 1; after that, stored 1 gives 2
        // and stored 2 gives 1.
        int preview = coreApi.getUserInt("previewShown_" + productID, 2) == 1 ? 2 : 1;
        coreApi.setUserInt("previewShown_" + productID, preview);
        return preview;
    }

    @Override
    public boolean getHasUnlockableProduct() {
        return getUnlockableProduct() != null;
    }

    /**
     * The first unlockable product that is neither purchased nor unlocked now, or null.
     */
    @Override
    public Imperson8Product getUnlockableProduct() {
        for (String productId : productStore.getUnlockableProductIds()) {
            // An unlock count of 0 means not unlocked now; the unlockable ids came from the game
            // data, so getExtrasForProduct finds a product for each id loaded there.
            if (!productStore.getProductPurchased(productId) && getUnlockMinutesRemaining(productId) == 0) {
                return getExtrasForProduct(productId);
            }
        }
        return null;
    }

    @Override
    public void unlockProduct(String productId, int minutes) {
        // The end time is kept in Unix seconds as a string, and minutes * 60L is a long product:
        // 60 minutes adds 3600. A new unlock overwrites any earlier end time.
        coreApi.setUserString("unlockEnd_" + productId, Long.toString(coreApi.getUnixTimestamp() + minutes * 60L));
    }

    /**
     * Whether any product is unlocked now.
     */
    @Override
    public boolean getProductIsUnlocked() {
        for (String productId : productStore.getUnlockableProductIds()) {
            if (getUnlockMinutesRemaining(productId) > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Minutes left of the product's unlock, a started minute counting whole; 0 when it is not
     * unlocked.
     */
    private int getUnlockMinutesRemaining(String productId) {
        // The default "0" makes seconds negative for a product never unlocked, which gives 0
        // below.
        long seconds = Long.parseLong(coreApi.getUserString("unlockEnd_" + productId, "0")) - coreApi.getUnixTimestamp();
        // Rounds up: 61 seconds left gives (61 + 59) / 60 = 2 minutes.
        return seconds > 0 ? (int) ((seconds + 59) / 60) : 0;
    }

    /**
     * Replaces the pending reminder when the player opted in, and cancels it when not.
     */
    @Override
    public void scheduleNotifications() {
        // The opt-in flag is read from the user values on each call, so a change takes effect the
        // next time this runs.
        if (coreApi.getUserBool("notificationsOptIn", false)) {
            notificationsListener.scheduleNotification(REMINDER_TEXT, REMINDER_SECONDS);
        } else {
            notificationsListener.cancelNotification();
        }
    }

    @Override
    public void userOptedOut() {
        // Stores the current Unix time as a string; getUserOptedOutRecently reads it back.
        coreApi.setUserString("optOutTime", Long.toString(coreApi.getUnixTimestamp()));
    }

    @Override
    public boolean getUserOptedOutRecently() {
        // Opting out 3600 seconds ago gives 3600 < 86400, so true; with no stored time the default
        // "0" makes the difference the whole timestamp, so false.
        return coreApi.getUnixTimestamp() - Long.parseLong(coreApi.getUserString("optOutTime", "0")) < OPT_OUT_SECONDS;
    }
}
