/*
 * Checks the withdraw screen, the history and the withdrawal details. The max label fills in the
 * whole USDT balance. A successful withdrawal clears both fields, empties the balance on the
 * server and appears in the history with amount, network, address, fee and date. The server's
 * refusals each show their own toast: a bad address, an amount under 15, more than the balance, or
 * a second withdrawal while one is pending. Empty fields get errors, and an empty history shows
 * its empty line.
 */
package com.dortevel.network.app;

import static com.dortevel.network.app.HomeActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;

public class WithdrawAmoutActivityTest extends AppTest {
	
	/**
	 * The address the successful withdrawals use; the bad-address case uses "0x12" instead.
	 */
	static final String ADDRESS = "TJRabPrwbZy45sbavfcjinPJC18kjpRTv8";
	
	/** Opens the withdraw screen from the wallet, once the user's USDT has loaded. */
	static WithdrawAmoutActivity fromWallet() {
		launch(WalletActivity.class).findViewById(R.id.linear_withdraw).performClick();
		WithdrawAmoutActivity withdraw = follow(WithdrawAmoutActivity.class);
		// Waits for exactly 20.0 USDT, so each caller must set that balance on the server first.
		waitFor("USDT", () -> text(withdraw, R.id.Total_balancebolt).equals("20.0 USDT"));
		return withdraw;
	}
	
	/**
	 * Fills in both fields and taps withdraw. Empty strings leave the fields empty, so the
	 * screen's own checks can be tested.
	 */
	static void withdraw(WithdrawAmoutActivity withdraw, String amount, String address) {
		((EditText) withdraw.findViewById(R.id.amount)).setText(amount);
		((EditText) withdraw.findViewById(R.id.wallet_address)).setText(address);
		withdraw.findViewById(R.id.linearWithdraw).performClick();
	}
	
	@Test
	public void maxWithdrawsTheWholeBalanceWhichThenShowsInTheHistoryAndItsDetails() {
		login("ann@mail.example");
		server.setUsdt("ann@mail.example", 20);
		WithdrawAmoutActivity withdraw = fromWallet();
		// The max label fills the amount with the whole balance, 20.0.
		withdraw.findViewById(R.id.textview16bolt).performClick();
		assertEquals("20.0", text(withdraw, R.id.amount));
		withdraw(withdraw, "20.0", ADDRESS);
		waitForToast(string(R.string.withdrawalsuccessful));
		// A successful withdrawal clears both fields.
		assertEquals("", text(withdraw, R.id.amount));
		assertEquals("", text(withdraw, R.id.wallet_address));
		assertEquals(0, server.usdt("ann@mail.example"), 0);
		withdraw.findViewById(R.id.linear15).performClick();
		HistoryActivity history = follow(HistoryActivity.class);
		ListView list = history.findViewById(R.id.listview1);
		waitFor("history", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		// Each history row starts with the amount, the unit and the network, with two spaces
		// before the network.
		assertTrue(list.getAdapter().getItem(0).toString().startsWith("20.0 USDT  TRC20"));
		list.performItemClick(null, 0, 0);
		WithdrawalDetailsActivity details = follow(WithdrawalDetailsActivity.class);
		assertEquals("20.0", text(details, R.id.amountbold));
		assertEquals("TRC20", text(details, R.id.networkbold));
		assertEquals(ADDRESS, text(details, R.id.wallet_addressbold));
		assertEquals("1 USDT", text(details, R.id.feebold));
		// The date is shown as year-month-day hours:minutes.
		assertTrue(text(details, R.id.datebold).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
	}
	
	@Test
	public void anErrorPageIsNotThrown() {
		login("ann@mail.example");
		answer(launch(WithdrawAmoutActivity.class), "_mapuser_request_listener", ERROR_PAGE);
	}
	
	@Test
	public void theServersRefusalsShowTheirMessages() {
		login("ann@mail.example");
		server.setUsdt("ann@mail.example", 20);
		WithdrawAmoutActivity withdraw = fromWallet();
		// The refusals run in this order: a bad address, 10 below the 15 minimum, 50 over the 20
		// held, and then 16 succeeds.
		withdraw(withdraw, "16", "0x12");
		waitForToast(string(R.string.invalidwalletaddress));
		withdraw(withdraw, "10", ADDRESS);
		waitForToast(string(R.string.theminimumwithdrawalamountis15USDT));
		withdraw(withdraw, "50", ADDRESS);
		waitForToast(string(R.string.insufficient_balance_to_withdraw));
		withdraw(withdraw, "16", ADDRESS);
		waitForToast(string(R.string.withdrawalsuccessful));
		// The balance is set back to 20 so the next refusal can only come from the pending
		// withdrawal, not from a lack of funds.
		server.setUsdt("ann@mail.example", 20);
		withdraw(withdraw, "15", ADDRESS);
		waitForToast(string(R.string.youalreadyhaveapendingwithdrawal));
		// The refused withdrawal leaves all 20 USDT in place.
		assertEquals(20, server.usdt("ann@mail.example"), 0);
	}
	
	@Test
	public void emptyFieldsGetErrors() {
		login("ann@mail.example");
		server.setUsdt("ann@mail.example", 20);
		WithdrawAmoutActivity withdraw = fromWallet();
		withdraw(withdraw, "", "");
		assertNotNull(((EditText) withdraw.findViewById(R.id.amount)).getError());
		assertNotNull(((EditText) withdraw.findViewById(R.id.wallet_address)).getError());
	}
	
	@Test
	public void anEmptyHistorySaysSo() {
		login("ann@mail.example");
		HistoryActivity history = launch(HistoryActivity.class);
		waitFor("empty line", () -> history.findViewById(R.id.textviewempty).getVisibility() == android.view.View.VISIBLE);
	}
}
