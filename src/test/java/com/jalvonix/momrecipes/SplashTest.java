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
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

	@Test
	public void launchReadsCategoriesFromBundledDatabaseThenOpensMainActivity() {
		ActivityController<Splash> splash = Robolectric.buildActivity(Splash.class).setup();
		assertFalse(splash.get().isFinishing());

		Launch.idleUntil(() -> splash.get().isFinishing());

		assertArrayEquals(new String[] {"Soups", "Cakes", "Salads"}, CommonObjects.CatNames);
		assertEquals(3, CommonObjects.SideMenuList.size());
		assertEquals("2", CommonObjects.SideMenuList.get(1).category_id);
		assertEquals(MainActivity.class.getName(),
				shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
	}
}
