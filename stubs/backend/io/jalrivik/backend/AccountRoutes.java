// Backend replacement (the real server can't be had): the account area. Consumer accounts (sample
// ones from accounts.json), sessions, sign-in and sign-up with their validation, password recovery,
// social sign-in and profile, sign-out, automatic accounts, and the mobile number and e-mail
// verifications, all kept in memory. Codes and links a person would get by SMS or e-mail are kept
// for tests to read (Backend.codes, links).
package io.jalrivik.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

public class AccountRoutes {

    /** A consumer account as the backend keeps it; only session(account) is sent to the app. */
    public static final class Account {
        public String username, email, password, firstName, lastName, msisdn, profileImage, social, pendingMsisdn;
        public boolean msisdnVerified, emailVerified;
    }

    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    private static final Pattern MSISDN = Pattern.compile("\\+?[0-9]{7,15}");

    private final Backend backend;
    /** Accounts by their key: the username in lower case (what Backend.account(request) gives). */
    public final Map<String, Account> accounts = new ConcurrentHashMap<>();
    /** The last link e-mailed to each address: a password recovery or an e-mail confirmation. */
    public final Map<String, String> links = new ConcurrentHashMap<>();
    private final Map<String, String> recoveryCodes = new ConcurrentHashMap<>();
    private final Map<String, String> confirmationCodes = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();

    public AccountRoutes(Backend backend) {
        this.backend = backend;
        for (Account account : Backend.GSON.fromJson(new InputStreamReader(
                Backend.class.getResourceAsStream("/accounts.json"), StandardCharsets.UTF_8), Account[].class)) {
            accounts.put(key(account.username), account);
        }
        String consumers = "/business/{id}/consumers";
        backend.route("POST", consumers + "/signin", this::signIn);
        backend.route("POST", consumers + "/signup", this::signUp);
        backend.route("POST", consumers + "/recover/request", this::requestRecovery);
        backend.route("POST", consumers + "/recover", this::recover);
        backend.route("POST", consumers + "/oauth/signin", this::socialSignIn);
        backend.route("POST", consumers + "/profile", this::updateProfile);
        backend.route("POST", consumers + "/signout", this::signOut);
        backend.route("POST", consumers + "/auto", this::autoAccount);
        backend.route("POST", consumers + "/msisdn/verification", this::sendMsisdnCode);
        backend.route("POST", consumers + "/msisdn/verification/{code}", this::verifyMsisdn);
        backend.route("POST", consumers + "/email/verification", this::sendEmailLink);
        backend.route("GET", consumers + "/email/verification", request -> session(signedInAccount(request)));
        backend.route("GET", consumers + "/email/confirmation/{code}", this::confirmEmail);
        backend.route("POST", "/business/{id}/number/verification", this::sendNumberCode);
        backend.route("POST", "/business/{id}/number/verification/{code}", this::verifyNumber);
    }

    private Object signIn(Backend.Request request) {
        JsonObject body = request.json(JsonObject.class);
        Account account = accounts.get(key(text(body, "username")));
        if (account == null) {
            throw Backend.error(401, "SI-E-1007", "No account has this e-mail address.");
        }
        if (!Objects.equals(account.password, text(body, "password"))) {
            throw Backend.error(401, "SI-E-1008", "The password is not correct.");
        }
        return signedIn(account);
    }

    /** Checks the fields in form order; each rule has its own code, which the app shows on its field. */
    private Object signUp(Backend.Request request) {
        JsonObject body = request.json(JsonObject.class);
        Account account = new Account();
        account.firstName = text(body, "firstName");
        account.lastName = text(body, "lastName");
        account.username = account.email = text(body, "username");
        account.password = text(body, "password");
        account.msisdn = text(body, "msisdn");
        if (account.firstName.isEmpty()) {
            throw Backend.error(400, "SI-E-1001", "Please enter your name.");
        }
        if (!EMAIL.matcher(account.email).matches()) {
            throw Backend.error(400, "SI-E-1002", "Please enter a valid e-mail address.");
        }
        if (accounts.containsKey(key(account.email))) {
            throw Backend.error(409, "SI-E-1006", "An account with this e-mail address already exists.");
        }
        checkPassword(account.password);
        if (!MSISDN.matcher(account.msisdn).matches()) {
            throw Backend.error(400, "SI-E-1005", "Please enter a valid mobile number.");
        }
        accounts.put(key(account.username), account);
        return signedIn(account);
    }

    private Object requestRecovery(Backend.Request request) throws Exception {
        String email = text(request.json(JsonObject.class), "username");
        if (!accounts.containsKey(key(email))) {
            throw Backend.error(404, "SI-E-1007", "No account has this e-mail address.");
        }
        String code = UUID.randomUUID().toString();
        recoveryCodes.put(code, key(email));
        links.put(email, "https://jalrivik.io/recover?code=" + code + "&user=" + URLEncoder.encode(email, "UTF-8"));
        return null;
    }

    /** Sets the new password of a recovery link's account (the link works once) and signs it in. */
    private Object recover(Backend.Request request) {
        JsonObject body = request.json(JsonObject.class);
        String code = text(body, "code");
        if (!key(text(body, "username")).equals(recoveryCodes.get(code))) {
            throw Backend.error(400, "RA-E-1001", "This recovery link is not valid or was already used.");
        }
        String password = text(body, "password");
        checkPassword(password);
        if (!password.equals(text(body, "confirmPassword"))) {
            throw Backend.error(400, "RA-E-1002", "The two passwords are not the same.");
        }
        Account account = accounts.get(recoveryCodes.remove(code));
        account.password = password;
        return signedIn(account);
    }

    /** The account of the provider's user: found, joined to an account of the same e-mail, or new. */
    private Object socialSignIn(Backend.Request request) {
        JsonObject body = request.json(JsonObject.class);
        String social = text(body, "provider") + ":" + text(body, "userId");
        String email = text(body, "email");
        Account account = accounts.values().stream().filter(a -> social.equals(a.social)).findFirst()
                .orElse(accounts.get(key(email)));
        if (account == null) {
            account = new Account();
            account.username = email.isEmpty() ? social : email;
            account.email = email.isEmpty() ? null : email;
            account.firstName = text(body, "firstName");
            account.profileImage = text(body, "profileImage");
            accounts.put(key(account.username), account);
        }
        account.social = social;
        return signedIn(account);
    }

    /** The e-mail address and mobile number of the signed-in account; every refusal is E1103. */
    private Object updateProfile(Backend.Request request) {
        Account account = signedInAccount(request);
        JsonObject body = request.json(JsonObject.class);
        String email = text(body, "email");
        String msisdn = text(body, "msisdn");
        if (!EMAIL.matcher(email).matches()) {
            throw Backend.error(400, "E1103", "Please enter a valid e-mail address.");
        }
        if (accounts.values().stream().anyMatch(a -> a != account && email.equalsIgnoreCase(a.email))) {
            throw Backend.error(409, "E1103", "This e-mail address belongs to another account.");
        }
        if (!MSISDN.matcher(msisdn).matches()) {
            throw Backend.error(400, "E1103", "Please enter a valid mobile number.");
        }
        account.emailVerified &= email.equalsIgnoreCase(account.email);
        account.msisdnVerified &= msisdn.equals(account.msisdn);
        account.email = email;
        account.msisdn = msisdn;
        return session(account);
    }

    private Object signOut(Backend.Request request) {
        backend.account(request);
        backend.sessions.remove(request.header("Authorization").replaceFirst("^Bearer ", ""));
        return null;
    }

    /** A new account without a form, for businesses that create consumer accounts automatically. */
    private Object autoAccount(Backend.Request request) {
        JsonObject business = backend.area(BusinessRoutes.class).find(request.param("id"));
        if (!business.get("autoConsumerAccountCreationEnabled").getAsBoolean()) {
            throw Backend.error(403, "E1201", "This store doesn't create accounts automatically.");
        }
        Account account = new Account();
        account.username = "consumer-" + UUID.randomUUID();
        account.firstName = "";
        accounts.put(key(account.username), account);
        return signedIn(account);
    }

    private Object sendMsisdnCode(Backend.Request request) {
        Account account = signedInAccount(request);
        account.pendingMsisdn = sendCode(text(request.json(JsonObject.class), "mobileNumber"), "MV-E-1001");
        return new JsonObject();
    }

    /** The code sent last to the number asked for; the number becomes the account's, verified. */
    private Object verifyMsisdn(Backend.Request request) {
        Account account = signedInAccount(request);
        checkCode(account.pendingMsisdn, request.param("code"), "MV-E-1002");
        account.msisdn = account.pendingMsisdn;
        account.msisdnVerified = true;
        account.pendingMsisdn = null;
        return session(account);
    }

    private Object sendEmailLink(Backend.Request request) {
        Account account = signedInAccount(request);
        if (account.email == null) {
            throw Backend.error(400, "EV-E-1001", "The account has no e-mail address.");
        }
        String code = UUID.randomUUID().toString();
        confirmationCodes.put(code, key(account.username));
        links.put(account.email, "http://" + request.header("Host") + "/business/" + request.param("id")
                + "/consumers/email/confirmation/" + code);
        return null;
    }

    /** The confirmation link, as followed from the e-mail. */
    private Object confirmEmail(Backend.Request request) {
        String accountKey = confirmationCodes.remove(request.param("code"));
        if (accountKey == null) {
            throw Backend.error(404, "EV-E-1002", "This link is not valid or was already used.");
        }
        accounts.get(accountKey).emailVerified = true;
        JsonObject answer = new JsonObject();
        answer.addProperty("message", "Your e-mail address is confirmed.");
        return answer;
    }

    /** The number-first start: a code for a number, no account involved. */
    private Object sendNumberCode(Backend.Request request) {
        sendCode(text(request.json(JsonObject.class), "mobileNumber"), "NV-E-1001");
        return new JsonObject();
    }

    private Object verifyNumber(Backend.Request request) {
        checkCode(text(request.json(JsonObject.class), "mobileNumber"), request.param("code"), "NV-E-1002");
        return null;
    }

    private String sendCode(String msisdn, String invalidCode) {
        if (!MSISDN.matcher(msisdn).matches()) {
            throw Backend.error(400, invalidCode, "Please enter a valid mobile number.");
        }
        backend.codes.put(msisdn, String.format(Locale.ROOT, "%06d", random.nextInt(1_000_000)));
        return msisdn;
    }

    private void checkCode(String msisdn, String code, String wrongCode) {
        if (msisdn == null || !code.equals(backend.codes.get(msisdn))) {
            throw Backend.error(400, wrongCode, "The verification code is not correct.");
        }
        backend.codes.remove(msisdn);
    }

    private static void checkPassword(String password) {
        if (password.isEmpty()) {
            throw Backend.error(400, "SI-E-1003", "Please choose a password.");
        }
        if (password.length() < 6) {
            throw Backend.error(400, "SI-E-1004", "The password needs at least 6 characters.");
        }
    }

    private Account signedInAccount(Backend.Request request) {
        return accounts.get(backend.account(request));
    }

    /** A new session: its token and the account as the app keeps it. */
    private Map<String, Object> signedIn(Account account) {
        String token = UUID.randomUUID().toString();
        backend.sessions.put(token, key(account.username));
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("token", token);
        answer.put("account", session(account));
        return answer;
    }

    /** The account as the app sees it (rest.domain.SessionAccount). */
    public static Map<String, Object> session(Account account) {
        Map<String, Object> view = new LinkedHashMap<>();
        view.put("username", account.username);
        view.put("email", account.email);
        view.put("msisdn", account.msisdn);
        view.put("firstName", account.firstName);
        view.put("profileImage", account.profileImage);
        view.put("msisdnVerified", account.msisdnVerified);
        view.put("emailVerified", account.emailVerified);
        return view;
    }

    private static String key(String username) {
        return username.toLowerCase(Locale.ROOT);
    }

    private static String text(JsonObject body, String name) {
        JsonElement value = body == null ? null : body.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString().trim();
    }
}
