/*
 * Checks Home's figures, its mining session and its navigation against the test server. Balance
 * and hourly rate are read from the server. Starting a session disables the button and shows a
 * countdown that a new launch picks up again. When a session runs out, the button is enabled
 * again. Error-page replies to each request listener must not throw, and each tile or icon must
 * start its screen or open its link. The text helper here is shared with the other test classes.
 */
package com.dortevel.network.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;

public class HomeActivityTest extends AppTest {
	
	/**
	 * Returns the shown text of the view with this id. It throws if the id is not found or the
	 * view is not a TextView.
	 */
	static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
	
	@Test
	public void balanceAndRateComeFromTheServer() {
		login("ann@mail.example");
		server.setBalance("ann@mail.example", 12.5);
		HomeActivity home = launch(HomeActivity.class);
		waitFor("balance", () -> text(home, R.id.txt_balance).equals("12.5"));
		waitFor("rate", () -> text(home, R.id.profitperhour).equals("1.0 ZIME/hr"));
	}
	
	@Test
	public void startMiningStartsASessionThatCountsDownWithTheButtonDisabled() {
		login("ann@mail.example");
		HomeActivity home = launch(HomeActivity.class);
		waitFor("inactive session", () -> text(home, R.id.textviewStartmining).equals("Start Mining"));
		home.findViewById(R.id.linearStartmining).performClick();
		assertFalse(home.findViewById(R.id.linearStartmining).isEnabled());
		// 23:59:5x means a 24-hour countdown that started within the last ten seconds.
		waitFor("countdown", () -> text(home, R.id.textviewStartmining).matches("23:59:5\\d"));
		// A second launch must pick the running session up again, still counting down and with the
		// button disabled.
		HomeActivity again = launch(HomeActivity.class);
		waitFor("countdown on the next start", () -> text(again, R.id.textviewStartmining).matches("23:59:\\d\\d"));
		assertFalse(again.findViewById(R.id.linearStartmining).isEnabled());
	}
	
	@Test
	public void theButtonIsEnabledAgainWhenTheSessionEnds() {
		login("ann@mail.example");
		HomeActivity home = launch(HomeActivity.class);
		waitFor("inactive session", () -> prefs("loginData").getString("status", "").equals("inactive"));
		// The reply given to the mining-status listener says only one second remains, so the
		// session ends almost at once.
		answer(home, "_mining_status__request_listener", "{\"status\":\"active\",\"remainingSeconds\":1}");
		assertFalse(home.findViewById(R.id.linearStartmining).isEnabled());
		waitFor("end of the session", () -> home.findViewById(R.id.linearStartmining).isEnabled());
		// The label after a session ends is "Start mining " with a trailing space, unlike the
		// "Start Mining" of a session never started; the assertion pins this exact text.
		assertEquals("Start mining ", text(home, R.id.textviewStartmining));
	}
	
	@Test
	public void anErrorPageIsNotThrown() {
		login("ann@mail.example");
		HomeActivity home = launch(HomeActivity.class);
		// Each listener gets the error page in turn. The test passes as long as none of them
		// throws.
		for (String listener : new String[] {"_mapuser_request_listener", "_maintenance_request_listener", "_startmine_request_listener", "_mining_status__request_listener"}) {
			answer(home, listener, ERROR_PAGE);
		}
	}
	
	@Test
	public void theTilesOpenTheirScreensAndTheIconsTheirLinks() {
		login("ann@mail.example");
		HomeActivity home = launch(HomeActivity.class);
		home.findViewById(R.id.linear_referral).performClick();
		started(ReferralActivity.class);
		home.findViewById(R.id.linearwallet).performClick();
		started(WalletActivity.class);
		home.findViewById(R.id.linear8).performClick();
		started(ProfileActivity.class);
		home.findViewById(R.id.linearBoost).performClick();
		started(BoostActivity.class);
		home.findViewById(R.id.linearTasks).performClick();
		started(EarnActivity.class);
		home.findViewById(R.id.imageview40).performClick();
		opened("https://t.me/minerhub");
		home.findViewById(R.id.image).performClick();
		opened("https://x.com/minerhub");
		home.findViewById(R.id.imageview17).performClick();
		opened("https://youtube.com/@minerhub");
		home.findViewById(R.id.imageview46).performClick();
		opened("https://vm.tiktok.com/ABCDEFGHI/");
		// After all the taps, the mining button must still be enabled.
		assertTrue(home.findViewById(R.id.linearStartmining).isEnabled());
	}
}
