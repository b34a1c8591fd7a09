/*
 * BackendStandIn: a small in-memory STAND-IN for the app's own PHP backend. It is NOT the real server.
 * Every answer is computed from the request and the in-memory state (no canned answers).
 *
 * Run standalone from the project root (TLS on 127.0.0.1:443, key stubs/server/keystore.p12, password "changeit"):
 *   java stubs/server/backend/BackendStandIn.java ["maintenance message"]
 * Issued codes are printed as "code for EMAIL: NNNNNN". Clients map the hosts with
 * -Djdk.net.hosts.file=stubs/server/hosts and trust stubs/server/truststore.p12 (password "changeit").
 * From tests: new BackendStandIn(null).start(port); ... stop(); (paths are relative to the working dir).
 *
 * Protocol: any GET answers 200 "OK". POSTs carry UTF-8 form parameters (missing = "") and are dispatched on
 * the last path segment, whatever the host; unknown -> 404 {"status":"not_found"}. Answers are JSON
 * (status 200), word answers as {"status":"word"}, money rounded to 4 decimals.
 * Rules:
 *  - 1 ZIME = 0.05 USDT. minerlevel starts at 1; profitperhour = minerlevel ZIME/h; upgrade costs 100 ZIME x level.
 *  - Mining session lasts 24 h; whole elapsed hours are credited at profitperhour (settled before any balance use).
 *  - Codes: random 6 digits, valid 15 min; one unexpired sign-up code per e-mail (else email_already_sent).
 *  - Referral codes: 6 chars A-Z0-9, unique. A sign-up with a referrer's code gives the referrer 5 ZIME
 *    referral_bonus; a claim is allowed only while claimed + bonus <= 50 ZIME x minerlevel.
 *  - Withdrawal: min 15 USDT (the answer word is the app's min_withdrawal_10), at most one pending per user,
 *    nothing processes them; TRC20 address = "T" + 33 base58 chars; BEP20/ERC20 = "0x" + 40 hex digits; other
 *    networks are invalid. Dates "yyyy-MM-dd HH:mm". get_withdrawals lists newest first.
 *  - Swap: ZIME -> USDT at 0.05. Tasks: 1 Telegram 10, 2 X 10, 3 YouTube 15 ZIME, each once per user.
 * Paths: send_code, verify_code, login, send_reset_code, reset_password, check_maintenance, get_user_data,
 * get_mining_status, start_mining, delete_user, claim_referral_bonus, get_referrals, withdraw, get_withdrawals,
 * swap, upgrade_level, get_tasks, complete_task (all ".php").
 */
package backend;

import com.sun.net.httpserver.*;
import java.io.*;
import java.math.BigDecimal;
import java.net.*;
import java.security.*;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.*;
import javax.net.ssl.*;
import static java.nio.charset.StandardCharsets.UTF_8;

public class BackendStandIn {
	static final double ZIME_PRICE = 0.05, REFERRAL_REWARD = 5, CLAIM_ALLOWANCE_PER_LEVEL = 50, MIN_WITHDRAWAL = 15;
	static final int UPGRADE_COST_PER_LEVEL = 100;
	static final long HOUR = 3_600_000L, SESSION = 24 * HOUR, CODE_VALID = 15 * 60_000L;
	static final Object[][] TASKS = {
		{1, "Join our Telegram channel", 10.0, "https://t.me/minerhub"},
		{2, "Follow us on X", 10.0, "https://x.com/minerhub"},
		{3, "Subscribe on YouTube", 15.0, "https://youtube.com/@minerhub"}};

	static class User {
		String name, email, password, code, refBy;
		int level = 1, totalRefer;
		double balance, usdt, bonus, claimed;
		long start = -1, credited; // mining session start millis (-1 = none), hours already credited
		final Set<Integer> done = new HashSet<>();
		final List<Map<String, Object>> withdrawals = new ArrayList<>();
	}
	record Code(String code, long time) {}

	private final Map<String, User> users = new LinkedHashMap<>(); // sign-up order
	private final Map<String, Code> signup = new HashMap<>(), resets = new HashMap<>();
	private final Random rnd = new SecureRandom();
	private String maintenance;
	private int nextWithdrawalId = 1;
	private HttpsServer server;
	private ExecutorService executor;

	public BackendStandIn(String maintenanceMessage) { maintenance = maintenanceMessage; }

	public void start(int port) throws Exception {
		char[] pw = "changeit".toCharArray();
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream("stubs/server/keystore.p12")) { ks.load(in, pw); }
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, pw);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		server.createContext("/", this::exchange);
		server.setExecutor(executor = Executors.newCachedThreadPool());
		server.start();
	}

	public void stop() {
		if (server != null) server.stop(0);
		if (executor != null) executor.shutdownNow();
		server = null;
		executor = null;
	}

	public synchronized void setMaintenance(String message) { maintenance = message; }

	public synchronized String codeFor(String email) {
		Code c = signup.containsKey(email) ? signup.get(email) : resets.get(email);
		return c == null ? null : c.code;
	}

	public synchronized String addUser(String name, String email, String password, String myref) {
		User u = new User(), referrer = byCode(myref);
		u.name = name;
		u.email = email;
		u.password = password;
		u.refBy = referrer == null ? "" : myref;
		do u.code = random("ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789", 6); while (byCode(u.code) != null);
		if (referrer != null) {
			referrer.bonus = r(referrer.bonus + REFERRAL_REWARD);
			referrer.totalRefer++;
		}
		users.put(email, u);
		return u.code;
	}

	public synchronized void setUsdt(String email, double usdt) { user(email).usdt = r(usdt); }
	public synchronized void setBalance(String email, double zime) { User u = user(email); settle(u); u.balance = r(zime); }
	public synchronized double usdt(String email) { return user(email).usdt; }
	public synchronized double balance(String email) { User u = user(email); settle(u); return u.balance; }
	public synchronized int level(String email) { return user(email).level; }
	public synchronized boolean hasUser(String email) { return users.containsKey(email); }

	public synchronized void reset() {
		users.clear();
		signup.clear();
		resets.clear();
		maintenance = null;
		nextWithdrawalId = 1;
	}

	public static void main(String[] args) throws Exception {
		new BackendStandIn(args.length > 0 ? args[0] : null).start(443);
		System.out.println("BackendStandIn (stand-in for the PHP backend) listening on https://127.0.0.1:443");
	}

	private void exchange(HttpExchange ex) throws IOException {
		int status = 200;
		String type = "application/json", body;
		try {
			if ("GET".equalsIgnoreCase(ex.getRequestMethod())) {
				type = "text/plain";
				body = "OK";
			} else {
				String path = ex.getRequestURI().getPath();
				Object answer = handle(path.substring(path.lastIndexOf('/') + 1), form(new String(ex.getRequestBody().readAllBytes(), UTF_8)));
				if (answer == null) {
					status = 404;
					answer = word("not_found");
				}
				body = json(answer);
			}
		} catch (Exception e) {
			e.printStackTrace();
			status = 500;
			body = json(word("error"));
		}
		byte[] bytes = body.getBytes(UTF_8);
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = ex.getResponseBody()) { out.write(bytes); }
	}

	private synchronized Object handle(String path, Map<String, String> p) {
		long now = System.currentTimeMillis();
		String email = g(p, "email"), name = g(p, "name"), password = g(p, "password"), code = g(p, "code");
		User u = users.get(email);
		if (u != null) settle(u);
		switch (path) {
		case "send_code.php": {
			if (email.isEmpty() || name.isEmpty() || password.isEmpty()) return word("missing_fields");
			if (u != null) return word("email_already_registered");
			String ref = g(p, "myref");
			if (!ref.isEmpty() && byCode(ref) == null) return word("invalid_referral_code");
			Code c = signup.get(email);
			if (c != null && now - c.time <= CODE_VALID) return word("email_already_sent");
			signup.put(email, issue(email, now));
			return word("email_sent");
		}
		case "verify_code.php": {
			if (email.isEmpty() || code.isEmpty() || name.isEmpty() || password.isEmpty()) return word("missing_fields");
			if (u != null) return word("email_already_registered");
			Code c = signup.get(email);
			if (c == null || !c.code.equals(code)) return word("invalid_code");
			if (now - c.time > CODE_VALID) return word("code_expired");
			addUser(name, email, password, g(p, "myref"));
			signup.remove(email);
			return word("account_created");
		}
		case "login.php":
			if (email.isEmpty() || password.isEmpty()) return word("missing_fields");
			if (u == null) return word("email_not_found");
			return word(u.password.equals(password) ? "login_success" : "wrong_password");
		case "send_reset_code.php":
			if (email.isEmpty()) return word("missing_email");
			if (u == null) return word("email_not_found");
			resets.put(email, issue(email, now));
			return word("reset_code_sent");
		case "reset_password.php": {
			if (email.isEmpty() || code.isEmpty() || password.isEmpty()) return word("missing_fields");
			if (u == null) return word("email_not_found");
			Code c = resets.get(email);
			if (c == null || !c.code.equals(code)) return word("invalid_code");
			if (now - c.time > CODE_VALID) return word("code_expired");
			u.password = password;
			resets.remove(email);
			return word("password_reset");
		}
		case "check_maintenance.php":
			return maintenance != null ? obj("status", 1, "maint_message", maintenance) : obj("status", 0, "maint_message", "");
		case "get_user_data.php": {
			if (u == null) return word("user_not_found");
			double zimeUsdt = r(u.balance * ZIME_PRICE);
			return obj("name", u.name, "email", u.email, "minerlevel", u.level, "balance", u.balance, "profitperhour", (double) u.level,
				"referral_code", u.code, "total_refer", u.totalRefer, "referral_bonus", u.bonus, "tether_usdt", u.usdt,
				"zime_value_usdt", zimeUsdt, "total_balance", r(u.usdt + zimeUsdt));
		}
		case "get_mining_status.php":
			if (u == null) return word("user_not_found");
			return u.start < 0 ? word("inactive") : obj("status", "active", "remainingSeconds", (u.start + SESSION - now) / 1000);
		case "start_mining.php":
			if (u == null) return word("user_not_found");
			if (u.start < 0) {
				u.start = now;
				u.credited = 0;
			}
			return obj("status", "active", "balance", u.balance, "remainingSeconds", (u.start + SESSION - now) / 1000);
		case "delete_user.php":
			if (email.isEmpty()) return word("missing_email");
			if (u == null) return word("user_not_found");
			users.remove(email);
			signup.remove(email);
			resets.remove(email);
			return word("user_deleted");
		case "claim_referral_bonus.php": {
			if (email.isEmpty()) return word("missing_email");
			if (u == null) return word("user_not_found");
			double bonus = u.bonus;
			if (bonus <= 0) return word("no_bonus");
			if (u.claimed + bonus > CLAIM_ALLOWANCE_PER_LEVEL * u.level) return word("claim_limit_reached");
			u.balance = r(u.balance + bonus);
			u.claimed = r(u.claimed + bonus);
			u.bonus = 0;
			return word("claimed_" + num(bonus));
		}
		case "get_referrals.php": {
			String ref = g(p, "referral_code");
			List<Object> list = new ArrayList<>();
			for (User i : users.values())
				if (!ref.isEmpty() && ref.equals(i.refBy)) {
					settle(i);
					list.add(obj("invitee_name", i.name, "mining_status", i.start < 0 ? "inactive" : "active"));
				}
			return list;
		}
		case "withdraw.php": {
			String net = g(p, "network"), address = g(p, "wallet_address");
			Double amount = number(g(p, "amount"));
			if (email.isEmpty() || net.isEmpty() || address.isEmpty() || amount == null) return word("missing_fields");
			if (u == null) return word("user_not_found");
			boolean valid = net.equalsIgnoreCase("TRC20") ? address.matches("T[1-9A-HJ-NP-Za-km-z]{33}")
				: (net.equalsIgnoreCase("BEP20") || net.equalsIgnoreCase("ERC20")) && address.matches("0x[0-9a-fA-F]{40}");
			if (!valid) return word("invalid_wallet_address");
			if (amount < MIN_WITHDRAWAL) return word("min_withdrawal_10");
			if (amount > u.usdt) return word("insufficient_balance");
			for (Map<String, Object> w : u.withdrawals) if ("pending".equals(w.get("status"))) return word("withdraw_pending");
			u.usdt = r(u.usdt - amount);
			u.withdrawals.add(obj("id", nextWithdrawalId++, "amount", r(amount), "network", net, "address", address,
				"date", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(now)), "status", "pending"));
			return word("withdrawal_success");
		}
		case "get_withdrawals.php": {
			List<Object> list = new ArrayList<>();
			if (u != null) for (int i = u.withdrawals.size() - 1; i >= 0; i--) list.add(u.withdrawals.get(i));
			return list;
		}
		case "swap.php": {
			Double amount = number(g(p, "amount"));
			if (email.isEmpty() || amount == null || amount <= 0) return word("missing_fields");
			if (u == null) return word("user_not_found");
			if (amount > u.balance) return word("insufficient_balance");
			u.balance = r(u.balance - amount);
			u.usdt = r(u.usdt + amount * ZIME_PRICE);
			return obj("status", "swap_success", "balance", u.balance, "tether_usdt", u.usdt);
		}
		case "upgrade_level.php": {
			if (email.isEmpty()) return word("missing_email");
			if (u == null) return word("user_not_found");
			int cost = UPGRADE_COST_PER_LEVEL * u.level;
			if (u.balance < cost) return obj("status", "insufficient_balance", "cost", cost);
			u.balance = r(u.balance - cost);
			u.level++;
			return obj("status", "upgraded", "minerlevel", u.level, "profitperhour", (double) u.level, "balance", u.balance);
		}
		case "get_tasks.php": {
			List<Object> list = new ArrayList<>();
			for (Object[] t : TASKS) list.add(obj("id", t[0], "title", t[1], "reward", t[2], "link", t[3], "done", u != null && u.done.contains(t[0])));
			return list;
		}
		case "complete_task.php": {
			String id = g(p, "task_id");
			if (email.isEmpty() || id.isEmpty()) return word("missing_fields");
			if (u == null) return word("user_not_found");
			for (Object[] t : TASKS) {
				if (!id.trim().equals(t[0].toString())) continue;
				if (!u.done.add((Integer) t[0])) return word("task_already_done");
				u.balance = r(u.balance + (Double) t[2]);
				return obj("status", "task_completed", "reward", t[2], "balance", u.balance);
			}
			return word("task_not_found");
		}
		default:
			return null;
		}
	}

	/** Credits whole mined hours since the session start (capped at 24 h); ends a session past its 24 h. */
	private void settle(User u) {
		if (u.start < 0) return;
		long now = System.currentTimeMillis(), hours = (Math.min(now, u.start + SESSION) - u.start) / HOUR;
		u.balance = r(u.balance + (hours - u.credited) * (double) u.level);
		u.credited = hours;
		if (now >= u.start + SESSION) {
			u.start = -1;
			u.credited = 0;
		}
	}

	private User user(String email) {
		User u = users.get(email);
		if (u == null) throw new IllegalArgumentException("no user " + email);
		return u;
	}

	private User byCode(String code) {
		for (User u : users.values()) if (u.code.equals(code)) return u;
		return null;
	}

	private Code issue(String email, long now) {
		Code c = new Code(random("0123456789", 6), now);
		System.out.println("code for " + email + ": " + c.code);
		return c;
	}

	private String random(String chars, int n) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n; i++) sb.append(chars.charAt(rnd.nextInt(chars.length())));
		return sb.toString();
	}

	private static Map<String, String> form(String body) {
		Map<String, String> m = new HashMap<>();
		for (String pair : body.split("&")) {
			if (pair.isEmpty()) continue;
			int eq = pair.indexOf('=');
			m.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), UTF_8), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), UTF_8));
		}
		return m;
	}

	private static String g(Map<String, String> p, String key) { return p.getOrDefault(key, ""); }

	private static Double number(String s) {
		s = s.trim();
		return s.matches("[+-]?(\\d+(\\.\\d*)?|\\.\\d+)") ? Double.valueOf(s) : null;
	}

	private static double r(double v) { return Math.round(v * 10_000) / 10_000.0; }

	private static String num(double v) { return BigDecimal.valueOf(r(v)).stripTrailingZeros().toPlainString(); }

	private static Map<String, Object> word(String status) { return obj("status", status); }

	private static Map<String, Object> obj(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	static String json(Object o) {
		if (o == null) return "null";
		if (o instanceof Double || o instanceof Float) return num(((Number) o).doubleValue());
		if (o instanceof Number || o instanceof Boolean) return o.toString();
		StringBuilder sb = new StringBuilder();
		if (o instanceof Map<?, ?> m) {
			for (Map.Entry<?, ?> e : m.entrySet()) sb.append(sb.length() == 0 ? "{" : ",").append(json(String.valueOf(e.getKey()))).append(':').append(json(e.getValue()));
			return sb.length() == 0 ? "{}" : sb.append('}').toString();
		}
		if (o instanceof Collection<?> c) {
			for (Object x : c) sb.append(sb.length() == 0 ? "[" : ",").append(json(x));
			return sb.length() == 0 ? "[]" : sb.append(']').toString();
		}
		sb.append('"');
		for (char ch : o.toString().toCharArray()) {
			switch (ch) {
			case '"': sb.append("\\\""); break;
			case '\\': sb.append("\\\\"); break;
			case '\n': sb.append("\\n"); break;
			case '\r': sb.append("\\r"); break;
			case '\t': sb.append("\\t"); break;
			default: if (ch < 0x20) sb.append(String.format("\\u%04x", (int) ch)); else sb.append(ch);
			}
		}
		return sb.append('"').toString();
	}
}
