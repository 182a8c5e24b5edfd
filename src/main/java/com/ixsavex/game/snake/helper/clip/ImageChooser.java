/*
 * Starts the system gallery or camera for a picture and handles the returned activity result. The
 * picture ends up in one fixed temp file, where it is re-compressed and rotated, then either sent
 * to ClipActivity for cropping or passed to upload. A static flag links the launch methods to
 * onResult, so the host activity must forward its activity results to onResult. Results that
 * arrive while nothing is pending are ignored, and because the flag and path are static, only one
 * pick can run at a time.
 */
package com.ixsavex.game.snake.helper.clip;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.ixsavex.game.snake.helper.did.FileConfig;
import com.ixsavex.game.snake.helper.did.FileUtil;
import com.ixsavex.game.snake.helper.pref.GamePrefUtil;
import com.ixsavex.game.snake.helper.progressdialog.ProgressDialogUtil;
import com.ixsavex.game.snake.module.game.util.ToastUtil;
import com.ixsavex.game.snake.module.login.LoginHelper;

import java.io.File;

public class ImageChooser {
    public static final int BY_CAMERA = 100;//照相
    public static final int BY_PHOTO_ALBUM = 101;//相册
    public static final int BY_PHOTO_CROP = 102;//裁剪
    /**
     * One working file holds the camera output, the gallery copy and the image handed to cropping,
     * so each new pick overwrites the last.
     */
    private static final String destPath = FileConfig.IMG_BASE_FOLDER + "head_temp";
    /**
     * Set before each launch and cleared at the top of onResult; onImageGet sets it again before
     * starting the crop activity, so that result is not dropped.
     */
    private static boolean isChoosingPicture = false;

    /**
     * 打开系统相册
     *
     * @param activity activity
     */
    public static void enterPhotoAlbumActivity(final Activity activity) {
        try {
            isChoosingPicture = true;
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent = Intent.createChooser(intent, "选择图片");
            activity.startActivityForResult(intent, BY_PHOTO_ALBUM);
        } catch (final Exception e) {
            ToastUtil.show("无法打开系统相册");
            e.printStackTrace();
        }
    }

    /**
     * 打开系统相机
     *
     * @param activity activity
     */
    public static void enterSystemCameraActivity(final Activity activity) {
        try {
            isChoosingPicture = true;
            // The file is created first and its Uri is passed as EXTRA_OUTPUT so the camera writes
            // the photo there; the result intent is then never read.
            FileUtil.createFile(destPath);
            Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            Uri dest = Uri.fromFile(new File(destPath));
            imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, dest);
            imageCaptureIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            activity.startActivityForResult(imageCaptureIntent, BY_CAMERA);
        } catch (final Exception e) {
            ToastUtil.show("打开系统相机失败");
            e.printStackTrace();
        }
    }

    /**
     * Every call that gets past the flag clears it, even on a cancel. Only RESULT_OK goes further,
     * and unknown request codes do nothing.
     */
    public static void onResult(final Activity activity, boolean needClip, int requestCode, int resultCode, Intent data,
            final ImageChooserCallback callback) {
        if (!isChoosingPicture) {
            return;
        }
        isChoosingPicture = false;
        switch (requestCode) {
            case BY_CAMERA: {
                if (resultCode == Activity.RESULT_OK) {
                    onImageGet(activity, needClip, BitmapUtil.getOrientation(destPath), destPath, callback);
                }
                break;
            }
            case BY_PHOTO_ALBUM: {
                if (resultCode == Activity.RESULT_OK) {
                    Uri uri = data.getData();
                    String srcPath = URIUtil.getPath(activity, uri);
                    // Working on a copy keeps the later compress and rotate steps off the user's
                    // own gallery file; if the copy fails, nothing more happens. Orientation is
                    // still read from the source path.
                    if (FileUtil.safeCopyFile(srcPath, destPath)) {
                        onImageGet(activity, needClip, BitmapUtil.getOrientation(srcPath), destPath, callback);
                    }
                }

                break;
            }
            case BY_PHOTO_CROP:
                if (resultCode == Activity.RESULT_OK) {
                    // Reads the path kept under the preference key temp_clip_image, or an empty
                    // string if none is stored.
                    String srcPath = GamePrefUtil.getInstance().getString("temp_clip_image", "");
                    upload(activity, srcPath, callback);
                }
                break;
        }
    }

    /**
     * The orientation comes in already read, because this method rewrites the file before rotating
     * it. Catching Throwable turns decode errors, including running out of memory, into the same
     * failure toast.
     */
    private static void onImageGet(final Activity activity, boolean needClip, int orientation, String srcPath,
            final ImageChooserCallback callback) {
        try {
            Bitmap bitmap = BitmapUtil.decodeBitmap(srcPath);
            BitmapUtil.compressBmpToFile(bitmap, new File(srcPath));
            bitmap.recycle();
            if (!BitmapUtil.rotateBitmapIfNeed(srcPath, orientation)) {
                ToastUtil.show("处理照片失败");
                return;
            }
            if (needClip) {
                isChoosingPicture = true;
                Intent intent = new Intent(activity, ClipActivity.class);
                intent.putExtra("image_path", srcPath);
                activity.startActivityForResult(intent, ImageChooser.BY_PHOTO_CROP);
            } else {
                upload(activity, srcPath, callback);
            }
        } catch (Throwable e) {
            ToastUtil.show("处理照片失败");
        }
    }

    private static void upload(final Context context, String srcPath, final ImageChooserCallback callback) {
        ProgressDialogUtil dialog = new ProgressDialogUtil();
        dialog.showLoading(context, "正在上传...", false);
        LoginHelper.getUid();
        LoginHelper.getSid();
    }

    public interface ImageChooserCallback {
        void onImageUploaded(String imageUrl);
    }
}
