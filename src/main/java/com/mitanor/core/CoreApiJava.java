/*
 * Implements the CoreApi contract on Android, answering device, locale, app and screen queries
 * from Build constants and the context captured at construction, and keeping per-user values in
 * one private SharedPreferences file. Connectivity checks are asynchronous: checkConnection starts
 * a CheckInternetTask, whose background step consults the system network state and then a HEAD
 * probe through pingURL, and whose result string is broadcast as an intent action. The
 * checkConnectionInProgress flag links checkConnection to onPostExecute so that only one check is
 * pending at a time. getClientId builds on getUserData and setUserData to keep a persistent random
 * identifier.
 */
package com.mitanor.core;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.webkit.WebView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class CoreApiJava extends CoreApi {
    /**
     * Every preference accessor below opens this same file in private mode, so the typed accessors
     * share one key space: getUserData("uuid") reads what setUserString("uuid", ...) wrote.
     */
    public static final String PREFS_NAME = "imperson8Prefs";
    /**
     * While true, further checkConnection calls return at once without starting a task or sending
     * a broadcast.
     */
    private boolean checkConnectionInProgress;
    /**
     * Runs the HEAD probe off the task's own thread, so doInBackground can wait on it with a
     * bounded timeout.
     */
    final ExecutorService executor = Executors
            .newCachedThreadPool(Executors.defaultThreadFactory());

    /**
     * Holds the most recent probe; each connection check replaces it.
     */
    Future<String> future;

    Context appContext;

    public CoreApiJava() {
        // The context is captured once; preferences, assets, system services and package lookups
        // all go through it.
        appContext = DemicApp.getInstance();
    }

    @Override
    public String getDevicePlatform() {
        // Check for Amazon platforms
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if(manufacturer.matches("(?i:.*Amazon.*)") && (model.matches("(?i:AFT.*)"))){
            return "Fire TV";
        }
        // A case-insensitive KF prefix or one of two exact model strings selects this branch;
        // models starting with AFT never get here because the first branch already returned.
        if(manufacturer.matches("(?i:.*Amazon.*)") && (model.matches("(?i:KF.*)") || ("Kindle Fire".equals(model)) || ("SD4930UR".equals(model)))){
            return "Fire";
        }
        // Without a context only the Build-based checks apply, so the result is "Android" unless a
        // pattern above matched.
        if(appContext != null)
        {
            String appPackageName = appContext.getPackageName();
            PackageManager pm = appContext.getPackageManager();
            boolean hasLeanback = pm.hasSystemFeature(PackageManager.FEATURE_LEANBACK); // Check for Android TV platform
            if(hasLeanback){
                return "Android TV";
            }
            if("com.mitanor.imperson8.underground".equals(appPackageName))
            {
                return "Amazon Underground";
            }
        }
        return "Android";
    }

    @Override
    public String getDeviceBrand() {
        return Build.BRAND;
    }

    @Override
    public String getDeviceManufacturer() {
        return Build.MANUFACTURER;
    }

    @Override
    public String getDeviceModel() {
        return Build.MODEL;
    }

    @Override
    public String getScreenResolution() {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);

        int screenWidth;
        int screenHeight;
        // Puts the longer side first whatever the orientation: a portrait 1080 by 1920 display
        // gives "1920x1080", the same as landscape; equal sides take the else branch.
        if(metrics.widthPixels < metrics.heightPixels) {
            screenWidth = metrics.heightPixels;
            screenHeight = metrics.widthPixels;
        }
        else {
            screenWidth = metrics.widthPixels;
            screenHeight = metrics.heightPixels;
        }

        return Integer.toString(screenWidth) + "x" + Integer.toString(screenHeight);
    }

    @Override
    public String getDeviceOsVersion() {
        return Build.VERSION.RELEASE;
    }

    @Override
    public String getDeviceOsApiVersion() {
        return Integer.toString(Build.VERSION.SDK_INT);
    }

    @Override
    public String getUserLanguage() {
        // Lowercases the whole locale string, so a default of en_US comes back as "en_us".
        return Locale.getDefault().toString().toLowerCase();
    }

    public String getClientId()
    {
        // An empty string is getUserData's default for an absent key, so both a missing key and a
        // stored empty value produce a new random identifier, which is saved so later calls return
        // the same one.
        String clientId = getUserData("uuid");
        if("".equals(clientId)) {
            clientId = UUID.randomUUID().toString();
            setUserData("uuid", clientId);
            return clientId;
        }
        else {
            return clientId;
        }
    }

    public String getAppId()
    {
	return appContext.getPackageName();
    }

    public String getAppVersion()
    {
        PackageInfo pInfo = null;
        String version = "";
        // If the package lookup fails, the empty initial version string is returned.
        try {
            pInfo = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), PackageManager.GET_META_DATA);
            version=pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }

        return version;
    }

    @Override
    public String getUserAgent()
    {
        // A temporary WebView exists only to read the default user agent string and is destroyed
        // before returning.
        WebView webView = new WebView(appContext);
        String userAgent = webView.getSettings().getUserAgentString();
        webView.destroy();
        return userAgent;
    }

    public void checkConnection() {

        // A call made while a check is pending is dropped, not queued; its caller still sees the
        // pending check's broadcast.
        if(checkConnectionInProgress)
        {
            return;
        }

        // The flag is raised here, on the calling thread, and cleared in onPostExecute.
        checkConnectionInProgress = true;
        final CheckInternetTask internetTask = new CheckInternetTask();
        // doInBackground ignores its arguments; this array only fills the varargs parameter.
        final String[] nothing = {""};
        // From API 11 the task is sent explicitly to the parallel pool instead of the default
        // executor, so it does not wait behind other AsyncTasks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            internetTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, nothing);
        } else {
            internetTask.execute(nothing);
        }

    }

    private class CheckInternetTask extends AsyncTask<String,Void,String> {


        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... params) {
            ConnectivityManager cm = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            // With no active connected network the task fails at once without probing; the
            // returned string becomes the broadcast action in onPostExecute.
            boolean connected = activeNetwork != null && activeNetwork.isConnected();

            if (!connected) {
                return "com.mitanor.core.ConnectionFailed";
            }
            try {

                CoreApiJava.this.future = CoreApiJava.this.executor.submit(new Callable<String>() {
                    @Override
                    public String call() throws IOException {
                        // The probe allows 3 s each for connect and read, while the outer wait is
                        // capped at 5 s. A timeout counts as failure. The address is a setting.
                        if (pingURL(getUserString("connectionCheckUrl", "http://www.google.com"), 3000)) {
                            return "com.mitanor.core.ConnectionEstablished";
                        } else {
                            return "com.mitanor.core.ConnectionFailed";
                        }
                    }
                });

                // Blocks for at most five seconds; each caught exception below also yields the
                // failure action.
                return future.get(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
                return "com.mitanor.core.ConnectionFailed";
            } catch (ExecutionException e) {
                e.printStackTrace();
                return "com.mitanor.core.ConnectionFailed";
            } catch (TimeoutException e) {
                e.printStackTrace();
                return "com.mitanor.core.ConnectionFailed";
            }

        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected void onPostExecute(String message) {
            // Runs on the main thread once doInBackground returns; clearing the flag re-enables
            // checkConnection, and listeners learn the outcome only from the action of the intent
            // broadcast through the application instance.
            checkConnectionInProgress = false;
            Intent in = new Intent();
            in.setAction(message);
            DemicApp.getInstance().sendBroadcast(in);
        }

    }

    public static boolean pingURL(String url, int timeout) {
        url = url.replaceFirst("^https", "http");

        try {
            // A malformed address throws MalformedURLException, an IOException, and so returns
            // false like any connection failure; the timeout applies separately to connecting and
            // to reading.
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setRequestMethod("HEAD");
            int responseCode = connection.getResponseCode();
            // Any status from 200 to 399 counts as reachable, so a 301 passes and a 404 fails.
            return (200 <= responseCode && responseCode <= 399);
        }
        catch (IOException exception) {
            return false;
        }
    }

    public void post(String url, String json, HttpCallback callback)
    {
        // Each request gets a new helper; data and callback are set before execute, which receives
        // the URL.
        final HttpHelper httpHelper = new HttpHelper();
        httpHelper.setData(json);
        httpHelper.setCallback(callback);
        httpHelper.execute(url);
    }

    public boolean getUserKeyExists(String key){

        // Reports whether the key is present, whatever type its value was stored as.
        SharedPreferences settings = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        if(settings.contains(key))
        {
            return true;
        }

        return false;
    }

    public String getUserString(String key, String defValue)
    {
        SharedPreferences settings = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getString(key,defValue);
    }

    public boolean setUserString(String key,String value)
    {
        SharedPreferences settings = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor settingsEditor = settings.edit();
        settingsEditor.putString(key, value);
        // commit writes synchronously before returning; the method returns true without looking at
        // commit's result, and the other typed setters follow the same pattern.
        settingsEditor.commit();
        return true;
    }

    public int getUserInt(String key, int defVal)
    {
        SharedPreferences settings = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getInt(key,defVal);
    }

    public boolean setUserInt(String key, int value)
    {
        SharedPreferences settings = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor settingsEditor = settings.edit();
        settingsEditor.putInt(key, value);
        settingsEditor.commit();
        return true;
    }

    public float getUserFloat(String key, float defVal)
    {
        SharedPreferences settings = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getFloat(key,defVal);
    }

    public boolean setUserFloat(String key, float value)
    {
        SharedPreferences settings = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor settingsEditor = settings.edit();
        settingsEditor.putFloat(key, value);
        settingsEditor.commit();
        return true;
    }

    public boolean getUserBool(String key, boolean defVal)
    {
        SharedPreferences settings = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        try {
            // A value stored as a string makes getBoolean throw ClassCastException; the fallback
            // then treats exactly "true" or "1" as true, and any other string keeps the caller's
            // default, so stored "0" with default true returns true.
            defVal = settings.getBoolean(key, defVal);
        }catch(ClassCastException ex){
            try {
                String boolString = settings.getString(key, "false");
                if (boolString.equals("true") || boolString.equals("1")) {
                    defVal = true;
                }
            }
            catch(ClassCastException ex2){

            }

        }

        return defVal;
    }

    public boolean setUserBool(String key, boolean value)
    {
        SharedPreferences settings = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor settingsEditor = settings.edit();
        settingsEditor.putBoolean(key, value);
        settingsEditor.commit();
        return true;
    }

    public String getUserData(String key)
    {
        SharedPreferences settings = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Missing keys read as an empty string, which getClientId uses to detect a first run.
        return settings.getString(key, "");
    }

    public void setUserData(String key, String value)
    {
        SharedPreferences settings = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor settingsEditor = settings.edit();
        settingsEditor.putString(key, value);
        settingsEditor.commit();
    }

    public String loadFile(String fileName)
    {
        String json = null;
        try {

            InputStream is = appContext.getAssets().open(fileName);

            // The asset is read with a single read into a buffer sized by available(), then
            // decoded as UTF-8.
            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");

        } catch (IOException ex) {
            ex.printStackTrace();
            // Any IOException, including a missing asset, gives null rather than an empty string.
            return null;
        }
        return json;
    }

    public long getUnixTimestamp()
    {
        // Integer division truncates milliseconds to whole seconds: 5999 ms gives 5.
        return System.currentTimeMillis() / 1000L;
    }

    public String getDeviceOs()
    {
        // Always "Android", unlike getDevicePlatform, which tells TV and other variants apart.
        return "Android";
    }

}
