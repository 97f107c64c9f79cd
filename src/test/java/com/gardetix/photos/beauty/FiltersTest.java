/*
 * Unit tests for the pixel filters, run under Robolectric so Bitmap works off a device. Each test
 * builds a tiny bitmap from literal ARGB values, runs one filter and checks exact channels; some
 * also check that alpha and the source bitmap are left as they were.
 */
package com.gardetix.photos.beauty;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FiltersTest {
    /**
     * Height is pixels.length / width, so the varargs are laid out row by row.
     */
    static Bitmap bitmap(int width, int... pixels) {
        return Bitmap.createBitmap(pixels, width, pixels.length / width, Bitmap.Config.ARGB_8888);
    }

    @Test
    public void gammaCorrectsEachChannelByItsOwnGamma() {
        Bitmap src = bitmap(1, Color.argb(100, 64, 64, 64));
        int out = GammaClass.doGamma(src, 2f, 1f, 0.5f).getPixel(0, 0);
        // Red, gamma 2: 255 * (64/255)^0.5 + 0.5 = 128.25, truncated to 128; blue, gamma 0.5: 255
        // * (64/255)^2 + 0.5 = 16.56, truncated to 16.
        assertEquals(Color.argb(100, 128, 64, 16), out);
        assertEquals(Color.argb(100, 64, 64, 64), src.getPixel(0, 0));
    }

    @Test
    public void smoothAveragesThreeByThreeAndKeepsBorders() {
        int[] pixels = new int[12];
        for (int i = 0; i < pixels.length; i++) {
            // Red is 9 * index, at most 99 for index 11, so no sum reaches the clamp.
            pixels[i] = Color.argb(200, 9 * i, 0, 255);
        }
        Bitmap out = Smooth.smooth(bitmap(4, pixels), 1);
        // Neighbours of (1, 1) are 0, 1, 2, 4, 5, 6, 8, 9, 10: mean 5 * 9 = 45, plus offset 1.
        assertEquals(Color.argb(200, 46, 1, 255), out.getPixel(1, 1));
        // (2, 1) averages indexes 1-3, 5-7 and 9-11, mean 6, so 54 + 1 = 55.
        assertEquals(Color.argb(200, 55, 1, 255), out.getPixel(2, 1));
        assertEquals(pixels[0], out.getPixel(0, 0));
        // Index 7 is the last column of row 1, a border pixel, so it keeps its value.
        assertEquals(pixels[7], out.getPixel(3, 1));
    }

    @Test
    public void convolutionClampsToByteRange() {
        ConvolutionMatrix matrix = new ConvolutionMatrix(3);
        matrix.setAll(1);
        matrix.Factor = 1;
        matrix.Offset = -20;
        int[] pixels = new int[9];
        java.util.Arrays.fill(pixels, Color.rgb(100, 2, 0));
        int out = ConvolutionMatrix.computeConvolution3x3(bitmap(3, pixels), matrix).getPixel(1, 1);
        // Blue 0 * 9 - 20 is also clamped to 0, and the opaque alpha is kept.
        assertEquals(Color.rgb(255, 0, 0), out);
    }

    @Test
    public void boostRaisesRedOrGreenUpTo255() {
        Bitmap src = bitmap(2, Color.argb(50, 100, 100, 100), Color.rgb(250, 250, 250));
        Bitmap red = SkinTone.boost(src, 1, 0.1f);
        assertEquals(Color.argb(50, 110, 100, 100), red.getPixel(0, 0));
        // 250 * 1.1 = 275 is capped at 255.
        assertEquals(Color.rgb(255, 250, 250), red.getPixel(1, 0));
        Bitmap green = SkinTone.boost(src, 2, 0.4f);
        // 100 * 1.4 = 140, below the cap.
        assertEquals(Color.argb(50, 100, 140, 100), green.getPixel(0, 0));
        assertEquals(Color.rgb(250, 255, 250), green.getPixel(1, 0));
        assertEquals(Color.argb(50, 100, 100, 100), src.getPixel(0, 0));
    }
}
