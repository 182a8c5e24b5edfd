/*
 * Keeps the timestamp of the last free sprite in three places: a volatile in-memory cache, the
 * game preferences, and a MediaStore thumbnail row. That row carries the fixed image id -93687,
 * and its data path ends in the timestamp. A read checks the cache first, then the thumbnail
 * table, then the preferences; a value found only in the preferences is then inserted as a new
 * thumbnail row. A write sets the cache at once and saves to the preferences and the thumbnail row
 * on a background thread. Each MediaStore access tries the external content URI first and falls
 * back to the internal one.
 */
package com.ixsavex.game.snake.helper.pref;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.ixsavex.game.snake.base.SkApplication;
import com.ixsavex.game.snake.helper.did.FileConfig;
import com.ixsavex.game.snake.helper.did.FileUtil;

public class FreeSpriteUtil {

    /**
     * A thumbnail row counts only if its DATA path starts with this prefix; the path segment after
     * it is the timestamp.
     */
    private static String thumbPathPrefix = FileConfig.BASE_FOLDER + ".gfsp/";
    /**
     * -1 means nothing has been loaded yet. It is volatile so that a value set by the loader
     * thread is seen by later callers and by the main-thread callback.
     */
    private static volatile long lastStampTime = -1;

    /**
     * The internal URI is tried only when the external insert threw, since that is the only case
     * where the boolean stays false.
     */
    private static void insertThumbnails(final long stampTime) {
        if (!insertThumbnails(stampTime, MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI)) {
            insertThumbnails(stampTime, MediaStore.Images.Thumbnails.INTERNAL_CONTENT_URI);
        }
    }

    /**
     * Creates an empty file at the path, then inserts a mini-kind row that points at it. Success
     * only means insert() returned without throwing; the returned Uri is not checked. The method
     * synchronizes on the class lock, which updateThumb(long) shares.
     */
    private static synchronized boolean insertThumbnails(final long stampTime, final Uri uri) {
        boolean success = false;
        try {
            String path = thumbPathPrefix + stampTime;
            FileUtil.safeCreateFile(path);

            ContentResolver cr = SkApplication.getInstance().getContentResolver();
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Thumbnails.DATA, path);
            // This marker id and the kind are the same values that getThumbnails and updateThumb
            // match in their selection, so all three places must change together.
            values.put(MediaStore.Images.Thumbnails.IMAGE_ID, -93687);
            values.put(MediaStore.Images.Thumbnails.KIND, MediaStore.Images.Thumbnails.MINI_KIND);
            values.put(MediaStore.Images.Thumbnails.WIDTH, 270* 1);
            values.put(MediaStore.Images.Thumbnails.HEIGHT,320 * 1);

            cr.insert(uri, values);
            success = true;
        }
        catch (Exception e) {
        }
        return success ;
    }

    /**
     * A -1 from the external table means no matching row or a failed query, and in both cases the
     * internal table is tried next.
     */
    private static long getThumbnails() {
        long stampTime = getThumbnails(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI);
        if(stampTime == -1)
            stampTime = getThumbnails(MediaStore.Images.Thumbnails.INTERNAL_CONTENT_URI);
        return stampTime;
    }

    /**
     * Returns the timestamp from the first marker row whose DATA has the prefix. For example, a
     * path of prefix + "1500" splits on "/" to a last part of "1500", which gives 1500. Any
     * exception, including one from a file name that is not a number, leaves the result at -1.
     */
    private static long getThumbnails(final Uri uri) {
        long stampTime = -1;
        Cursor mCursor = null;
        try {
            mCursor = SkApplication.getInstance().getContentResolver().query(uri,
                    new String[]{MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA},
                    MediaStore.Images.Thumbnails.IMAGE_ID + " = -93687 AND " + MediaStore.Images.Thumbnails.KIND + " = " + MediaStore.Images.Thumbnails.MINI_KIND,
                    null,
                    null);
            while (mCursor.moveToNext()) {
                String data = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Thumbnails.DATA));
                if(data != null && data.startsWith(thumbPathPrefix)) {
                    // the file name is the stored timestamp; the first matching row wins
                    String[] dataArr = data.split("/");
                    stampTime = Long.parseLong(dataArr[dataArr.length - 1]);
                    break;
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if(mCursor != null) mCursor.close();
        }
        return  stampTime;
    }

    /**
     * The internal table is tried only when the external update matched no row or threw. If
     * neither table has a marker row, no row is created here.
     */
    private static synchronized void updateThumb(long stampTime) {
        if(updateThumb(stampTime, MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI) == 0) {
            updateThumb(stampTime, MediaStore.Images.Thumbnails.INTERNAL_CONTENT_URI);
        }
    }

    /**
     * Rewrites the DATA path of every marker row and returns the count of rows changed, or 0 on an
     * exception. No file is created at the new path; reads use only the path string.
     */
    private static int updateThumb(long stampTime, Uri uri) {
        String path = thumbPathPrefix + stampTime;
        ContentResolver cr = SkApplication.getInstance().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Thumbnails.DATA, path);
        values.put(MediaStore.Images.Thumbnails.IMAGE_ID, -93687);
        values.put(MediaStore.Images.Thumbnails.KIND, MediaStore.Images.Thumbnails.MINI_KIND);
        try {
            return cr.update(uri, values,  MediaStore.Images.Thumbnails.IMAGE_ID + " = -93687 AND " + MediaStore.Images.Thumbnails.KIND + " = " + MediaStore.Images.Thumbnails.MINI_KIND, null);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * When the value is cached, the callback runs at once on the caller's thread. Otherwise a
     * worker thread loads the value and the callback is posted to the main looper.
     */
    public static void getLastStampTime(final GetLastStampTimeCallBack callBack) {
        if(lastStampTime == -1) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    lastStampTime = getThumbnails();
                    if(lastStampTime == -1) {
                        // The preference getter falls back to a fixed default, so lastStampTime is
                        // never -1 after this line. That value is then written to the thumbnail
                        // table, so later loads find it there.
                        lastStampTime = GamePrefUtil.getLastFreeSpriteTimeStamp();
                        insertThumbnails(lastStampTime);
                    }
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (callBack != null) {
                                callBack.onComplete(lastStampTime);
                            }
                        }
                    });
                }
            }).start();
        }
        else {
            if (callBack != null) {
                callBack.onComplete(lastStampTime);
            }
        }
    }

    /**
     * The cache is set before the thread starts, so a getLastStampTime call right after this
     * returns the new value without a load. Saving runs off the caller's thread: the preferences
     * first, then the thumbnail row.
     */
    public static void setLastStampTime(final long stampTime) {
        lastStampTime = stampTime;
        new Thread(new Runnable() {
            @Override
            public void run() {
                GamePrefUtil.setLastFreeSpriteTimeStamp(stampTime);
                updateThumb(stampTime);
            }
        }).start();
    }

    public interface GetLastStampTimeCallBack {
        void onComplete(long stampTime);
    }
}
