/*
 * Hosts a swipeable pager with one RecepieDetails page per entry of the shared static
 * ItemFragment.groupList, opening on ItemFragment.pos. The action bar title comes from
 * MainActivity.Menuposition: -1 shows "Favourites", otherwise the name of that entry in
 * CommonObjects.SideMenuList. The adapter passes each page its index as the "pos" argument and
 * labels the tab strip with recipe names.
 */
package com.jalvonix.momrecipes.data.details;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;

import com.jalvonix.momrecipes.MainActivity;
import com.jalvonix.momrecipes.R;
import com.jalvonix.momrecipes.data.ItemFragment;
import com.jalvonix.momrecipes.utils.CommonObjects;

import java.util.ArrayList;

public class ViewPager_Activity extends ActionBarActivity {

	int pos = 1;

	SectionsPagerAdapter mSectionsPagerAdapter;

	ViewPager mViewPager;
	PagerTabStrip pTab;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.viewpager_layout);

		if(MainActivity.Menuposition == -1){
			getSupportActionBar().setTitle("Favourites");
		}else {
			getSupportActionBar().setTitle(CommonObjects.SideMenuList.get(MainActivity.Menuposition).name);
		}
		pTab = (PagerTabStrip) findViewById(R.id.pager_title_strip);

		mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager(), ItemFragment.groupList);
		mViewPager = (ViewPager) findViewById(R.id.pager);
		mViewPager.setAdapter(mSectionsPagerAdapter);
		// Called after setAdapter so the pages exist when the start page is selected.
		mViewPager.setCurrentItem(ItemFragment.pos);

		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	public class SectionsPagerAdapter extends FragmentPagerAdapter {
		/**
		 * getCount and getPageTitle read ItemFragment.groupList directly rather than the catList
		 * argument.
		 */
		public SectionsPagerAdapter(FragmentManager fm, ArrayList<DataCategory> catList) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// FragmentPagerAdapter calls this only when the fragment manager holds no fragment for
			// the position; the index travels in the arguments so a recreated fragment still gets
			// it.
			RecepieDetails fragment = new RecepieDetails();
			Bundle args = new Bundle();
			args.putInt("pos", position);
			fragment.setArguments(args);
			return fragment;
		}

		@Override
		public int getCount() {
			return ItemFragment.groupList.size();
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager treat every page as changed and rebuild it when
			// notifyDataSetChanged is called.
			return POSITION_NONE;
		}

		@Override
		public CharSequence getPageTitle(int position)
		{
			return ItemFragment.groupList.get(position).name;
		}
	}
}
