/*
 * Helpers tied to one Activity: show and hide a blocking progress dialog, build a progress dialog
 * with a custom layout, and check network connectivity. The constructor casts its Context to
 * Activity, so callers must pass an Activity. Each showProgress call replaces the single stored
 * dialog that hideProgress dismisses.
 */
package com.jalvonix.momrecipes.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.WindowManager;

import com.jalvonix.momrecipes.R;

public class CommonActions {

	Activity currentActivity;
	ProgressDialog myProgressDialog;

	public CommonActions(Context activity) {
		currentActivity = (Activity) activity;
	}

	public void showProgress() {
		// Any failure while showing is ignored, leaving myProgressDialog holding its previous
		// dialog or null.
		try {
			myProgressDialog = ProgressDialog.show(currentActivity,
					null, "Please wait...", true);

		} catch (WindowManager.BadTokenException e) {
		} catch  (Exception e)
		{

		}
	}

	public void showProgress(String msg) {
		try {
			myProgressDialog = ProgressDialog.show(currentActivity,
					null, msg, true);

		} catch (WindowManager.BadTokenException e) {
		} catch  (Exception e)
		{

		}
	}
	public void hideProgress() {
		if (myProgressDialog != null)
			myProgressDialog.dismiss();
	}

	public boolean hasConnection() {
		try {
			ConnectivityManager cm = (ConnectivityManager) currentActivity
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo wifiNetwork = cm
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

			// Wi-Fi is checked first, then mobile, then whatever network is active; the first
			// connected one returns true.
			if (wifiNetwork != null && wifiNetwork.isConnected()) {
				return true;
			}

			NetworkInfo mobileNetwork = cm
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

			if (mobileNetwork != null && mobileNetwork.isConnected()) {
				return true;
			}
			NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

			if (activeNetwork != null && activeNetwork.isConnected()) {
				return true;
			}
		} catch (Exception e) {
			// An exception during any lookup reports no connection.
			return false;
		}

		return false;

	}

	public ProgressDialog createProgressDialog() {
		// This dialog is not stored in myProgressDialog, so hideProgress won't dismiss it; the
		// caller must.
		ProgressDialog progressDialog = new ProgressDialog(currentActivity);
		try {
			progressDialog.show();
		} catch (WindowManager.BadTokenException e) {
		}

		progressDialog.setCancelable(false);
		progressDialog.setContentView(R.layout.progressdialog);

		return progressDialog;
	}
}
