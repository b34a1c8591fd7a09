/*
 * Checks that the launch screen routes a logged-in user to Home and anyone else to Auth.
 */
package com.dortevel.network.app;

import org.junit.Test;

public class StartTest extends AppTest {
	
	@Test
	public void aLoggedInUserStartsAtHome() {
		login("ann@mail.example");
		launch(MainActivity.class);
		follow(HomeActivity.class);
	}
	
	@Test
	public void anyoneElseStartsAtAuth() {
		prefs("loginData").edit().putString("isloggedin", "").commit();
		launch(MainActivity.class);
		follow(AuthActivity.class);
	}
}
