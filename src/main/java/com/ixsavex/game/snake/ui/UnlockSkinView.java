/*
 * Shows up to three skin images and a confirm button. setData maps each skin id to a drawable in
 * NativeData.SKINS_DRAWABLE and fills the slots in list order. Tapping confirm closes the view
 * through the CloseListener and then reports onConfirm(true) to the ConfirmListener. Each listener
 * is registered separately, and each is skipped when absent.
 */
package com.ixsavex.game.snake.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsavex.game.snake.R;
import com.ixsavex.game.snake.helper.dialog.CloseListener;
import com.ixsavex.game.snake.helper.dialog.ConfirmListener;
import com.ixsavex.game.snake.helper.dialog.ICloseView;
import com.ixsavex.game.snake.helper.dialog.IConfirmView;
import com.ixsavex.game.snake.module.util.NativeData;

import java.util.List;

public class UnlockSkinView extends LinearLayout implements View.OnClickListener, ICloseView, IConfirmView {
    private Context mContext;

    private ImageView mUnlockSkinIv[];
    private TextView confirmView;

    private CloseListener mCloseListener;
    private ConfirmListener mConfirmListener;

    public UnlockSkinView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public UnlockSkinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init() {
        LayoutInflater.from(mContext).inflate(R.layout.game_unlock_skin_view, this);

        // There are three slots, one for each image id in the layout, and setData ignores list
        // entries after the third.
        mUnlockSkinIv = new ImageView[3];
        mUnlockSkinIv[0] = (ImageView) findViewById(R.id.game_unlock_skin_1);
        mUnlockSkinIv[1] = (ImageView) findViewById(R.id.game_unlock_skin_2);
        mUnlockSkinIv[2] = (ImageView) findViewById(R.id.game_unlock_skin_3);

        confirmView = findViewById(R.id.game_confirm);
        confirmView.setOnClickListener(this);
    }

    public void setData(List<Integer> list) {
        for (int i = 0; i < list.size(); i++) {
            if (i < 3) {
                // Skin ids are 1-based, so id 1 reads SKINS_DRAWABLE[0]. For example, the list [2,
                // 5] sets slot 0 to index 1 and slot 1 to index 4, and slot 2 keeps its layout
                // image. An id of 0 throws ArrayIndexOutOfBoundsException, and so does an id
                // greater than the table length.
                mUnlockSkinIv[i].setImageResource(NativeData.SKINS_DRAWABLE[list.get(i) - 1]);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == confirmView.getId()) {
            // Closing runs before the confirm callback, so the host has already been told to close
            // when onConfirm(true) arrives.
            doHide();
            if (mConfirmListener != null) {
                mConfirmListener.onConfirm(true);
            }
        }
    }

    /**
     * Public so the host can close the view without confirming. Does nothing when no close
     * listener is registered.
     */
    public void doHide() {
        if (mCloseListener != null) {
            mCloseListener.onClose();
        }
    }

    @Override
    public void registerOnCloseListener(CloseListener listener) {
        mCloseListener = listener;
    }

    @Override
    public void registerOnConfirmListener(ConfirmListener listener) {
        mConfirmListener = listener;
    }
}
