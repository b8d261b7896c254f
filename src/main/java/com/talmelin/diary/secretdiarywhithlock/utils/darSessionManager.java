/*
 * Stores the app's settings in one private SharedPreferences file named darSession: font size,
 * PIN-lock flag, PIN, date format, and search history as a JSON array string. Every save uses
 * apply, which writes to disk later but updates the in-memory values at once, so a get right after
 * a save already sees the new value.
 */
package com.talmelin.diary.secretdiarywhithlock.utils;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;

import java.util.ArrayList;

public class darSessionManager {
    private static final String PREF_NAME = "darSession";
    private static final String KEY_FONT_SIZE = "font_size";
    private static final String KEY_PIN_LOCK = "pin_lock";
    private static final String KEY_PIN = "pin";
    private static final String KEY_DATE_FORMAT = "date_format";
    private static final String KEY_SEARCHED_HISTORY = "searched_history";
    private SharedPreferences preferences;

    public darSessionManager(Context context) {
        preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public int getFontSize() {
        // Gives 0 until a size has been saved.
        return preferences.getInt(KEY_FONT_SIZE, 0);
    }

    public void saveFontSize(int fontSize) {
        preferences.edit().putInt(KEY_FONT_SIZE, fontSize).apply();
    }

    public boolean getPinLock() {
        return preferences.getBoolean(KEY_PIN_LOCK, false);
    }

    public void savePinLock(boolean pinLock) {
        preferences.edit().putBoolean(KEY_PIN_LOCK, pinLock).apply();
    }

    public void savePin(String pin) {
        preferences.edit().putString(KEY_PIN, pin).apply();
    }

    public String getDateFormat() {
        return preferences.getString(KEY_DATE_FORMAT, darGlobal.displayformatDate);
    }

    public void saveDateFormat(String dateFormat) {
        preferences.edit().putString(KEY_DATE_FORMAT, dateFormat).apply();
    }

    public void save_SearchedHistory(ArrayList<String> searchedHistory) {
        // A one-item list such as holiday is stored as ["holiday"], and an empty list as [], so
        // the key stays present rather than being removed.
        preferences.edit().putString(KEY_SEARCHED_HISTORY, new JSONArray(searchedHistory).toString()).apply();
    }
}
