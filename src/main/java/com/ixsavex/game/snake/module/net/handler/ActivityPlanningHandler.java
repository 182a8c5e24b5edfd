/*
 * Reads the activity block of a successful reply into a Bean and passes it to the callback. The
 * Bean's type folds two server fields together: only server type 1 is told apart, and is_receive
 * splits it into a claimable-coin entry or an already-claimed one. Every other combination becomes
 * TYPE_DEFAULT.
 */
package com.ixsavex.game.snake.module.net.handler;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.JsonObject;

public class ActivityPlanningHandler extends BaseHandler {

    private Callback callback;

    public ActivityPlanningHandler(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onOk(JsonObject response) {
        if(response == null) {
            return;
        }

        // With no callback the reply is not parsed at all.
        if(callback == null) {
            return;
        }

        // Every field read here must exist; a missing one throws, and BaseHandler then reports
        // onFail with its data-error message.
        JsonObject data = response.getAsJsonObject("data");
        JsonObject activity = data.getAsJsonObject("activity");
        Bean bean = new Bean();
        bean.activityId = activity.get("id").getAsInt();
        bean.title = activity.get("title").getAsString();
        bean.btnText = activity.get("btn_text").getAsString();
        bean.imageUrl = activity.get("imgurl").getAsString();
        bean.coin = activity.get("coin").getAsInt();
        int type = activity.get("type").getAsInt();
        int isReceive = activity.get("is_receive").getAsInt();
        // Example: type 1 with is_receive 0 gives TYPE_COIN, type 1 with is_receive 1 gives
        // TYPE_COIN_GAINED, and type 2 with any is_receive stays TYPE_DEFAULT.
        bean.type = Bean.TYPE_DEFAULT;
        if(type == 1 && isReceive == 0) {
            // 领金币
            bean.type = Bean.TYPE_COIN;
        } else if(type == 1 && isReceive == 1) {
            // 已完成
            bean.type = Bean.TYPE_COIN_GAINED;
        }

        callback.onSuccess(bean);
    }

    @Override
    public void onFail(String data) {
        if (callback != null) {
            callback.onFailure(data);
        }
    }


    public interface Callback {

        void onSuccess(@NonNull Bean bean);

        void onFailure(@NonNull String msg);
    }

    /**
     * Holds one parsed activity; type takes one of the three TYPE_ constants as set in onOk.
     */
    public static class Bean {

        public static final int TYPE_DEFAULT = 1;

        public static final int TYPE_COIN = 2;

        public static final int TYPE_COIN_GAINED = 3;

        public @Nullable String title;

        public @Nullable String btnText;

        public @Nullable String imageUrl;

        public int type;

        public int coin;

        public int activityId;

    }

}
