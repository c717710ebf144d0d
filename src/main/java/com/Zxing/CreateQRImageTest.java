/*
 * Encodes a text as a 400-by-400 QR code with a UTF-8 character-set hint and shows the result in
 * the given ImageView. If encoding throws, the stack trace is printed and the view is left
 * unchanged.
 */
package com.Zxing;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * Draws a text as a QR code into an ImageView.
 */
public class CreateQRImageTest {
    /**
     * Serves as both the width and height of the encoded matrix and of the bitmap, so the pixel
     * array holds 160000 entries.
     */
    private static final int QR_SIZE = 400;

    public void createQRImage(ImageView imageView, String text) {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE, hints);
        } catch (WriterException e) {
            e.printStackTrace();
            return;
        }
        int[] pixels = new int[QR_SIZE * QR_SIZE];
        for (int y = 0; y < QR_SIZE; y++) {
            for (int x = 0; x < QR_SIZE; x++) {
                // Pixels are stored row by row, so (x, y) sits at y * 400 + x; for example, (3, 2)
                // lands at index 803. Set modules become opaque black and all others opaque white.
                pixels[y * QR_SIZE + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, QR_SIZE, QR_SIZE, Bitmap.Config.ARGB_8888);
        imageView.setImageBitmap(bitmap);
    }
}
