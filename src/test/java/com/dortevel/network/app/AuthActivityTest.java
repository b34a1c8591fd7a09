/*
 * Drives AuthActivity under Robolectric through its sign-up, login and reset forms, the password
 * eye, the policy link and the language sheet. It checks toasts, saved preferences and started
 * activities against the test server that AppTest resets before each test. The helpers type into
 * fields and click views by their ids, so renamed layout ids break them. All three forms live in
 * one activity, so a test can use several forms in turn on the same screen.
 */
package com.dortevel.network.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Locale;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AuthActivityTest extends AppTest {
	
	/**
	 * Sets the text directly, without focus or key events.
	 */
	static void type(AuthActivity auth, int id, String text) {
		((EditText) auth.findViewById(id)).setText(text);
	}
	
	static void logIn(AuthActivity auth, String email, String password) {
		// The sign-up form shows at launch, so the login form must be opened first.
		auth.findViewById(R.id.textview12login).performClick();
		type(auth, R.id.edittextloginemail, email);
		type(auth, R.id.edittextpassword1, password);
		// linear29 is clicked as the login submit.
		auth.findViewById(R.id.linear29).performClick();
	}
	
	static void signUp(AuthActivity auth, String email, String referralCode) {
		type(auth, R.id.edittextname, "Bea");
		type(auth, R.id.edittextemail, email);
		type(auth, R.id.edittextpassword, "secret2");
		// An empty referral code means none; a made-up one is used to check refusal.
		type(auth, R.id.edittextrefer_code, referralCode);
		auth.findViewById(R.id.linear28).performClick();
	}
	
	@Test
	public void logInOpensHome() {
		server.addUser("Ann", "ann@mail.example", "secret1", "");
		logIn(launch(AuthActivity.class), "ann@mail.example", "secret1");
		// follow waits for HomeActivity to be started and launches it with that intent before the
		// toast is checked.
		follow(HomeActivity.class);
		waitForToast(string(R.string.loginsuccessful));
		assertEquals("true", prefs("loginData").getString("isloggedin", ""));
		assertEquals("ann@mail.example", prefs("loginData").getString("userEmail", ""));
	}
	
	@Test
	public void logInRefusesWrongPasswordAndUnknownEmail() {
		server.addUser("Ann", "ann@mail.example", "secret1", "");
		AuthActivity auth = launch(AuthActivity.class);
		logIn(auth, "ann@mail.example", "secret9");
		waitForToast(string(R.string.incorrectpassword));
		// The same screen is still on the login form, so the second attempt only retypes the
		// fields.
		logIn(auth, "bob@mail.example", "secret1");
		waitForToast(string(R.string.emailnotavailable));
		// Neither failed attempt may set the flag; "" is the default when it was never stored.
		assertEquals("", prefs("loginData").getString("isloggedin", ""));
	}
	
	@Test
	public void anErrorPageIsNotThrown() {
		AuthActivity auth = launch(AuthActivity.class);
		// answer reaches the private listener fields by name through reflection, so renaming
		// either field breaks this test.
		answer(auth, "_maintenance_request_listener", ERROR_PAGE);
		answer(auth, "_net_request_listener", ERROR_PAGE);
		// The latest toast must be the raw page body, and the activity must not have crashed on
		// the HTML.
		assertEquals(ERROR_PAGE, ShadowToast.getTextOfLatestToast());
		// The progress bar must not be left showing after the bad reply.
		assertEquals(View.GONE, auth.findViewById(R.id.progressbar1).getVisibility());
	}
	
	@Test
	public void emptyFieldsGetErrorsAndSendNothing() {
		AuthActivity auth = launch(AuthActivity.class);
		// The referral field is left out of the checks because an empty code is allowed.
		auth.findViewById(R.id.linear28).performClick();
		for (int id : new int[] {R.id.edittextname, R.id.edittextemail, R.id.edittextpassword}) {
			assertNotNull(((EditText) auth.findViewById(id)).getError());
		}
		logIn(auth, "", "");
		assertNotNull(((EditText) auth.findViewById(R.id.edittextloginemail)).getError());
		assertNotNull(((EditText) auth.findViewById(R.id.edittextpassword1)).getError());
		// linear30 submits the reset form with its email field empty.
		auth.findViewById(R.id.linear30).performClick();
		assertNotNull(((EditText) auth.findViewById(R.id.edittextreset)).getError());
		// Since no request started, the progress bar never appeared.
		assertEquals(View.GONE, auth.findViewById(R.id.progressbar1).getVisibility());
	}
	
	@Test
	public void signUpRefusesARegisteredEmailAndAnUnknownReferralCode() {
		server.addUser("Ann", "ann@mail.example", "secret1", "");
		AuthActivity auth = launch(AuthActivity.class);
		signUp(auth, "ann@mail.example", "");
		waitForToast(string(R.string.emailalreadyexist));
		signUp(auth, "bea@mail.example", "NOSUCH");
		waitForToast(string(R.string.yourreferralcodeisinvalid));
		// No pending code for the refused email shows the server never began that sign-up.
		assertEquals(null, server.codeFor("bea@mail.example"));
	}
	
	@Test
	public void theThreeFormsSwitch() {
		AuthActivity auth = launch(AuthActivity.class);
		View signup = auth.findViewById(R.id.linearSignup), login = auth.findViewById(R.id.linear_login), reset = auth.findViewById(R.id.linear_forgetPassword);
		assertEquals(View.VISIBLE, signup.getVisibility());
		auth.findViewById(R.id.textview12login).performClick();
		assertEquals(View.GONE, signup.getVisibility());
		assertEquals(View.VISIBLE, login.getVisibility());
		auth.findViewById(R.id.forgottextview).performClick();
		assertEquals(View.GONE, login.getVisibility());
		assertEquals(View.VISIBLE, reset.getVisibility());
		// textview14 leads back from the reset form to the login form.
		auth.findViewById(R.id.textview14).performClick();
		assertEquals(View.VISIBLE, login.getVisibility());
		auth.findViewById(R.id.textview11signup).performClick();
		assertEquals(View.GONE, login.getVisibility());
		assertEquals(View.VISIBLE, signup.getVisibility());
	}
	
	@Test
	public void thePasswordEyeShowsAndHidesThePassword() {
		AuthActivity auth = launch(AuthActivity.class);
		TextView password = auth.findViewById(R.id.edittextpassword);
		auth.findViewById(R.id.imageview_password).performClick();
		// The eye swaps to plain-text display and shows imageview4see in its place.
		assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
		assertEquals(View.VISIBLE, auth.findViewById(R.id.imageview4see).getVisibility());
		auth.findViewById(R.id.imageview4see).performClick();
		assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
		assertEquals(View.VISIBLE, auth.findViewById(R.id.imageview_password).getVisibility());
	}
	
	@Test
	public void termsOpenThePolicy() {
		launch(AuthActivity.class).findViewById(R.id.termsofservice).performClick();
		opened("https://backend.example/privacy-policy.html");
	}
	
	/** Picks a language in the sheet that the view opens, as a user taps it. */
	static void pickLanguage(View view, int position) {
		view.performClick();
		// The list is taken as the first child of the Material bottom sheet container.
		ViewGroup sheet = ShadowDialog.getLatestDialog().findViewById(R.id.design_bottom_sheet);
		ListView languages = (ListView) sheet.getChildAt(0);
		// Clicks the row at that position as a user tap would, with the list as the view argument
		// and id 0.
		languages.performItemClick(languages, position, 0);
	}
	
	@Test
	public void theLanguageSheetSwitchesTheLocaleAndRestarts() {
		// Position 0 is the entry the assertions expect to select Arabic.
		pickLanguage(launch(AuthActivity.class).findViewById(R.id.imageview2), 0);
		assertEquals("ar", Locale.getDefault().getLanguage());
		// The choice is kept in the separate "language" preferences.
		assertEquals("ar", prefs("language").getString("language", ""));
		// The restart shows up as a new start of AuthActivity.
		AuthActivity restarted = follow(AuthActivity.class);
		// The Arabic locale must also switch the layout to right-to-left.
		assertEquals(View.LAYOUT_DIRECTION_RTL, restarted.getResources().getConfiguration().getLayoutDirection());
	}
}
