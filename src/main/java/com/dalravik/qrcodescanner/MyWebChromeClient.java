/*
 * Forwards a WebView's page-load progress to a ProgressListener supplied at construction, and
 * ignores touch icon URLs.
 */
package com.dalravik.qrcodescanner;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class MyWebChromeClient extends WebChromeClient {
    public interface ProgressListener {
        public void onUpdateProgress(int progress);
    }

    private ProgressListener mListener;

    /**
     * The listener must not be null, because onProgressChanged calls it on every progress update.
     */
    public MyWebChromeClient(ProgressListener listener)
    {
        mListener = listener;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        mListener.onUpdateProgress(newProgress);//update the progress with the new progress
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
    }
}
