/*
 * Shows a swipeable two-page guide of full-size images, with a back arrow that returns the host
 * HomeActivity to its home view and passes on the backToPaly flag given at construction. The page
 * views are built once in init, and the pager adapter adds and removes those same ImageViews as
 * pages come and go. onEnter resets the pager to the first page.
 */
package com.ixsavex.game.snake.ui;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixsavex.game.snake.R;
import com.ixsavex.game.snake.activity.HomeActivity;
import com.ixsavex.game.snake.module.home.IHomeDisplayView;

import java.util.ArrayList;
import java.util.List;

public class RuleView extends LinearLayout implements IHomeDisplayView {
    private Context mContext;
    private ImageView backIv;
    /**
     * Handed to HomeActivity.showHomeView on back; it stays false when the view is built from XML.
     */
    private boolean backToPaly = false;

    /**
     * One guide page per drawable, in this order.
     */
    private int[] imgs = new int[]{R.drawable.new_guide_1, R.drawable.new_guide_2};
    private List<ImageView> imageViews = new ArrayList<>();
    private ViewPager viewPager;
    private RulePagerAdapter rulePagerAdapter;
    /**
     * Shared match-parent params for every page image; init creates them before initImage uses
     * them.
     */
    private LinearLayout.LayoutParams params;

    public RuleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public RuleView(Context context, boolean backToPaly) {
        super(context);
        this.mContext = context;
        this.backToPaly = backToPaly;
        init();
    }

    private void init() {
        LayoutInflater.from(mContext).inflate(R.layout.rule_view, this);
        viewPager = (ViewPager) findViewById(R.id.rule_view_viewpager);
        backIv = (ImageView) findViewById(R.id.rule_view_back);
        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        initImage();
        rulePagerAdapter = new RulePagerAdapter();
        viewPager.setAdapter(rulePagerAdapter);
        // The view's context must be a HomeActivity for this cast to succeed.
        backIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomeActivity) mContext).showHomeView(backToPaly);
            }
        });
    }

    /**
     * Each entry starts the guide from its first page.
     */
    @Override
    public void onEnter() {
        refresh();
    }

    @Override
    public void refresh() {
        viewPager.setCurrentItem(0);
    }

    @Override
    public void onExit() {

    }

    /**
     * Builds one center-cropped ImageView per drawable. These are kept for the pager's whole life
     * instead of being created per page.
     */
    private void initImage() {
        ImageView img;
        for (int item : imgs) {
            img = new ImageView(mContext);
            img.setLayoutParams(params);
            img.setImageResource(item);
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageViews.add(img);

        }
    }


    /**
     * Pages are the prebuilt ImageViews themselves, so instantiateItem returns the view as its
     * key, and isViewFromObject compares by identity.
     */
    private class RulePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() { // 获得size
            return imageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(imageViews.get(position));
            return imageViews.get(position);
        }


        /**
         * Detaches the page view but keeps it in imageViews, so the same view is added back when
         * the page returns.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(imageViews.get(position));
        }


    }

}
