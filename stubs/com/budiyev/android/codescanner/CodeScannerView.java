/*
 * Small replacement for the code-scanner library (not served by any registry here): the area of
 * the screen the scanner belongs to, drawn as a plain solid area.
 */
package com.budiyev.android.codescanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A plain View here; the library's view is a ViewGroup that holds the preview and frame.
 */
public class CodeScannerView extends View {

    public CodeScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
