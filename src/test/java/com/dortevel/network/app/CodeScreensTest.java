/*
 * Walks the sign-up and password-reset flows through their code screens, taking each correct code
 * from the server. Each screen is checked three ways: empty fields get errors before anything is
 * sent, a wrong code gives a toast, and only the right code moves on. After sign-up, the login is
 * stored in the loginData preferences and the server knows the account. After a reset, the old
 * password is refused and the new one logs in.
 */
package com.dortevel.network.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Test;

public class CodeScreensTest extends AppTest {
	
	@Test
	public void signUpGoesThroughTheCodeScreenToHome() {
		// The existing user's referral code is passed into the sign-up, so the new account is
		// created with a referrer.
		String annsCode = server.addUser("Ann", "ann@mail.example", "secret1", "");
		AuthActivityTest.signUp(launch(AuthActivity.class), "bea@mail.example", annsCode);
		EnterVerificationCodeActivity codeScreen = follow(EnterVerificationCodeActivity.class);
		((EditText) codeScreen.findViewById(R.id.edittextcode)).setText(server.codeFor("bea@mail.example"));
		codeScreen.findViewById(R.id.buttonverify).performClick();
		follow(HomeActivity.class);
		// The login flag is stored as the string "true", not as a boolean.
		assertEquals("true", prefs("loginData").getString("isloggedin", ""));
		assertEquals("bea@mail.example", prefs("loginData").getString("userEmail", ""));
		assertTrue(server.hasUser("bea@mail.example"));
	}
	
	@Test
	public void aWrongCodeIsRefusedAndAnEmptyOneNotSent() {
		// An empty referral code signs up without a referrer.
		AuthActivityTest.signUp(launch(AuthActivity.class), "bea@mail.example", "");
		EnterVerificationCodeActivity codeScreen = follow(EnterVerificationCodeActivity.class);
		EditText code = codeScreen.findViewById(R.id.edittextcode);
		// This tap is made with the field still empty; the error on the field shows the code is
		// checked before anything is sent.
		codeScreen.findViewById(R.id.buttonverify).performClick();
		assertNotNull(code.getError());
		// Picks whichever of the two codes differs from the real one, so the wrong code can never
		// match by chance.
		code.setText(server.codeFor("bea@mail.example").equals("000000") ? "111111" : "000000");
		codeScreen.findViewById(R.id.buttonverify).performClick();
		waitForToast(string(R.string.invalidorexpiredcode));
		assertFalse(codeScreen.isFinishing());
		// A refused code keeps the screen open and creates no account.
		assertFalse(server.hasUser("bea@mail.example"));
	}
	
	@Test
	public void aPasswordResetChangesThePasswordThatLogsIn() {
		server.addUser("Ann", "ann@mail.example", "secret1", "");
		AuthActivity auth = launch(AuthActivity.class);
		auth.findViewById(R.id.forgottextview).performClick();
		((EditText) auth.findViewById(R.id.edittextreset)).setText("ann@mail.example");
		auth.findViewById(R.id.linear30).performClick();
		VerifyResetPasswordActivity reset = follow(VerifyResetPasswordActivity.class);
		EditText code = reset.findViewById(R.id.edittextcode), password = reset.findViewById(R.id.edittextnewpassword);
		// Both fields are empty here, and each must get its own error.
		reset.findViewById(R.id.buttonreset).performClick();
		assertNotNull(code.getError());
		assertNotNull(password.getError());
		code.setText(server.codeFor("ann@mail.example").equals("000000") ? "111111" : "000000");
		password.setText("secret3");
		reset.findViewById(R.id.buttonreset).performClick();
		waitForToast(string(R.string.invalidorexpiredcode));
		code.setText(server.codeFor("ann@mail.example"));
		// With the right code and a new password, the screen returns to Auth.
		reset.findViewById(R.id.buttonreset).performClick();
		auth = follow(AuthActivity.class);
		// The old password must now be refused and the new one accepted.
		AuthActivityTest.logIn(auth, "ann@mail.example", "secret1");
		waitForToast(string(R.string.incorrectpassword));
		AuthActivityTest.logIn(auth, "ann@mail.example", "secret3");
		follow(HomeActivity.class);
	}
}
