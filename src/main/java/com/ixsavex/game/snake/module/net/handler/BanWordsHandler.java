/*
 * Parses a banned-word reply into its version number and a list of non-empty words, and hands
 * both, with the raw JSON text, to the callback. parseBanWords is public and static, so it can be
 * called without a handler instance.
 */
package com.ixsavex.game.snake.module.net.handler;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;

public class BanWordsHandler extends BaseHandler{
    BanWordsCallback callback;
    public BanWordsHandler(BanWordsCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onOk(JsonObject response) {
        parseBanWords(response,callback);
    }

    public static void  parseBanWords(JsonObject response,BanWordsCallback callback){
        // The code is checked again because the method can be called directly; any code other than
        // 200 reports onFail with an empty string.
        int code = response.get("code").getAsInt();
        if(code == 200){
            JsonObject data = response.get("data").getAsJsonObject();
            int version = data.get("ban_word_version").getAsInt();
            ArrayList<String> banWordsArray = new ArrayList<>();
            JsonArray words = data.get("words").getAsJsonArray();
            int size = words.size();
            // Empty words are skipped, so ["a", "", "b"] gives [a, b].
            for (int i=0;i<size;i++){
                String word = words.get(i).getAsString();
                if(!TextUtils.isEmpty(word)){
                    banWordsArray.add(word);
                }
            }
            callback.onSuccess(response.toString(),version,banWordsArray);
        }else{
            callback.onFail("");
        }
    }

    @Override
    public void onFail(String data) {
        // callback must not be null here; both network and business errors arrive through this
        // method.
        callback.onFail(data);
    }

    public interface BanWordsCallback {
        void onSuccess(String json, int version, ArrayList<String> banWordsArray);
        void onFail(String data);
    }
}
