package com.jalvonix.momrecipes;

import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jalvonix.momrecipes.data.ItemFragment;
import com.jalvonix.momrecipes.utils.CommonObjects;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Side menu of the categories in CommonObjects.CatNames, then Favourites; the content is the
 * ItemFragment of the picked entry, starting with the first category.
 */
public class MainActivity extends ActionBarActivity {

	/**
	 * Index into SideMenuList of the category shown; -1 while the favourites are shown.
	 */
	public static int Menuposition;

	DrawerLayout mDrawerLayout;
	ListView mDrawerList;
	ActionBarDrawerToggle mDrawerToggle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		ArrayList<String> menu = new ArrayList<String>(Arrays.asList(CommonObjects.CatNames));
		menu.add("Favourites");

		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerList = (ListView) findViewById(R.id.left_drawer);
		mDrawerList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, menu));
		mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectItem(position);
			}
		});

		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.drawer_open, R.string.drawer_close);
		mDrawerLayout.addDrawerListener(mDrawerToggle);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		mDrawerToggle.syncState();

		selectItem(0);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return mDrawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
	}

	/**
	 * Position i is category i; the one after the last category is Favourites.
	 */
	void selectItem(int position) {
		CommonObjects.favCheck = position == CommonObjects.CatNames.length;
		Menuposition = CommonObjects.favCheck ? -1 : position;

		getSupportFragmentManager().beginTransaction()
				.replace(R.id.container, ItemFragment.newInstance(position + 1)).commit();
		mDrawerLayout.closeDrawer(mDrawerList);
	}

	/**
	 * Called by ItemFragment.onAttach with its section number, position + 1.
	 */
	public void onSectionAttached(int number) {
		setTitle(number > CommonObjects.CatNames.length ? "Favourites" : CommonObjects.CatNames[number - 1]);
	}
}
