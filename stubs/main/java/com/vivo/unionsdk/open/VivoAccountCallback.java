// Stand-in for the vivo union SDK's account callback (the SDK is not served by any registry).
package com.vivo.unionsdk.open;

/**
 * Hears the result of {@link VivoUnionSDK#login}, on the main thread.
 */
public interface VivoAccountCallback {
    void onVivoAccountLogin(String openId, String authToken, String sign);

    void onVivoAccountLoginCancel();

    void onVivoAccountLogout(int resultCode);
}
