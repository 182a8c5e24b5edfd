package com.ixsavex.game.snake.helper.did;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers. The "safe" ones catch every error and report it in the result.
 */
public class FileUtil {

    /**
     * Creates the file and its parent folders if they do not exist yet.
     */
    public static File createFile(String path) throws IOException {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("cannot create folder " + parent);
        }
        if (!file.exists() && !file.createNewFile()) {
            throw new IOException("cannot create file " + path);
        }
        return file;
    }

    /**
     * Same as createFile, but returns false instead of throwing.
     */
    public static boolean safeCreateFile(String path) {
        try {
            createFile(path);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Copies src over dest, creating dest when missing. Returns false on any error, including a
     * null or missing src.
     */
    public static boolean safeCopyFile(String src, String dest) {
        try {
            createFile(dest);
            try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
