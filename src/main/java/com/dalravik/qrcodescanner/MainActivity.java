/*
 * Scans codes through the camera preview and, for each decoded result, shows its text in a toast
 * and re-encodes that text as a QR code shown in the image view. onCreate wires the scanner, its
 * decode callback and a tap-to-restart listener. onResume and onPause start and release the camera
 * to follow the activity lifecycle. createBitmap turns the encoded module matrix into a
 * displayable bitmap.
 */
package com.dalravik.qrcodescanner;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.budiyev.android.codescanner.CodeScanner;
import com.budiyev.android.codescanner.CodeScannerView;
import com.budiyev.android.codescanner.DecodeCallback;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.Result;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

public class MainActivity extends AppCompatActivity {

    private CodeScanner mCodeScanner;
    ImageView imageView;
    /**
     * Opaque ARGB colours with alpha byte FF, used in createBitmap for unset and set modules.
     */
    private final static int WHITE = 0xFFFFFFFF;
    private final static int BLACK = 0xFF000000;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        CodeScannerView scannerView = findViewById(R.id.scanner_view);
        mCodeScanner = new CodeScanner(this, scannerView);

        imageView = findViewById(R.id.img);

        mCodeScanner.setDecodeCallback(new DecodeCallback() {
            @Override
            public void onDecoded(final Result result) {
                // Toast and ImageView changes are posted with runOnUiThread so they run on the
                // main thread, whichever thread the callback arrives on.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(MainActivity.this, result.getText(), Toast.LENGTH_SHORT).show();
                        Log.e("Result is ",result.getText());
                        String data = result.getText();

                        MultiFormatWriter writer = new MultiFormatWriter();
                        try {
                            // The size 200 by 200 is requested from the writer. If the text cannot
                            // be encoded, WriterException is only logged and the image view keeps
                            // its previous bitmap.
                            BitMatrix matrix = writer.encode(data, BarcodeFormat.QR_CODE,200, 200);

                            Bitmap bitmap = createBitmap(matrix);

                            imageView.setImageBitmap(bitmap);

                        }catch (WriterException e){
                            Log.e("Excemption",e.getMessage());
                            e.printStackTrace();
                        }

                    }
                });
            }
        });
        // Tapping the scanner view restarts the preview so another code can be scanned.
        scannerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCodeScanner.startPreview();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        mCodeScanner.startPreview();
    }

    @Override
    protected void onPause() {
        // The camera is released before super.onPause so it is freed whenever the activity leaves
        // the foreground; onResume starts it again.
        mCodeScanner.releaseResources();
        super.onPause();
    }

    public static Bitmap createBitmap(BitMatrix matrix) {
        Log.e("Create","Bitmap");
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            // Pixels are laid out row by row. For width 200, the module at x 3, y 2 lands at index
            // 2*200+3 = 403.
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                pixels[offset + x] = matrix.get(x, y) ? BLACK : WHITE;
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Offset 0 and stride width match the row-major layout built above.
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
