/*
 * Shared base for the request handlers. It decodes each HTTP reply as UTF-8 JSON and routes it by
 * the body's code field to the subclass's onOk or onFail, so subclasses see only a parsed object
 * or a message string. Transport failures become one of two fixed messages, chosen by whether the
 * device is online.
 */
package com.ixsavex.game.snake.module.net.handler;

import android.content.Intent;
import android.util.Log;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ixsavex.game.snake.base.SkApplication;
import com.ixsavex.game.snake.module.util.NetWorkUtil;

import org.apache.http.Header;

/**
 * 错误码约定：
 * 1. 业务成功（200或没有code字段）：交给onOk
 * 2. 401错误：发送sid_error广播
 * 3. 联网错误：请求失败
 * 4. 异常：数据异常
 * 5. 业务错误：其他错误码，提示文字从后台接口的message、result字段获取，交给onFail。
 */

public abstract class BaseHandler extends AsyncHttpResponseHandler {
    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        try {
            // Any exception from decoding, parsing or reading fields, and any thrown from a
            // subclass's onOk, is caught below and turned into onFail with the data-error message.
            String data = new String(responseBody, "utf-8");

            JsonParser parser = new JsonParser();
            // getAsJsonObject throws if the body is a JSON array or a plain value, which also
            // lands in the catch.
            JsonObject response = parser.parse(data).getAsJsonObject();
            if (response.has("code")) {
                // 有code字段时按错误码处理，没有时直接交给onOk
                int code = response.get("code").getAsInt();
                // A 401 sends the sid_error broadcast and returns, so neither onOk nor onFail runs
                // for this request.
                if (code == 401) {
                    SkApplication.getInstance().sendBroadcast(new Intent("sid_error"));
                    return;
                }
                if (code == 200) {
                    onOk(response);
                } else {
                    // The message is looked up in order: message first, then result, otherwise an
                    // empty string. For example, code 500 with only result "x" gives onFail("x").
                    String info = "";
                    if (response.has("message")) {
                        info = response.get("message").getAsString();
                    } else if (response.has("result")) {
                        info = response.get("result").getAsString();
                    }
                    onFail(info);
                }
            } else {
                onOk(response);
            }
        } catch (Exception e) {
            onFail("数据异常");
            Log.e("BaseHandler", "onSuccess: ", e);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        // The HTTP status and body are ignored; only connectivity picks the message.
        if (NetWorkUtil.isNetworkConnected()) {
            onFail("请求失败");
        } else {
            onFail("网络未连接");
        }
    }

    public abstract void onOk(JsonObject response);

    public abstract void onFail(String data);
}
