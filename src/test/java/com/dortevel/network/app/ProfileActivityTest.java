/*
 * Covers the profile screen. It shows the user's name, email and level from the server and caches
 * them in the "sp" preferences. Its bottom sheets log out, delete the account, or offer support by
 * e-mail or Telegram. Its rows open web pages or other screens, and one row switches the language.
 * A delete that cannot reach the server must leave the stored login as it was.
 */
package com.dortevel.network.app;

import static com.dortevel.network.app.HomeActivityTest.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.util.Locale;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ProfileActivityTest extends AppTest {
	
	/** Taps a button of the bottom sheet that the row opens. */
	static void sheet(ProfileActivity profile, int row, int button) {
		profile.findViewById(row).performClick();
		// The sheet is found as the latest dialog shown, so the row tap must open it first.
		ShadowDialog.getLatestDialog().findViewById(button).performClick();
	}
	
	@Test
	public void nameEmailAndLevelAreShownAndCached() {
		login("ann@mail.example");
		ProfileActivity profile = launch(ProfileActivity.class);
		waitFor("profile", () -> text(profile, R.id.name).equals("Ann") && text(profile, R.id.email).equals("ann@mail.example") && text(profile, R.id.textview12level).equals("1.0"));
		assertEquals("Ann", prefs("sp").getString("name", ""));
		// Once the server is reset, the second launch can show the email and level only from what
		// the first launch cached.
		server.reset();
		ProfileActivity again = launch(ProfileActivity.class);
		assertEquals("ann@mail.example", text(again, R.id.email));
		assertEquals("1.0", text(again, R.id.textview12level));
	}
	
	@Test
	public void logOutClearsTheLoginAndOpensAuth() {
		login("ann@mail.example");
		sheet(launch(ProfileActivity.class), R.id.linearLogout, R.id.btn_confirm_logout);
		follow(AuthActivity.class);
		// Both keys must hold empty strings; the "x" default would show through if they had been
		// removed instead.
		assertEquals("", prefs("loginData").getString("isloggedin", "x"));
		assertEquals("", prefs("loginData").getString("userEmail", "x"));
	}
	
	@Test
	public void deleteRemovesTheAccountSoLogInFindsNoEmail() {
		login("ann@mail.example");
		sheet(launch(ProfileActivity.class), R.id.linearDeleteAccount, R.id.btn_delete);
		// Waits for the cleared login flag, then checks that the account is gone on the server and
		// that logging in with it is refused.
		waitFor("deletion", () -> prefs("loginData").getString("isloggedin", "x").equals(""));
		assertFalse(server.hasUser("ann@mail.example"));
		AuthActivityTest.logIn(launch(AuthActivity.class), "ann@mail.example", "secret1");
		waitForToast(string(R.string.emailnotavailable));
	}
	
	@Test
	public void aDeleteThatCannotReachTheServerKeepsTheLogin() throws Exception {
		login("ann@mail.example");
		ProfileActivity profile = launch(ProfileActivity.class);
		// The server is down only for the delete tap. The finally block restarts it even if the
		// wait fails, so the server checks below can still run.
		server.stop();
		try {
			sheet(profile, R.id.linearDeleteAccount, R.id.btn_delete);
			waitFor("the failure", () -> ShadowToast.shownToastCount() > 0);
		} finally {
			server.start(443);
		}
		assertEquals("true", prefs("loginData").getString("isloggedin", ""));
		assertEquals("ann@mail.example", prefs("loginData").getString("userEmail", ""));
		assertTrue(server.hasUser("ann@mail.example"));
	}
	
	@Test
	public void theSupportSheetOffersEmailAndTelegram() {
		login("ann@mail.example");
		ProfileActivity profile = launch(ProfileActivity.class);
		sheet(profile, R.id.linearlang, R.id.btn_email_support);
		// The e-mail goes through a chooser, so the inner intent is unwrapped to check its action
		// and recipient.
		Intent email = started("e-mail chooser", next -> Intent.ACTION_CHOOSER.equals(next.getAction())).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, email.getAction());
		assertArrayEquals(new String[] {"support@service.example"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
		sheet(profile, R.id.linearlang, R.id.btn_telegram_support);
		opened("https://t.me/example_support");
	}
	
	@Test
	public void theRowsOpenTheirPagesAndScreens() {
		login("ann@mail.example");
		ProfileActivity profile = launch(ProfileActivity.class);
		// Row ids are used as they stand, each paired here with the page or screen it opens.
		profile.findViewById(R.id.linear_whitepaper).performClick();
		opened("https://service.example/whitepaper.html");
		profile.findViewById(R.id.linearfeed).performClick();
		opened("https://service.example/faqs.html");
		profile.findViewById(R.id.linearpriv).performClick();
		opened("https://service.example/terms.html");
		profile.findViewById(R.id.linear_email).performClick();
		opened("https://service.example/privacy-policy.html");
		profile.findViewById(R.id.linear_privacypolicy).performClick();
		started(ReferralActivity.class);
		profile.findViewById(R.id.linear7).performClick();
		started(HomeActivity.class);
		// Tapping the first row again checks that it still opens its page after the other rows
		// were used.
		profile.findViewById(R.id.linear_whitepaper).performClick();
		opened("https://service.example/whitepaper.html");
	}
	
	@Test
	public void theLanguageRowSwitchesTheLocaleAndRestartsTheApp() {
		login("ann@mail.example");
		// Entry 6 of the language list must switch the default locale to German ("de"), after
		// which the app restarts at MainActivity.
		AuthActivityTest.pickLanguage(launch(ProfileActivity.class).findViewById(R.id.linear_faq), 6);
		assertEquals("de", Locale.getDefault().getLanguage());
		follow(MainActivity.class);
	}
}
