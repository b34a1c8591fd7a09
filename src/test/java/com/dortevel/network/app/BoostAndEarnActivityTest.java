/*
 * Drives the boost and task screens against the test server and checks both what the screens show
 * and what the server records. A boost with 150 ZIME succeeds and lifts the level and the hourly
 * rate from 1 to 2, and Home shows the new rate once it is resumed. A boost with 50 ZIME is
 * refused and leaves the level and balance unchanged. A task's reward is credited on the first
 * tap, and a second tap on the same task only shows a toast.
 */
package com.dortevel.network.app;

import static com.dortevel.network.app.HomeActivityTest.text;
import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class BoostAndEarnActivityTest extends AppTest {
	
	@Test
	public void aBoostRaisesTheLevelAndTheRateShownOnHome() {
		login("ann@mail.example");
		server.setBalance("ann@mail.example", 150);
		// The controller is kept so Home can be paused and resumed after the boost; that is the
		// step that must bring the new rate onto it.
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
		HomeActivity home = controller.get();
		home.findViewById(R.id.linearBoost).performClick();
		BoostActivity boost = follow(BoostActivity.class);
		waitFor("level", () -> text(boost, R.id.minerlevel).equals("1") && text(boost, R.id.profitperhour).equals("1.0 ZIME/hr"));
		boost.findViewById(R.id.buttonboost).performClick();
		waitForToast(string(R.string.boostsuccessful));
		assertEquals("2", text(boost, R.id.minerlevel));
		assertEquals("2.0 ZIME/hr", text(boost, R.id.profitperhour));
		// Without this pause and resume, Home would still be showing the 1.0 rate it loaded at
		// setup.
		controller.pause().resume();
		waitFor("rate on Home", () -> text(home, R.id.profitperhour).equals("2.0 ZIME/hr"));
	}
	
	@Test
	public void aBoostWithoutEnoughZimeIsRefused() {
		login("ann@mail.example");
		server.setBalance("ann@mail.example", 50);
		BoostActivity boost = launch(BoostActivity.class);
		boost.findViewById(R.id.buttonboost).performClick();
		waitForToast(string(R.string.notenoughzimetoboost));
		assertEquals(1, server.level("ann@mail.example"));
		assertEquals(50, server.balance("ann@mail.example"), 0);
	}
	
	@Test
	public void aTasksRewardIsCreditedOnce() {
		login("ann@mail.example");
		launch(HomeActivity.class).findViewById(R.id.linearTasks).performClick();
		EarnActivity earn = follow(EarnActivity.class);
		ListView tasks = earn.findViewById(R.id.listview1);
		waitFor("tasks", () -> tasks.getAdapter() != null && tasks.getAdapter().getCount() == 3);
		tasks.performItemClick(null, 0, 0);
		opened("https://t.me/minerhub");
		waitForToast(string(R.string.taskcompleted));
		waitFor("done mark", () -> tasks.getAdapter().getItem(0).toString().endsWith("(done)"));
		tasks.performItemClick(null, 0, 0);
		waitForToast(string(R.string.taskalreadydone));
		// One reward is 10. Had the second tap credited it again, the balance would be 20.
		assertEquals(10, server.balance("ann@mail.example"), 0);
	}
}
