/*
 * Shows one recipe from the shared static ItemFragment.groupList, picked by the "pos" argument,
 * with its image, a favourite icon and a text panel that switches between ingredients and method.
 * Tapping the icon updates the local database row matched by title, then the in-memory flag and
 * the icon. A background task can post to a remote mark or remove favourite endpoint and parse its
 * JSON reply; on "success" it toasts the message and signals the handler, which flips the flag and
 * icon. Tapping the image opens a dialog showing the bitmap.
 */
package com.jalvonix.momrecipes.data.details;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvonix.momrecipes.R;
import com.jalvonix.momrecipes.data.ItemFragment;
import com.jalvonix.momrecipes.database.DataBase;
import com.jalvonix.momrecipes.utils.CommonActions;
import com.jalvonix.momrecipes.utils.CommonObjects;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class RecepieDetails extends Fragment {

	View mView;
	/**
	 * Index into ItemFragment.groupList, read from the arguments in onCreateView; every listener
	 * and setFav look up this page's recipe with it.
	 */
	int pos;
	ImageView imageView,img_fav;
	CommonActions ca;
	ProgressDialog proDialog;

	ImageButton btn_method, btn_ingredient;
	LinearLayout linearlayout;
	TextView textView;
	TextView tv;
	/**
	 * The no-argument Handler binds to the creating thread's looper; what 1 toggles the
	 * is_favorite flag of the entry at ItemFragment.pos between "1" and "0" and swaps the icon to
	 * match, and what 2 changes nothing.
	 */
	Handler handle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1)
			{
				if (ItemFragment.groupList.get(ItemFragment.pos).is_favorite
						.equals("1"))
				{
					ItemFragment.groupList.get(ItemFragment.pos).is_favorite = "0";
					img_fav.setImageResource(R.drawable.btn_fav);
				}
				else 
				{
					ItemFragment.groupList.get(ItemFragment.pos).is_favorite = "1";
					img_fav.setImageResource(R.drawable.remove_fav);
				}
			}
			else if (msg.what == 2)
			{
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public View onCreateView(android.view.LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		mView = inflater.inflate(R.layout.fragment_main_detail, container, false);
		// Set by SectionsPagerAdapter.getItem; a fragment built without arguments would throw
		// here.
		pos = getArguments().getInt("pos");

		btn_method = (ImageButton) mView.findViewById(R.id.btn_method);
		// The two buttons act as a pair: each click fills the panel with its own text and marks
		// only itself selected.
		btn_method.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setTextView(ItemFragment.groupList.get(pos).method);
				btn_method.setSelected(true);
				btn_ingredient.setSelected(false);
			}
		});

		btn_ingredient = (ImageButton) mView.findViewById(R.id.btn_ingredient);
		btn_ingredient.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setTextView(ItemFragment.groupList.get(pos).ingredient);
				btn_method.setSelected(false);
				btn_ingredient.setSelected(true);
			}
		});

		// Ingredients is the starting tab, matching the panel filled by setTextView at the end of
		// this method.
		btn_method.setSelected(false);
		btn_ingredient.setSelected(true);

		ca = new CommonActions(getActivity());
		// The loader is initialised before ImageLoader.getInstance is used below.
		CommonObjects.initImageLoader(getActivity());

		imageView = (ImageView) mView.findViewById(R.id.imageView);
		ImageLoader.getInstance().displayImage(
				ItemFragment.groupList.get(pos).image, imageView);
		imageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// loadImageSync fetches the bitmap synchronously on the UI thread before the
				// dialog is built.
				ImageDialog(getActivity(), ItemFragment.groupList.get(pos).image,
						ImageLoader.getInstance().loadImageSync(ItemFragment.groupList.get(pos).image));
			}
		});

		img_fav = (ImageView) mView.findViewById(R.id.img_fav);
		img_fav.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setFav();
			}
		});

		// Any flag value other than "1", including an empty string, shows the add-favourite icon.
		if (ItemFragment.groupList.get(pos).is_favorite.equals("1"))
			img_fav.setImageResource(R.drawable.remove_fav);
		else 
			img_fav.setImageResource(R.drawable.btn_fav);

		textView = (TextView) mView.findViewById(R.id.textView);
		linearlayout = (LinearLayout) mView.findViewById(R.id.linearlayout);
		// Must run after linearlayout is looked up, since setTextView clears and fills it.
		setTextView(ItemFragment.groupList.get(pos).ingredient);
		return mView;
	}

	/**
	 * Opens the database, updates isfav for every row whose Title matches this recipe, then
	 * changes the in-memory flag and icon; an IOException from createDataBase is only printed and
	 * the update still runs.
	 */
	public void setFav()
	{
		Cursor DataC;
		DataBase db = new DataBase(getActivity());
		try {
			db.createDataBase();
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		// Escape quotes so titles like "Mom's Pie" don't break the statement
		String title = ItemFragment.groupList.get(pos).name;
		// For example the title Mom's Pie goes into the statement as Title='Mom''s Pie'; a null
		// title is concatenated as the text null.
		if (title != null)
			title = title.replace("'", "''");

		// The branch is chosen from the in-memory flag, so anything but "1" takes the add path and
		// writes isfav='1'.
		if (ItemFragment.groupList.get(pos).is_favorite.equals("1"))
		{
			DataC = db.selectQuery("Update Mom_Recipes1 set isfav='0' where Title='"+  title+"'");
			ItemFragment.groupList.get(pos).is_favorite = "";
			img_fav.setImageResource(R.drawable.btn_fav);
		}
		else
		{
			DataC = db.selectQuery("Update Mom_Recipes1 set isfav='1' where Title='"+  title+"'");
			ItemFragment.groupList.get(pos).is_favorite = "1";			
			img_fav.setImageResource(R.drawable.remove_fav);
		}

		// The cursor is closed before the database that produced it.
		DataC.close();
		db.close();
	}

	/**
	 * removeAllViews first so repeated button clicks replace the text instead of stacking new
	 * views; the panel then holds one white 15sp TextView inside a vertical LinearLayout, and tv
	 * keeps the latest one.
	 */
	public void setTextView(String text) {

		linearlayout.removeAllViews();

		LinearLayout ll = new LinearLayout(getActivity());
		ll.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		tv = new TextView(getActivity());
		tv.setText(text);
		tv.setTextColor(Color.parseColor("#FFFFFF"));
		tv.setTextSize(15);
		ll.addView(tv);

		linearlayout.addView(ll);
	}

	/**
	 * Each call builds a new task because an AsyncTask instance can only be executed once.
	 */
	private void startDownload() {
		new DownloadFileAsync().execute();
	}

	/**
	 * onPreExecute shows a progress dialog on the UI thread, doInBackground posts the request and
	 * stores the body in serverResponse, and onPostExecute dismisses the dialog and branches on
	 * the returned status string.
	 */
	class DownloadFileAsync extends AsyncTask<String, String, String> {

		String serverResponse;long totalSize;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			proDialog = ca.createProgressDialog();
			proDialog.show();
		}

		@Override
		protected String doInBackground(String... aurl) {

			String urlString;

			// The endpoint is chosen from the flag of the entry at ItemFragment.pos, the recipe id
			// comes from this page's pos, and the device is identified by its ANDROID_ID.
			if (ItemFragment.groupList.get(ItemFragment.pos).is_favorite
							.equals("1"))
				urlString = "http://recipes-api.example/momrecipes/api/recipie/remove_favorite?recipie_id="
					+ ItemFragment.groupList.get(pos).recipie_id + "&device_id="+ Settings.Secure.getString(getActivity().getContentResolver(),Settings.Secure.ANDROID_ID);
			else
				urlString = "http://recipes-api.example/momrecipes/api/recipie/mark_favorite?recipie_id="
				+ ItemFragment.groupList.get(pos).recipie_id + "&device_id="+ Settings.Secure.getString(getActivity().getContentResolver(),Settings.Secure.ANDROID_ID);


			try {
				HttpClient client = new DefaultHttpClient();
				HttpContext httpContext = new BasicHttpContext();

				HttpPost postMethod = new HttpPost(urlString);

				// Any exception here, network or parsing, is logged and turned into the
				// "interneterror" status.
				HttpResponse response = client.execute(postMethod, httpContext);

				serverResponse = EntityUtils.toString(response.getEntity());
				Log.e("RESPONSE",serverResponse);

			} catch (Exception ex) {
				Log.e("Debug", "error: " + ex.getMessage(), ex);
				return "interneterror";
			}
			// An empty string tells onPostExecute that serverResponse holds a body to parse.
			return "";
		}

		protected void onProgressUpdate(Integer... progress) {
		}

		@Override
		protected void onPostExecute(String result) {
			proDialog.dismiss();

			// A malformed body or a missing "response" key raises JSONException, which ends in the
			// "No Record Found" toast.
			if (result.equals("")) {
				try {
					parseHERE(serverResponse);
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(getActivity(), "No Record Found",Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(getActivity(),
						"Please connect to the internet !", Toast.LENGTH_LONG)
						.show();
			}
		}
	}

	/**
	 * Expects a JSON object with "response" and "message" keys; for example
	 * {"response":"success","message":"Added"} toasts Added and queues a what 1 message, so the
	 * handler flips the flag, while any other response value only toasts "No Record Found".
	 */
	public void parseHERE(String response) throws JSONException {
		JSONObject JsonObj = new JSONObject(response);
		if (JsonObj.getString("response").equals("success")) {

			Gson gson = new Gson();
			try {
				Toast.makeText(getActivity(), JsonObj.getString("message"),Toast.LENGTH_LONG).show();

				// The message is handled on the handler's looper after this method returns, not
				// inline.
				Message alertMessage = new Message();
				alertMessage.what = 1;
				handle.sendMessage(alertMessage);

			} catch (Exception e) {
				e.printStackTrace();
				Message alertMessage = new Message();
				alertMessage.what = 2;
			}
		} else {
			Toast.makeText(getActivity(), "No Record Found", Toast.LENGTH_LONG)
					.show();
		}
	}
	
	public void ImageDialog(Activity act, String image_url, Bitmap bitmap)
	{
		final Dialog imageDiaglog = new Dialog(act);
		// requestFeature has to be called before setContentView, or the window rejects it.
		imageDiaglog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		imageDiaglog.setContentView(act.getLayoutInflater().inflate(R.layout.image_dialog, null));
		
		ImageView pic_imageView = (ImageView) imageDiaglog.findViewById(R.id.pic_imageView);
		pic_imageView.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				imageDiaglog.dismiss();
			}
		});
		
		Drawable drawable = new BitmapDrawable(getResources(), bitmap);
		// The bitmap is set as the view's background, so it is scaled to the view's bounds;
		// tapping the picture dismisses the dialog.
		pic_imageView.setBackground(drawable);	 

		imageDiaglog.show();
	}
}
