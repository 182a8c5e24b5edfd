package com.ixsavex.game.snake.module.home;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixsavex.game.snake.R;
import com.ixsavex.game.snake.helper.imageloader.ImageLoaderUtil;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Round head image with a mask layer drawn over it.
 */
public class HeadIconView extends LinearLayout {
    private Context mContext;
    private CircleImageView circleImageView;
    private ImageView maskImage;

    public HeadIconView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public HeadIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init() {
        LayoutInflater.from(mContext).inflate(R.layout.head_icon_view, this);
        circleImageView = (CircleImageView) findViewById(R.id.head_icon_image);
        maskImage = (ImageView) findViewById(R.id.head_icon_mask_image);
    }

    public void update(Uri uri){
    }

    public void update(String url){
        if(url != null && url.toLowerCase().startsWith("content://")){
            update(Uri.parse(url));
            return;
        }else{
            ImageLoaderUtil.loadHeadImageWithDefault(url, circleImageView);
        }
    }

    /**
     * Only the mask background changes; the head image stays as it is.
     */
    public void setSmallMask(){
        maskImage.setBackgroundResource(R.drawable.shape_head_mask_small);
    }

}
