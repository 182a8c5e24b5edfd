// Stand-in for the vivo union SDK's handler of unfinished orders (the SDK is not served by any registry).
package com.vivo.unionsdk.open;

/**
 * Told about each unfinished order the store still holds for this game.
 */
public interface OrderResultEventHandler {
    void process(OrderResultInfo result);
}
