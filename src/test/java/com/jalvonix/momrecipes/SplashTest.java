/*
 * Robolectric checks of Splash. After its delay it reads the category names and rows from the
 * bundled database into CommonObjects and starts MainActivity, also when rotated during the delay.
 * When the database cannot be read, it fills placeholder names, shows an error toast and still
 * moves on.
 */
package com.jalvonix.momrecipes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import com.jalvonix.momrecipes.utils.CommonObjects;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

	@Test
	public void launchReadsCategoriesFromBundledDatabaseThenOpensMainActivity() {
		ActivityController<Splash> splash = Robolectric.buildActivity(Splash.class).setup();
		// Setup alone must not finish Splash; the loading runs later through the main looper.
		assertFalse(splash.get().isFinishing());

		Launch.idleUntil(() -> splash.get().isFinishing());

		assertArrayEquals(new String[] {"Soups", "Cakes", "Salads"}, CommonObjects.CatNames);
		assertEquals(3, CommonObjects.SideMenuList.size());
		assertEquals("2", CommonObjects.SideMenuList.get(1).category_id);
		assertEquals(MainActivity.class.getName(),
				shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void rotatingDuringTheDelayStillLoadsEachCategoryOnce() {
		ActivityController<Splash> splash = Robolectric.buildActivity(Splash.class).setup();
		// Recreating the activity mid-delay must not load twice: a size of 3 rather than 6 shows
		// the categories were added once.
		RuntimeEnvironment.setQualifiers("+land");
		splash.configurationChange();

		Launch.idleUntil(() -> splash.get().isFinishing());

		assertArrayEquals(new String[] {"Soups", "Cakes", "Salads"}, CommonObjects.CatNames);
		assertEquals(3, CommonObjects.SideMenuList.size());
	}

	@Test
	public void firstLaunchWhoseDatabaseFailsOpensMainActivityWithPlaceholdersAndAnError() throws Exception {
		// Cleared so that the placeholder names must come from this launch and not from a value
		// left by an earlier test.
		CommonObjects.CatNames = null;
		File db = RuntimeEnvironment.getApplication().getDatabasePath("MomRecipes.sqlite");
		db.getParentFile().mkdirs();
		// An empty file at the database path makes the copy step skip, leaving an unreadable
		// database.
		new FileOutputStream(db).close();
		ActivityController<Splash> splash = Robolectric.buildActivity(Splash.class).setup();

		Launch.idleUntil(() -> splash.get().isFinishing());

		assertArrayEquals(new String[] {"Test1", "Test2"}, CommonObjects.CatNames);
		assertEquals("Error, Please try again later", ShadowToast.getTextOfLatestToast());
		assertEquals(MainActivity.class.getName(),
				shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
	}
}
