/*
 * Wraps one SharedPreferences file behind a lazily created singleton with a getter, and often a
 * setter, per key. Strings default to empty (the coordinates to "0.0"), and booleans default to
 * false except the per-permission ask flags, which default to true. Writes use apply, so a value
 * is readable at once and reaches disk in the background. The details methods write whole lists
 * against key arrays from resources, and getSharedPref_val reads any such key back.
 */
package com.tortazo.instabid4w.database;

import android.content.Context;
import android.content.SharedPreferences;

import com.tortazo.instabid4w.App_Instabid;
import com.tortazo.instabid4w.R;

import java.util.List;

/**
 * App-wide stored values: the login and session keys, the dealer details from the login and home
 * answers (each under its key from R.array.UserDetails or UserHDetails), and the state that screens
 * hand to each other (edit mode, lead id, sync flag, camera settings).
 */
public class Pref {
    private static Pref pref;

    /**
     * Not synchronized, but the instance holds no state of its own, so even two instances from a
     * race would read and write the same file.
     */
    public static Pref getIn() {
        if (pref == null) {
            pref = new Pref();
        }
        return pref;
    }

    /**
     * Read from the application context on every call, so the values always belong to the running
     * app instance.
     */
    private SharedPreferences sp() {
        return App_Instabid.Companion.applicationContext().getSharedPreferences("instabid_pref", Context.MODE_PRIVATE);
    }

    private String get(String key, String def) {
        return sp().getString(key, def);
    }

    private void put(String key, String value) {
        // apply updates memory before returning and saves to disk later, so a read right after
        // sees the value, while a process death before the save can lose it.
        sp().edit().putString(key, value).apply();
    }

    private void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    /**
     * Stores each value under the key at the same index of the given key array.
     */
    private void saveDetails(int keysArray, List<String> values) {
        // Pairs keys and values by index and stops at the shorter list. With two keys and three
        // values, only the first two values are written; with three keys and two values, the third
        // key keeps its old value.
        String[] keys = App_Instabid.Companion.applicationContext().getResources().getStringArray(keysArray);
        SharedPreferences.Editor editor = sp().edit();
        for (int i = 0; i < keys.length && i < values.size(); i++) {
            editor.putString(keys[i], values.get(i));
        }
        // One apply for the batch, so the whole list lands in memory together.
        editor.apply();
    }

    public void saveUserDetails(List<String> values) {
        saveDetails(R.array.UserDetails, values);
    }

    public void saveHomeUserDetails(List<String> values) {
        saveDetails(R.array.UserHDetails, values);
    }

    public String getSharedPref_val(String key) {
        // Reads any string key, such as one from the details arrays; a missing key gives an empty
        // string.
        return get(key, "");
    }

    public String getName() {
        return get("name", "");
    }

    public String getCompany() {
        return get("company", "");
    }

    public String getCity() {
        return get("city", "");
    }

    public String getDealer_area() {
        return get("dealer_area", "");
    }

    public String getInstabid_make() {
        return get("instabid_make", "");
    }

    public String getInstabid_type() {
        return get("instabid_type", "");
    }

    public String getSplashscreen() {
        return get("splashscreen", "");
    }

    public String getUpdate_version() {
        return get("update_version", "");
    }

    public void saveDeviceId(String deviceId) {
        put("device_id", deviceId);
    }

    public String getDeviceId() {
        return get("device_id", "");
    }

    public String getApp_code() {
        return get("app_code", "");
    }

    public void setApp_code(String appCode) {
        put("app_code", appCode);
    }

    public void setFirstTime(boolean firstTime) {
        putBoolean("first_time", firstTime);
    }

    public String getLatitude() {
        // Coordinates are stored as text; the "0.0" default parses to 0.0 before any position was
        // saved.
        return get("latitude", "0.0");
    }

    public void setLatitude(String latitude) {
        put("latitude", latitude);
    }

    public String getLongitude() {
        return get("longitude", "0.0");
    }

    public void setLongitude(String longitude) {
        put("longitude", longitude);
    }

    public String getCrt() {
        return get("crt", "");
    }

    public void setCrt(String crt) {
        put("crt", crt);
    }

    public String getDyn_key() {
        return get("dyn_key", "");
    }

    public void setDyn_key(String dynKey) {
        put("dyn_key", dynKey);
    }

    public String getEncryption() {
        return get("encryption", "");
    }

    public void setEncryption(String encryption) {
        put("encryption", encryption);
    }

    public int getDealer_id() {
        // Kept as an int, unlike the other values; reading this key with getString, or a string
        // key with getInt, throws ClassCastException.
        return sp().getInt("dealer_id", 0);
    }

    public void setDealer_id(int dealerId) {
        sp().edit().putInt("dealer_id", dealerId).apply();
    }

    public String getUser_name() {
        return get("user_name", "");
    }

    public void setUser_name(String userName) {
        put("user_name", userName);
    }

    public String getPsw() {
        return get("psw", "");
    }

    public void setPsw(String psw) {
        put("psw", psw);
    }

    public void setRemember(boolean remember) {
        putBoolean("remember", remember);
    }

    /**
     * true while a lead loaded from the server is being edited.
     */
    public boolean getMode() {
        return sp().getBoolean("mode", false);
    }

    public void setMode(boolean mode) {
        putBoolean("mode", mode);
    }

    public String getSync_done() {
        return get("sync_done", "");
    }

    public void setSync_done(String syncDone) {
        put("sync_done", syncDone);
    }

    public String getPrefLeadId() {
        return get("pref_lead_id", "");
    }

    public void savePrefLeadId(String leadId) {
        put("pref_lead_id", leadId);
    }

    public String getCameraFlash() {
        return get("camera_flash", "");
    }

    public void saveCameraFlash(String flash) {
        put("camera_flash", flash);
    }

    public boolean getOrientationFlag(String key) {
        // The key is chosen by the caller while saveOrientationFlag always writes
        // "orientation_flag", so the saved value is seen only when that key is passed; any other
        // key reads false.
        return sp().getBoolean(key, false);
    }

    public void saveOrientationFlag(boolean landscape) {
        putBoolean("orientation_flag", landscape);
    }

    public boolean isFirstTimeAskingPermission(String from) {
        // Keys are "ask_" plus the caller's name, so "camera" gives "ask_camera"; the flag reads
        // true until firstTimeAskingPermission stores false.
        return sp().getBoolean("ask_" + from, true);
    }

    public void firstTimeAskingPermission(String from, boolean firstTime) {
        putBoolean("ask_" + from, firstTime);
    }
}
