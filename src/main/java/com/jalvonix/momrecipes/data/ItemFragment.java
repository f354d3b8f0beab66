/*
 * Lists the recipes of one category, or the favourite recipes, under a banner ad, and opens
 * ViewPager_Activity when a row is tapped. onCreateView shows a progress dialog and starts a
 * worker thread that fills the static groupList from Mom_Recipes1, calling getFav or getCatNames
 * depending on CommonObjects.favCheck. The thread then sends code 1 or 2 to the handle Handler,
 * which dismisses the dialog and either binds groupList to the list view or shows an error. A
 * network path (DownloadFileAsync then parseHERE) can fill groupList from JSON instead and also
 * ends with code 1.
 */
package com.jalvonix.momrecipes.data;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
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
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.jalvonix.momrecipes.MainActivity;
import com.jalvonix.momrecipes.R;
import com.jalvonix.momrecipes.data.details.DataCategory;
import com.jalvonix.momrecipes.data.details.ViewPager_Activity;
import com.jalvonix.momrecipes.database.DataBase;
import com.jalvonix.momrecipes.utils.CommonActions;
import com.jalvonix.momrecipes.utils.CommonObjects;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ItemFragment extends Fragment {

    View mView;
    ProgressDialog proDialog;
    CommonActions ca;
    ListView lv;
    /**
     * Index in groupList of the last tapped row, set just before ViewPager_Activity starts;
     * static, so it keeps its value across fragment instances.
     */
    public static int pos;
    /**
     * Replaced by a new list on each database load; the adapter is built over whichever list this
     * field holds when code 1 arrives.
     */
    public static ArrayList<DataCategory> groupList;

    private AdView adView;

    /**
     * The fragment argument representing the section number for a  fragment.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";

    /**
     * Returns a new instance of this fragment for the given section
     * number.
     */
    public static ItemFragment newInstance(int sectionNumber) {
        ItemFragment fragment = new ItemFragment();
        Bundle args = new Bundle();
        // onAttach reads this argument, so an instance made without newInstance has no arguments
        // for it to read.
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_main, container, false);
        ca = new CommonActions(getActivity());

        CommonObjects.initImageLoader(getActivity());
        // Keeps groupList non-null and empty until the worker thread assigns its own list.
        groupList = new ArrayList<DataCategory>();

        adView = (AdView) mView.findViewById(R.id.adView);
        // Registers the emulator as a test device, so ads requested there are test ads.
        final AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();

        adView.loadAd(adRequest);

        lv = (ListView) mView.findViewById(R.id.listView);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                pos = position;

                Intent i = new Intent(getActivity(), ViewPager_Activity.class);
                startActivity(i);

            }
        });

        // The dialog is dismissed when handle receives what = 1 or 2.
        proDialog = ca.createProgressDialog();
        proDialog.show();

        // Any exception in the database read, such as an out-of-range MainActivity.Menuposition in
        // getCatNames, is caught below and sent as code 2, which also dismisses the dialog.
        new Thread() {
            public void run() {
                try {

                    if (CommonObjects.favCheck) {
                        getFav();
                    }else {
                        getCatNames();
                    }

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

        return mView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ((MainActivity) activity).onSectionAttached(getArguments().getInt(ARG_SECTION_NUMBER));
    }

    /**
     * Reads every Mom_Recipes1 row whose ID equals the category_id of the side-menu entry at
     * MainActivity.Menuposition and maps each to a DataCategory. Title, ID, Ingredients and Method
     * are read by column name, a null isfav becomes "", the image comes from result column 5 and
     * description is always "". Runs on the worker thread and assigns a new list to groupList
     * before adding rows.
     */
    public void getCatNames() {
		DataBase db = new DataBase(getActivity());

		try {
			db.createDataBase();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		
		// Matches on the ID column, so a category_id of "7" selects every row stored with ID 7.
		Cursor DataC = db. selectQuery("select * from Mom_Recipes1 where ID = '"+CommonObjects.SideMenuList.get(MainActivity.Menuposition).category_id+"'");

        groupList = new ArrayList<DataCategory>();
        
        DataCategory gObj;
        // An empty result skips the loop, leaving groupList empty so the list shows no rows.
        if(DataC.getCount() != 0)
        {
        	DataC.moveToFirst();
        
	        for (int j=0; j<DataC.getCount(); j++) {
	
	            gObj = new DataCategory();
	            gObj.name = DataC.getString(DataC.getColumnIndex("Title"));
	            gObj.recipie_id = DataC.getString(DataC.getColumnIndex("ID"));
	            gObj.ingredient = DataC.getString(DataC.getColumnIndex("Ingredients"));
	            gObj.method = DataC.getString(DataC.getColumnIndex("Method"));
	            if (DataC.getString(DataC.getColumnIndex("isfav")) == null) {
	                gObj.is_favorite = "";
	            } else {
	                gObj.is_favorite = DataC.getString(DataC.getColumnIndex("isfav"));
	            }
	            // Read by position, not by name: the sixth column that select * returns in table
	            // order.
	            gObj.image = DataC.getString(5);
	            gObj.description = "";
	
	            groupList.add(gObj);
	            DataC.moveToNext();
	        }
        }
        DataC.close();
        db.close();
	}

    /**
     * Same row mapping as getCatNames, but selects every row whose isfav equals '1', from any
     * category.
     */
    public void getFav() {
        DataBase db = new DataBase(getActivity());

        try {
            db.createDataBase();
        } catch (IOException e1) {
            e1.printStackTrace();
        }

        Cursor DataC = db. selectQuery("select * from Mom_Recipes1 where isfav = '1'");

        groupList = new ArrayList<DataCategory>();

        DataCategory gObj;
        if(DataC.getCount() != 0)
        {
            DataC.moveToFirst();

            for (int j=0; j<DataC.getCount(); j++) {

                gObj = new DataCategory();
                gObj.name = DataC.getString(DataC.getColumnIndex("Title"));
                gObj.recipie_id = DataC.getString(DataC.getColumnIndex("ID"));
                gObj.ingredient = DataC.getString(DataC.getColumnIndex("Ingredients"));
                gObj.method = DataC.getString(DataC.getColumnIndex("Method"));
                if (DataC.getString(DataC.getColumnIndex("isfav")) == null) {
                    gObj.is_favorite = "";
                } else {
                    gObj.is_favorite = DataC.getString(DataC.getColumnIndex("isfav"));
                }
                gObj.image = DataC.getString(5);
                gObj.description = "";

                groupList.add(gObj);
                DataC.moveToNext();
            }
        }
        DataC.close();
        db.close();
    }

    private void startDownload() {
        new DownloadFileAsync().execute();
    }

    /**
     * Requires the response field to be "success"; Gson maps each element of the data array onto
     * DataCategory by matching keys and appends it to the current groupList (not a new list) on a
     * new thread, which then sends code 1 to bind the list. Another response value shows a toast,
     * and malformed text or a missing key throws JSONException to onPostExecute.
     */
    public void parseHERE(String response) throws JSONException {

        final JSONObject JsonObj = new JSONObject(response);
        if (JsonObj.getString("response").equals("success")) {

            final Gson gson = new Gson();

            new Thread(new Runnable() {
                public void run() {
                    try {

                        for (int i = 0; i < JsonObj.getJSONArray("data").length(); i++) {
                            groupList.add(gson.fromJson(String.valueOf(JsonObj.getJSONArray("data").getJSONObject(i)), DataCategory.class));
                        }

                        Message alertMessage = new Message();
                        alertMessage.what = 1;
                        handle.sendMessage(alertMessage);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Message alertMessage = new Message();
                        alertMessage.what = 2;
                    }
                }
            }).start();
        } else {
            Toast.makeText(getActivity(), "No Record Found", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Created with the fragment on the main thread, so handleMessage runs there and may touch
     * proDialog and the list view.
     */
    Handler handle = new Handler() {
        public void handleMessage(Message msg) {

            // Code 1 dismisses the dialog and binds groupList to the list view. Code 2 dismisses it
            // and shows the error toast.
            if (msg.what == 1) {
                proDialog.dismiss();					
				// A new adapter is built on every code 1, so a reload replaces the old rows rather
				// than adding to them.
				lv.setAdapter(new ListAdapter(getActivity(),groupList));
                
            } else if (msg.what == 2) {
                proDialog.dismiss();
                Toast.makeText(getActivity(), "Error, Please try again later", Toast.LENGTH_LONG).show();
            }
            super.handleMessage(msg);
        };
    };

    /**
     * Same request cycle as the splash download: shows proDialog, posts to a favourites URL or to
     * a category URL built from the side-menu entry at MainActivity.Menuposition, and hands the
     * body to parseHERE when doInBackground returns "".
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

            String url;

            if (CommonObjects.favCheck) {
                // Both URLs send the device's ANDROID_ID as device_id.
                url = "http://recipes-api.example/momrecipes/api/recipie/get_favorites?device_id=" + Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
            } else {
                url = "http://recipes-api.example/momrecipes/api/category/recipie?category_id=" + CommonObjects.SideMenuList.get(MainActivity.Menuposition).category_id + "&device_id=" + Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
            }

            Log.e("Get CategoryId", url + " ");

            try {
                HttpClient client = new DefaultHttpClient();
                HttpContext localContext = new BasicHttpContext();
                HttpPost httpPost = new HttpPost(url);

                HttpResponse response = client.execute(httpPost, localContext);

                serverResponse = EntityUtils.toString(response.getEntity());

                Log.e("RESPONSE", serverResponse);

            } catch (Exception e) {
                Log.e("Debug", "error: " + e.getMessage(), e);
                // The only non-empty result; onPostExecute treats any non-empty value as a
                // connection failure.
                return "interneterror";
            }
            return "";
        }

        protected void onProgressUpdate(Integer... progress) {

        }

        @Override
        protected void onPostExecute(String result) {
            // Dismissed before parsing, so the dialog is already gone while parseHERE's thread is
            // still appending rows.
            proDialog.dismiss();
            if (result.equals("")) {
                try {

                    parseHERE(serverResponse);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "No Record Found", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(getActivity(), "Please connect to the internet !", Toast.LENGTH_LONG).show();
            }
        }
    }
}
