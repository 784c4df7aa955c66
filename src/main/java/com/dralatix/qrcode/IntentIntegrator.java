/*
 * Thin wrapper over ZXing's integration class, keeping app code on its own types.
 */
package com.dralatix.qrcode;

import android.app.Activity;
import android.content.Intent;

/**
 * Scans a QR code through ZXing's barcode scanner app, by ZXing's android-integration.
 */
public class IntentIntegrator {

    /** Starts the scanner, or offers to install it when the device has none. */
    public static void initiateScan(Activity activity) {
        new com.google.zxing.integration.android.IntentIntegrator(activity).initiateScan();
    }

    /**
     * Callers pass onActivityResult's arguments unchanged.
     */
    public static IntentResult parseActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only the scanned text is kept; the other result fields are dropped.
        return new IntentResult(com.google.zxing.integration.android.IntentIntegrator
                .parseActivityResult(requestCode, resultCode, intent).getContents());
    }
}
