/*
 * Home screen with four tiles: pick an image from the gallery, take a camera shot, browse saved
 * pictures, or open a store page in a browser. A picked or captured image's file path is passed to
 * ImageProcessingActivity under the extra key "1". For the camera flow, takePictureFromCamera
 * stores the target Uri in uriSavedImage before launching the camera, onSaveInstanceState and
 * onCreate carry it across recreation, and onActivityResult reads it back. For the gallery flow,
 * getUri turns the returned content Uri into a file path. A banner ad is added only when a network
 * is active, and lifecycle events are also forwarded to a StartAppAd object.
 */
package com.gardetix.photos.beauty;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.StartAppAd;

import java.io.File;

public class MainActivity extends Activity implements View.OnClickListener {
    TextView galleryTxt, cameraTxt, libraryTxt, moreTxt, appName;
    Animation galleryAnimation, cameraAnimation, libAnimation,
            moreAppsAnimation;
    RelativeLayout gallery, camera, library, moreApps;
    Uri uriSavedImage;
    File file;
    String timeStamp;
    /**
     * Request codes that onActivityResult uses to tell a camera result from a gallery result.
     */
    final int CAMERA_REQUEST = 0, GALLERY_REQUEST = 1;
    String externalStorage = Environment.getExternalStorageDirectory()
            .toString();
    String folderName = "/Photos Beauty";
    /**
     * Points file at "/Photos Beauty" under the external storage root, or at the app cache
     * directory when storage is not mounted, and creates it if missing. When storage is mounted,
     * this is the folder MyGallery lists.
     */
    void createDirectory() {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            file = new File(externalStorage, folderName);
            Log.e("create new file", "");
        } else {
            file = getCacheDir();
            Log.e("do not create file", " else called");
        }
        if (!file.exists()) {
            Log.e("create directory of file", "");
            // mkdirs also creates any missing parent directories.
            file.mkdirs();
        }

    }
    /**
     * Same steps as createDirectory, but for "/Picture/Photos Beauty/", the folder the camera shot
     * is written into. It runs before each capture so the output file's parent exists.
     */
    void makeDirectory() {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            file = new File(externalStorage, "/Picture/Photos Beauty/");
            Log.e("create new file", "");
        } else {
            file = getCacheDir();
            Log.e("do not create file", " else called");
        }
        if (!file.exists()) {
            Log.e("create directory of file", "");
            file.mkdirs();
        }

    }
    ImageView imageView1;
    /**
     * Built at field initialisation with this activity; onBackPressed, onResume and onPause
     * forward to it before calling super.
     */
    private StartAppAd startAppAd = new StartAppAd(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the camera shot's address when the system ends this screen behind the camera.
        if (savedInstanceState != null)
            uriSavedImage = savedInstanceState.getParcelable("uriSavedImage");
        StartAppAd.init(MainActivity.this, "YOUR_STARTAPP_DEV_ID", "YOUR_STARTAPP_APP_ID");
        // The window feature must be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);
        StartAppAd.showSplash(this, savedInstanceState);
        LinearLayout adLayout = (LinearLayout) findViewById(R.id.adlayout);
        // The banner is built in code only when a network is active. Otherwise the container is
        // made INVISIBLE, so it still takes up its space in the layout.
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
        camera = (RelativeLayout) findViewById(R.id.camera);
        gallery = (RelativeLayout) findViewById(R.id.gallery);
        library = (RelativeLayout) findViewById(R.id.editedPicture);
        moreApps = (RelativeLayout) findViewById(R.id.moreApps);
        camera.setOnClickListener(this);
        gallery.setOnClickListener(this);
        library.setOnClickListener(this);
        moreApps.setOnClickListener(this);

        galleryTxt = (TextView) findViewById(R.id.galleryTxt);
        cameraTxt = (TextView) findViewById(R.id.cameraTxt);
        libraryTxt = (TextView) findViewById(R.id.libraryTxt);
        moreTxt = (TextView) findViewById(R.id.moreAppsTxt);
        appName = (TextView) findViewById(R.id.appName);
        // setTextSize(float) takes sp, so multiplying by density scales again on dense screens: at
        // density 2.0 the tiles get 18 and the title 26.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int fontSize = 9;
        galleryTxt.setTextSize(fontSize * metrics.density);
        cameraTxt.setTextSize(fontSize * metrics.density);
        libraryTxt.setTextSize(fontSize * metrics.density);
        moreTxt.setTextSize(fontSize * metrics.density);
        appName.setTextSize(13 * metrics.density);

        // One typeface loaded from assets is shared by all five labels.
        Typeface typeface = Typeface.createFromAsset(this.getAssets(),
                "font.otf");
        galleryTxt.setTypeface(typeface);
        cameraTxt.setTypeface(typeface);
        libraryTxt.setTypeface(typeface);
        moreTxt.setTypeface(typeface);
        appName.setTypeface(typeface);

        createDirectory();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gallery: {
                Intent gallerypickerIntent = new Intent(Intent.ACTION_PICK);
                gallerypickerIntent.setType("image/*");
                startActivityForResult(gallerypickerIntent, GALLERY_REQUEST);
            }
            break;
            case R.id.camera: {
                takePictureFromCamera();
            }
            break;
            case R.id.editedPicture: {
                Intent mygalleryIntent = new Intent(this, MyGallery.class);
                startActivity(mygalleryIntent);
            }
            break;
            case R.id.moreApps: {
                String url = "https://play.google.com/store/apps/developer?id=Sample+Studio";
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
            break;
        }
    }

    /**
     * Every capture targets the same fixed file, pic.png, so each new shot replaces the last. The
     * Uri is kept in a field because onActivityResult reads it back from there.
     */
    void takePictureFromCamera() {
        makeDirectory();
        File newfile = new File(externalStorage + "/Picture/Photos Beauty/", "pic.png");
        uriSavedImage = Uri.fromFile(newfile);
        Intent launchcameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        launchcameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uriSavedImage);
        startActivityForResult(launchcameraIntent, CAMERA_REQUEST);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved here and restored at the top of onCreate, so the camera result can still find its
        // file after the activity is recreated.
        outState.putParcelable("uriSavedImage", uriSavedImage);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == CAMERA_REQUEST && resultCode == RESULT_OK) {
            // "path" is a sentinel. If uriSavedImage is null, getPath throws, the catch leaves the
            // sentinel, and the check below then opens no editor.
            String path = "path";
            try {
                path = uriSavedImage.getPath();
            } catch (Exception e) {
                Log.e("Null pointere exception", "No path");
            }
            Log.e("Capture Image Path is", path);
            if (!path.equals("path")) {
                Intent intent = new Intent(this, ImageProcessingActivity.class);
                intent.putExtra("1", path);
                startActivity(intent);
            }
        }
        if (requestCode == GALLERY_REQUEST && resultCode == RESULT_OK) {
            getUri(data);
        }
    }

    /**
     * Asks MediaStore for the DATA column of the picked Uri and takes the first row's value as the
     * file path. A null cursor, an empty cursor or a missing column all leave picturePath null.
     */
    void getUri(Intent data) {

        Uri selectedImage = data.getData();
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(selectedImage,
                filePathColumn, null, null, null);
        String picturePath = null;
        if (cursor != null) {
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            if (cursor.moveToFirst() && columnIndex >= 0)
                picturePath = cursor.getString(columnIndex);
            cursor.close();
        }
        // Like a camera shot without a path, a pick without a file path opens no editor.
        if (picturePath == null)
            return;

        Intent intent = new Intent(this, ImageProcessingActivity.class);
        intent.putExtra("1", picturePath);
        startActivity(intent);
    }

    /**
     * Returns true whenever getActiveNetworkInfo reports any network at all. It only decides
     * whether the banner is built.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni == null) {
            // There are no active networks.
            return false;
        } else
            return true;
    }
    @Override
    public void onBackPressed() {
        // startapp
        startAppAd.onBackPressed();
        super.onBackPressed();
        // end startapp
    }

    @Override
    public void onResume() {
        // startapp
        startAppAd.onResume();
        super.onResume();
        // end startapp
    }

    @Override
    public void onPause() {
        // startapp
        startAppAd.onPause();
        super.onPause();
        // end startapp
    }
}
