/*
 * Tests the saved-pictures grid (MyGallery) and the single-picture screen (ImageDetail) on JPEGs
 * written into the external save folder. save() writes a blank picture 30 pixels high,
 * openGallery() waits until the gallery's loading dialog closes before the grid is read, and
 * openDetail() starts the detail screen with a bare file name under "ImgUrl". Tests then tap,
 * delete, mail and share through the views and check the intents, dialogs and toasts that follow.
 */
package com.gardetix.photos.beauty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SavedPicturesTest {
    File folder;
    MyGallery gallery;

    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        folder = new File(Environment.getExternalStorageDirectory(), "Photos Beauty");
        folder.mkdirs();
    }

    File save(String name) throws Exception {
        // Width 60 is below the screen width, so it is not expected to be scaled down first.
        return save(name, 60);
    }

    File save(String name, int width) throws Exception {
        // The pixels stay blank; only the size matters to these tests.
        Bitmap bitmap = Bitmap.createBitmap(width, 30, Bitmap.Config.ARGB_8888);
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file;
    }

    GridView openGallery() {
        gallery = Robolectric.buildActivity(MyGallery.class).setup().get();
        long end = System.currentTimeMillis() + 10000;
        // Waits on the latest dialog, with a 10-second bound, so MyGallery is expected to show one
        // while it loads.
        while (ShadowDialog.getLatestDialog().isShowing() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        return gallery.findViewById(R.id.gridView1);
    }

    Bitmap firstThumbnail(GridView grid) {
        // A null convertView makes the adapter build a fresh cell, whose first child holds the
        // thumbnail.
        ViewGroup cell = (ViewGroup) grid.getAdapter().getView(0, null, grid);
        return ((BitmapDrawable) ((ImageView) cell.getChildAt(0)).getDrawable()).getBitmap();
    }

    ImageDetail openDetail(String name) {
        // Only the file name is passed; the detail screen is expected to find it in the save
        // folder.
        return Robolectric.buildActivity(ImageDetail.class, new Intent().putExtra("ImgUrl", name)).setup().get();
    }

    @Test
    public void gridHasOneThumbnailPerSavedPicture() throws Exception {
        save("a.JPEG");
        save("b.JPEG");
        GridView grid = openGallery();
        assertEquals(2, grid.getAdapter().getCount());
        Bitmap thumbnail = firstThumbnail(grid);
        // A 60-wide picture gives a 10-wide thumbnail, one sixth.
        assertEquals(10, thumbnail.getWidth());
    }

    @Test
    public void widePictureIsDecodedAtScreenWidth() throws Exception {
        int displayWidth = ShadowDisplay.getDefaultDisplay().getWidth();
        save("wide.JPEG", 4 * displayWidth);
        GridView grid = openGallery();
        Bitmap thumbnail = firstThumbnail(grid);
        // A picture 4w wide gives w/6, so it is brought down to screen width before the one-sixth
        // reduction.
        assertEquals(displayWidth / 6, thumbnail.getWidth());
    }

    @Test
    public void emptyFolderShowsNoGrid() {
        // With no files the grid gets no adapter at all.
        assertNull(openGallery().getAdapter());
    }

    @Test
    public void tappingAPictureOpensItsDetail() throws Exception {
        save("a.JPEG");
        GridView grid = openGallery();
        // Simulates a tap on position 0 with the cell the adapter builds.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Intent detail = shadowOf(gallery).getNextStartedActivity();
        assertEquals(ImageDetail.class.getName(), detail.getComponent().getClassName());
        // The detail receives the file name, not a full path.
        assertEquals("a.JPEG", detail.getStringExtra("ImgUrl"));
    }

    @Test
    public void detailShowsThePicture() throws Exception {
        save("a.JPEG");
        ImageDetail detail = openDetail("a.JPEG");
        ImageView view = detail.findViewById(R.id.mainImageView);
        // The detail screen shows the picture at its full 60-pixel width.
        assertEquals(60, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void deleteAsksThenRemovesOrKeeps() throws Exception {
        File file = save("a.JPEG");
        ImageDetail detail = openDetail("a.JPEG");
        detail.findViewById(R.id.delButton).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Remove Picture", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Cancel leaves the file on disk.
        assertTrue(file.exists());

        detail.findViewById(R.id.delButton).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(file.exists());
        assertEquals(MyGallery.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        // Confirming deletes the file, reopens the grid and closes the detail screen.
        assertTrue(detail.isFinishing());
    }

    @Test
    public void failedDeleteShowsError() {
        // The file was never written, so the confirmed delete is expected to fail.
        ImageDetail detail = openDetail("missing.JPEG");
        detail.findViewById(R.id.delButton).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("error", ShadowToast.getTextOfLatestToast());
        // On failure the detail screen shows an "error" toast and stays open.
        assertFalse(detail.isFinishing());
    }

    @Test
    public void mailSendsThePicture() throws Exception {
        File file = save("a.JPEG");
        ImageDetail detail = openDetail("a.JPEG");
        detail.findViewById(R.id.mailButton).performClick();
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The mail attaches the saved file by its file address.
        assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("Photos Beauty", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The mail text is expected to end with the app's url string.
        assertTrue(send.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().endsWith(detail.getString(R.string.url)));
    }

    @Test
    public void shareOffersTheAppAsText() {
        // No file is saved here: sharing sends only text.
        ImageDetail detail = openDetail("a.JPEG");
        detail.findViewById(R.id.shareButton).performClick();
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(detail.getString(R.string.share_app_via), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        // The shared text is the email_title string and the chooser title is share_app_via.
        assertEquals(detail.getString(R.string.email_title), share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
