/*
 * Declares the platform services an implementation must supply: device and app description
 * strings, locale, a connectivity check, an HTTP POST that reports through an HttpCallback, asset
 * loading, typed per-user key-value storage with caller-supplied defaults, and the current time in
 * seconds. In the Android implementation, checkConnection returns nothing directly and reports its
 * outcome as a broadcast, and every setUser* method returns true.
 */
package com.mitanor.core;

public abstract class CoreApi {
    public abstract String getDevicePlatform();
    public abstract String getDeviceManufacturer();
    public abstract String getDeviceModel();
    public abstract String getScreenResolution();
    public abstract String getDeviceOs();
    public abstract String getDeviceOsVersion();
    public abstract String getDeviceOsApiVersion();
    public abstract String getUserLanguage();
    public abstract void checkConnection();
    public abstract void post(String url, String data, HttpCallback callback);
    public abstract String getUserData(String key);
    public abstract void setUserData(String key, String value);
    public abstract String loadFile(String fileName);
    public abstract String getAppVersion();
    public abstract String getDeviceBrand();
    public abstract boolean getUserKeyExists(String key);
    public abstract String getUserString(String key, String defVal);
    public abstract boolean setUserString(String key, String value);
    public abstract int getUserInt(String key, int defVal);
    public abstract boolean setUserInt(String key, int value);
    public abstract float getUserFloat(String key, float defVal);
    public abstract boolean setUserFloat(String key, float value);
    public abstract boolean getUserBool(String key, boolean defVal);
    public abstract boolean setUserBool(String key, boolean value);
    public abstract long getUnixTimestamp();
    public abstract String getUserAgent();
    public abstract String getAppId();
}
