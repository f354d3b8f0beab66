/*
 * Shows the splash layout, waits three seconds on a worker thread, then loads category rows from
 * the SQLite table Mom_Recipes1 into the shared CommonObjects.SideMenuList and CatNames before
 * opening MainActivity. The worker reports back through the handle Handler with a code: 1 after a
 * successful load, 2 on any exception, in which case CatNames gets two fixed names. A network path
 * (DownloadFileAsync then parseHERE) fills the same lists from JSON and reports code -1. All three
 * codes open MainActivity and finish the splash.
 */
package com.jalvonix.momrecipes;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.jalvonix.momrecipes.data.DataModel;
import com.jalvonix.momrecipes.database.DataBase;
import com.jalvonix.momrecipes.utils.CommonActions;
import com.jalvonix.momrecipes.utils.CommonObjects;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class Splash extends Activity{

	CommonActions ca;
	/**
	 * Shared with DownloadFileAsync, which shows it before the request and dismisses it when the
	 * request ends.
	 */
	ProgressDialog proDialog;
	DataBase db;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.splash);
	
		// Must start empty: loadFeed and parseHERE append to it and read back index i to fill
		// CatNames[i], which only lines up if row i is the i-th element.
		CommonObjects.SideMenuList = new ArrayList<DataModel>();

		ca = new CommonActions(this);

		// Database work runs off the UI thread; results go back through handle because activities
		// and toasts are started from the main thread.
		new Thread(){
			public void run() {
				try {
					// An interrupt during this wait is caught below like any other exception and
					// sends code 2.
					sleep(3000);
					loadFeed(); /* USE THIS FOR SQLITE DATABASE */
					Message alertMessage = new Message();
					alertMessage.what = 1;
					handle.sendMessage(alertMessage);
				} catch (Exception e) {
					Message alertMessage = new Message();
					alertMessage.what = 2;
					handle.sendMessage(alertMessage);
				}
			}
		}.start();

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	/**
	 * Calls createDataBase, then reads one row per distinct ID, storing ID as category_id and
	 * Category as name. A failure in createDataBase is only logged, so the query still runs, and
	 * anything it throws reaches the worker thread's catch and becomes code 2.
	 */
	public void loadFeed() {
		/* ################ SQLITE ####################*/
		db = new DataBase(getBaseContext());

		try {
			db.createDataBase();
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		Cursor curCatID = db. selectQuery("select * from Mom_Recipes1 group by ID");
		curCatID.moveToFirst();
		DataModel dObj;

		// Sized from the row count, so 3 grouped rows give a 3-slot array filled in the loop; an
		// empty result gives an empty array and the loop never reads the cursor.
		CommonObjects.CatNames = new String[curCatID.getCount()];

		for (int i = 0; i < curCatID.getCount(); i++) {
			dObj = new DataModel();
			dObj.category_id = curCatID.getString(curCatID.getColumnIndex("ID"));
			dObj.name = curCatID.getString(curCatID.getColumnIndex("Category"));

			CommonObjects.SideMenuList.add(dObj);

			CommonObjects.CatNames[i] = CommonObjects.SideMenuList.get(i).name;
			curCatID.moveToNext();
		}
		curCatID.close();
		db.close();
	}

	/*####################### API CALL ####################*/
	private void startDownload() {
		new DownloadFileAsync().execute();
	}

	/**
	 * Expects a JSON object whose response field is "success" and whose data array holds category
	 * objects. Gson maps each element onto DataModel by matching keys (name, category_id), appends
	 * it to SideMenuList and copies its name into CatNames, on a new thread that then sends code
	 * -1. Another response value only shows a toast; malformed text or a missing key throws
	 * JSONException to onPostExecute.
	 */
	public void parseHERE(String response) throws JSONException {

		final JSONObject JsonObj = new JSONObject(response);
		
		if (JsonObj.getString("response").equals("success")) {

			final Gson gson = new Gson();

			new Thread(new Runnable() {
				public void run() {
					try {

						CommonObjects.CatNames = new String[JsonObj.getJSONArray("data").length()];

						for (int i = 0; i < JsonObj.getJSONArray("data").length(); i++) {
							CommonObjects.SideMenuList.add(gson.fromJson(String.valueOf(JsonObj.getJSONArray("data").getJSONObject(i)), DataModel.class));
							CommonObjects.CatNames[i] = CommonObjects.SideMenuList.get(i).name;
						}

						Message alertMessage = new Message();
						alertMessage.what = -1;
						handle.sendMessage(alertMessage);
					} catch (Exception e) {
						e.printStackTrace();
						Message alertMessage = new Message();
						alertMessage.what = 2;
					}
				}
			}).start();
		} else
			Toast.makeText(this, "No Record Found", Toast.LENGTH_LONG).show();
	}

	/**
	 * Created with the activity on the main thread, so handleMessage runs there. Each branch
	 * finishes the splash after starting MainActivity, so back does not return to it.
	 */
	Handler handle = new Handler() {
		public void handleMessage(Message msg) {

			if (msg.what == 1) {

				Intent intent = new Intent(Splash.this, MainActivity.class);
				startActivityForResult(intent, 0);
				finish();

			} else if (msg.what == -1) {
				Intent intent = new Intent(Splash.this, MainActivity.class);
				startActivityForResult(intent, 0);
				finish();
			} else if (msg.what == 2) {
				// Code 2 overwrites the first two slots of CatNames, a new array when there is none
				// of at least two, before showing the error toast.
				if (CommonObjects.CatNames == null || CommonObjects.CatNames.length < 2)
					CommonObjects.CatNames = new String[2];
				CommonObjects.CatNames[0] = "Test1";
				CommonObjects.CatNames[1] = "Test2";

				Intent intent = new Intent(Splash.this, MainActivity.class);
				startActivityForResult(intent, 0);
				finish();
				Toast.makeText(Splash.this, "Error, Please try again later", Toast.LENGTH_LONG).show();

			}
			super.handleMessage(msg);
		};
	};

	/**
	 * onPreExecute shows proDialog, doInBackground posts to the category endpoint and keeps the
	 * body in serverResponse, returning "" on success or "interneterror" on any exception, and
	 * onPostExecute either parses the body or shows a connection toast.
	 */
	class DownloadFileAsync extends AsyncTask<String, String, String> {

		long totalSize;
		String serverResponse;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			proDialog = ca.createProgressDialog();
			proDialog.show();
		}

		@Override
		protected String doInBackground(String... aurl) {

			String url = "http://recipes-api.example/momrecipes/api/category/get_all";

			Log.e("Get Slide Menu Url", url + " ");

			try {
				HttpClient client = new DefaultHttpClient();
				HttpContext localContext = new BasicHttpContext();
				HttpPost httpPost = new HttpPost(url);

				HttpResponse response = client.execute(httpPost, localContext);

				serverResponse = EntityUtils.toString(response.getEntity());

				Log.e("RESPONSE", serverResponse);

			} catch (Exception e) {
				Log.e("Debug", "error: " + e.getMessage(), e);
				return "interneterror";
			}
			return "";
		}

		protected void onProgressUpdate(Integer... progress) {

		}

		@Override
		protected void onPostExecute(String result) {
			proDialog.dismiss();
			if (result.equals("")) {
				try {


					parseHERE(serverResponse);
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(Splash.this, "No Record Found", Toast.LENGTH_LONG).show();
				}

			} else {
				Toast.makeText(Splash.this, "Please connect to the internet !", Toast.LENGTH_LONG).show();
			}
		}
	}

	/*Orders categories by name, ignoring case*/
	public class CustomComparator implements Comparator<DataModel> {
		@Override
		public int compare(DataModel o1, DataModel o2) {
			// A null name on either side throws NullPointerException.
			return o1.name.compareToIgnoreCase(o2.name);
		}
	}

	/**
	 * After a three-second wait, sets CatNames to two fixed names and opens MainActivity from this
	 * thread, leaving SideMenuList untouched.
	 */
	private class LoadingThread extends Thread {

		@Override
		public void run() {

			try {
				sleep(3000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			CommonObjects.CatNames = new String[2];
			CommonObjects.CatNames[0] = "Test1";
			CommonObjects.CatNames[1] = "Test2";

			Intent intent = new Intent(Splash.this, MainActivity.class);
			startActivityForResult(intent, 0);
			finish();

		}
	}
}
