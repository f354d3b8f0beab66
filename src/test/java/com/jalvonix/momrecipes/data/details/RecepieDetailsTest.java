/*
 * Robolectric checks of the recipe details pager reached by tapping a row in MainActivity's list.
 * The pager opens on the tapped row under the menu entry's title and holds the entry's whole list.
 * Each page switches between ingredients and method text, and the image opens a dialog that closes
 * on tap. The heart toggles the recipe's isfav column, and with it the Favourites list. Helpers
 * start the screen from the recorded intent, find a page's view, its shown text and heart
 * drawable, and read isfav straight from the database file.
 */
package com.jalvonix.momrecipes.data.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvonix.momrecipes.Launch;
import com.jalvonix.momrecipes.MainActivity;
import com.jalvonix.momrecipes.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class RecepieDetailsTest {

	/** Taps a row and returns the details screen that it starts; Back is pause, stop, destroy. */
	private static ActivityController<ViewPager_Activity> open(MainActivity main, ListView list, int row) {
		// The click only records the started intent; the details screen is then built from that
		// intent.
		shadowOf(list).performItemClick(row);
		ActivityController<ViewPager_Activity> pager = Robolectric
				.buildActivity(ViewPager_Activity.class, shadowOf(main).getNextStartedActivity()).setup();
		// Pages are made after setup as the looper runs, so wait until the tapped row's page has a
		// view.
		Launch.idleUntil(() -> page(pager.get(), row) != null);
		return pager;
	}

	private static View page(ViewPager_Activity pager, int position) {
		// Pages are found by the tag android:switcher:<pager id>:<position>; this gives null until
		// that page's fragment and view exist.
		android.support.v4.app.Fragment page = pager.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
		return page == null ? null : page.getView();
	}

	private static String shownText(View page) {
		// The first child of linearlayout is the shown section, whose first child is the TextView
		// holding the ingredient or method text.
		ViewGroup shown = (ViewGroup) ((ViewGroup) page.findViewById(R.id.linearlayout)).getChildAt(0);
		return ((TextView) shown.getChildAt(0)).getText().toString();
	}

	private static int heart(View page) {
		// Compares the resource the drawable was made from: R.drawable.btn_fav when unmarked,
		// R.drawable.remove_fav when marked.
		return shadowOf(((ImageView) page.findViewById(R.id.img_fav)).getDrawable()).getCreatedFromResId();
	}

	private static String isfav(MainActivity main, String title) {
		// Uses its own read-only connection to the copied file, so the check does not go through
		// the app's DataBase.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(main.getDatabasePath("MomRecipes.sqlite").getPath(), null,
				SQLiteDatabase.OPEN_READONLY);
		Cursor c = db.rawQuery("select isfav from Mom_Recipes1 where Title = ?", new String[] {title});
		// The title must exist, or moveToFirst fails and getString throws; isfav reads back as "1"
		// marked and "0" unmarked.
		c.moveToFirst();
		String isfav = c.getString(0);
		db.close();
		return isfav;
	}

	@Test
	public void tappedRecipeShowsImageIngredientsMethodAndImageDialogThenPagesOn() {
		MainActivity main = Launch.mainActivity();
		// Cakes is menu position 1, and its row 1 is Chocolate Cake, so the pager should open on
		// item 1 with cocoa in the ingredients.
		ViewPager_Activity pager = open(main, Launch.pick(main, 1), 1).get();

		assertEquals("Cakes", pager.getSupportActionBar().getTitle());
		ViewPager viewPager = (ViewPager) pager.findViewById(R.id.pager);
		assertEquals(1, viewPager.getCurrentItem());
		// Page 0 titled with the first Cakes recipe shows that the pager holds the whole category,
		// not just the tapped recipe.
		assertEquals("Mom's Apple Cake", viewPager.getAdapter().getPageTitle(0));
		View page = page(pager, 1);
		assertTrue(shownText(page).startsWith("200 g flour\n50 g cocoa"));
		ImageView image = page.findViewById(R.id.imageView);
		Launch.idleUntil(() -> image.getDrawable() != null);

		page.findViewById(R.id.btn_method).performClick();
		assertTrue(shownText(page).startsWith("Mix the dry ingredients."));
		assertTrue(page.findViewById(R.id.btn_method).isSelected());
		assertFalse(page.findViewById(R.id.btn_ingredient).isSelected());

		image.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertNotNull(dialog.findViewById(R.id.pic_imageView).getBackground());
		dialog.findViewById(R.id.pic_imageView).performClick();
		assertFalse(dialog.isShowing());

		viewPager.setCurrentItem(0);
		Launch.idleUntil(() -> page(pager, 0) != null);
		assertTrue(shownText(page(pager, 0)).startsWith("3 apples"));

		// After the adapter is told its data changed, page 0 is looked up again and must still
		// show its ingredients.
		viewPager.getAdapter().notifyDataSetChanged();
		Launch.idleUntil(() -> page(pager, 0) != null);
		assertTrue(shownText(page(pager, 0)).startsWith("3 apples"));
	}

	@Test
	public void heartMarksAndUnmarksFavouriteInDatabaseAndFavouritesList() {
		MainActivity main = Launch.mainActivity();
		ActivityController<ViewPager_Activity> cakes = open(main, Launch.pick(main, 1), 0);
		View page = page(cakes.get(), 0);
		assertEquals(R.drawable.btn_fav, heart(page));

		page.findViewById(R.id.img_fav).performClick();

		assertEquals(R.drawable.remove_fav, heart(page));
		// isfav is read only after the details screen is torn down. Favourites, menu position 3,
		// must then list the cake.
		cakes.pause().stop().destroy();
		assertEquals("1", isfav(main, "Mom's Apple Cake"));
		ListView favourites = Launch.pick(main, 3);
		assertEquals(Arrays.asList("Mom's Apple Cake"), Launch.titles(favourites));

		ActivityController<ViewPager_Activity> pager = open(main, favourites, 0);
		// Opened from Favourites, the screen takes that title, and unmarking there must set isfav
		// back to "0" and empty the list.
		assertEquals("Favourites", pager.get().getSupportActionBar().getTitle());
		page(pager.get(), 0).findViewById(R.id.img_fav).performClick();

		assertEquals(R.drawable.btn_fav, heart(page(pager.get(), 0)));
		pager.pause().stop().destroy();
		assertEquals("0", isfav(main, "Mom's Apple Cake"));
		assertEquals(Collections.emptyList(), Launch.titles(Launch.pick(main, 3)));
	}
}
