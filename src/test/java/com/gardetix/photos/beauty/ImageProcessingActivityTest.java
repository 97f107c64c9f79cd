/*
 * Drives the picture editor through Robolectric. setUp mounts emulated external storage and
 * creates the save folder, picture() writes a test image split into a DARK and a LIGHT half, and
 * open() starts the editor with that file's path and waits for its first filter pass. Each pass is
 * tracked by activity.progressDialog, so open(), click() and any direct seek-bar change are
 * followed by awaitPass() before pixels are read from the edited view.
 */
package com.gardetix.photos.beauty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ImageProcessingActivityTest {
    /**
     * The two halves differ in every channel, so brightening, blurring and channel boosts all show
     * up in single pixel reads.
     */
    static final int DARK = Color.rgb(60, 90, 120), LIGHT = Color.rgb(200, 150, 100);
    File folder;
    ImageProcessingActivity activity;

    @Before
    public void setUp() {
        // Storage must read as mounted before any path under it is built or written.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The save and share tests list this folder, so it is created before each test.
        folder = new File(Environment.getExternalStorageDirectory(), "Photos Beauty");
        folder.mkdirs();
    }

    /** A picture whose left half is DARK and right half LIGHT, written as format to name. */
    File picture(String name, int width, int height, Bitmap.CompressFormat format) throws Exception {
        int[] pixels = new int[width * height];
        for (int i = 0; i < pixels.length; i++) {
            // i % width is the column: in a 40-wide picture columns 0-19 are DARK and 20-39 LIGHT,
            // putting the edge between x = 19 and x = 20.
            pixels[i] = i % width < width / 2 ? DARK : LIGHT;
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        File file = new File(Environment.getExternalStorageDirectory(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG keeps pixels exact for the filter tests; JPEG is used where EXIF orientation is
            // needed.
            bitmap.compress(format, 100, out);
        }
        return file;
    }

    void open(File file) {
        // The editor takes the path under extra key "1", the same key the home screen is expected
        // to send.
        Intent intent = new Intent().putExtra("1", file.getPath());
        activity = Robolectric.buildActivity(ImageProcessingActivity.class, intent).setup().get();
        // The editor processes behind its progress dialog, so pixels are only read once that
        // closes.
        awaitPass();
    }

    void open() throws Exception {
        open(picture("pic.png", 40, 20, Bitmap.CompressFormat.PNG));
    }

    void awaitPass() {
        // A 20-second wall-clock bound turns a pass that never ends into a failed assertion
        // instead of a hang.
        long end = System.currentTimeMillis() + 20000;
        while (activity.progressDialog.isShowing() && System.currentTimeMillis() < end) {
            // Advancing the main looper 50 ms at a time runs whatever the pass has posted,
            // including the dialog's dismissal.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertFalse(activity.progressDialog.isShowing());
    }

    void click(int id) {
        activity.findViewById(id).performClick();
        // Every button clicked through here is expected to start a new pass.
        awaitPass();
    }

    Bitmap shown(ImageView view) {
        // In the missing-file test the drawable is expected to be a BitmapDrawable holding no
        // bitmap, so this returns null.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    int edited(int x, int y) {
        return shown(activity.editedPicture).getPixel(x, y);
    }

    @Test
    public void opensPictureTurnedAndSampledBehindProgressDialog() throws Exception {
        int displayWidth = ShadowDisplay.getDefaultDisplay().getWidth();
        // The picture is 2w by w/2 before turning and w/2 by 2w after the 90-degree EXIF turn.
        File file = picture("shot.jpg", 2 * displayWidth, displayWidth / 2, Bitmap.CompressFormat.JPEG);
        ExifInterface exif = new ExifInterface(file.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();

        open(file);
        assertEquals("Applying Filter...", shadowOf(activity.progressDialog).getMessage().toString());
        Bitmap original = shown(activity.orignalPicture);
        // Example for a 320-pixel display: 640 by 160 on disk, 160 by 640 after turning, and shown
        // halved at 80 by 320.
        assertEquals(displayWidth / 4, original.getWidth());
        assertEquals(displayWidth, original.getHeight());
        assertEquals(displayWidth, shown(activity.editedPicture).getHeight());
    }

    @Test
    public void missingPictureOpensEmptyEditorThatSavesAndSharesNothing() {
        open(new File(folder, "missing.png"));
        assertNull(shown(activity.editedPicture));
        click(R.id.save);
        click(R.id.sharePicture);
        // Neither save nor share may write into the folder when no picture was loaded.
        assertEquals(0, folder.listFiles().length);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void whitenPlusIsBrighterThanMinus() throws Exception {
        open();
        // (5, 5) lies in the DARK half, and the default whiten level already lifts its red above
        // 60.
        int firstPass = edited(5, 5);
        assertTrue(Color.red(firstPass) > Color.red(DARK));
        click(R.id.whitenPlusBtn);
        int brighter = edited(5, 5);
        // One press moves the whiten level from 6 to 7.
        assertEquals(7, activity.whitenSeekBar.getProgress());
        click(R.id.whitenMinusBtn);
        assertEquals(6, activity.whitenSeekBar.getProgress());
        assertTrue(Color.red(brighter) > Color.red(edited(5, 5)));
        assertTrue(Color.blue(brighter) > Color.blue(edited(5, 5)));
        // Returning to level 6 gives exactly the first pixel, so a pass depends only on the levels
        // and not on earlier passes.
        assertEquals(firstPass, edited(5, 5));
    }

    @Test
    public void smoothPlusBlursTheEdge() throws Exception {
        open();
        // x = 19 is the last DARK column, next to the LIGHT half.
        int beforeEdge = edited(19, 10);
        click(R.id.smoothPlusBtn);
        int blurred = edited(19, 10);
        assertTrue(Color.red(blurred) > Color.red(beforeEdge));
        // A blurred edge pixel takes some light but stays darker than the LIGHT interior at x =
        // 30.
        assertTrue(Color.red(blurred) < Color.red(edited(30, 10)));
    }

    @Test
    public void skinToneRaisesGreenAboveSixAndRedBelow() throws Exception {
        open();
        int base = edited(5, 5);
        click(R.id.skinTonePlusBtn);
        int seven = edited(5, 5);
        assertTrue(Color.green(seven) > Color.green(base));
        // Above level 6 only green moves; red stays as in the base pass.
        assertEquals(Color.red(base), Color.red(seven));
        click(R.id.skinTonePlusBtn);
        assertTrue(Color.green(edited(5, 5)) > Color.green(seven));

        activity.skinToneSeekbar.setProgress(5);
        // The test ends a simulated drag itself, which is expected to start a pass.
        activity.onStopTrackingTouch(activity.skinToneSeekbar);
        awaitPass();
        assertTrue(Color.red(edited(5, 5)) > Color.red(base));
        assertEquals(Color.green(base), Color.green(edited(5, 5)));
    }

    @Test
    public void levelZeroSkipsEveryFilter() throws Exception {
        open();
        activity.whitenSeekBar.setProgress(0);
        activity.skinToneSeekbar.setProgress(0);
        // One stop-tracking call with both bars at zero expects the pass to read every bar, not
        // just the one passed in.
        activity.onStopTrackingTouch(activity.whitenSeekBar);
        awaitPass();
        Bitmap original = shown(activity.orignalPicture);
        assertEquals(original.getPixel(5, 5), edited(5, 5));
        // The edge pixel matching too shows no blur was applied.
        assertEquals(original.getPixel(19, 10), edited(19, 10));
    }

    @Test
    public void panelButtonsShowOnePanel() throws Exception {
        open();
        activity.findViewById(R.id.smooth).performClick();
        assertEquals(View.VISIBLE, activity.smoothLayout.getVisibility());
        assertEquals(View.INVISIBLE, activity.whitenLayout.getVisibility());
        assertEquals(View.INVISIBLE, activity.skinToneLayout.getVisibility());
        activity.findViewById(R.id.skinTone).performClick();
        assertEquals(View.VISIBLE, activity.skinToneLayout.getVisibility());
        assertEquals(View.INVISIBLE, activity.smoothLayout.getVisibility());
        activity.findViewById(R.id.whiten).performClick();
        assertEquals(View.VISIBLE, activity.whitenLayout.getVisibility());
        // Each panel button shows its own panel and hides the other two.
        assertEquals(View.INVISIBLE, activity.skinToneLayout.getVisibility());
    }

    @Test
    public void holdingCompareShowsOriginal() throws Exception {
        open();
        View compare = activity.findViewById(R.id.compareBtn);
        // obtain(downTime, eventTime, action, x, y, metaState): a press held on the compare
        // button.
        compare.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertEquals(View.VISIBLE, activity.orignalPicture.getVisibility());
        assertEquals(View.INVISIBLE, activity.editedPicture.getVisibility());
        compare.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 5, 0));
        assertEquals(View.INVISIBLE, activity.orignalPicture.getVisibility());
        // Releasing swaps the two views back.
        assertEquals(View.VISIBLE, activity.editedPicture.getVisibility());
    }

    @Test
    public void saveWritesJpegAndShowsToast() throws Exception {
        open();
        click(R.id.save);
        File[] saved = folder.listFiles();
        assertEquals(1, saved.length);
        // Name pattern: four digits, three word characters, two digits, then five or six digits
        // and the extension .JPEG.
        assertTrue(saved[0].getName().matches("\\d{4}\\w{3}\\d{2}\\d{5,6}\\.JPEG"));
        // Width 40 means the picture is saved at its full size.
        assertEquals(40, android.graphics.BitmapFactory.decodeFile(saved[0].getPath()).getWidth());
        // The toast uses a custom layout, so its text is read from customToastText.
        TextView text = ShadowToast.getLatestToast().getView().findViewById(R.id.customToastText);
        assertEquals("Save SucessFully", text.getText().toString());
    }

    @Test
    public void shareWritesTemporaryFileAndAsksForChooser() throws Exception {
        open();
        click(R.id.sharePicture);
        // The share path writes a non-empty file at the storage root before asking for a chooser.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "temporary_file.jpg").length() > 0);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/jpeg", share.getType());
    }

    @Test
    public void leavingAsksCancelStaysOkCloses() throws Exception {
        open();
        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("All Unsaved Changes Will be lost ", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Cancel keeps the editor open.
        assertFalse(activity.isFinishing());

        // The back button is expected to raise the same confirmation dialog as the system back.
        activity.findViewById(R.id.back).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    /**
     * Builds one event from x, y pairs, one pointer each; pointer ids match their indexes.
     */
    static MotionEvent touch(int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Arguments after the coordinates: metaState, buttonState, x and y precision 1, deviceId,
        // edgeFlags, source and flags.
        return MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    float[] matrixValues() {
        float[] values = new float[9];
        // Reads the nine values of the edited view's image matrix.
        activity.editedPicture.getImageMatrix().getValues(values);
        return values;
    }

    @Test
    public void oneFingerDragsThePicture() throws Exception {
        open();
        float[] before = matrixValues();
        activity.editedPicture.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 10));
        activity.editedPicture.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 40, 30));
        activity.editedPicture.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 40, 30));
        float[] after = matrixValues();
        // Down at (10, 10) and move to (40, 30) should add 30 to x and 20 to y.
        assertEquals(before[Matrix.MTRANS_X] + 30, after[Matrix.MTRANS_X], 0.01);
        assertEquals(before[Matrix.MTRANS_Y] + 20, after[Matrix.MTRANS_Y], 0.01);
        // A drag must leave the scale untouched.
        assertEquals(before[Matrix.MSCALE_X], after[Matrix.MSCALE_X], 0.001);
    }

    @Test
    public void twoFingerPinchZoomsThePicture() throws Exception {
        open();
        float scale = matrixValues()[Matrix.MSCALE_X];
        // A zero scale would stay zero when doubled, so the check below needs a real one.
        assertNotEquals(0, scale, 0.001);
        ImageView view = activity.editedPicture;
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        // The pointer index bits mark the second finger, which lands 20 pixels from the first.
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 120, 100));
        // The fingers spread from 20 to 40 apart, a factor of 2 about their midpoint (110, 100).
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 90, 100, 130, 100));
        assertEquals(2 * scale, matrixValues()[Matrix.MSCALE_X], 0.001);
    }
}
