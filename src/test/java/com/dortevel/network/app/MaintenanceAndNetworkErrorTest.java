/*
 * Checks that a maintenance message set on the server reaches the maintenance screen, whether the
 * app starts at Auth or at Home. It also checks that an unreachable server leads to the network
 * error screen, whose retry button finishes it.
 */
package com.dortevel.network.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import backend.BackendStandIn;

import org.junit.Test;

public class MaintenanceAndNetworkErrorTest extends AppTest {
	
	@Test
	public void maintenanceShowsTheServersMessageFromAuth() {
		server.setMaintenance("Back at noon");
		launch(MainActivity.class);
		follow(AuthActivity.class);
		assertEquals("Back at noon", ((TextView) follow(MaintenanceActivity.class).findViewById(R.id.textviewmessage)).getText().toString());
	}
	
	@Test
	public void maintenanceShowsTheServersMessageFromHome() {
		login("ann@mail.example");
		server.setMaintenance("Back at one");
		launch(MainActivity.class);
		follow(HomeActivity.class);
		assertEquals("Back at one", ((TextView) follow(MaintenanceActivity.class).findViewById(R.id.textviewmessage)).getText().toString());
	}
	
	@Test
	public void anUnreachableServerOpensTheNetworkErrorScreenWhoseRetryClosesIt() {
		BackendStandIn down = server;
		// The field is cleared and the server stopped before Auth launches, so Auth's first
		// request has nothing to reach; the local variable keeps the object to stop.
		server = null;
		down.stop();
		launch(AuthActivity.class);
		NetworkErrorActivity error = follow(NetworkErrorActivity.class);
		error.findViewById(R.id.buttonretry).performClick();
		assertTrue(error.isFinishing());
	}
}
