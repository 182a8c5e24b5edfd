/*
 * Provides a share panel that inflates its layout into itself and sends the five share buttons and
 * the root layout to one click handler. That handler picks the score or the normal share path from
 * shareType, then asks the registered CloseListener to close the panel. A tap on the surrounding
 * space closes the panel without sharing. The share type can be given only through the
 * two-argument Context constructor.
 */
package com.ixsavex.game.snake.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixsavex.game.snake.R;
import com.ixsavex.game.snake.helper.dialog.CloseListener;
import com.ixsavex.game.snake.helper.dialog.ICloseView;
import com.ixsavex.game.snake.module.net.entity.UserShareInfo;

public class ShareView extends LinearLayout implements View.OnClickListener, ICloseView {
    private static final String TAG = "ShareView";
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_SCORE = 1;
    private Context mContext;

    private LinearLayout shareView1, shareView2, shareView3, shareView4, shareView5;
    private RelativeLayout rootView;
    private RelativeLayout spaceLay;

    // 分享的内容类型
    private int shareType = TYPE_NORMAL;
    private int score = 0;
    private UserShareInfo userShareInfo;

    private CloseListener mCloseListener;

    /**
     * Any type other than TYPE_NORMAL, not only TYPE_SCORE, sends clicks to the score share path.
     */
    public ShareView(Context context, int type) {
        super(context);
        mContext = context;
        shareType = type;
        init();
    }

    /**
     * Inflating from XML reads no attribute, so shareType stays TYPE_NORMAL.
     */
    public ShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init() {
        LayoutInflater.from(mContext).inflate(R.layout.share_view, this);
        shareView1 = findViewById(R.id.share_view1);
        shareView2 = findViewById(R.id.share_view2);
        shareView3 = findViewById(R.id.share_view3);
        shareView4 = findViewById(R.id.share_view4);
        shareView5 = findViewById(R.id.share_view5);

        // 最底部的父布局
        rootView = findViewById(R.id.share_view_root);
        // 周围的空白布局，点击的时候关闭本身
        spaceLay = findViewById(R.id.share_view_space_lay);

        shareView1.setOnClickListener(this);
        shareView2.setOnClickListener(this);
        shareView3.setOnClickListener(this);
        shareView4.setOnClickListener(this);
        shareView5.setOnClickListener(this);

        // A tap on the root also goes through onClick, so it reaches the share handler like a
        // button and then closes the panel.
        rootView.setOnClickListener(this);
        spaceLay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCloseListener != null) {
                    mCloseListener.onClose();
                }
            }
        });
    }

    public void setScore(int s) {
        score = s;
    }

    public void setUserShareInfo(UserShareInfo shareInfo){
        userShareInfo = shareInfo;
    }

    @Override
    public void onClick(View v) {
        if (shareType != TYPE_NORMAL) {
            // 得分分享
            doShareScore(v);
        } else {
            // 普通分享
            doShareNormal(v);
        }
        // Every click closes the panel after its share step, whatever was tapped. With no listener
        // registered, the panel stays open.
        if (mCloseListener != null) {
            mCloseListener.onClose();
        }
    }

    @Override
    public void registerOnCloseListener(CloseListener listener) {
        // Only one listener is kept, and a later call replaces the earlier one.
        mCloseListener = listener;
    }

    private void doShareNormal(View view) {
    }

    private void doShareScore(View view) {

    }
}
