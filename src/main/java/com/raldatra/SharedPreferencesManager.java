/*
 * Keeps app-wide usage counters and flags in one private SharedPreferences file. Each getter reads
 * a key with a default of 0, or true for the rate flag, so a missing key gives a usable value.
 * Each update method reads the current count, adds one and writes it back. Every write goes
 * through commit, so the value is on disk when the call returns.
 */
package com.raldatra;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesManager {

    SharedPreferences sp;
    /**
     * The tag strings are the storage keys themselves. Renaming one orphans the value already
     * stored under the old key.
     */
    String TAG_APP_OPEN_COUNT = "TAG_APP_OPEN_COUNT";
    String TAG_RATE_FLAG = "TAG_RATE_FLAG";
    String TAG_APP_PERMISSION_COUNT = "TAG_APP_PERMISSION_COUNT";
    String TAG_SAVED_PICTURE_COUNT = "TAG_SAVED_PICTURE_COUNT";
    String TAG_SAVED_STICKER_COUNT = "TAG_SAVED_STICKER_COUNT";
    String TAG_SAVED_PIP_COUNT = "TAG_SAVED_PIP_COUNT";
    String TAG_SAVED_MIRROR_COUNT = "TAG_SAVED_MIRROR_COUNT";
    String TAG_SAVED_GIF_COUNT = "TAG_SAVED_GIF_COUNT";
    String TAG_SAVED_SHAPE_COUNT = "TAG_SAVED_SHAPE_COUNT";
    String TAG_SAVED_COLLAGE_COUNT = "TAG_SAVED_COLLAGE_COUNT";
    String TAG_FIRST_TIME_HELP = "TAG_FIRST_TIME_HELP";
    String TAG_IMPORT_PROFILE_FLAG = "TAG_IMPORT_PROFILE_FLAG";

    public SharedPreferencesManager(Context con) {
        // The file is named after the package. It is separate from the default preferences file
        // that Settings uses, so keys stored here do not appear there.
        sp = con.getSharedPreferences(con.getPackageName(), Context.MODE_PRIVATE);
    }

    /**
     * Defaults to true until setRateFlag stores a value.
     */
    public boolean isRateFlag() {
        return sp.getBoolean(TAG_RATE_FLAG, true);
    }

    public void setHelpFlag(int flag) {
        // commit writes synchronously on the calling thread and returns a success flag, which is
        // ignored here.
        sp.edit().putInt(TAG_FIRST_TIME_HELP, flag).commit();
    }

    public int getHelpFlag() {
        return sp.getInt(TAG_FIRST_TIME_HELP, 0);
    }

    public void setImportProfileFlag(int flag) {
        sp.edit().putInt(TAG_IMPORT_PROFILE_FLAG, flag).commit();
    }

    public int getImportProfileFlag() {
        return sp.getInt(TAG_IMPORT_PROFILE_FLAG, 0);
    }

    public void setRateFlag(boolean flag) {
        sp.edit().putBoolean(TAG_RATE_FLAG, flag).commit();
    }

    public int getAppPermissionCount() {
        return sp.getInt(TAG_APP_PERMISSION_COUNT, 0);
    }

    /**
     * The read and the write are separate calls. For example, a stored 4 becomes 5, and a missing
     * key becomes 1.
     */
    public void updateAppPermissionCount() {
        int count = sp.getInt(TAG_APP_PERMISSION_COUNT, 0);
        count++;
        sp.edit().putInt(TAG_APP_PERMISSION_COUNT, count).commit();
    }

    public int getAppOpenCount() {
        return sp.getInt(TAG_APP_OPEN_COUNT, 0);
    }

    public void updateAppOpenCount() {
        int count = sp.getInt(TAG_APP_OPEN_COUNT, 0);
        count++;
        sp.edit().putInt(TAG_APP_OPEN_COUNT, count).commit();
    }

    public int getSavedPictureCount() {
        return sp.getInt(TAG_SAVED_PICTURE_COUNT, 0);
    }

    public void updateSavedPictureCount() {
        int count = sp.getInt(TAG_SAVED_PICTURE_COUNT, 0);
        count++;
        sp.edit().putInt(TAG_SAVED_PICTURE_COUNT, count).commit();
    }

    public int getSavedStickerCount() {
        return sp.getInt(TAG_SAVED_STICKER_COUNT, 0);
    }

    public void updateSavedStickerCount() {
        int count = sp.getInt(TAG_SAVED_STICKER_COUNT, 0);
        count++;
        sp.edit().putInt(TAG_SAVED_STICKER_COUNT, count).commit();
    }

    public int getSavedPIPCount() {
        return sp.getInt(TAG_SAVED_PIP_COUNT, 0);
    }

    public void updateSavedPIPCount() {
        int count = sp.getInt(TAG_SAVED_PIP_COUNT, 0);
        count++;
        sp.edit().putInt(TAG_SAVED_PIP_COUNT, count).commit();
    }

    public int getSavedMirrorCount() {
        return sp.getInt(TAG_SAVED_MIRROR_COUNT, 0);
    }

    public void updateSavedMirrorCount() {
        int count = sp.getInt(TAG_SAVED_MIRROR_COUNT, 0);
        count++;
        sp.edit().putInt(TAG_SAVED_MIRROR_COUNT, count).commit();
    }

    public int getSavedGIFCount() {
        return sp.getInt(TAG_SAVED_GIF_COUNT, 0);
    }

    public void updateSavedGIFCount() {
        int count = sp.getInt(TAG_SAVED_GIF_COUNT, 0);
        count++;
        sp.edit().putInt(TAG_SAVED_GIF_COUNT, count).commit();
    }

    public int getSavedShapeCount() {
        return sp.getInt(TAG_SAVED_SHAPE_COUNT, 0);
    }

    public void updateSavedShapeCount() {
        int count = sp.getInt(TAG_SAVED_SHAPE_COUNT, 0);
        count++;
        sp.edit().putInt(TAG_SAVED_SHAPE_COUNT, count).commit();
    }

    public int getSavedCollageCount() {
        return sp.getInt(TAG_SAVED_COLLAGE_COUNT, 0);
    }

    public void updateSavedCollageCount() {
        int count = sp.getInt(TAG_SAVED_COLLAGE_COUNT, 0);
        count++;
        sp.edit().putInt(TAG_SAVED_COLLAGE_COUNT, count).commit();
    }
}
