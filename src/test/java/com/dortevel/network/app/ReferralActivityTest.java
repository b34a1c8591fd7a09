/*
 * Checks the referral screen. It shows the user's code, the team and the bonus. A claim moves the
 * bonus into the balance on the server and cannot be repeated. An empty team shows an empty-list
 * line and disables claiming. A bonus above what the level allows is refused with an upgrade
 * message. Copy puts the code on the clipboard, and share sends a text that contains it. Most
 * tests open the screen from Home so that the code is already stored.
 */
package com.dortevel.network.app;

import static com.dortevel.network.app.HomeActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

public class ReferralActivityTest extends AppTest {
	
	/** Opens the referral screen from Home, which stores the user's referral code first. */
	static ReferralActivity fromHome() {
		// Callers must log in first, since Home needs the user's data to store the code.
		HomeActivity home = launch(HomeActivity.class);
		waitFor("referral code", () -> !prefs("loginData").getString("referral_code", "").equals(""));
		home.findViewById(R.id.linear_referral).performClick();
		return follow(ReferralActivity.class);
	}
	
	@Test
	public void theTeamCodeAndBonusAreShownAndTheBonusClaimedIntoTheBalance() {
		String code = login("ann@mail.example");
		// One user signed up with this user's code, so the expected bonus is one referral's 5.0.
		server.addUser("Bea", "bea@mail.example", "secret2", code);
		ReferralActivity referral = fromHome();
		waitFor("bonus", () -> text(referral, R.id.referralbonus).equals("5.0"));
		assertEquals(code, text(referral, R.id.refer_code));
		assertEquals("1", text(referral, R.id.totalrefer));
		RecyclerView team = referral.findViewById(R.id.recyclerview1);
		waitFor("team", () -> team.getAdapter() != null && team.getAdapter().getItemCount() == 1);
		// A RecyclerView creates its row views only on layout; without measure and layout,
		// findViewHolderForAdapterPosition would return null.
		team.measure(0, 0);
		team.layout(0, 0, 1000, 1000);
		View row = team.findViewHolderForAdapterPosition(0).itemView;
		assertEquals("Bea", ((TextView) row.findViewById(R.id.name)).getText().toString());
		assertEquals("inactive", ((TextView) row.findViewById(R.id.mining_status)).getText().toString());
		// The empty-list line stays hidden when there is a referral.
		assertEquals(View.GONE, referral.findViewById(R.id.textview30).getVisibility());
		assertTrue(referral.findViewById(R.id.buttonClaim).isEnabled());
		referral.findViewById(R.id.buttonClaim).performClick();
		waitForToast(string(R.string.claimsuccessful));
		// The whole 5.0 bonus lands in a balance that started at 0.
		assertEquals(5, server.balance("ann@mail.example"), 0);
		// A second claim finds no bonus left.
		referral.findViewById(R.id.buttonClaim).performClick();
		waitForToast(string(R.string.noreferralbonusavailable));
	}
	
	@Test
	public void withoutReferralsTheListSaysSoAndClaimIsDisabled() {
		login("ann@mail.example");
		ReferralActivity referral = fromHome();
		waitFor("empty line", () -> referral.findViewById(R.id.textview30).getVisibility() == View.VISIBLE);
		waitFor("bonus", () -> text(referral, R.id.referralbonus).equals("0.0"));
		assertFalse(referral.findViewById(R.id.buttonClaim).isEnabled());
	}
	
	@Test
	public void aClaimPastTheLevelsLimitAsksForAnUpgrade() {
		String code = login("ann@mail.example");
		// Eleven referrals at 5.0 each make the 55.0 bonus, which a level-1 user is refused.
		for (int i = 0; i < 11; i++) {
			server.addUser("Friend", i + "@mail.example", "secret2", code);
		}
		ReferralActivity referral = fromHome();
		waitFor("bonus", () -> text(referral, R.id.referralbonus).equals("55.0"));
		referral.findViewById(R.id.buttonClaim).performClick();
		waitForToast(string(R.string.youneedtoupgradeyourleveltoclaimmorereferralbonus));
		// The refused claim leaves the balance at 0.
		assertEquals(0, server.balance("ann@mail.example"), 0);
	}
	
	@Test
	public void anErrorPageIsNotThrown() {
		login("ann@mail.example");
		answer(launch(ReferralActivity.class), "_mapuser_request_listener", ERROR_PAGE);
	}
	
	@Test
	public void copyAndShareTheCode() {
		String code = login("ann@mail.example");
		ReferralActivity referral = fromHome();
		waitFor("code", () -> text(referral, R.id.refer_code).equals(code));
		referral.findViewById(R.id.linearCopy).performClick();
		ClipboardManager clipboard = (ClipboardManager) referral.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		referral.findViewById(R.id.shared).performClick();
		Intent share = started("share chooser", next -> Intent.ACTION_CHOOSER.equals(next.getAction())).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		// The shared text must contain the code inside the sentence "referral code: <code>.".
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("referral code: " + code + "."));
	}
}
