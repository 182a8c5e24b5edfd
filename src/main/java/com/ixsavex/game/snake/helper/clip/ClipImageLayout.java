/*
 * Crop layout made of a zoomable image view with a border overlay, both filling the layout. It
 * decodes the chosen file into the zoom view. Both children always receive the same horizontal and
 * vertical paddings, so the overlay frame and the crop area line up. clip delegates to the zoom
 * view.
 */
package com.ixsavex.game.snake.helper.clip;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.RelativeLayout;

public class ClipImageLayout extends RelativeLayout {

    private ClipZoomImageView mZoomImageView;
    private ClipImageBorderView mClipImageView;

    /**
     * 裁剪框宽高的内边距值
     */
    private int mHorizontalPadding = 20;

    private Context mContext;


    public ClipImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHorizontalPadding = 20;
        mContext = context;
        mZoomImageView = new ClipZoomImageView(context);
        mClipImageView = new ClipImageBorderView(context);

        android.view.ViewGroup.LayoutParams lp = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        // The border view is added second, so it draws over the image.
        addView(mZoomImageView, lp);
        addView(mClipImageView, lp);
        // 计算padding的px
        mHorizontalPadding = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, mHorizontalPadding,
                getResources().getDisplayMetrics());

        // The default padding is 20 dp converted to pixels. It is given to both views as a
        // horizontal value only.
        mZoomImageView.setHorizontalPadding(mHorizontalPadding);
        mClipImageView.setHorizontalPadding(mHorizontalPadding);
    }

    /**
     * 设置待裁剪的图片
     */
    public void setImage(String imagePath) {
        // ClipUtil decodes the file with 600 and 800 as the requested size.
        Bitmap bitmap = ClipUtil.decodeSampledBitmap(imagePath, 600, 800);
        mZoomImageView.setImageBitmap(bitmap);
    }

    public void setHorizontalPadding(int mHorizontalPadding) {
        this.mHorizontalPadding = mHorizontalPadding;
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mHorizontalPadding, getResources().getDisplayMetrics());

        // The context must be an Activity, because the screen size is read from its window
        // manager.
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        // 按屏幕宽度缩放比例计算裁剪框高度
        int rectHeight = (int) (height * ((width - padding * 2) * 1.0f / width));
        // The frame keeps the screen's aspect ratio. For a 1080x1920 screen with 20 dp at density
        // 3 (60 px), rectHeight is 1920 * 960 / 1080 = 1706, so heightPadding is (1920 - 1706) / 2
        // = 107.
        int heightPadding = (height - rectHeight) / 2;

        mZoomImageView.setHorizontalPadding(padding, heightPadding);
        mClipImageView.setHorizontalPadding(padding, heightPadding);
    }

    public void setSquarePadding(int mHorizontalPadding) {
        this.mHorizontalPadding = mHorizontalPadding;
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mHorizontalPadding, getResources().getDisplayMetrics());

        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        // Square frame: on a 1080x1920 screen with 60 px padding the side is 960, leaving (1920 -
        // 960) / 2 = 480 px above and below.
        int rectWidth = width - padding * 2;
        int rectHeight = rectWidth;
        int heightPadding = (height - rectHeight) / 2;

        mZoomImageView.setHorizontalPadding(padding, heightPadding);
        mClipImageView.setHorizontalPadding(padding, heightPadding);
    }

    /**
     * 裁剪图片
     */
    public Bitmap clip() {
        return mZoomImageView.clip();
    }

}
