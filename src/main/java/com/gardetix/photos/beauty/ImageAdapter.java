/*
 * Supplies a list of bitmaps to an adapter-backed view, showing each one as a full-width tile of
 * one fixed height. The first time a position is shown, its bitmap is shrunk to a sixth of its
 * size and kept in a map keyed by position, so later calls reuse that copy. If scaling runs out of
 * memory, the whole map is emptied.
 */
package com.gardetix.photos.beauty;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;

public class ImageAdapter extends BaseAdapter 
{
	
	private Context context;
	private int width;
	private LayoutInflater layoutInflater;
	private ArrayList<Bitmap> photo;
	private HashMap<Integer, Bitmap> cache = new HashMap<Integer, Bitmap>();
	
	public ImageAdapter(Context c) 
	{
		context = c;
	}
	
	/**
	 * size sets both the tile height and the image height in getView. The list is kept by
	 * reference, so getCount follows any later changes to it.
	 */
	public ImageAdapter(Context c, int size, ArrayList<Bitmap> data)
	{
		context = c;
		width = size;
		photo = data ;
	}
	
	public int getCount() 
	{
		return photo.size();
	}
	
	public Object getItem(int position) 
	{
		return null;
	}
	
	public long getItemId(int position) 
	{
		return 0;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		layoutInflater =  ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
		View view = layoutInflater.inflate(R.layout.galleryadapter, null);
		RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.galleryLayout);
		ImageView imageView = new ImageView(context);
		rl.addView(imageView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, width));
		// imageView needs to be filled
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		// rl needs to be of this size
		rl.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,width));					
		imageView.setImageBitmap(cacheImage(position));
		return view;
	}
	
	// Returns a one-sixth scaled copy of the photo, cached per position
	private Bitmap cacheImage(Integer position)
	{
		Bitmap bm = null;
		try
		{
			if(cache.containsKey(position))
			{
			  bm = cache.get(position);
			}
			else
			{
		          bm = photo.get(position);
				  // Integer division truncates, so a 1000x750 photo becomes 166x125.
				  bm = Bitmap.createScaledBitmap(photo.get(position), bm.getWidth()/6, bm.getHeight()/6, true);
		 		  cache.put(position, bm);
			}
		}
		catch (OutOfMemoryError ex)
		{
			// If createScaledBitmap is what failed, bm still holds the unscaled photo from the
			// line before, and that is what gets returned.
			cache.clear();
		}
		return bm;
	}

}
