package com.ixsavex.game.snake.helper.did;

import android.text.TextUtils;

import java.util.UUID;

/**
 * Device id sent with every request: a random id made on first use and kept in PrefUtil, so it
 * stays the same for this install.
 */
public class DeviceIdHelper {

    private static final String KEY_DID = "device_id";

    public static synchronized String getDid() {
        String did = PrefUtil.getInstance().getString(KEY_DID, "");
        if (TextUtils.isEmpty(did)) {
            did = UUID.randomUUID().toString().replace("-", "");
            PrefUtil.getInstance().setString(KEY_DID, did);
        }
        return did;
    }
}
