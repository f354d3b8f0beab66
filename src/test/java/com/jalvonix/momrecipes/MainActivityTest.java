/*
 * Robolectric checks of the side menu, each starting the app through Launch. Picking a category
 * sets Menuposition, clears favCheck, retitles the screen and lists that category's recipe titles.
 * The entry after the last category shows Favourites. A list load against a broken database shows
 * an error toast and leaves no progress dialog open.
 */
package com.jalvonix.momrecipes;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.ListView;

import com.jalvonix.momrecipes.utils.CommonObjects;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void sideMenuShowsEachCategorysRecipesUnderItsName() {
		MainActivity main = Launch.mainActivity();
		assertEquals("Soups", main.getTitle());

		ListView list = Launch.pick(main, 1);

		assertEquals(1, MainActivity.Menuposition);
		assertFalse(CommonObjects.favCheck);
		assertEquals("Cakes", main.getTitle());
		assertEquals(asList("Mom's Apple Cake", "Chocolate Cake"), Launch.titles(list));
		// The loading dialog must be dismissed once the rows are bound.
		Dialog progress = ShadowDialog.getLatestDialog();
		assertFalse(progress.isShowing());

		// Position 3 is Favourites, one past the three categories; going there and back checks
		// that picking category 0 again restores its title and rows.
		Launch.pick(main, 3);
		assertEquals(asList("Tomato Soup", "Chicken Noodle Soup"), Launch.titles(Launch.pick(main, 0)));
		assertEquals("Soups", main.getTitle());
	}

	@Test
	public void favouritesEntryListsNoneWhileNoneIsMarked() {
		MainActivity main = Launch.mainActivity();

		ListView list = Launch.pick(main, 3);

		assertEquals(-1, MainActivity.Menuposition);
		assertTrue(CommonObjects.favCheck);
		assertEquals("Favourites", main.getTitle());
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void listWhoseLoadFailsClosesItsProgressAndShowsAnError() throws Exception {
		MainActivity main = Launch.mainActivity();
		// Truncating the copied database to zero bytes makes the next query fail, because
		// createDataBase skips any file that already exists.
		new FileOutputStream(main.getDatabasePath("MomRecipes.sqlite")).close();

		shadowOf((ListView) main.findViewById(R.id.left_drawer)).performItemClick(1);

		Launch.idleUntil(() -> ShadowToast.getLatestToast() != null);
		assertEquals("Error, Please try again later", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
