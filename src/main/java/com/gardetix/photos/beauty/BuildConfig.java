package com.gardetix.photos.beauty;

public final class BuildConfig {
	  public final static boolean DEBUG = true;

}
