/*
 * Reads and writes small text files kept in a user0 folder inside the app's files directory; the
 * public constants name those files. Both methods print exceptions instead of throwing, so callers
 * see a failure only as a null read or a missing write.
 */
package com.ixsavex.game.snake.module.util;

import com.ixsavex.game.snake.base.SkApplication;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;

public class FileCacheUtil {
    /**
     * Fixed folder under getFilesDir that both methods put in front of every path.
     */
    private static final String USER = "user0";
    public static final String LOCAL_CONFIG_NAME = "config.a";
    public static final String LOCAL_SKIN_NAME = "skin.a";
    public static final String LOCAL_BAN_WORD_NAME = "ban_word.a";
    public static final String LOCAL_RANK_NAME = "rank.a";
    public static final String LOCAL_SHARE_INFO = "share_info.a";
    public static final String LOCAL_PLUGIN_INFO = "plugin_info.a";

    /**
     * Returns the whole file with line breaks removed, because readLine drops the terminators and
     * lines are appended directly. For example, a file holding "ab\ncd" reads as "abcd". Returns
     * null when the file is absent or reading fails.
     */
    public static String readFile(String filePath) {
        BufferedReader reader = null;
        try {
            File file = new File(SkApplication.getInstance().getFilesDir() + "/" + USER + "/" + filePath);
            if ( file.exists() ) {
                reader = new BufferedReader(new FileReader(file));
                String tempString;
                StringBuffer sb = new StringBuffer();
                while ((tempString = reader.readLine()) != null) {
                    sb.append(tempString);
                }
                return sb.toString();
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Closed in finally so the reader is released on both the return path and the
            // exception path.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    /**
     * Creates missing parent folders, then replaces any existing content using the platform
     * default charset, the same one FileReader uses in readFile. Null content throws inside and is
     * only printed.
     */
    public static void writeFile(String filePath, String content) {
        BufferedWriter writer = null;
        try {
            File file = new File(SkApplication.getInstance().getFilesDir()  + "/" + USER + "/" + filePath);
            file.getParentFile().mkdirs();
            //第二个参数如果为true，表示追加模式
            writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file, false)));
            writer.write(content);
            writer.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
