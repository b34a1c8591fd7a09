/*
 * Checks the wallet's figures, its cache, the coin profile and the swap screen against the test
 * server. With 20 USDT and 100 ZIME the wallet shows a total of $25.0, the ZIME being worth $5.0.
 * The total is still shown after the server is reset. A swap of 40 ZIME leaves 60 ZIME and adds
 * 2.0 USDT, and the wallet shows both after it restarts.
 */
package com.dortevel.network.app;

import static com.dortevel.network.app.HomeActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class WalletActivityTest extends AppTest {
	
	@Test
	public void theFiguresComeFromTheServerAndTheTotalIsCached() {
		login("ann@mail.example");
		server.setUsdt("ann@mail.example", 20);
		server.setBalance("ann@mail.example", 100);
		WalletActivity wallet = launch(WalletActivity.class);
		// 100 ZIME shown as $5.0 puts one ZIME at $0.05. With 20 USDT at $20.0, the total is
		// $25.0.
		waitFor("total", () -> text(wallet, R.id.total_balance).equals("$25.0"));
		assertEquals("20.0", text(wallet, R.id.textview_tether_usdtbold));
		assertEquals("$20.0", text(wallet, R.id.textview_tether_value));
		assertEquals("100.0", text(wallet, R.id.textviewVLX_balbold));
		assertEquals("$5.0", text(wallet, R.id.textviewVLX_value));
		server.reset();
		// After the server reset, only the cached total can still show $25.0.
		assertEquals("$25.0", text(launch(WalletActivity.class), R.id.total_balance));
	}
	
	@Test
	public void anErrorPageIsNotThrown() {
		login("ann@mail.example");
		answer(launch(WalletActivity.class), "_mapuser_request_listener", ERROR_PAGE);
	}
	
	@Test
	public void aCoinRowOpensItsProfile() {
		login("ann@mail.example");
		server.setBalance("ann@mail.example", 100);
		WalletActivity wallet = launch(WalletActivity.class);
		waitFor("ZIME", () -> text(wallet, R.id.textviewVLX_balbold).equals("100.0"));
		wallet.findViewById(R.id.linear_vlx).performClick();
		CryptoProfileActivity coin = follow(CryptoProfileActivity.class);
		assertEquals("ZIME", text(coin, R.id.ticker));
		assertEquals("100.0", text(coin, R.id.balance));
		assertEquals("$5.0", text(coin, R.id.value));
	}
	
	@Test
	public void aSwapMovesZimeToUsdtAndTheWalletShowsIt() {
		login("ann@mail.example");
		server.setBalance("ann@mail.example", 100);
		// The controller is kept so the same wallet can be taken through stop and restart later,
		// which makes it fetch the new figures.
		ActivityController<WalletActivity> controller = Robolectric.buildActivity(WalletActivity.class).setup();
		WalletActivity wallet = controller.get();
		wallet.findViewById(R.id.linear_swap).performClick();
		ConvertActivity swap = follow(ConvertActivity.class);
		waitFor("ZIME balance", () -> text(swap, R.id.zimebalance).equals("100.0 ZIME"));
		EditText amount = swap.findViewById(R.id.amount);
		swap.findViewById(R.id.buttonswap).performClick();
		assertNotNull(amount.getError());
		// 500 is more than the 100 ZIME held.
		amount.setText("500");
		swap.findViewById(R.id.buttonswap).performClick();
		waitForToast(string(R.string.insufficientbalance));
		amount.setText("40");
		swap.findViewById(R.id.buttonswap).performClick();
		waitForToast(string(R.string.swapsuccessful));
		// 100 − 40 = 60 ZIME left. At $0.05 each, the 40 ZIME make the 2.0 USDT checked after the
		// wallet restarts.
		assertEquals("60.0 ZIME", text(swap, R.id.zimebalance));
		controller.pause().stop().restart().start().resume();
		waitFor("new figures", () -> text(wallet, R.id.textview_tether_usdtbold).equals("2.0") && text(wallet, R.id.textviewVLX_balbold).equals("60.0"));
	}
}
