/*
 * Tests the home screen under Robolectric. MediaStoreProvider is registered under the media
 * authority so that gallery picks and camera shots resolve to file paths without a device; each
 * test then follows one tile from its click through the started intent and, for gallery and
 * camera, the returned result that opens ImageProcessingActivity with the path under extra "1".
 * The ad slot test builds a second activity with networking off.
 */
package com.gardetix.photos.beauty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    MainActivity activity;
    ShadowActivity shadow;

    /**
     * Plays the phone's media store: answers the DATA column of a picked picture, and gives the
     * content address of a file that the camera is to write.
     */
    public static class MediaStoreProvider extends ContentProvider {
        public boolean onCreate() { return true; }
        /**
         * Answers every call with the same picture address, whatever method is named.
         */
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
            return out;
        }
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // "gone" gives no cursor at all, so the picked picture has no path.
            if (uri.getLastPathSegment().equals("gone")) return null;
            // "nodata" gives a cursor without the requested column and no rows.
            if (uri.getLastPathSegment().equals("nodata")) return new MatrixCursor(new String[] {"_id"});
            // MatrixCursor needs each row to match the projection, so this expects a one-column
            // projection.
            MatrixCursor cursor = new MatrixCursor(projection);
            // Any other id becomes a path, e.g. .../media/42 gives /sdcard/DCIM/42.jpg.
            cursor.addRow(new Object[] {"/sdcard/DCIM/" + uri.getLastPathSegment() + ".jpg"});
            return cursor;
        }
        /**
         * The remaining operations are inert; only call and query take part in these tests.
         */
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.buildContentProvider(MediaStoreProvider.class).create(MediaStore.AUTHORITY);
        // The activity is built after the provider so its queries reach the provider.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadow = shadowOf(activity);
    }

    @Test
    public void homeScreenShowsTilesAndCreatesFolder() {
        assertEquals("Gallery", ((TextView) activity.findViewById(R.id.galleryTxt)).getText().toString());
        assertEquals("Camera", ((TextView) activity.findViewById(R.id.cameraTxt)).getText().toString());
        assertEquals("My Pictures", ((TextView) activity.findViewById(R.id.libraryTxt)).getText().toString());
        assertEquals("More Apps", ((TextView) activity.findViewById(R.id.moreAppsTxt)).getText().toString());
        assertEquals("Photos Beauty", ((TextView) activity.findViewById(R.id.appName)).getText().toString());
        // Opening the home screen is expected to create the save folder.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Photos Beauty").isDirectory());
    }

    @Test
    public void galleryPickOpensEditorWithFilePath() {
        activity.findViewById(R.id.gallery).performClick();
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());

        // Delivers the pick result as if the gallery had returned picture 42.
        shadow.receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/42")));
        Intent editor = shadow.getNextStartedActivity();
        assertEquals(ImageProcessingActivity.class.getName(), editor.getComponent().getClassName());
        // The path is the one the provider's query made for id 42.
        assertEquals("/sdcard/DCIM/42.jpg", editor.getStringExtra("1"));
    }

    @Test
    public void galleryPickWithoutFilePathOpensNoEditor() {
        activity.findViewById(R.id.gallery).performClick();
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        // Clearing the queue makes the null check below see only what these two results start.
        shadow.clearNextStartedActivities();
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/gone")));
        // Neither a missing cursor nor a missing column may open the editor.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/nodata")));
        assertNull(shadow.getNextStartedActivity());
    }

    @Test
    public void cameraShotOpensEditorWithPicPng() {
        activity.findViewById(R.id.camera).performClick();
        Intent capture = shadow.getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The camera is expected to write to pic.png under Picture/Photos Beauty on external
        // storage.
        File pic = new File(Environment.getExternalStorageDirectory(), "Picture/Photos Beauty/pic.png");
        assertTrue(capture.hasExtra(MediaStore.EXTRA_OUTPUT));

        // With null data the editor path can only come from the output file chosen before the
        // shot.
        shadow.receiveResult(capture, Activity.RESULT_OK, null);
        Intent editor = shadow.getNextStartedActivity();
        assertEquals(ImageProcessingActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(pic.getPath(), editor.getStringExtra("1"));
    }

    @Test
    public void libraryTileOpensMyGallery() {
        // In this layout the My Pictures tile carries the id editedPicture.
        activity.findViewById(R.id.editedPicture).performClick();
        assertEquals(MyGallery.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void moreAppsViewsStoreAddress() {
        activity.findViewById(R.id.moreApps).performClick();
        Intent view = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://play.google.com/store/apps/developer?id=Sample+Studio", view.getDataString());
    }

    @Test
    public void adSlotHoldsBannerOnlyWithNetwork() {
        LinearLayout adLayout = activity.findViewById(R.id.adlayout);
        // With a network the slot's first child is a banner AdView.
        assertTrue(adLayout.getChildAt(0) instanceof AdView);

        ConnectivityManager cm = activity.getSystemService(ConnectivityManager.class);
        // Clearing the active network before building a second activity makes it start offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity offline = Robolectric.buildActivity(MainActivity.class).setup().get();
        LinearLayout offlineAd = offline.findViewById(R.id.adlayout);
        assertEquals(View.INVISIBLE, offlineAd.getVisibility());
        // Offline, the slot is hidden and holds no banner.
        assertEquals(0, offlineAd.getChildCount());
    }
}
