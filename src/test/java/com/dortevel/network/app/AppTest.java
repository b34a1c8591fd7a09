package com.dortevel.network.app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import backend.BackendStandIn;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Runs the screens under Robolectric against the backend stand-in on 127.0.0.1:443. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	
	static BackendStandIn server;
	
	@Before
	public void startServer() throws Exception {
		if (server == null) {
			server = new BackendStandIn(null);
			server.start(443);
		}
		server.reset();
	}
	
	static SharedPreferences prefs(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, Activity.MODE_PRIVATE);
	}
	
	/** A user with 'secret1' as password, logged in as the app logs in. */
	static String login(String email) {
		String code = server.addUser("Ann", email, "secret1", "");
		prefs("loginData").edit().putString("isloggedin", "true").putString("userEmail", email).commit();
		return code;
	}
	
	/** Idles the main looper, where network answers and timers arrive, until the condition holds. */
	static void waitFor(String what, BooleanSupplier condition) {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		fail("timed out waiting for " + what);
	}
	
	static void waitForToast(String text) {
		waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}
	
	static String string(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}
	
	/** Waits until the app starts an activity the test matches, passing over others, and returns its intent. */
	static Intent started(String what, Predicate<Intent> match) {
		Intent[] found = new Intent[1];
		waitFor(what, () -> {
			for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
				if (match.test(next)) {
					found[0] = next;
					return true;
				}
			}
			return false;
		});
		return found[0];
	}
	
	static Intent started(Class<? extends Activity> type) {
		return started("start of " + type.getSimpleName(), next -> next.getComponent() != null && next.getComponent().getClassName().equals(type.getName()));
	}
	
	/** Waits until the app opens that link, in whatever app the system picks. */
	static void opened(String url) {
		started("link " + url, next -> Intent.ACTION_VIEW.equals(next.getAction()) && url.equals(String.valueOf(next.getData())) && next.getComponent() == null);
	}
	
	/** Hands the screen's listener a body that the stand-in never sends, such as a server's HTML error page. */
	static void answer(Activity activity, String listener, String body) {
		try {
			Field field = activity.getClass().getDeclaredField(listener);
			field.setAccessible(true);
			((RequestNetwork.RequestListener) field.get(activity)).onResponse("", body, new HashMap<>());
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
	
	static final String ERROR_PAGE = "<html><body>502 Bad Gateway</body></html>";
	
	static <T extends Activity> T launch(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}
	
	static <T extends Activity> T launch(Class<T> type) {
		return launch(type, new Intent(RuntimeEnvironment.getApplication(), type));
	}
	
	/** Follows the app to the next screen of that class, with the intent the app started it with. */
	static <T extends Activity> T follow(Class<T> type) {
		return launch(type, started(type));
	}
}
