/*
 * Hosts the user screen. It holds a back button that returns to the home view through
 * HomeActivity, and two stacked panels, one for a visitor and one for a signed-in user. Only one
 * panel is shown at a time, and the shown one redraws from the stored user each time it is
 * selected.
 */
package com.ixsavex.game.snake.module.home.user;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixsavex.game.snake.R;
import com.ixsavex.game.snake.activity.HomeActivity;

public class UserInfoView extends LinearLayout {

    private ImageView backBt;
    private VisitorInfoView visitorInfoView;
    private LoginInfoView loginInfoView;

    private Context mContext;

    public UserInfoView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public UserInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init() {
        LayoutInflater.from(mContext).inflate(R.layout.home_user_main_view, this);
        backBt = (ImageView) findViewById(R.id.user_main_back_bt);
        visitorInfoView = (VisitorInfoView) findViewById(R.id.user_main_visitor_view);
        loginInfoView = (LoginInfoView) findViewById(R.id.user_main_login_info_view);

        // The context is cast to HomeActivity, so this view must be created inside that activity.
        backBt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomeActivity) mContext).showHomeView();
            }
        });

        doRefresh();
    }

    /**
     * Always selects the signed-in panel. It runs once from init() and can be called again to
     * redraw.
     */
    public void doRefresh() {
        showLoginInfoView();
    }

    private void showVisitorView() {
        visitorInfoView.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the hidden panel's space in the layout. The shown panel
        // is refreshed only after it is made visible.
        loginInfoView.setVisibility(View.INVISIBLE);
        visitorInfoView.refresh();
    }

    private void showLoginInfoView() {
        visitorInfoView.setVisibility(View.INVISIBLE);
        loginInfoView.setVisibility(View.VISIBLE);
        loginInfoView.refresh();
    }
}
