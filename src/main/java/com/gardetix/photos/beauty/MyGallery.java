/*
 * Grid screen for saved pictures. A background task lists every file in "/Photos Beauty/" (on
 * external storage, or in the app files directory when storage is not mounted), decodes each into
 * a downsampled Bitmap in photo, and then binds an ImageAdapter whose column width is a third of
 * the screen. Tapping a cell opens ImageDetail with imageFileList[position] under "ImgUrl" and
 * closes this screen. photo and imageFileList are filled on the worker thread and read later on
 * the UI thread, after onPostExecute and on click.
 */
package com.gardetix.photos.beauty;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;

public class MyGallery extends Activity {
    private GridView gridView;

    /**
     * Folder path with a trailing slash, chosen in readImage. File names are appended to it
     * directly.
     */
    private String _location;

    private String newFolder = "/Photos Beauty/";
    private String extStorageDirectory = Environment
            .getExternalStorageDirectory().toString();
    private ImageAdapter imageAdapter;
    private ArrayList<Bitmap> photo = new ArrayList<Bitmap>();
    /**
     * Bare file names as returned by File.list, not full paths, in whatever order the file system
     * gives them.
     */
    private String imageFileList[];

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mygallery);
        LinearLayout adLayout = (LinearLayout) findViewById(R.id.adlayout);
        if (isNetworkConnected()) {
            AdView adView = new AdView(this);
            adView.setBackgroundColor(Color.TRANSPARENT);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId("YOUR_ADMOB_AD_UNIT_ID");
            adLayout.addView(adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        } else {
            adLayout.setVisibility(View.INVISIBLE);
        }

        gridView = (GridView) findViewById(R.id.gridView1);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(MyGallery.this, ImageDetail.class);
                // Passes only the file name, not the folder, to ImageDetail.
                intent.putExtra("ImgUrl", imageFileList[position]);
                startActivity(intent);
                MyGallery.this.finish();

            }
        });

        // Starts loading right after the listener is set; the grid has no adapter until
        // onPostExecute.
        new MyGalleryAsy().execute();

    }

    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni == null) {
            // There are no active networks.
            return false;
        } else
            return true;
    }

    public class MyGalleryAsy extends AsyncTask<Void, Void, Void> {
        Bitmap mBitmap;
        private ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            // Indeterminate spinner shown on the UI thread before doInBackground starts;
            // onPostExecute dismisses it.
            this.dialog = ProgressDialog.show(MyGallery.this, "", "Loading ...",
                    true);
            this.dialog.show();
        }

        @Override
        protected Void doInBackground(Void... str) {
            readImage();
            return null;
        }

        @Override
        protected void onPostExecute(final Void unused) {
            this.dialog.dismiss();
            DisplayMetrics dm = new DisplayMetrics();
            MyGallery.this.getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Width of one grid column, for example 1080 px / 3 = 360.
            int wid = dm.widthPixels / 3;
            // The adapter is set only when at least one bitmap was decoded; otherwise the grid
            // stays empty.
            if (MyGallery.this.photo.size() > 0) {
                MyGallery.this.imageAdapter = new ImageAdapter(
                        MyGallery.this, wid, photo);
                MyGallery.this.gridView.setAdapter(MyGallery.this.imageAdapter);
            }
        }
    }

    /**
     * Runs on the task's worker thread. Failures for a single file, or for the whole listing, are
     * swallowed silently.
     */
    private void readImage() {
        try {
            if (isSdPresent()) {
                _location = extStorageDirectory + newFolder;
            } else {
                _location = this.getFilesDir() + newFolder;
            }

            File imgDir = new File(_location);

            if (imgDir.isDirectory()) {
                imageFileList = imgDir.list();
                if (imageFileList != null) {
                    for (int i = 0; i < imageFileList.length; i++) {
                        try {
                            // Like the editor, a picture wider than the screen is decoded at about
                            // screen width, so a folder of camera shots does not fill the memory.
                            String picture = _location + imageFileList[i].trim();
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            // First pass reads only the image size, without allocating pixels.
                            options.inJustDecodeBounds = true;
                            BitmapFactory.decodeFile(picture, options);
                            // Example: a 4000 px wide shot on a 1080 px screen gives round(3.70) =
                            // 4. BitmapFactory treats values below 1 as 1, so narrower pictures
                            // keep full size.
                            options.inSampleSize = Math.round((float) options.outWidth
                                    / getResources().getDisplayMetrics().widthPixels);
                            options.inJustDecodeBounds = false;
                            photo.add(BitmapFactory.decodeFile(picture, options));

                        } catch (Exception e) {
                        }

                    }

                }

            }
        } catch (Exception e) {

        }

    }

    public boolean isSdPresent() {

        // True only when external storage is mounted read-write.
        return android.os.Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED);
    }

    /**
     * Swaps the list reference only; it does not rebuild the adapter or refresh the grid.
     */
    public void updateItemList(ArrayList<Bitmap> newItemList) {
        photo = newItemList;
    }
}
