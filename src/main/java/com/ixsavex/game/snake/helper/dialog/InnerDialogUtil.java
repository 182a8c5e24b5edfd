/*
 * Builds and shows modal prompt dialogs. Each public method creates a new BaseFullScreenDialog and
 * fills it with a layout, which is inflated from XML or, for the item list, built in code. It then
 * wires the button listeners and shows the dialog. Every button listener calls dismiss first and
 * then reports the choice through DialogCallback or DialogItemCallback. The methods share no
 * state, and each one sets the content view and the outside-touch option before calling init and
 * then show. Sizes are written in dp and converted to pixels with ScreenUtil.dip2px.
 */
package com.ixsavex.game.snake.helper.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsavex.game.snake.R;
import com.ixsavex.game.snake.module.game.util.ScreenUtil;

/**
 * A static-only helper with no fields, so every call is independent of the others. Like any dialog
 * work, it must be called on the UI thread.
 */
public class InnerDialogUtil {

    // item标签
    private static TextView addItem(Context context,LinearLayout linearLayout,boolean bottom,boolean hasTitle){
        TextView textView=new TextView(context);
        textView.setTextColor(Color.rgb(51,51,51));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        textView.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
        textView.setPadding(ScreenUtil.dip2px(15),0,0,0);
        // The bottom-item background is used only for the last row of a titled list. Every other
        // row, including the last row of an untitled list, uses the plain item selector.
        if(bottom&&hasTitle){
            textView.setBackgroundResource(R.drawable.inner_dialog_sel_bottom_item);
        }else{
            textView.setBackgroundResource(R.drawable.dialog_item_selector);
        }
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ScreenUtil.dip2px(60));
        linearLayout.addView(textView,params);
        if(bottom){
            return textView;
        }else{
            ImageView imageView=new ImageView(context);
            imageView.setBackgroundColor(Color.rgb(221,220,224));
            params=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ScreenUtil.dip2px(0.5f));
            linearLayout.addView(imageView,params);
            return textView;
        }
    }
    // 添加title
    private static TextView addTitle(Context context,LinearLayout linearLayout){
        TextView textView=new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
        textView.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
        textView.setPadding(ScreenUtil.dip2px(15),ScreenUtil.dip2px(12),0,ScreenUtil.dip2px(12));
        textView.setBackgroundResource(R.drawable.inner_dialog_shape_tl);
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayout.addView(textView,params);
        ImageView imageView=new ImageView(context);
        imageView.setBackgroundColor(Color.rgb(221,220,224));
        params=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ScreenUtil.dip2px(0.5f));
        linearLayout.addView(imageView,params);
        return textView;
    }

    // 两个按钮的提示框
    public static void showDoubleBtTip(final Context context,String tl,String content,String sureText,final DialogCallback callback){
        View view= LayoutInflater.from(context).inflate(R.layout.inner_dialog_tip_double_bt,null);
        final BaseFullScreenDialog dialog=new BaseFullScreenDialog(context,R.style.dialog_style);
        dialog.setContentView(view);
        // An outside tap closes the dialog through cancel. This method attaches no listener for
        // that case, so neither callback method runs from it.
        dialog.setCanceledOnTouchOutside(true);
        dialog.init();
        TextView tlTv=(TextView)view.findViewById(R.id.id_tip_double_bt_tl);
        TextView contentTv=(TextView)view.findViewById(R.id.id_tip_double_bt_content_tx);
        tlTv.setText((tl==null||"".equals(tl))?"提示":tl);
        contentTv.setText(content);
        TextView cancelTv=(TextView)view.findViewById(R.id.id_tip_double_bt_cancel_bt);
        TextView sureTv=(TextView)view.findViewById(R.id.id_tip_double_bt_sure_bt);
        sureTv.setText((sureText==null||"".equals(sureText))?"确定":sureText);
        cancelTv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // dismiss is called before the callback on both buttons. The callback therefore
                // runs with this dialog already closing.
                dialog.dismiss();
                if(callback!=null) callback.onClickCancel();
            }
        });
        sureTv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                dialog.dismiss();
                if(callback!=null) callback.onClickSure();
            }
        });
        dialog.show();
    }

    // 两个按钮的提示框
    public static void showDoubleBtTip(final Context context,String tl,String content,String sureText,String cancelText,final DialogCallback callback){
        View view= LayoutInflater.from(context).inflate(R.layout.inner_dialog_tip_double_bt,null);
        final BaseFullScreenDialog dialog=new BaseFullScreenDialog(context,R.style.dialog_style);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.init();
        TextView tlTv=(TextView)view.findViewById(R.id.id_tip_double_bt_tl);
        TextView contentTv=(TextView)view.findViewById(R.id.id_tip_double_bt_content_tx);
        tlTv.setText((tl==null||"".equals(tl))?"提示":tl);
        contentTv.setText(content);
        TextView cancelTv=(TextView)view.findViewById(R.id.id_tip_double_bt_cancel_bt);
        TextView sureTv=(TextView)view.findViewById(R.id.id_tip_double_bt_sure_bt);
        sureTv.setText((sureText==null||"".equals(sureText))?"确定":sureText);
        cancelTv.setText((cancelText==null||"".equals(cancelText))?"取消":cancelText);
        cancelTv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                dialog.dismiss();
                if(callback!=null) callback.onClickCancel();
            }
        });
        sureTv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                dialog.dismiss();
                if(callback!=null) callback.onClickSure();
            }
        });
        dialog.show();
    }

    /**
     * Hides the title and sets both button texts exactly as given. There is no fallback here, so a
     * null or empty value reaches setText unchanged.
     */
    public static void showDoubleBtTipNoTitle(final Context context,String content,String sureText,String cancelText,final DialogCallback callback){
        View view= LayoutInflater.from(context).inflate(R.layout.inner_dialog_tip_double_bt,null);
        final BaseFullScreenDialog dialog=new BaseFullScreenDialog(context,R.style.dialog_style);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.init();
        TextView tlTv=(TextView)view.findViewById(R.id.id_tip_double_bt_tl);
        TextView contentTv=(TextView)view.findViewById(R.id.id_tip_double_bt_content_tx);
        TextView cancelTv=(TextView)view.findViewById(R.id.id_tip_double_bt_cancel_bt);
        // GONE removes the title from layout measurement, so the content moves up instead of
        // leaving a blank gap.
        tlTv.setVisibility(View.GONE);
        contentTv.setText(content);
        TextView sureTv=(TextView)view.findViewById(R.id.id_tip_double_bt_sure_bt);
        sureTv.setText(sureText);
        cancelTv.setText(cancelText);
        sureTv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                if(callback!=null) callback.onClickSure();
            }
        });
        cancelTv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                if(callback!=null) callback.onClickCancel();
            }
        });
        dialog.show();
    }

    // 带有上下两个文字显示的，两个按钮
    public static void showDoubleTextDoubleBtTip(final Context context,String top,String bottom,final DialogCallback callback){
        View view= LayoutInflater.from(context).inflate(R.layout.inner_dialog_tip_double_content_double_bt,null);
        final BaseFullScreenDialog dialog=new BaseFullScreenDialog(context,R.style.dialog_style);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.init();
        TextView topTx=(TextView)view.findViewById(R.id.id_dd_top_tx);
        TextView bottomTx=(TextView)view.findViewById(R.id.id_dd_bottom_tx);
        topTx.setText(top);
        bottomTx.setText(bottom);
        TextView sureTv=(TextView)view.findViewById(R.id.id_dd_sure_bt);
        TextView cancelTv=(TextView)view.findViewById(R.id.id_dd_cancel_bt);
        sureTv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                if(callback!=null) callback.onClickSure();
            }
        });

        cancelTv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                if(callback!=null) callback.onClickCancel();
            }
        });
        dialog.show();
    }

    // 带有上下两个文字显示的，一个按钮；下方文字为空时隐藏
    public static void showDoubleTextSingleBtTip(final Context context,String top,String bottom,final DialogCallback callback){
        // There is no cancel button, so onClickSure is the only callback this dialog can produce.
        View view= LayoutInflater.from(context).inflate(R.layout.inner_dialog_tip_double_content_single_bt,null);
        final BaseFullScreenDialog dialog=new BaseFullScreenDialog(context,R.style.dialog_style);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.init();
        TextView topTx=(TextView)view.findViewById(R.id.id_ds_top_tx);
        TextView bottomTx=(TextView)view.findViewById(R.id.id_ds_bottom_tx);
        topTx.setText(top);
        // Only the exact empty string hides the lower text. A null bottom is passed to setText,
        // and the view stays visible and takes up space.
        if("".equals(bottom)){
            bottomTx.setVisibility(View.GONE);
        }else{
            bottomTx.setText(bottom);
        }
        TextView sureTv=(TextView)view.findViewById(R.id.id_ds_sure_bt);
        sureTv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                if(callback!=null) callback.onClickSure();
            }
        });
        dialog.show();
    }

    // 选择选项框
    public static void showItemSelectDialog(final Context context,String[] items,boolean hasTitle,String title,boolean touchCancel,final DialogItemCallback callback){
        LinearLayout layout=new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        final BaseFullScreenDialog dialog=new BaseFullScreenDialog(context,R.style.dialog_style);
        dialog.setContentView(layout);
        // touchCancel controls two things: whether an outside tap cancels the dialog, and whether
        // taps on the container itself close it.
        dialog.setCanceledOnTouchOutside(touchCancel);
        dialog.init();
        if(hasTitle){
            TextView tx=addTitle(context,layout);
            tx.setText(title);
        }
        int len=items.length;
        boolean hasBottom=false;
        // With len 3, hasBottom turns true only at k=2. Rows 0 and 1 each get a divider and row 2
        // becomes the bottom row, so the list area measures 3×60dp plus 2×0.5dp.
        for(int k=0;k<len;++k){
            if(k==len-1) hasBottom=true;
            // k changes on every pass, so each listener captures its own final copy of the index.
            final int tp=k;
            TextView textView=addItem(context,layout,hasBottom,hasTitle);
            textView.setText(items[k]);
            textView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                    callback.onItemSelect(tp);
                }
            });
        }
        if(touchCancel){
            // The rows have their own click listeners and handle their own taps. Taps on the
            // container outside any row, including the non-clickable dividers, reach this listener
            // and close the dialog without calling the callback.
            layout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
        dialog.show();
    }

    /**
     * Single-button prompt whose title falls back to the default when it is null or empty. Only
     * onClickSure is reported; an outside tap closes the dialog with no callback from this method.
     */
    public static void showSingleBtTip(final Context context,String tl,String content,final DialogCallback callback){
        View view= LayoutInflater.from(context).inflate(R.layout.inner_dialog_tip_single_bt,null);
        final BaseFullScreenDialog dialog=new BaseFullScreenDialog(context,R.style.dialog_style);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.init();
        TextView tlTv=(TextView)view.findViewById(R.id.id_single_bt_tl);
        TextView contentTv=(TextView)view.findViewById(R.id.id_single_bt_content_tx);
        tlTv.setText((tl==null||"".equals(tl))?"提示":tl);
        contentTv.setText(content);
        TextView sureTv=(TextView)view.findViewById(R.id.id_single_bt_sure_bt);
        sureTv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                if(callback!=null) callback.onClickSure();
            }
        });
        dialog.show();
    }

    /**
     * Single-button prompt without a title that reports every dismissal as well as the button tap.
     */
    public static void showSingleBtTipNoTitle(final Context context,String content,final DialogCallback callback){
        View view= LayoutInflater.from(context).inflate(R.layout.inner_dialog_tip_single_bt,null);
        final BaseFullScreenDialog dialog=new BaseFullScreenDialog(context,R.style.dialog_style);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.init();
        TextView tlTv=(TextView)view.findViewById(R.id.id_single_bt_tl);
        TextView contentTv=(TextView)view.findViewById(R.id.id_single_bt_content_tx);
        tlTv.setVisibility(View.GONE);
        contentTv.setText(content);
        TextView sureTv=(TextView)view.findViewById(R.id.id_single_bt_sure_bt);
        sureTv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                if(callback!=null) callback.onClickSure();
            }
        });
        // The dismiss listener runs on any dismissal: an outside tap, a back-key cancel, or the
        // sure button's own dismiss. A tap on the button therefore produces both onClickSure and
        // onClickCancel.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if(callback!=null) callback.onClickCancel();
            }
        });
        dialog.show();
    }

    /**
     * A notice that only its button can close, because outside taps and back-key cancelling are
     * both turned off.
     */
    public static void showSingleBtTipNoTitleUnClose(final Context context,String content,final DialogCallback callback){
        DialogInterface.OnKeyListener keyListener=new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returns true, which consumes the event, for the back key when its repeat count
                // is 0. The down and up events of a single press both have count 0, so neither
                // reaches the dialog's own back handling. Repeats from a held key fall through,
                // but setCancelable(false) still stops them from closing the dialog.
                return (keyCode==KeyEvent.KEYCODE_BACK&&event.getRepeatCount()==0);
            }
        };
        View view= LayoutInflater.from(context).inflate(R.layout.inner_dialog_tip_single_bt,null);
        final BaseFullScreenDialog dialog=new BaseFullScreenDialog(context,R.style.dialog_style);
        dialog.setContentView(view);
        dialog.setCancelable(false); // 不可点击返回钮隐藏
        dialog.setOnKeyListener(keyListener);
        dialog.setCanceledOnTouchOutside(false); // 不可点击背景隐藏
        // As in the other methods, init comes after setContentView and after the cancel options
        // have been set.
        dialog.init();
        TextView tlTv=(TextView)view.findViewById(R.id.id_single_bt_tl);
        TextView contentTv=(TextView)view.findViewById(R.id.id_single_bt_content_tx);
        tlTv.setVisibility(View.GONE);
        contentTv.setText(content);
        TextView sureTv=(TextView)view.findViewById(R.id.id_single_bt_sure_bt);
        sureTv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                if(callback!=null) callback.onClickSure();
            }
        });
        // The button is the only way this code closes the dialog, so each sure tap also leads to
        // onClickCancel through this listener.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if(callback!=null) callback.onClickCancel();
            }
        });
        dialog.show();
    }

    /**
     * Receives the button choice. In the two no-title single-button methods, onClickCancel also
     * reports any dismissal, including the one that follows a sure tap.
     */
    public interface DialogCallback {

        void onClickCancel();

        void onClickSure();

    }

    /**
     * Receives the zero-based position of the tapped row in the items array passed to
     * showItemSelectDialog.
     */
    public interface DialogItemCallback{

        void onItemSelect(int index);

    }

}
