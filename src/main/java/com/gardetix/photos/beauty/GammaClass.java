package com.gardetix.photos.beauty;

import android.graphics.Bitmap;
import android.graphics.Color;

public class GammaClass {
    /**
     * Returns a new bitmap in which each colour channel is corrected by its own gamma:
     * value = 255 * (value / 255)^(1 / gamma). A gamma above 1 brightens; alpha is kept.
     */
    public static Bitmap doGamma(Bitmap src, float red, float green, float blue) {
        int width = src.getWidth();
        int height = src.getHeight();
        int[] redTable = gammaTable(red), greenTable = gammaTable(green), blueTable = gammaTable(blue);
        int[] pixels = new int[width * height];
        src.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            pixels[i] = Color.argb(Color.alpha(p), redTable[Color.red(p)],
                    greenTable[Color.green(p)], blueTable[Color.blue(p)]);
        }
        Bitmap bmOut = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bmOut.setPixels(pixels, 0, width, 0, 0, width, height);
        return bmOut;
    }

    private static int[] gammaTable(float gamma) {
        int[] table = new int[256];
        for (int i = 0; i < 256; i++) {
            table[i] = Math.min(255, (int) (255.0 * Math.pow(i / 255.0, 1.0 / gamma) + 0.5));
        }
        return table;
    }
}
