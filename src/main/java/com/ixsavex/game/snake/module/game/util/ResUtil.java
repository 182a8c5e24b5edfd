/*
 * Loads a drawable resource id as a Bitmap through ImageLoaderUtil.
 */
package com.ixsavex.game.snake.module.game.util;

import android.graphics.Bitmap;

import com.ixsavex.game.snake.helper.imageloader.ImageLoaderUtil;

public class ResUtil {

    public static Bitmap getBitmapFromRes(int id) {
        return ImageLoaderUtil.loadDrawableBitmap(id);
    }
}
