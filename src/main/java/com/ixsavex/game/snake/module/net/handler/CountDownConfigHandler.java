/*
 * Extends the library's JSON handler directly rather than BaseHandler, so it gets no code-field
 * dispatch. A JSON object reply is copied into the shared CountDownConfig.INSTANCE, with defaults
 * for missing keys, before the callback is told. Every failure variant collapses into one
 * onFailure call.
 */
package com.ixsavex.game.snake.module.net.handler;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.ixsavex.game.snake.purchase.CountDownConfig;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class CountDownConfigHandler extends JsonHttpResponseHandler {
    InitCallBack initCallBack;

    public CountDownConfigHandler(InitCallBack initCallBack){
        this.initCallBack = initCallBack;
    }
    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        if(initCallBack !=null){
            initCallBack.onFailure();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        // The JSON-object and JSON-array failure variants both forward here with a null string, so
        // the callback sees a single onFailure however the request failed.
        onFailure(statusCode, headers, (String) null, throwable);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
        onFailure(statusCode, headers, (String) null, throwable);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        // Missing or mistyped keys fall back to defaults, e.g. a reply of {} leaves the gift
        // dialog off, auto-confirm off, countDownSeconds at 5 and notifyType at 0.
        boolean isOpenGiftDialog = response.optBoolean("isOpenGiftDialog", false);
        CountDownConfig.INSTANCE.isOpenGiftDialog = isOpenGiftDialog;
        boolean isAutoConfirm = response.optBoolean("isAutoConfirm", false);
        CountDownConfig.INSTANCE.isAutoConfirm = isAutoConfirm;
        int countDownSeconds = response.optInt("countDownSeconds", 5);
        CountDownConfig.INSTANCE.countDownSeconds = countDownSeconds;
        int notifyType = response.optInt("notifyType", 0);
        CountDownConfig.INSTANCE.notifyType = notifyType;
        // All values are written to the singleton before onSuccess, so the callback can read them
        // from CountDownConfig.INSTANCE.
        if(initCallBack !=null){
            initCallBack.onSuccess();
        }

    }

    public interface InitCallBack{
        void onSuccess();
        void onFailure();
    }
}
