// Stand-in for the vivo union SDK's exit callback (the SDK is not served by any registry).
package com.vivo.unionsdk.open;

/**
 * Hears the player's answer to the store's exit dialog, on the main thread.
 */
public interface VivoExitCallback {
    void onExitCancel();

    void onExitConfirm();
}
