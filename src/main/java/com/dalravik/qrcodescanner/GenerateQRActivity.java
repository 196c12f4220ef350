/*
 * Shows the string passed in the "qrcontent" extra as a QR image: onCreate inflates the layout
 * first, so the img view exists, then sets TLHelper's encoded bitmap on it.
 */
package com.dalravik.qrcodescanner;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the QR image of the "qrcontent" extra that QRFormActivity builds.
 */
public class GenerateQRActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_generate_qr);
        String content = getIntent().getStringExtra("qrcontent");
        ((ImageView) findViewById(R.id.img)).setImageBitmap(new TLHelper(this).makeQRCode(content));
    }
}
