/*
 * Compound button that inflates a leader-board layout into this FrameLayout and exposes its root,
 * two text views and icon as public fields. Changing its selected state also sets that state on
 * both text views and the icon, so their own drawables or colors can follow it.
 */
package com.ixsavex.game.snake.ui;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixsavex.game.snake.R;

public class LeaderTypeBtn extends FrameLayout
{
    public RelativeLayout root;
    public TextView mLeaderTypeTv;
    public TextView mLeaderBroadTv;
    public ImageView mLeaderBroadIv;

    public LeaderTypeBtn(@NonNull Context context)
    {
        super(context);
        init(context);
    }

    public LeaderTypeBtn(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    public LeaderTypeBtn(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Every constructor calls this, and the public view fields stay null until it has run.
     */
    public void init(Context context)
    {
        View.inflate(context, R.layout.leader_board_btn, this);

        root = (RelativeLayout) findViewById(R.id.rank_type_root);
        mLeaderTypeTv = (TextView) findViewById(R.id.rank_type_tv);
        mLeaderBroadTv = (TextView) findViewById(R.id.leader_broad_tv);
        mLeaderBroadIv = (ImageView) findViewById(R.id.rank_type_icon);
    }

    @Override
    public void setSelected(boolean select)
    {
        // The two text views and the icon are set directly as well, so their selected state
        // matches this button's.
        super.setSelected(select);
        mLeaderTypeTv.setSelected(select);
        mLeaderBroadIv.setSelected(select);
        mLeaderBroadTv.setSelected(select);
    }


}
