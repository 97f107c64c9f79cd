package com.gardetix.photos.beauty;

import android.graphics.Bitmap;
import android.graphics.Color;

public class SkinTone {
    /**
     * Returns a new bitmap with one channel raised by percent, at most 255: type 1 red, type 2
     * green. The other channels and alpha are kept.
     */
    public static Bitmap boost(Bitmap src, int type, float percent) {
        int width = src.getWidth();
        int height = src.getHeight();
        int[] pixels = new int[width * height];
        src.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int r = Color.red(p), g = Color.green(p);
            if (type == 1) {
                r = Math.min(255, (int) (r * (1 + percent)));
            } else if (type == 2) {
                g = Math.min(255, (int) (g * (1 + percent)));
            }
            pixels[i] = Color.argb(Color.alpha(p), r, g, Color.blue(p));
        }
        Bitmap bmOut = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bmOut.setPixels(pixels, 0, width, 0, 0, width, height);
        return bmOut;
    }
}
