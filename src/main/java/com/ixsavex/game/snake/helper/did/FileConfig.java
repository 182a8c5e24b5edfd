package com.ixsavex.game.snake.helper.did;

import com.ixsavex.game.snake.base.SkApplication;

import java.io.File;

/**
 * Folders of the game's local files, under the app's external files dir (or its internal files
 * dir when no external storage is there). Each path ends in "/".
 */
public class FileConfig {

    public static final String BASE_FOLDER = getBaseDir().getAbsolutePath() + "/";
    public static final String IMG_BASE_FOLDER = BASE_FOLDER + "img/";

    private static File getBaseDir() {
        File dir = SkApplication.getInstance().getExternalFilesDir(null);
        return dir != null ? dir : SkApplication.getInstance().getFilesDir();
    }

    /**
     * Creates the folders when missing. Failures are only printed.
     */
    public static void initFolder() {
        try {
            new File(BASE_FOLDER).mkdirs();
            new File(IMG_BASE_FOLDER).mkdirs();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
