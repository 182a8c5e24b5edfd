// Stand-in for the vivo union SDK's order query callback (the SDK is not served by any registry).
package com.vivo.unionsdk.open;

/**
 * Hears the answer of {@link VivoUnionSDK#queryOrderResult}; result code 0 means the order was paid
 * and processed.
 */
public interface QueryOrderCallback {
    void onResult(int resultCode, OrderResultInfo result);
}
