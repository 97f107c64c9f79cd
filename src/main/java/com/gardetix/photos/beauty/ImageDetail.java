/*
 * Shows one saved photo full-screen and offers to mail it, share a text message about the app, or
 * delete it. onCreate adds an ad banner only when a network is active, applies an asset font to
 * the title, and resolves the file name from the "ImgUrl" extra. The name is looked up in an app
 * folder on external storage when that storage is mounted, and under the app's files directory
 * otherwise. The mail and delete actions both reuse that resolved path, and a successful delete
 * sets the static deleted flag and opens MyGallery.
 */
package com.gardetix.photos.beauty;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.URLSpan;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;

public class ImageDetail extends Activity implements View.OnClickListener 
{
	RelativeLayout imageViewLayout;
	ImageAdapter imageAdapter;
	private ImageView mainImageView, shareButton, mailButton, delButton;
	/**
	 * Static, so it is shared across the process. It is set true only after a successful delete,
	 * and nothing here sets it back.
	 */
	public static boolean deleted = false;
	private String imgUrl = null;
	/**
	 * The leading and trailing slashes let it be joined directly between a storage root and a file
	 * name.
	 */
	private String newFolder = "/Photos Beauty/";
	private String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
	TextView appName;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.image_detail);
		
		//banner......
		LinearLayout layout = (LinearLayout) findViewById(R.id.adlayout);
		if(isNetworkConnected()){
			AdView adView = new AdView(this);
			adView.setBackgroundColor(Color.TRANSPARENT);
			adView.setAdSize(AdSize.BANNER);
			adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
			layout.addView(adView);		
			AdRequest request = new AdRequest.Builder().build();
			adView.loadAd(request);
		}else{
			// INVISIBLE rather than GONE, so the banner area still takes up its space in the
			// layout.
			layout.setVisibility(View.INVISIBLE);
		}
		
		//Customfont...
		appName = (TextView)findViewById(R.id.appName);
		Typeface font = Typeface.createFromAsset(getAssets(), "font.otf");
		appName.setTypeface(font);
		float sizePixels = this.getResources().getDisplayMetrics().density * 13;
        // setTextSize(float) reads its value as scaled pixels, so on a density-2 screen this asks
        // for 26 sp.
        appName.setTextSize( sizePixels );
		
		
		try
		{	 
			 
		     imageViewLayout = (RelativeLayout)findViewById(R.id.imageViewLayout);
		     mainImageView = (ImageView) findViewById(R.id.mainImageView);
		     delButton = (ImageView) findViewById(R.id.delButton);
		     mailButton = (ImageView) findViewById(R.id.mailButton);
		     shareButton = (ImageView) findViewById(R.id.shareButton);
		     
		     Bundle extras = getIntent().getExtras();
		     if(extras!=null) 
		     {
		    	 imgUrl = extras.getString("ImgUrl");
		     }
		     
			 if(isSdPresent())
			 {
			   //External storage
			   imgUrl = extStorageDirectory + newFolder + imgUrl ;
			 }
			 else
			 {
	           //Internal storage
			   imgUrl = getFilesDir() + newFolder + imgUrl ;
			 }
			 // String concatenation turns a null name into the text "null", so imgUrl is always
			 // non-null here. decodeFile returns null for a file it cannot read, which leaves the
			 // view empty.
			 if (imgUrl != null)
			 {
				 Bitmap bitmap = BitmapFactory.decodeFile(imgUrl);
				 mainImageView.setImageBitmap(bitmap);
			 }
		     
		     delButton.setOnClickListener(this);
		     mailButton.setOnClickListener(this);
		     shareButton.setOnClickListener(this);
		     
		} 
		catch (Exception e)
		{
			// Any exception ends setup early and is shown in a long toast; listeners that come
			// after the failing step stay unset.
			Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show();
		}
		
	}
	
	private boolean isNetworkConnected()
	{
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo ni = cm.getActiveNetworkInfo();
	    // Only checks that an active network exists; its connection state is not read.
	    if (ni == null)
	       return false; 
	    else
	       return true; 
	}
	
	public static boolean isSdPresent() 
	{
		// Only MEDIA_MOUNTED counts, so a read-only mount returns false.
		return android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
	}
	
	public void onClick(View v) 
	{
		switch(v.getId())
		{
			case R.id.mailButton:
				sendemail();
			break;
			
			case R.id.shareButton:
				btnShareOnClick();
			break;
			
			case R.id.delButton:
				deleted();
			break;
		}
	}
	
	private void sendemail() 
	{
		try 
        {   
			// Attaches the same path resolved in onCreate as a file URI.
			File photo = new File(imgUrl);
            Uri imageuri = Uri.fromFile(photo);
            
            SpannableStringBuilder sb = new SpannableStringBuilder();
            
            // append your string
            sb.append("Photos Beauty A Free App Available here..Play Link");
            
            // save the length of the string before appending the link
            int start = sb.length();
            sb.append(getResources().getString(R.string.url));
            int end = sb.length();

            // The span covers only the appended URL text, from start to end. EXCLUSIVE_EXCLUSIVE
            // keeps text inserted at either edge out of the link.
            sb.setSpan(new URLSpan(getResources().getString(R.string.url)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            String[] recipients = new String[]{"recipient@mail.example", ""};
            sendIntent.putExtra(Intent.EXTRA_EMAIL, recipients);
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Photos Beauty");
            sendIntent.putExtra(Intent.EXTRA_STREAM, imageuri);
            sendIntent.putExtra(Intent.EXTRA_TEXT, sb);
            sendIntent.setType("text/html");
            // This second setType replaces the first, so the intent is sent as image/JPEG.
            sendIntent.setType("image/JPEG");
            startActivity(Intent.createChooser(sendIntent, "Send mail client :"));
        } 
        catch (Exception e)
        {
            Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show();
        }
	}
	
	private void deleted() 
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getResources().getString(R.string.remove));
		builder.setMessage(getResources().getString(R.string.delete_msg));
		builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int which) 
			{
				// The dialog closes before the deletion runs, so the error toast appears after the
				// dialog is gone.
				dialog.cancel();
				
				File fileDel =  new File(imgUrl);
				
				Boolean del = fileDel.delete();
				
				if(del == true)
				{
					// On success, the gallery is started and this activity is finished, so going
					// back does not return to the deleted photo.
					deleted = true;
					Intent galleryIntent = new Intent(ImageDetail.this, MyGallery.class);
			        startActivity(galleryIntent);
			        finish();
				}
				else
				{
					Toast.makeText(getApplicationContext(), "error", Toast.LENGTH_LONG).show();
				}
			}
		});
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() 
		{
		    public void onClick(DialogInterface dialog, int which) 
		    {
		        // Do nothing, but close the dialog
		        dialog.cancel();
		    }
		});

		// Create the AlertDialog
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	//share app
	private void btnShareOnClick() 
	{
		Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		// The chooser target is cleared from the task when the task is reset, for example when it
		// is relaunched from the home screen.
		sharingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.email_msg));
		// Only text from string resources is shared; the photo is not attached here.
		sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, getResources().getString(R.string.email_title));
		startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.share_app_via)));
	}

}
