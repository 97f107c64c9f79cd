/*
 * Runs a photo-editing screen that loads one picture, applies whitening, smoothing and skin-tone
 * filters to it on a background task, and lets the user compare, save or share the result.
 * onCreate wires the views, loads and rotates the picture into orignalBitmap, then starts an
 * ImageProcessing run. Buttons and seek bars change the three shared level fields, and each change
 * starts a new run. Every run starts again from orignalBitmap, so levels are never stacked on
 * earlier results. The run leaves its output in currentBitmap, which save and share then read.
 */
package com.gardetix.photos.beauty;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

@SuppressLint("SdCardPath")
public class ImageProcessingActivity extends Activity implements
		SeekBar.OnSeekBarChangeListener, View.OnClickListener, View.OnTouchListener {

	/**
	 * Id passed to showDialog and dismissDialog. onCreateDialog builds the progress dialog for
	 * this id.
	 */
	public static final int DIALOG_FILTER_PROGRESS = 0;

	TextView skinToneTxt, whitenTxt, compareTxt, smoothTxt,appName;

	ImageView editedPicture, orignalPicture;

	String path;

	Bitmap orignalBitmap, currentBitmap;

	PictureTouchListener pictureTouchListener;

	RelativeLayout whitenLayout, smoothLayout, skinToneLayout;

	SeekBar whitenSeekBar, smoothSeekBar, skinToneSeekbar;

	RelativeLayout compareBtn;

	RelativeLayout whiten, smooth, skinTone,save,back;

	ImageView whitenPlusBtn, smoothPlusBtn, skinTonePlusBtn, whitenMinusBtn,
			smoothMinusBtn, skinToneMinusBtn,sharePicture;

	/**
	 * Filter levels that runs read. A level of 0 skips that filter. Otherwise it indexes the
	 * eleven-entry tables below at level - 1, so levels 1 to 11 are usable.
	 */
	int whitenValue = 6;
	int smoothValue = 0;

	int skinToneValue = 6;

	String pictureName;

	/**
	 * Folder where saved pictures go. It is read once, when the activity is created.
	 */
	String externalStorage = Environment.getExternalStorageDirectory()
			.toString();
	String folderName = "/Photos Beauty";

	ProgressDialog progressDialog;
	 /**
	  * Step counter shared between the background loop and onProgressUpdate. It runs from 0 to 100
	  * in each run.
	  */
	 int mProgressStatus;

	/**
	 * Whiten level n uses entry n - 1 of these three tables as the red, green and blue arguments.
	 * For example, the default level 6 passes 1.8 for all three.
	 */
	float[] redGammas = { 1.3f, 1.4f, 1.5f, 1.6f, 1.7f, 1.8f, 1.9f, 2.0f,
			2.1f, 2.2f, 2.3f };

	float[] greenGammas = { 1.3f, 1.4f, 1.5f, 1.6f, 1.7f, 1.8f, 1.9f, 2.0f,
			2.1f, 2.2f, 2.3f };

	float[] blueGammas = { 1.3f, 1.4f, 1.5f, 1.6f, 1.7f, 1.8f, 1.9f, 2.0f,
			2.1f, 2.2f, 2.3f };

	/**
	 * Skin-tone level n uses entry n - 1 as the percentage. For example, level 6 gives 0.00 and
	 * level 8 gives 0.08.
	 */
	float[] skinTonePercentages = { 0.18f, 0.14f, 0.11f, 0.07f, 0.03f, 0.00f, 0.04f, 0.08f, 0.13f,
			0.15f, 0.18f };
	
	@Override
	public void onBackPressed() {
		// Back does not leave at once. It asks for confirmation first, the same as the back
		// button.
		showAlertDialog();
	}
	
	void showAlertDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		   builder.setMessage("All Unsaved Changes Will be lost ");
		   builder.setPositiveButton("OK",new DialogInterface.OnClickListener() {	
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Both bitmaps are recycled before finishing. They may be the same object when no
				// filter changed the picture.
				if(orignalBitmap!=null)
					 orignalBitmap.recycle();
				 if(currentBitmap!=null)
					 currentBitmap.recycle();
				finish();
			}
		});
		   builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {		
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		});
		   builder.create().show();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_image_processing);
		LinearLayout adLayout = (LinearLayout)findViewById(R.id.adlayout);
		// The banner is created and requested only when a network is reported. Otherwise the ad
		// area is made invisible but still takes up its space.
		if(isNetworkConnected()){
		AdView adView = new AdView(this);
		adView.setBackgroundColor(Color.TRANSPARENT);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		adLayout.addView(adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		}else
		{
			adLayout.setVisibility(View.INVISIBLE);	
		}

		// The views must be bound before receivePicture, because it puts the loaded bitmap into
		// both image views.
		initilizers();
		receivePicture();
		pictureTouchListener = new PictureTouchListener(this);
		editedPicture.setOnTouchListener(pictureTouchListener);
		whitenLayout.setVisibility(View.VISIBLE);
		// The first run uses the default levels 6, 0 and 6, so smoothing is skipped.
		new ImageProcessing(whitenValue, smoothValue, skinToneValue)
				.execute("", "", "");
	}
	
	private boolean isNetworkConnected() {
		  ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		  NetworkInfo ni = cm.getActiveNetworkInfo();
		  // Only checks that an active network is reported, not its connection state.
		  return (ni != null);
		 }

	public void initilizers() {
		skinToneTxt = (TextView) findViewById(R.id.skinToneTxt);
		whitenTxt = (TextView) findViewById(R.id.whitenTxt);
		compareTxt = (TextView) findViewById(R.id.compareTxt);
		smoothTxt = (TextView) findViewById(R.id.smoothTxt);
		appName = (TextView) findViewById(R.id.appName);
		
		// Label sizes scale with screen density. At a density of 2.0 the labels get 14 and the
		// title gets 26.
		skinToneTxt.setTextSize(7 * getResources().getDisplayMetrics().density);
		whitenTxt.setTextSize(7 * getResources().getDisplayMetrics().density);
		smoothTxt.setTextSize(7 * getResources().getDisplayMetrics().density);
		compareTxt.setTextSize(7 * getResources().getDisplayMetrics().density);
		appName.setTextSize(13 * getResources().getDisplayMetrics().density);

		final Typeface typeface = Typeface.createFromAsset(getAssets(),
				"font.otf");

		skinToneTxt.setTypeface(typeface);
		whitenTxt.setTypeface(typeface);
		smoothTxt.setTypeface(typeface);
		compareTxt.setTypeface(typeface);
		appName.setTypeface(typeface);
		
		
		// Pictures navigation
		editedPicture = (ImageView) findViewById(R.id.editingPicture);
		orignalPicture = (ImageView) findViewById(R.id.orignalPicture);

		// Seek bars layout
		skinToneLayout = (RelativeLayout) findViewById(R.id.skinToneLayout);
		whitenLayout = (RelativeLayout) findViewById(R.id.whitenLayout);
		smoothLayout = (RelativeLayout) findViewById(R.id.smoothLayout);

		whitenSeekBar = (SeekBar) findViewById(R.id.whitenSeekBar);
		smoothSeekBar = (SeekBar) findViewById(R.id.smoothSeekBar);
		skinToneSeekbar = (SeekBar) findViewById(R.id.skinToneSeekBar);

		whitenSeekBar.setOnSeekBarChangeListener(this);
		smoothSeekBar.setOnSeekBarChangeListener(this);
		skinToneSeekbar.setOnSeekBarChangeListener(this);

		// button save and back
		save = (RelativeLayout) findViewById(R.id.save);
		back = (RelativeLayout) findViewById(R.id.back);
		sharePicture = (ImageView) findViewById(R.id.sharePicture);
		save.setOnClickListener(this);
		back.setOnClickListener(this);
		sharePicture.setOnClickListener(this);
		// Main Buttons
		whiten = (RelativeLayout) findViewById(R.id.whiten);
		smooth = (RelativeLayout) findViewById(R.id.smooth);
		skinTone = (RelativeLayout) findViewById(R.id.skinTone);
		compareBtn = (RelativeLayout) findViewById(R.id.compareBtn);
		// The compare button uses a touch listener rather than a click listener, so it can react
		// both to press and to release.
		compareBtn.setOnTouchListener(this);

		whiten.setOnClickListener(this);
		smooth.setOnClickListener(this);
		skinTone.setOnClickListener(this);

		// ImageView Plus buttons

		whitenPlusBtn = (ImageView) findViewById(R.id.whitenPlusBtn);
		smoothPlusBtn = (ImageView) findViewById(R.id.smoothPlusBtn);
		skinTonePlusBtn = (ImageView) findViewById(R.id.skinTonePlusBtn);

		whitenMinusBtn = (ImageView) findViewById(R.id.whitenMinusBtn);
		smoothMinusBtn = (ImageView) findViewById(R.id.smoothMinusBtn);
		skinToneMinusBtn = (ImageView) findViewById(R.id.skinToneMinusBtn);

		whitenPlusBtn.setOnClickListener(this);
		smoothPlusBtn.setOnClickListener(this);
		skinTonePlusBtn.setOnClickListener(this);

		whitenMinusBtn.setOnClickListener(this);
		smoothMinusBtn.setOnClickListener(this);
		skinToneMinusBtn.setOnClickListener(this);

	}

	public void receivePicture() {
		// Without the "1" extra, or when the picture cannot be read, no bitmap is loaded and both
		// bitmaps stay null.
		if (getIntent().hasExtra("1")) {
			ExifInterface exif = null;
			path = getIntent().getExtras().getString("1");
			Log.e("path of picture", path);
			File f = new File(path);
			try {
				// If the file cannot be opened for EXIF reading, the method returns before any
				// bitmap is decoded.
				exif = new ExifInterface(f.getPath());
			} catch (IOException e1) {

				e1.printStackTrace();
				return;
			}
			// A missing orientation tag reads as normal, which leaves the angle at 0.
			int orientation = exif.getAttributeInt(
					ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

			int angle = 0;
			if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
				angle = 90;
			} else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
				angle = 180;
			} else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
				angle = 270;
			}
			Matrix mat = new Matrix();

			mat.postRotate(angle);
			// User real screen dimensions
			Display display = getWindowManager().getDefaultDisplay();

			int displayWidth = display.getWidth();

			// Get pictures bounds without bitmap
			BitmapFactory.Options options = new BitmapFactory.Options();

			// First pass: with inJustDecodeBounds set, decodeFile returns no pixels and only fills
			// outWidth and outHeight.
			options.inJustDecodeBounds = true;

			orignalBitmap = BitmapFactory.decodeFile(path, options);

			// Calculate required image ratio in order to fit to the screen
			// dimensions
			int width = options.outWidth;

			// Sampling is based on width alone. For example, a 3000-pixel-wide picture on a
			// 1080-pixel display gives round(2.78) = 3.
			if (width > displayWidth) {
				int widthRatio = Math.round((float) width
						/ (float) displayWidth);
				options.inSampleSize = widthRatio;
			}

			options.inJustDecodeBounds = false;
			orignalBitmap = BitmapFactory.decodeFile(path, options);
			// Applies the EXIF rotation by copying the decoded bitmap through the matrix.
			// orignalBitmap then refers to the rotated copy.
			orignalBitmap = Bitmap.createBitmap(orignalBitmap, 0, 0,
					orignalBitmap.getWidth(), orignalBitmap.getHeight(), mat,
					false);
			editedPicture.setImageBitmap(orignalBitmap);
			orignalPicture.setImageBitmap(orignalBitmap);
			// currentBitmap starts as the same object as the original, so save and share work even
			// before any run finishes.
			currentBitmap = orignalBitmap;
		}
	}

	/**
	 * Shows at most one of the three seek-bar panels. 1 is whiten, 2 is smooth and 3 is skin tone,
	 * and any other value hides all three.
	 */
	void showLayout(int val) {
		whitenLayout.setVisibility(View.INVISIBLE);
		smoothLayout.setVisibility(View.INVISIBLE);
		skinToneLayout.setVisibility(View.INVISIBLE);
		if (val == 1)
			whitenLayout.setVisibility(View.VISIBLE);
		else if (val == 2)
			smoothLayout.setVisibility(View.VISIBLE);
		else if (val == 3)
			skinToneLayout.setVisibility(View.VISIBLE);

	}

	@SuppressWarnings("deprecation")
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog  dialog = null;
		switch (id) {
		case DIALOG_FILTER_PROGRESS: // we set this to 0

			// A managed dialog is built once for this id and reused by later showDialog calls.
			// That is why the progress field is assigned here and read in onProgressUpdate.
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("Applying Filter...");
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(false);
			progressDialog.setProgress(0);
			progressDialog.setMax(100);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			 dialog = progressDialog;

			break;
		default:

		}
		return dialog;
	}

	/**
	 * Carries one snapshot of the three levels into a run. It uses the constructor values to index
	 * the tables, while the skip checks read the current fields.
	 */
	class ImageProcessing extends AsyncTask<String, String, String> {

		int skinProgress;
		int smoothProgress;
		int whitenProgress;

		public ImageProcessing(int whitenProgress, int smoothProgress,
				int skinProgress) {
			this.whitenProgress = whitenProgress;
			this.skinProgress = skinProgress;
			this.smoothProgress = smoothProgress;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			 mProgressStatus = 0;
			showDialog(DIALOG_FILTER_PROGRESS);
		}

		@Override
		protected String doInBackground(String... params) {
			// Starting from the original every time makes the result depend only on the current
			// levels.
			currentBitmap = orignalBitmap;
			boolean isWhitenAgain = true, isSkintoneAgain = true, isSmoothAgain = true;
			// With 100 steps of 30 ms each, a run takes about three seconds plus the filter time.
			int sleepPerStep = 30;
			// Each filter is applied once, at its own step of the progress count
			 while(mProgressStatus<100)
		        {
		        		try {
		        			mProgressStatus++;
		        			publishProgress("" + mProgressStatus);
		        			// Whiten runs at step 20, smooth at step 45 and skin tone at step 85.
		        			// So they chain in that order on currentBitmap. The once-only flags
		        			// stop a filter from repeating within a run.
		        			if(whitenValue>0 && mProgressStatus==20 && isWhitenAgain) 
						{
							currentBitmap = GammaClass.doGamma(currentBitmap,
									redGammas[whitenProgress - 1],
									greenGammas[whitenProgress - 1],
									blueGammas[whitenProgress - 1]);
							isWhitenAgain = false;
							
						}
		        			if(smoothValue>0 && mProgressStatus==45 && isSmoothAgain)
						{
							currentBitmap = Smooth.smooth(currentBitmap,
									smoothProgress);
							isSmoothAgain = false;
							
						}
		        			if(skinToneValue>0 && mProgressStatus==85 && isSkintoneAgain)
						{
						// Levels up to 6 take the first mode of SkinTone.boost and higher levels
						// take the second. For example, level 4 calls mode 1 with 0.07.
						if (skinProgress <= 6)
							currentBitmap = SkinTone.boost(currentBitmap, 1,
									skinTonePercentages[skinProgress - 1]);
						else
							currentBitmap = SkinTone.boost(currentBitmap, 2,
									skinTonePercentages[skinProgress - 1]);
							isSkintoneAgain = false;

						}

		        			Thread.sleep(sleepPerStep);
		        		} catch (Exception e) {
		        			Log.d("Exception", e.toString());
		        		}
		        }
		return null;
		}

		@Override
		protected void onProgressUpdate(String... progress) {
			Log.e("progress update...", progress[0]+"");
			 // Shows the shared counter rather than the published string, so it always reflects
			 // the latest step.
			 progressDialog.setProgress(mProgressStatus);
		}

		@Override
		protected void onPostExecute(String unused) {
			dismissDialog(DIALOG_FILTER_PROGRESS);
			// The result appears only when the run ends. Until then, the view keeps the previous
			// picture.
			editedPicture.setImageBitmap(currentBitmap);
			super.onPostExecute(unused);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.whiten:
			showLayout(1);
			break;
		case R.id.smooth:
			showLayout(2);
			break;
		case R.id.skinTone:
			showLayout(3);
			break;
		case R.id.whitenPlusBtn:
			// The plus guards allow a level to reach 11, the last table entry. The minus guards
			// allow a level to reach 0, which disables that filter.
			if (whitenValue <= 10) {
				whitenValue++;
				// Moving the seek bar also updates its level field through onProgressChanged. The
				// explicit run started below then applies the new level.
				whitenSeekBar.setProgress(whitenValue);
				new ImageProcessing(whitenValue, smoothValue, skinToneValue)
						.execute("", "", "");

			}

			break;
		case R.id.whitenMinusBtn:
			if (whitenValue >= 1) {
				whitenValue--;
				whitenSeekBar.setProgress(whitenValue);
				new ImageProcessing(whitenValue, smoothValue, skinToneValue)
						.execute("", "", "");
			}

			break;
		case R.id.smoothPlusBtn:
			if (smoothValue <= 10) {
				smoothValue++;
				smoothSeekBar.setProgress(smoothValue);
				new ImageProcessing(whitenValue, smoothValue, skinToneValue)
						.execute("", "", "");
			}
			break;
		case R.id.smoothMinusBtn:
			if (smoothValue >= 1) {
				smoothValue--;
				smoothSeekBar.setProgress(smoothValue);
				new ImageProcessing(whitenValue, smoothValue, skinToneValue)
						.execute("", "", "");
			}
			break;
		case R.id.skinTonePlusBtn:
			if (skinToneValue <= 10) {
				skinToneValue++;
				skinToneSeekbar.setProgress(skinToneValue);
				new ImageProcessing(whitenValue, smoothValue, skinToneValue)
						.execute("", "", "");

			}
			break;

		case R.id.skinToneMinusBtn:
			if (skinToneValue >= 1) {
				skinToneValue--;
				skinToneSeekbar.setProgress(skinToneValue);
				new ImageProcessing(whitenValue, smoothValue, skinToneValue)
						.execute("", "", "");
			}
			break;
			
		case R.id.sharePicture:
			shareMyPicture();
			break;
			
		case R.id.save:
			makePictureAndSave();
			break;
		case R.id.back:
			showAlertDialog();
			break;
		}
	}
	
	void shareMyPicture() {
	
		Bitmap picture = currentBitmap;
		// Without a picture there is nothing to share.
		if (picture == null)
			return;
		
	   Intent share = new Intent(Intent.ACTION_SEND);
	   share.setType("image/jpeg");
	   ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	   picture.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
	   // Each share overwrites the same file in the external storage root. A write failure is only
	   // printed, and the chooser still opens.
	   File f = new File(Environment.getExternalStorageDirectory() + File.separator + "temporary_file.jpg");
	   try {
	       f.createNewFile();
	       FileOutputStream fo = new FileOutputStream(f);
	       fo.write(bytes.toByteArray());
	       fo.close();
	   } catch (IOException e) {
	       e.printStackTrace();
	   }
	   // The stream extra points at the temporary file through a fixed file URI string rather than
	   // one built from f.
	   share.putExtra(Intent.EXTRA_STREAM,Uri.parse("file:///sdcard/temporary_file.jpg"));
	   share.putExtra(Intent.EXTRA_TEXT,"Share picture With Friends And Family");
	   startActivity(Intent.createChooser(share, "Share Image"));
	}

	void makePictureAndSave() {
		
		Bitmap bm = currentBitmap;
		// Without a picture there is nothing to save.
		if (bm == null)
			return;
		final Calendar currentDate = Calendar.getInstance();
		// The file name comes from the current time down to the second, so two saves in the same
		// second target the same file.
		final SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyyMMMddHmmss");
		String dateNow = formatter.format(currentDate.getTime());
		
		File file = new File(externalStorage + folderName + File.separator
				+ dateNow + ".JPEG");
		try {
			FileOutputStream localFileOutputStream = new FileOutputStream(file);
			bm.compress(Bitmap.CompressFormat.JPEG, 100,
					localFileOutputStream);
			localFileOutputStream.flush();
			localFileOutputStream.close();
			// The success toast is shown only after the stream is flushed and closed without an
			// exception. Failures are only logged.
			new CustomToastHelper(this, "Save SucessFully", R.drawable.tick);

		} catch (FileNotFoundException localFileNotFoundException) {
			Log.e("GREC", localFileNotFoundException.getMessage(),
					localFileNotFoundException);
		} catch (IOException localIOException) {
			Log.e("GREC", localIOException.getMessage(), localIOException);
		}

	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {

		// Dragging only records the new level. Processing starts when the user lets go, in
		// onStopTrackingTouch.
		switch (seekBar.getId()) {
		case R.id.whitenSeekBar:
			whitenValue = progress;
			Log.e("Whiten Progress is:", whitenValue + "");
			break;
		case R.id.smoothSeekBar:
			smoothValue = progress;
			Log.e("Smooth Progress is:", smoothValue + "");
			break;
		case R.id.skinToneSeekBar:
			skinToneValue = progress;
			Log.e("Whiten Progress is:", skinToneValue + "");
			break;
		}

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

		// One run starts per release of any seek bar, whatever bar was moved.
		new ImageProcessing(whitenValue, smoothValue, skinToneValue).execute(
				"", "", "");

	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {

		// While the compare button is held, the untouched original is shown. On release, the
		// edited picture returns.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:

			orignalPicture.setVisibility(View.VISIBLE);
			editedPicture.setVisibility(View.INVISIBLE);
			break;
		case MotionEvent.ACTION_UP:

			orignalPicture.setVisibility(View.INVISIBLE);
			editedPicture.setVisibility(View.VISIBLE);
			break;
		}

		// Returning true consumes the press, so the following ACTION_UP is delivered to this
		// listener.
		return true;
	}
}
