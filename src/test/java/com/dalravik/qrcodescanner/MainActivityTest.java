/*
 * Exercises the scanner screen with Robolectric's camera: helpers reach the Camera that the
 * activity's CodeScanner holds and build NV21 preview frames, which the tests feed through the
 * shadow's preview callback before checking toasts, the img view and the preview state.
 */
package com.dalravik.qrcodescanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.view.View;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** The camera the activity's scanner holds open, or null. */
    private static Camera camera(MainActivity activity) {
        // Private fields are read by name through reflection, so renaming mCodeScanner or the
        // scanner's camera field breaks this; camera is null once the scanner has released it.
        Object scanner = ReflectionHelpers.getField(activity, "mCodeScanner");
        return ReflectionHelpers.getField(scanner, "camera");
    }

    /** One NV21 preview frame whose luminance plane holds the QR code of text, or nothing. */
    private static byte[] frame(Camera camera, String text) throws Exception {
        Camera.Size size = camera.getParameters().getPreviewSize();
        int width = size.width;
        int height = size.height;
        // NV21 is a full luminance plane followed by interleaved chroma at half that size, so a
        // 640x480 preview needs 307200 + 153600 = 460800 bytes.
        byte[] nv21 = new byte[width * height * 3 / 2];
        Arrays.fill(nv21, (byte) 128);
        // Chroma is set to neutral 128 throughout, then the luminance plane to 255, giving an
        // all-white frame.
        Arrays.fill(nv21, 0, width * height, (byte) 255);
        if (text != null) {
            // The code fills the top-left square of the shorter side, so it fits in either
            // orientation.
            int side = Math.min(width, height);
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
            for (int y = 0; y < side; y++) {
                for (int x = 0; x < side; x++) {
                    if (matrix.get(x, y)) {
                        // Dark modules go to luminance 0; rows are indexed with the preview width
                        // as stride, not side.
                        nv21[y * width + x] = 0;
                    }
                }
            }
        }
        return nv21;
    }

    @Test
    public void launcherOpensScannerWithPreviewRunning() throws Exception {
        MainActivity activity = (MainActivity) StartApp.launch();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.scanner_view).getVisibility());
        ImageView img = activity.findViewById(R.id.img);
        assertNotNull(img.getDrawable());
        assertFalse(img.getDrawable() instanceof BitmapDrawable);
        assertTrue(shadowOf(camera(activity)).isPreviewing());
    }

    @Test
    public void scannedFrameShowsToastAndQrImage() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        Camera camera = camera(activity);

        // The registered callback is CodeScanner itself, which decodes synchronously, so the toast
        // and image are set when this returns.
        shadowOf(camera).invokePreviewCallback(frame(camera, "https://example.com/scan"));

        assertEquals("https://example.com/scan", ShadowToast.getTextOfLatestToast());
        ImageView img = activity.findViewById(R.id.img);
        assertEquals("https://example.com/scan", Qr.decode(img));
    }

    @Test
    public void stopsAfterDecodeRescansOnTapAndReleasesCameraOnPause() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        Camera camera = camera(activity);
        ShadowCamera shadowCamera = shadowOf(camera);

        shadowCamera.invokePreviewCallback(frame(camera, null));
        assertNull(ShadowToast.getLatestToast());
        assertTrue(shadowCamera.isPreviewing());

        shadowCamera.invokePreviewCallback(frame(camera, "first"));
        // After a decode the scanner clears its callback and stops the preview, so the next frame
        // reaches no one and the toast still reads "first".
        assertFalse(shadowCamera.isPreviewing());
        shadowCamera.invokePreviewCallback(frame(camera, "second"));
        assertEquals("first", ShadowToast.getTextOfLatestToast());

        // A tap on the scanner view is expected to start decoding again.
        activity.findViewById(R.id.scanner_view).performClick();
        shadowCamera.invokePreviewCallback(frame(camera, "second"));
        assertEquals("second", ShadowToast.getTextOfLatestToast());

        // Pausing must release the camera and drop the reference; resume opens a fresh Camera, so
        // camera(activity) is read anew.
        controller.pause();
        assertTrue(shadowCamera.isReleased());
        assertNull(camera(activity));
        controller.resume();
        assertTrue(shadowOf(camera(activity)).isPreviewing());
    }
}
