package com.eldezo.pipcamera.utils;

import android.content.Context;
import android.preference.PreferenceManager;

import java.io.File;
import java.util.ArrayList;

public class Utils {
    /**
     * Paths of the saved images, shared by the gallery grid and the image viewer.
     */
    public static ArrayList<String> IMAGE_GALLERY = new ArrayList<>();

    /**
     * Adds the path of every image file in the folder and its subfolders to IMAGE_GALLERY.
     */
    public static void listAllImages(File folder) {
        // listFiles gives null for a missing or unreadable folder, which then adds nothing.
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Lower-cased so that .JPG, .JPEG and .PNG match too.
            String name = file.getName().toLowerCase();
            if (file.isDirectory()) {
                listAllImages(file);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                // Only appends, so listing the same folder twice adds each image twice.
                IMAGE_GALLERY.add(file.getPath());
            }
        }
    }

    public static int getIntegerFromUserDefaults(Context context, String key) {
        // Reads the default shared preferences, a different store from Common.PreferenceManager's
        // "pip_camera"; gives 0 for a key never saved.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, 0);
    }

    public static void saveIntegerToUserDefaults(Context context, String key, int value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).apply();
    }
}
