package com.ixsavex.game.snake.helper.clip;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Processing of a picked photo: its EXIF rotation, decoding, recompression and turning it upright.
 */
public class BitmapUtil {

    /**
     * Returns the clockwise rotation in degrees (0, 90, 180 or 270) that the image's EXIF
     * orientation asks for; 0 when there is none or the file cannot be read.
     */
    public static int getOrientation(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Decodes the image file at full size.
     */
    public static Bitmap decodeBitmap(String path) {
        return ClipUtil.decodeFile(path, null);
    }

    /**
     * Writes the bitmap to the file as a JPEG at quality 80. No EXIF data is written.
     */
    public static boolean compressBmpToFile(Bitmap bitmap, File file) {
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Turns the image file clockwise by the given degrees and writes it back over itself.
     * Returns false when the image cannot be decoded or written.
     */
    public static boolean rotateBitmapIfNeed(String path, int degrees) {
        if (degrees % 360 == 0) {
            return true;
        }
        Bitmap bitmap = ClipUtil.decodeFile(path, null);
        if (bitmap == null) {
            return false;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        boolean saved = compressBmpToFile(rotated, new File(path));
        rotated.recycle();
        bitmap.recycle();
        return saved;
    }
}
