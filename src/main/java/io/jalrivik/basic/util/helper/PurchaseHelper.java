/*
 * Renders text as a fixed-size black-and-white QR bitmap through ZXing. The class holds only
 * static members.
 */
package io.jalrivik.basic.util.helper;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * The QR code the store scans to find a purchase (ZXing).
 */
public final class PurchaseHelper {
    /**
     * Width and height in pixels of both the encoded matrix and the bitmap.
     */
    private static final int QR_SIZE = 400;

    private PurchaseHelper() {
    }

    /** A black-on-white QR code of the text, or null if it can't be encoded. */
    public static Bitmap getQRCode(String text) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE);
            int[] pixels = new int[QR_SIZE * QR_SIZE];
            for (int y = 0; y < QR_SIZE; y++) {
                for (int x = 0; x < QR_SIZE; x++) {
                    // Row-major fill: pixel (x, y) goes to index y * 400 + x.
                    pixels[y * QR_SIZE + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            // RGB_565 has no alpha channel, which is enough for two opaque colors.
            return Bitmap.createBitmap(pixels, QR_SIZE, QR_SIZE, Bitmap.Config.RGB_565);
        } catch (WriterException e) {
            return null;
        }
    }
}
