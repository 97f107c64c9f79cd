/*
 * Keeps its own Matrix as the picture's transform and writes it back to the view after every
 * event. Each gesture starts from savedMatrix, a snapshot taken when the first or the second
 * finger lands. Every move rebuilds matrix from that snapshot plus the whole offset or scale since
 * then, so moves do not compound, and mode picks which of the two applies.
 */
package com.gardetix.photos.beauty;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * One finger drags the picture and two fingers pinch to zoom it about their midpoint, through the
 * ImageView's image matrix. The first touch takes over the matrix the picture is shown with.
 */
public class PictureTouchListener implements View.OnTouchListener {
    static final int NONE = 0, DRAG = 1, ZOOM = 2;
    int mode = NONE;
    Matrix matrix = new Matrix(), savedMatrix = new Matrix();
    PointF start = new PointF(), mid = new PointF();
    float oldDist = 1f;

    public PictureTouchListener(Context context) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ImageView view = (ImageView) v;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Copies the view's current transform only once; later gestures keep building on
                // matrix.
                if (view.getScaleType() != ImageView.ScaleType.MATRIX) {
                    matrix.set(view.getImageMatrix());
                    view.setScaleType(ImageView.ScaleType.MATRIX);
                }
                savedMatrix.set(matrix);
                start.set(event.getX(), event.getY());
                mode = DRAG;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                oldDist = spacing(event);
                // Fingers 10 pixels apart or closer are ignored here, so mode stays DRAG and the
                // first finger keeps dragging.
                if (oldDist > 10f) {
                    savedMatrix.set(matrix);
                    mid.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    mode = ZOOM;
                }
                break;
            case MotionEvent.ACTION_UP:
            // Lifting either finger ends the gesture, so the finger still down moves nothing until
            // a new ACTION_DOWN.
            case MotionEvent.ACTION_POINTER_UP:
                mode = NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    matrix.set(savedMatrix);
                    // Offset is measured from the first touch, e.g. down at (10, 10) and now at
                    // (40, 30) translates by (30, 20).
                    matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
                } else if (mode == ZOOM) {
                    float newDist = spacing(event);
                    if (newDist > 10f) {
                        matrix.set(savedMatrix);
                        // Example: fingers 20 apart at the second touch and 40 apart now give
                        // scale 2 about their starting midpoint.
                        float scale = newDist / oldDist;
                        matrix.postScale(scale, scale, mid.x, mid.y);
                    }
                }
                break;
        }
        view.setImageMatrix(matrix);
        // Consuming every event keeps the gesture's later events coming to this listener.
        return true;
    }

    /**
     * Distance between pointer indexes 0 and 1, so it is only called while two fingers are down.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }
}
