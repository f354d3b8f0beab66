package com.jalvonix.momrecipes.utils;

import android.content.Context;

import com.jalvonix.momrecipes.data.DataModel;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

/**
 * State shared by the screens: the side menu's categories, their names, and whether the
 * favourites are shown.
 */
public class CommonObjects {

	public static ArrayList<DataModel> SideMenuList;
	public static String[] CatNames;
	public static boolean favCheck;

	/** Sets up the Universal Image Loader on first use; later calls keep that set-up. */
	public static void initImageLoader(Context context) {
		if (!ImageLoader.getInstance().isInited())
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
	}
}
