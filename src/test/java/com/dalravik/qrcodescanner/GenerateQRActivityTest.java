/*
 * Checks the generator screen end to end under Robolectric: it starts GenerateQRActivity with a
 * multi-line vCard in the "qrcontent" extra and expects the shown image to decode back to the same
 * text.
 */
package com.dalravik.qrcodescanner;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GenerateQRActivityTest {

    @Test
    public void showsQrImageThatDecodesToTheContent() throws Exception {
        String vcard = "BEGIN:VCARD\nVERSION:2.1\nFN:Ada Lovelace\nTEL;CELL:07700\nEND:VCARD";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GenerateQRActivity.class)
                .putExtra("qrcontent", vcard);
        // setup() runs create, start and resume, so onCreate has set the bitmap before the view is
        // read.
        GenerateQRActivity activity = Robolectric.buildActivity(GenerateQRActivity.class, intent).setup().get();

        assertEquals(vcard, Qr.decode(activity.findViewById(R.id.img)));
    }
}
