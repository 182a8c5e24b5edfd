/*
 * Shows a scrollable privacy text with a confirm button. Pressing the button stores acceptance in
 * game preferences under GAME_PRIVACY_TEXT and then asks the listener registered through
 * ICloseView to close the view.
 */
package com.ixsavex.game.snake.module.home;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsavex.game.snake.R;
import com.ixsavex.game.snake.helper.dialog.CloseListener;
import com.ixsavex.game.snake.helper.dialog.ICloseView;
import com.ixsavex.game.snake.helper.pref.GamePrefUtil;

public class PrivacyView extends LinearLayout implements ICloseView {
    private Context mContext;
    private TextView tv_privacy_sure;
    private TextView tv_privacy_txt;
    CloseListener mCloseListener;

    public PrivacyView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public PrivacyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init() {
        LayoutInflater.from(mContext).inflate(R.layout.home_privacy_view, this);

        tv_privacy_sure = (TextView) findViewById(R.id.tv_privacy_sure);
        tv_privacy_txt = (TextView) findViewById(R.id.tv_privacy_txt);
        // ScrollingMovementMethod lets the TextView scroll its own text, so long content stays
        // readable without a wrapping ScrollView.
        tv_privacy_txt.setMovementMethod(ScrollingMovementMethod.getInstance());
        tv_privacy_sure.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // The flag is written before the close callback, so it is stored even when no
                // listener is registered.
                GamePrefUtil.getInstance().setBoolean("GAME_PRIVACY_TEXT", true);
                if(null != mCloseListener) {
                    mCloseListener.onClose();
                }
            }
        });
    }
    @Override
    public void registerOnCloseListener(CloseListener listener) {
        // Only one listener is kept; a later registration replaces the earlier one.
        mCloseListener = listener;
    }
}
