/*
 * Checks that MyWebChromeClient forwards every onProgressChanged value to its ProgressListener
 * unchanged and in call order, using a real WebView built on Robolectric's application context.
 */
package com.dalravik.qrcodescanner;

import static org.junit.Assert.assertEquals;

import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyWebChromeClientTest {

    @Test
    public void everyProgressValueReachesTheListenerInOrder() {
        final List<Integer> seen = new ArrayList<>();
        MyWebChromeClient client = new MyWebChromeClient(new MyWebChromeClient.ProgressListener() {
            @Override
            public void onUpdateProgress(int progress) {
                seen.add(progress);
            }
        });
        WebView view = new WebView(RuntimeEnvironment.getApplication());
        // Values rise up to 100, so a client that dropped intermediate steps or the final value
        // would fail the list comparison.
        for (int progress : new int[]{10, 55, 100}) {
            client.onProgressChanged(view, progress);
        }
        assertEquals(Arrays.asList(10, 55, 100), seen);
    }
}
