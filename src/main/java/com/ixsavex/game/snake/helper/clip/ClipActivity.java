/*
 * Crop screen for a picture. It reads an image path from the "image_path" extra and shows the
 * image in a ClipImageLayout. On confirm it clips the framed area, saves it to a fixed file in the
 * image folder, stores that path under the "temp_clip_image" preference and returns it as
 * "clip_path" with RESULT_OK. The back button finishes without setting a result. go starts this
 * screen for a result with the ImageChooser.BY_PHOTO_CROP request code.
 */
package com.ixsavex.game.snake.helper.clip;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsavex.game.snake.R;
import com.ixsavex.game.snake.helper.did.FileConfig;
import com.ixsavex.game.snake.helper.pref.GamePrefUtil;

import java.io.File;

public class ClipActivity extends Activity {

    public static final String TAG = "com.ixsavex.game.snake.helper.clip.ClipActivity";

    private ImageView           mBackImage;  //顶部返回按钮
    private TextView            mUserBt;    //确定使用按钮
    private ClipImageLayout mClipImageLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clip);

        mClipImageLayout = (ClipImageLayout) findViewById(R.id.clip_image_view);

        Intent intent = getIntent();
        String imagePath = intent.getStringExtra("image_path");
        mClipImageLayout.setImage(imagePath);

        // A value of -1 keeps the layout's default frame. The square setting is applied after the
        // horizontal one, so it wins if both are set.
        if (getClipBorderHorizontalPadding() != -1) {
            mClipImageLayout.setHorizontalPadding(getClipBorderHorizontalPadding());
        }

        if (getClipSquarePadding() != -1) {
            mClipImageLayout.setSquarePadding(getClipSquarePadding());
        }

        initTitle();
    }

    private void initTitle() {
        mBackImage = findViewById(R.id.clip_title_back_image);
        mUserBt = findViewById(R.id.clip_title_right_text);

        mBackImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mUserBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each confirm overwrites the same file, so the returned path points to the latest
                // crop.
                String filePath = compressBmpToFile(mClipImageLayout.clip());
                GamePrefUtil.getInstance().setString("temp_clip_image", filePath);
                Intent intent = new Intent();
                intent.putExtra("clip_path", filePath);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * The bitmap is recycled after saving, so it must not be drawn again after this call.
     */
    private String compressBmpToFile(Bitmap bitmap) {
        String filePath = FileConfig.IMG_BASE_FOLDER + "temp_head_image.a";
        File file = new File(filePath);
        ClipUtil.saveBitmap(bitmap, file);
        bitmap.recycle();
        return filePath;
    }

    /**
     * 在其他activity中启动本activity,
     * @param activity 调用activity
     * @param imagePath 图片路径
     */
    public static void go(Activity activity, String imagePath) {
        Intent intent = new Intent(activity, ClipActivity.class);
        intent.putExtra("image_path", imagePath);
        activity.startActivityForResult(intent, ImageChooser.BY_PHOTO_CROP);
    }

    /**
     * Both padding hooks return -1 here. A non-negative value would be passed to the layout as a
     * dp padding for the frame.
     */
    public int getClipBorderHorizontalPadding() {
        return -1;
    }
    public int getClipSquarePadding() {
        return -1;
    }
}
