package com.jalvonix.momrecipes;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Starts the app from Splash as Android does, and waits for what its threads hand back. */
public final class Launch {

	private Launch() {
	}

	/** Runs the main looper, its clock too, until done holds; the app's loading threads post to it. */
	public static void idleUntil(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
			if (done.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Waits out Splash and returns the MainActivity that it opened, its first list loaded. */
	public static MainActivity mainActivity() {
		ActivityController<Splash> splash = Robolectric.buildActivity(Splash.class).setup();
		idleUntil(() -> splash.get().isFinishing());
		Intent next = shadowOf(splash.get()).getNextStartedActivity();
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		recipes(main);
		return main;
	}

	/** Picks a side menu entry and waits for the list it shows. */
	public static ListView pick(MainActivity main, int position) {
		shadowOf((ListView) main.findViewById(R.id.left_drawer)).performItemClick(position);
		return recipes(main);
	}

	/** The shown recipe list, once ItemFragment has bound it and it shows its rows. */
	public static ListView recipes(MainActivity main) {
		shadowOf(getMainLooper()).idle();
		ListView list = main.getSupportFragmentManager().findFragmentById(R.id.container).getView()
				.findViewById(R.id.listView);
		idleUntil(() -> list.getAdapter() != null && list.getChildCount() == list.getCount());
		return list;
	}

	/** The titles that the list's rows show. */
	public static List<String> titles(ListView list) {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++)
			titles.add(((TextView) list.getChildAt(i)).getText().toString());
		return titles;
	}
}
