/*
 * Builds and immediately shows a short toast centered on screen, using the custom_toast layout
 * with the given text in red and the given image resource, so creating the object is enough to
 * show it.
 */
package com.gardetix.photos.beauty;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class CustomToastHelper
{
	Context context;
	String setToastText;
	int setToastImage;

	public CustomToastHelper(Context context, String setToastText,
			int setToastImage)
	{
		this.context = context;
		this.setToastText = setToastText;
		this.setToastImage = setToastImage;
		setCustomToast();
	}

	public void setCustomToast()
	{
		// The cast requires the passed context to be an Activity; any other Context type throws
		// ClassCastException here, before a toast is made.
		View layout = ((Activity) context).getLayoutInflater().inflate(
				R.layout.custom_toast, null);

		TextView tv = (TextView) layout.findViewById(R.id.customToastText);
		tv.setText(setToastText);
		tv.setTextColor(Color.RED);

		ImageView toastImage = (ImageView) layout
				.findViewById(R.id.customToastImage);
		toastImage.setImageResource(setToastImage);

		Toast toast = new Toast(context);
		toast.setView(layout);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();
	}
}
