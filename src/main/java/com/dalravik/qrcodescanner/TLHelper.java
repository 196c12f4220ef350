package com.dalravik.qrcodescanner;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;

/**
 * Encodes text as a QR image, the way MainActivity re-encodes a scanned code.
 */
public class TLHelper {

    /**
     * The context argument is neither kept nor used.
     */
    public TLHelper(Context context) {
    }

    /**
     * Requests 200x200, as MainActivity does; the image is larger when the content needs more
     * modules. Content too long for a QR code throws IllegalArgumentException.
     */
    public Bitmap makeQRCode(String text) {
        try {
            return MainActivity.createBitmap(new MultiFormatWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200));
        } catch (WriterException e) {
            // Rethrown unchecked so callers need no try block; the zxing error stays as the cause.
            throw new IllegalArgumentException(e);
        }
    }
}
