/*
 * Small replacement for the code-scanner library (not served by any registry here): receives
 * what CodeScanner decodes.
 */
package com.budiyev.android.codescanner;

import com.google.zxing.Result;

public interface DecodeCallback {

    void onDecoded(Result result);
}
