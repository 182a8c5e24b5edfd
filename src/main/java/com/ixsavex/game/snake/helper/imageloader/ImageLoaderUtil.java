/*
 * Resolves image identifiers to bundled drawables and shows them through the shared Universal
 * Image Loader instance. Skin identifiers choose an entry in NativeData.SKINS_DRAWABLE by the
 * number in the file name. Avatar names choose an entry in AVATAR_DRAWABLE by the number after the
 * last underscore. Other head icons go to the loader as URIs, with a default icon for empty or
 * failed loads. The static block clears the disk cache when the class loads and builds option sets
 * that cache only in memory.
 */
package com.ixsavex.game.snake.helper.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixsavex.game.snake.R;
import com.ixsavex.game.snake.module.util.NativeData;

public class ImageLoaderUtil {

    private static ImageLoader imageLoader;
    private static DisplayImageOptions.Builder normalOptionBuilder;
    private static DisplayImageOptions.Builder headIconBuilderWithDefault;
    private static DisplayImageOptions drawableBitmapOptions;
    static {
        imageLoader = ImageLoader.getInstance();
        imageLoader.clearDiskCache();
        normalOptionBuilder = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(null)
                .showImageOnFail(null)
                .cacheOnDisk(false)
                .cacheInMemory(true);

        headIconBuilderWithDefault = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.default_head_icon)
                .showImageOnFail(R.drawable.default_head_icon)
                .cacheOnDisk(false)
                .cacheInMemory(true);
        drawableBitmapOptions = new DisplayImageOptions.Builder()
                .cacheOnDisk(false)
                .cacheInMemory(true)
                .build();
    }

    /**
     * 皮肤图片取自程序的drawable，按url中的数字文件名选取
     */
    public static void loadSkinImage(Context context, String url, ImageView img) {
        // Sets the resource directly on the view, without going through the loader.
        img.setImageResource(getSkinDrawableResId(url));
    }

    public static void loadNormalImage(String fileId, ImageView img) {
        loadDrawableImage(getSkinDrawableResId(fileId), img, null);
    }

    public static void loadHeadImageWithDefault(String iconUrl, ImageView imgView) {
        // Anything that is not an "avatar…png" name, including null or empty, goes to the loader
        // as a URI. An empty URI shows default_head_icon.
        if (TextUtils.isEmpty(iconUrl) || !iconUrl.startsWith("avatar") || !iconUrl.endsWith(".png")) {
            imageLoader.displayImage(iconUrl, imgView, headIconBuilderWithDefault.build());
        }
        else {
            loadDrawableImage(getAvatarDrawableResId(iconUrl), imgView, null);
        }
    }



    public static Bitmap loadDrawableBitmap(int resId) {
        // loadImageSync blocks the calling thread until the bitmap is decoded.
        return imageLoader.loadImageSync("drawable://" + resId, drawableBitmapOptions);
    }

    public static void loadDrawableImage(int resId, ImageView img, DisplayImageOptions options) {
        imageLoader.displayImage("drawable://" + resId, img);
    }

    public static int getSkinDrawableResId(String fileId) {
        try {
            // The number is 1-based: "skins/3.png" gives "3", so index 2. With no slash,
            // lastIndexOf returns -1 and the name starts at 0. A missing dot, non-numeric text,
            // null or out-of-range number falls back to the first skin.
            String skin = fileId.substring(fileId.lastIndexOf("/") + 1, fileId.lastIndexOf("."));
            return NativeData.SKINS_DRAWABLE[Integer.valueOf(skin) - 1];
        } catch (Exception e) {
            return NativeData.SKINS_DRAWABLE[0];
        }
    }

    public static int getAvatarDrawableResId(String fileId) {
        try {
            String skin = fileId.substring(fileId.lastIndexOf("_") + 1, fileId.lastIndexOf("."));
            // The number is 0-based here: "avatar_3.png" gives index 3. Any parse or range failure
            // uses entry 0.
            return NativeData.AVATAR_DRAWABLE[Integer.valueOf(skin)];
        } catch (Exception e) {
            return NativeData.AVATAR_DRAWABLE[0];
        }
    }


}
