/*
 * Sends every API request as a POST built from a flat string map. The caller's parameters are
 * merged with fixed client fields and, once a user is saved, the uid and session id. doSign
 * flattens the merged map into a key-sorted query string, which SkApplication then turns into the
 * request body. One AsyncHttpClient is created on first use and shared by all calls, and results
 * reach the caller only through the response handler.
 */
package com.ixsavex.game.snake.module.net;

import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.ResponseHandlerInterface;
import com.ixsavex.game.snake.base.SkApplication;
import com.ixsavex.game.snake.helper.did.DeviceIdHelper;
import com.ixsavex.game.snake.module.login.LoginHelper;
import com.ixsavex.game.snake.module.util.PacketUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;

public class SkHttpClient {
    public static final String TAG = "com.ixsavex.game.snake.module.net.SkHttpClient";
    private static AsyncHttpClient client;

    public static void post(String urlPath, HashMap<String, String> params, ResponseHandlerInterface responseHandler) {
        if (client == null) {
            client = new AsyncHttpClient();
        }
        // A null map is replaced so the fixed fields can be added. A caller's map is changed in
        // place, and these puts overwrite any caller value under the same keys.
        if (params == null) {
            params = new HashMap<String, String>();
        }
        params.put("platform", "2");
        params.put("version", PacketUtil.getVersionName());
        params.put("version_code", PacketUtil.getVersionCode() + "");
        params.put("device_id", DeviceIdHelper.getDid());
        params.put("market", PacketUtil.getChannel());
        params.put("channel", PacketUtil.getChannel());
        params.put("push_channel", "2");
        params.put("push_id", "111111111222222223333333344444444");
        params.put("pack", "%s");
        params.put("hash", "%s");
        // LoginHelper.getUid returns an empty string until a user is saved, so until then requests
        // carry neither uid nor sid.
        String uid = LoginHelper.getUid();
        if (!TextUtils.isEmpty(uid)) {
            params.put("uid", uid);
            params.put("sid", LoginHelper.getSid());
        }
        String sign = doSign(urlPath, params);
        String param = SkApplication.getInstance().getRequestParam(sign);
        try {
            //AsyncHttpClient HTTP请求：post请求
            client.post(null, urlPath,
                    new StringEntity(param, "UTF-8"),
                    null, responseHandler);
        } catch (Exception e) {
            // If building the body or posting throws, the error is only printed and this method
            // never notifies responseHandler.
            e.printStackTrace();
        }
    }

    /**
     * Sorting compares only the text before the first '=', which is the whole key as long as no
     * key contains '='. Map keys are unique, so no two entries tie. For {version=1, platform=2}
     * the result is "platform=2&version=1". Values are joined as they stand, without URL encoding.
     */
    private static String doSign(String urlPath, HashMap<String, String> params) {
        List<String> keyValueList = new ArrayList<>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            keyValueList.add(entry.getKey() + "=" + entry.getValue());
        }
        // 排序
        Collections.sort(keyValueList, new Comparator<String>() {
            @Override
            public int compare(String lhs, String rhs) {
                String keyLEft = lhs.substring(0,
                        lhs.indexOf("="));
                String keyRight = rhs.substring(0,
                        rhs.indexOf("="));
                return keyLEft.compareTo(keyRight);
            }
        });
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < keyValueList.size(); i++) {
            if (0 == i) {
                sb.append(keyValueList.get(i));
            } else {
                sb.append("&").append(keyValueList.get(i));
            }
        }
        return sb.toString();
    }
}
