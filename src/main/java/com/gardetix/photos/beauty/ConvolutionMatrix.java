/*
 * Holds a square kernel with a divisor (Factor) and an added constant (Offset), and filters a
 * bitmap's colour channels through the kernel's first 3x3 cells. A caller builds the matrix at
 * size 3 or more, fills Matrix with setAll or direct writes, sets Factor and Offset, then passes
 * it to the static computeConvolution3x3. A size below 3 makes the kernel reads run past the
 * array.
 */
package com.gardetix.photos.beauty;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.Arrays;

public class ConvolutionMatrix {
    public double[][] Matrix;
    public double Factor = 1;
    /**
     * Offset is added after the division, so with the default of 1 an averaging kernel lifts each
     * channel by one: a mean of 45 comes out as 46.
     */
    public double Offset = 1;

    public ConvolutionMatrix(int size) {
        Matrix = new double[size][size];
    }

    public void setAll(double value) {
        for (double[] row : Matrix) {
            Arrays.fill(row, value);
        }
    }

    /**
     * Returns a new bitmap in which each pixel's red, green and blue are the kernel-weighted sum
     * of its 3x3 neighbourhood divided by Factor, plus Offset, kept within 0-255; alpha is kept.
     * Border pixels lack a full neighbourhood and keep their values.
     */
    public static Bitmap computeConvolution3x3(Bitmap src, ConvolutionMatrix matrix) {
        int width = src.getWidth();
        int height = src.getHeight();
        int[] pixels = new int[width * height];
        src.getPixels(pixels, 0, width, 0, 0, width, height);
        // Neighbours are read from pixels while results go to this copy, so no sum sees a
        // neighbour that was already filtered.
        int[] result = pixels.clone();
        for (int y = 1; y < height - 1; y++) {
            for (int x = 1; x < width - 1; x++) {
                double sumR = 0, sumG = 0, sumB = 0;
                for (int i = 0; i < 3; i++) {
                    for (int j = 0; j < 3; j++) {
                        int p = pixels[(y + i - 1) * width + x + j - 1];
                        sumR += Color.red(p) * matrix.Matrix[i][j];
                        sumG += Color.green(p) * matrix.Matrix[i][j];
                        sumB += Color.blue(p) * matrix.Matrix[i][j];
                    }
                }
                // Example: all-ones kernel, Factor 1, Offset -20, red 100 everywhere: 900 - 20 =
                // 880, clamped to 255; green 2 gives 18 - 20 = -2, clamped to 0.
                result[y * width + x] = Color.argb(Color.alpha(pixels[y * width + x]),
                        clamp(sumR / matrix.Factor + matrix.Offset),
                        clamp(sumG / matrix.Factor + matrix.Offset),
                        clamp(sumB / matrix.Factor + matrix.Offset));
            }
        }
        Bitmap bmOut = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bmOut.setPixels(result, 0, width, 0, 0, width, height);
        return bmOut;
    }

    private static int clamp(double value) {
        // The cast truncates toward zero, so 45.9 becomes 45.
        return (int) Math.max(0, Math.min(255, value));
    }
}
