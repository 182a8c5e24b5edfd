/*
 * Gift-pack offer panel. It shows up to four skin icons and two prop slots, plus a title and a
 * hint whose styling depends on CountDownConfig.INSTANCE.notifyType, and it forwards button
 * presses to listeners registered through ICloseView and IConfirmView. setPropType fills the panel
 * with the pack contents. For the countdown pack type, setPropType hides the close button and
 * starts a CountDownTimer that confirms with true when it runs out; a tap on confirm passes false.
 * Any button press cancels a running timer, and the confirm listener is cleared after its first
 * use, so one registration confirms at most once.
 */
package com.ixsavex.game.snake.module.home.gift;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsavex.game.snake.R;
import com.ixsavex.game.snake.helper.config.SkinConfig;
import com.ixsavex.game.snake.helper.dialog.CloseListener;
import com.ixsavex.game.snake.helper.dialog.ConfirmListener;
import com.ixsavex.game.snake.helper.dialog.ICloseView;
import com.ixsavex.game.snake.helper.dialog.IConfirmView;
import com.ixsavex.game.snake.helper.imageloader.ImageLoaderUtil;
import com.ixsavex.game.snake.purchase.CountDownConfig;

import java.util.List;

public class GiftPackView extends LinearLayout implements ICloseView , IConfirmView {

    private ViewGroup giftSkinContainerLay;
    private ViewGroup giftSkinIconLay1;
    private ViewGroup giftSkinIconLay2;
    private ViewGroup giftSkinIconLay3;
    private ViewGroup giftSkinIconLay4;
    private ImageView giftSkinIcon1;
    private ImageView giftSkinIcon2;
    private ImageView giftSkinIcon3;
    private ImageView giftSkinIcon4;
    private ViewGroup giftPropContainerLay;
    private ViewGroup giftPropIconLay1;
    private ViewGroup giftPropIconLay2;
    private ImageView giftPropIcon1;
    private ImageView giftPropIcon2;
    private ImageView giftPropAmount1;
    private ImageView giftPropAmount2;
    private ImageView giftTitleImage;
    private ImageView giftConfirmBtn;
    private TextView giftPurchaseHintTv;
    private ImageView giftCloseBtn;
    private TextView giftTitleTv;
    private TextView giftCountDownTv;

    /**
     * Created only for the countdown pack type and null otherwise, which is why the click handler
     * checks it.
     */
    private CountDownTimer timer;
    /**
     * Seconds shown on the countdown, starting from CountDownConfig's value and reduced by one on
     * each tick.
     */
    private long remainTime;

    /**
     * Type codes for setPropType's type argument. setPropType itself tests only the countdown
     * value -1 and the value 4 (TITLE_FREE_SPRITE_PACK, written there as a literal).
     */
    public static final int TITLE_BUY_LIMIT_PACK = 0;
    public static final int TITLE_BUY_NOVICIATE_PACK = 1;
    public static final int TITLE_BUY_SHIELD_PACK = 2;
    public static final int TITLE_BUY_SPRITE_PACK = 3;
    public static final int TITLE_FREE_SPRITE_PACK = 4;
    public static final int TITLE_BUY_SKIN_PACK = 5;
    public static final int TITLE_BUY_EXIT_PACK = 6;
    public static final int TITLE_BUY_NOVICIATE_COUNTDOWN_PACK = -1;

    private Context mContext;
    private CloseListener mCloseListener;
    private ConfirmListener mConfirmListener;

    public GiftPackView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    /**
     * Shared by both buttons. The timer is cancelled before anything else, so a pending onFinish
     * cannot confirm after the user has already closed or confirmed.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(null != timer) {
                timer.cancel();
            }
            if(view == giftCloseBtn) {
                if(null != mCloseListener) {
                    mCloseListener.onClose();
                }
            } else if(view == giftConfirmBtn) {
                if(null != mConfirmListener){
                    // false marks a confirm made by a tap; the timer's onFinish passes true.
                    mConfirmListener.onConfirm(false);
                    // Clearing the listener makes a second tap do nothing.
                    mConfirmListener = null;
                }
            }
        }
    };

    private void init() {
        // Inflation must come before the lookups below.
        LayoutInflater.from(mContext).inflate(R.layout.home_gift_pack_view, this);

        giftSkinContainerLay =  (ViewGroup) findViewById(R.id.gift_skin_container_lay);
        giftSkinIconLay1 =  (ViewGroup) findViewById(R.id.skin_icon_lay1);
        giftSkinIconLay2 =  (ViewGroup) findViewById(R.id.skin_icon_lay2);
        giftSkinIconLay3 =  (ViewGroup) findViewById(R.id.skin_icon_lay3);
        giftSkinIconLay4 =  (ViewGroup) findViewById(R.id.skin_icon_lay4);
        giftSkinIcon1 = (ImageView) findViewById(R.id.skin_icon_image1);
        giftSkinIcon2 = (ImageView) findViewById(R.id.skin_icon_image2);
        giftSkinIcon3 = (ImageView) findViewById(R.id.skin_icon_image3);
        giftSkinIcon4 = (ImageView) findViewById(R.id.skin_icon_image4);

        giftPropContainerLay =  (ViewGroup) findViewById(R.id.gift_prop_container_lay);
        giftPropIconLay1 =  (ViewGroup) findViewById(R.id.prop_icon_lay1);
        giftPropIconLay2 =  (ViewGroup) findViewById(R.id.prop_icon_lay2);
        giftPropIcon1 = (ImageView) findViewById(R.id.prop_icon_image1);
        giftPropIcon2 = (ImageView) findViewById(R.id.prop_icon_image2);
        giftPropAmount1 = (ImageView) findViewById(R.id.prop_amount1);
        giftPropAmount2 = (ImageView) findViewById(R.id.prop_amount2);

        giftTitleImage = (ImageView) findViewById(R.id.gift_title_iv);
        giftConfirmBtn = (ImageView) findViewById(R.id.gift_confirm_btn);
        giftPurchaseHintTv = (TextView) findViewById(R.id.gift_purchase_hint_tv);
        giftCloseBtn = (ImageView) findViewById(R.id.gift_close_bt);
        giftTitleTv = (TextView) findViewById(R.id.gift_title_tv);
        giftCountDownTv = (TextView) findViewById(R.id.gift_countdown_tv);

        giftConfirmBtn.setOnClickListener(listener);
        giftCloseBtn.setOnClickListener(listener);
    }

    /**
     * Fills the panel. A null or empty skinConfigs hides the skin row; otherwise the first one to
     * four entries get icons in order, and entries after the fourth are ignored. A prop amount of
     * 0 hides its slot, and two zeros hide the whole prop row. type -1 starts the countdown, and a
     * null or empty title hides the title text.
     */
    public void setPropType(List<SkinConfig> skinConfigs, int propAmount1, int propAmount2 ,String title,String desc,int type) {
        if(skinConfigs == null || skinConfigs.size() == 0){
            giftSkinContainerLay.setVisibility(View.GONE);
        } else {
            giftSkinContainerLay.setVisibility(View.VISIBLE);
            // Each case sets the visibility of all four slots, so a later call with fewer skins
            // hides slots left over from an earlier call; with size 2, slots 1 and 2 show and
            // slots 3 and 4 are hidden.
            if (skinConfigs.size() == 1) {
                giftSkinIconLay1.setVisibility(View.VISIBLE);
                giftSkinIconLay2.setVisibility(View.GONE);
                giftSkinIconLay3.setVisibility(View.GONE);
                giftSkinIconLay4.setVisibility(View.GONE);
                ImageLoaderUtil.loadNormalImage(skinConfigs.get(0).imgurl,giftSkinIcon1);

            } else if (skinConfigs.size() == 2) {
                giftSkinIconLay1.setVisibility(View.VISIBLE);
                giftSkinIconLay2.setVisibility(View.VISIBLE);
                giftSkinIconLay3.setVisibility(View.GONE);
                giftSkinIconLay4.setVisibility(View.GONE);
                ImageLoaderUtil.loadNormalImage(skinConfigs.get(0).imgurl,giftSkinIcon1);
                ImageLoaderUtil.loadNormalImage(skinConfigs.get(1).imgurl,giftSkinIcon2);
            } else if (skinConfigs.size() == 3) {
                giftSkinIconLay1.setVisibility(View.VISIBLE);
                giftSkinIconLay2.setVisibility(View.VISIBLE);
                giftSkinIconLay3.setVisibility(View.VISIBLE);
                giftSkinIconLay4.setVisibility(View.GONE);
                ImageLoaderUtil.loadNormalImage(skinConfigs.get(0).imgurl,giftSkinIcon1);
                ImageLoaderUtil.loadNormalImage(skinConfigs.get(1).imgurl,giftSkinIcon2);
                ImageLoaderUtil.loadNormalImage(skinConfigs.get(2).imgurl,giftSkinIcon3);
            } else if (skinConfigs.size() >= 4) {
                giftSkinIconLay1.setVisibility(View.VISIBLE);
                giftSkinIconLay2.setVisibility(View.VISIBLE);
                giftSkinIconLay3.setVisibility(View.VISIBLE);
                giftSkinIconLay4.setVisibility(View.VISIBLE);
                ImageLoaderUtil.loadNormalImage(skinConfigs.get(0).imgurl,giftSkinIcon1);
                ImageLoaderUtil.loadNormalImage(skinConfigs.get(1).imgurl,giftSkinIcon2);
                ImageLoaderUtil.loadNormalImage(skinConfigs.get(2).imgurl,giftSkinIcon3);
                ImageLoaderUtil.loadNormalImage(skinConfigs.get(3).imgurl,giftSkinIcon4);
            }
        }

        if(propAmount1 == 0 && propAmount2 == 0) {
            giftPropContainerLay.setVisibility(View.GONE);
        } else {
            giftPropContainerLay.setVisibility(View.VISIBLE);
            if(propAmount1 == 0) {
                giftPropIconLay1.setVisibility(View.GONE);
            } else {
                giftPropIconLay1.setVisibility(View.VISIBLE);
                // Only three amount images exist: 3 and 5 get their own, and any other non-zero
                // amount, such as 1 or 7, shows the x10 image.
                if(propAmount1 == 3){
                    giftPropAmount1.setImageResource(R.drawable.x3);
                } else if(propAmount1 == 5){
                    giftPropAmount1.setImageResource(R.drawable.x5);
                } else {
                    giftPropAmount1.setImageResource(R.drawable.x10);
                }
            }
            if(propAmount2 == 0) {
                giftPropIconLay2.setVisibility(View.GONE);
            } else {
                giftPropIconLay2.setVisibility(View.VISIBLE);
                // Same mapping as the first slot: 3 and 5 get their own image, and any other
                // non-zero amount shows x10.
                if(propAmount2 == 3){
                    giftPropAmount2.setImageResource(R.drawable.x3);
                } else if(propAmount2 == 5){
                    giftPropAmount2.setImageResource(R.drawable.x5);
                } else {
                    giftPropAmount2.setImageResource(R.drawable.x10);
                }
            }
        }

        if(type == TITLE_BUY_NOVICIATE_COUNTDOWN_PACK) {
            // INVISIBLE keeps the close button's space in the layout while leaving only confirm or
            // waiting.
            giftCloseBtn.setVisibility(View.INVISIBLE);
            giftCountDownTv.setVisibility(View.VISIBLE);
            remainTime = CountDownConfig.INSTANCE.countDownSeconds;
            giftCountDownTv.setText(remainTime + "s");
            // Runs remainTime seconds times 1000 ms with a tick every 1000 ms; a configured 10
            // gives a 10000 ms timer.
            timer = new CountDownTimer(remainTime*1000,1000	) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // The shown number comes from this counter, not from millisUntilFinished; each
                    // tick subtracts exactly one.
                    remainTime--;
                    giftCountDownTv.setText(remainTime + "s");
                }

                @Override
                public void onFinish() {
                    if(null != mConfirmListener){
                        // true tells the listener that the confirm came from the countdown running
                        // out, not from a tap.
                        mConfirmListener.onConfirm(true);
                        mConfirmListener = null;
                    }
                }
            };
            timer.start();
        }

        // notifyType 1 shows the title and hint at half alpha with small text sizes (10 and 6);
        // notifyType 2 hides the title and makes the hint invisible; any other value, and always
        // type 4, shows both at normal style. An empty title hides the title view in the first and
        // last branches.
        if(CountDownConfig.INSTANCE.notifyType == 1 && 4 != type) {
            if(title != null && !title.equals("")) {
                giftTitleTv.setVisibility(View.VISIBLE);
                giftTitleTv.setTextSize(10);
                giftTitleTv.setAlpha(0.5f);
                giftTitleTv.setText(title);
            } else {
                giftTitleTv.setVisibility(View.GONE);
            }
            // Hint visibility is not set in this branch, so it keeps whatever it had before.
            giftPurchaseHintTv.setTextSize(6);
            giftPurchaseHintTv.setAlpha(0.5f);
            giftPurchaseHintTv.setText(desc);
        }
        else if(CountDownConfig.INSTANCE.notifyType == 2 && 4 != type) {
            giftTitleTv.setVisibility(View.GONE);
            // INVISIBLE keeps the hint's space in the layout, while the title is removed with
            // GONE.
            giftPurchaseHintTv.setVisibility(View.INVISIBLE);
        }
        else {
            if(title != null && !title.equals("")) {
                giftTitleTv.setVisibility(View.VISIBLE);
                giftTitleTv.setText(title);
            } else {
                giftTitleTv.setVisibility(View.GONE);
            }

            giftPurchaseHintTv.setVisibility(View.VISIBLE);
            giftPurchaseHintTv.setText(desc);
        }
    }

    @Override
    public void registerOnConfirmListener(ConfirmListener listener) {
        mConfirmListener = listener;
    }

    @Override
    public void registerOnCloseListener(CloseListener listener) {
        mCloseListener = listener;
    }

    /**
     * Closes the panel from outside through the same listener as the close button, but unlike a
     * button press it does not cancel the timer.
     */
    public void performOnClose() {
        if (null != mCloseListener) {
            mCloseListener.onClose();
        }

    }
}
