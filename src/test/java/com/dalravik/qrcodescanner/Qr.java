/*
 * Decodes the QR in a bitmap back to text for the tests: pixels are read as ARGB ints, turned into
 * luminance, binarized and decoded.
 */
package com.dalravik.qrcodescanner;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

/** Test helper: reads back the text of a QR image. */
final class Qr {

    static String decode(Bitmap bitmap) throws Exception {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // MultiFormatReader throws NotFoundException when no code is found, which fails the
        // calling test.
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(width, height, pixels)))).getText();
    }

    static String decode(ImageView view) throws Exception {
        // Needs a BitmapDrawable in the view; any other drawable fails the cast.
        return decode(((BitmapDrawable) view.getDrawable()).getBitmap());
    }
}
