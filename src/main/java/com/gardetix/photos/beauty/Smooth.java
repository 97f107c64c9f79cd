/*
 * Smooths a bitmap with a 3x3 convolution: eight neighbours weigh 1, the centre weighs value, and
 * the factor value + 8 equals the weight sum.
 */
package com.gardetix.photos.beauty;

import android.graphics.Bitmap;

public class Smooth {
    public static Bitmap smooth(Bitmap src, double value) {
        // create convolution matrix instance
        ConvolutionMatrix convMatrix = new ConvolutionMatrix(3);

        // apply change
        convMatrix.setAll(1);
        convMatrix.Matrix[1][1] = value;
        convMatrix.Factor = value + 8;
        convMatrix.Offset = 1;
        return ConvolutionMatrix.computeConvolution3x3(src, convMatrix);
    }
}
