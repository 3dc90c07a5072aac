// The stand-in of the loyalty server, used by the tests and by the start command, written from
// the app's callers: the ApiService endpoints on the JDK's HttpServer, bound to 127.0.0.1 on a
// free port, its state seeded from seed.json and changed by the requests.
package loyaltyserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Scanner;

/**
 * Serves every request through one HttpServer context. handle sends news pages to newsPage and API
 * paths to answer, whose handlers read and change the shared State and reply with the envelope
 * from ok or fail. With no executor set, the JDK runs all exchanges on the server's dispatcher
 * thread, so two handlers never run at once. Each start() reads seed.json anew, so every server
 * begins from the same data and no server sees another's changes.
 */
public class LoyaltyServer {

    /**
     * These are matched as path prefixes: API_PATH is followed by the endpoint name, and NEWS_PATH
     * by a slash, the device code and the title.
     */
    private static final String API_PATH = "/WS_Loyalty/LoyaltyApi/";
    private static final String NEWS_PATH = "/WS_Loyalty/News";

    /** Everything the server knows: read from seed.json, then changed by the requests. */
    private static class State {
        List<JsonObject> brands;
        List<JsonObject> stores;
        List<Member> members;
        Map<String, String> unregisteredCards;  // card number -> PIN
        /**
         * Holds one entry per device code; signIn adds it on first sign-in and nothing removes it.
         */
        List<Device> devices;
    }

    /** The MemberDao fields, the sign-in, and the member's cards, vouchers and point history. */
    private static class Member {
        int memberId;
        String firstName;
        String lastName;
        String email;
        int gender;
        String birthday;
        String mobileNo;
        int idCardType;
        String idCardNo;
        String passportNo;
        int signInType;
        String signInUdid;
        String loginName;
        /**
         * Hex SHA-1 of the password. register hashes the plain passwordLogin, but logIn compares
         * memberPassword with this value as sent, so at login the app has to send the hash.
         */
        String passwordSha1;
        /**
         * Each card object needs cardId and cardNo, because register and hasCard read them with
         * get(...).getAs..., which fails on a missing key.
         */
        List<JsonObject> memberCards = new ArrayList<>();
        List<JsonObject> vouchers = new ArrayList<>();
        List<JsonObject> pointHistory = new ArrayList<>();
    }

    /** A device the server has seen, bound to one member and signed in or out. */
    private static class Device {
        String deviceCode;
        int memberId;
        /**
         * Cleared by MemberMobileSignOut. While false, sessionProblem refuses the member endpoints
         * and CheckAppAuthenticate answers isRenewSignIn 1.
         */
        boolean signedIn;
    }

    private final Gson gson = new Gson();
    private final State state;
    private final HttpServer server;

    /**
     * Port 0 lets the system pick a free port, which root() reads back, and backlog 0 means the
     * system default. Nothing is served until start() calls server.start().
     */
    private LoyaltyServer() throws IOException {
        try (Reader seed = new InputStreamReader(
                LoyaltyServer.class.getResourceAsStream("/loyaltyserver/seed.json"), StandardCharsets.UTF_8)) {
            state = gson.fromJson(seed, State.class);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A single context at "/" catches every path, so unknown paths still reach handle and get
        // its 404.
        server.createContext("/", this::handle);
    }

    /** A new server with fresh state from seed.json, already started. */
    public static LoyaltyServer start() {
        // An IOException from reading the seed or binding the port is rethrown unchecked, so
        // callers need no try block.
        try {
            LoyaltyServer loyaltyServer = new LoyaltyServer();
            loyaltyServer.server.start();
            return loyaltyServer;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The base URL that the ApiService paths resolve against. */
    public String getBaseUrl() {
        return root() + API_PATH;
    }

    public void stop() {
        server.stop(0);
    }

    private String root() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * Handled endpoints always answer 200, refusals included, so the app must read the envelope's
     * status. Only unknown paths get 404. The news prefix is checked with its slash, so
     * "/WS_Loyalty/News" alone gets 404.
     */
    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int code = 200;
        String type = "application/json; charset=utf-8";
        String body;
        if (path.startsWith(NEWS_PATH + "/")) {
            type = "text/html; charset=utf-8";
            body = newsPage(path.substring(NEWS_PATH.length() + 1));
        } else {
            // query() is called only for API paths, and it reads the request body as well as the
            // query string.
            JsonObject reply = path.startsWith(API_PATH)
                    ? answer(path.substring(API_PATH.length()), query(exchange)) : null;
            if (reply == null) {
                code = 404;
                type = "text/plain; charset=utf-8";
                body = "Not Found";
            } else {
                body = gson.toJson(reply);
            }
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        // The length is the UTF-8 byte count, not the char count, so non-ASCII text is framed
        // correctly.
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The envelope for one endpoint, or null for a path the app does not call. */
    private JsonObject answer(String endpoint, Map<String, String> q) {
        // Endpoint names must match exactly, case included. Any other name gives null, which
        // handle turns into a 404.
        switch (endpoint) {
            case "Member/CheckAppAuthenticate":
                return checkAppAuthenticate(q);
            case "Member/CheckMemberCardWithPinCode":
                return checkCardWithPin(q);
            case "Member/RegisterMemberProfile_V2":
                return register(q);
            case "Member/GetMemberDataFromUserNamePassword":
                return logIn(q);
            case "Member/MemberMobileSignIn":
                return signInOrOut(q, true);
            case "Member/MemberMobileSignOut":
                return signInOrOut(q, false);
            case "Member/GetMemberDetailFromMemberId":
                return memberDetail(q);
            case "History/GetListPointHistoryOfMember":
                return pointHistory(q);
            case "Member/UpdateMemberProfile_V2":
                return updateProfile(q);
            case "Stores/GetListAllStores":
                // Sends all stores as the result and all brands as the extra, with no session
                // check, so any caller gets them.
                return ok(gson.toJsonTree(state.stores), gson.toJsonTree(state.brands));
            default:
                return null;
        }
    }

    /**
     * A request without a device code is refused outright. An unknown device gets isRenewSignIn 1
     * and no memberData. A known device gets 0 only while it is signed in, along with the member's
     * profile, sign-in type and udid, and the news root URL.
     */
    private JsonObject checkAppAuthenticate(Map<String, String> q) {
        String deviceCode = q.get("deviceCode");
        if (deviceCode == null || deviceCode.isEmpty()) {
            return fail("No device code was sent");
        }
        JsonObject authen = new JsonObject();
        Device device = device(deviceCode);
        if (device == null) {
            authen.addProperty("isRenewSignIn", 1);
            authen.addProperty("memberSignInType", -99);
            return ok(authen, null);
        }
        Member member = member(device.memberId);
        authen.addProperty("isRenewSignIn", device.signedIn ? 0 : 1);
        authen.addProperty("memberSignInType", member.signInType);
        authen.addProperty("memberSignInUdid", member.signInUdid);
        authen.add("memberData", memberDao(member));
        authen.addProperty("newsWebUrl", root() + NEWS_PATH);
        return ok(authen, null);
    }

    /**
     * Null and unknown card numbers, and cards already registered, are refused by
     * unregisteredCardProblem first, so get(cardNo) below is never null. A missing pinCode fails
     * the equals and counts as a wrong PIN.
     */
    private JsonObject checkCardWithPin(Map<String, String> q) {
        String cardNo = q.get("memberCardNo");
        String problem = unregisteredCardProblem(cardNo);
        if (problem != null) {
            return fail(problem);
        }
        if (!state.unregisteredCards.get(cardNo).equals(q.get("pinCode"))) {
            return fail("Wrong PIN code for card " + cardNo);
        }
        return ok(new JsonPrimitive(cardNo), null);
    }

    /**
     * The card is checked, then removed from unregisteredCards, then given to the new member. A
     * second registration with the same card is therefore refused as already registered.
     */
    private JsonObject register(Map<String, String> q) {
        String cardNo = q.get("memberCardNo");
        String problem = unregisteredCardProblem(cardNo);
        if (problem != null) {
            return fail(problem);
        }
        state.unregisteredCards.remove(cardNo);
        // Ids are one above the highest in use, starting from 1. For members 1 and 4, memberId
        // becomes max(1, 2) = 2 and then max(2, 5) = 5. cardId is found the same way over every
        // member's cards.
        Member member = new Member();
        member.memberId = 1;
        int cardId = 1;
        for (Member other : state.members) {
            member.memberId = Math.max(member.memberId, other.memberId + 1);
            for (JsonObject card : other.memberCards) {
                cardId = Math.max(cardId, card.get("cardId").getAsInt() + 1);
            }
        }
        // Only signInType 0 keeps a login name and the SHA-1 of the plain passwordLogin. Other
        // types keep neither, so logIn never matches them. A missing signInType counts as 0.
        member.signInType = number(q, "signInType");
        member.signInUdid = q.get("signInUdid");
        if (member.signInType == 0) {
            member.loginName = q.get("emailLogin");
            member.passwordSha1 = sha1(q.get("passwordLogin"));
        }
        setProfile(member, q);
        JsonObject card = new JsonObject();
        card.addProperty("cardId", cardId);
        card.addProperty("cardNo", cardNo);
        card.addProperty("cardTypeId", 1);
        card.addProperty("cardTypeName", "Member Card");
        card.addProperty("cardExpireDate", LocalDate.now().plusYears(2).toString());
        card.addProperty("cardActivateDate", LocalDate.now().toString());
        card.addProperty("cardStatus", 1);
        card.addProperty("cardPoint", 0);
        card.addProperty("cardBalance", 0);
        card.addProperty("isGiftCard", 0);
        card.addProperty("isStampType", 0);
        card.addProperty("maxStamps", 0);
        member.memberCards.add(card);
        state.members.add(member);
        // Registering also signs the sending device in, so that device can call the member
        // endpoints straight away.
        signIn(q.get("deviceCode"), member);
        return ok(memberDao(member), null);
    }

    /**
     * The user name may be the login name or any of the member's card numbers. The first member
     * whose name and stored hash both match wins, and members with no password never match.
     */
    private JsonObject logIn(Map<String, String> q) {
        String userName = q.get("memberUserName");
        for (Member member : state.members) {
            boolean named = userName != null && (userName.equals(member.loginName) || hasCard(member, userName));
            if (named && member.passwordSha1 != null && member.passwordSha1.equals(q.get("memberPassword"))) {
                signIn(q.get("deviceCode"), member);
                return ok(memberDao(member), null);
            }
        }
        return fail("Invalid user name or password");
    }

    /**
     * Refuses unless the device already exists and is bound to this member; it never creates or
     * rebinds a device. A missing memberId counts as 0. Sign-in and sign-out differ only in the
     * flag they set.
     */
    private JsonObject signInOrOut(Map<String, String> q, boolean signedIn) {
        Device device = device(q.get("deviceCode"));
        int memberId = number(q, "memberId");
        if (device == null || device.memberId != memberId) {
            return fail("This device does not know member " + memberId);
        }
        device.signedIn = signedIn;
        return ok(memberDao(member(memberId)), null);
    }

    /**
     * After the session checks pass, the profile gains the cards, the vouchers and the badge
     * counts. storesCountBadge counts every store, and newsCountBadge is always 0.
     */
    private JsonObject memberDetail(Map<String, String> q) {
        String problem = sessionProblem(q);
        if (problem != null) {
            return fail(problem);
        }
        Member member = member(number(q, "memberId"));
        JsonObject detail = memberDao(member);
        detail.add("memberCards", gson.toJsonTree(member.memberCards));
        detail.add("vouchers", gson.toJsonTree(member.vouchers));
        JsonObject badges = new JsonObject();
        badges.addProperty("cardCountBadge", member.memberCards.size());
        badges.addProperty("newsCountBadge", 0);
        badges.addProperty("storesCountBadge", state.stores.size());
        badges.addProperty("voucherCountBadge", member.vouchers.size());
        detail.add("extraResult", badges);
        return ok(detail, null);
    }

    private JsonObject pointHistory(Map<String, String> q) {
        String problem = sessionProblem(q);
        if (problem != null) {
            return fail(problem);
        }
        return ok(gson.toJsonTree(member(number(q, "memberId")).pointHistory), null);
    }

    /**
     * setProfile overwrites every profile field, so a parameter left out is cleared to null or 0
     * rather than kept.
     */
    private JsonObject updateProfile(Map<String, String> q) {
        String problem = sessionProblem(q);
        if (problem != null) {
            return fail(problem);
        }
        Member member = member(number(q, "memberId"));
        setProfile(member, q);
        return ok(memberDao(member), null);
    }

    /** The page behind newsWebUrl: rest is "deviceCode/title". */
    private String newsPage(String rest) {
        // The first slash splits the device code from the title. "dev1/Sale" gives device dev1 and
        // title Sale, "dev1" alone gives title News, and an unknown device reads as guest.
        int slash = rest.indexOf('/');
        String title = slash < 0 ? "News" : rest.substring(slash + 1);
        Device device = device(slash < 0 ? rest : rest.substring(0, slash));
        String reader = "guest";
        if (device != null) {
            Member member = member(device.memberId);
            reader = member.firstName + " " + member.lastName;
        }
        // The title and the name are HTML-escaped because they come from the request path and from
        // stored data.
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + html(title) + "</title></head>"
                + "<body><h1>" + html(title) + "</h1><p>News for " + html(reader) + "</p></body></html>";
    }

    /** Why a request for the member's data is refused (udid or device), or null. */
    private String sessionProblem(Map<String, String> q) {
        // Three checks run in order: the member exists, memberUdid equals the stored signInUdid
        // (two nulls count as equal), and the device is bound to this member and signed in. A
        // missing memberId parses to 0.
        Member member = member(number(q, "memberId"));
        if (member == null) {
            return "Unknown member";
        }
        if (!Objects.equals(member.signInUdid, q.get("memberUdid"))) {
            return "The member udid does not match";
        }
        Device device = device(q.get("deviceCode"));
        if (device == null || device.memberId != member.memberId || !device.signedIn) {
            return "This device is not signed in to the member";
        }
        return null;
    }

    /** Why the card can't be registered, or null when it is an unregistered card. */
    private String unregisteredCardProblem(String cardNo) {
        // A null number skips the map. Since hasCard matches no card against null, it ends as
        // "Unknown card number null".
        if (cardNo != null && state.unregisteredCards.containsKey(cardNo)) {
            return null;
        }
        for (Member member : state.members) {
            if (hasCard(member, cardNo)) {
                return "Card " + cardNo + " is already registered";
            }
        }
        return "Unknown card number " + cardNo;
    }

    /** Binds the device to the member and signs it in, adding the device when it is new. */
    private void signIn(String deviceCode, Member member) {
        Device device = device(deviceCode);
        if (device == null) {
            device = new Device();
            device.deviceCode = deviceCode;
            state.devices.add(device);
        }
        // An existing device is rebound to whoever signs in last, so one device serves one member
        // at a time.
        device.memberId = member.memberId;
        device.signedIn = true;
    }

    private Device device(String deviceCode) {
        for (Device device : state.devices) {
            if (Objects.equals(device.deviceCode, deviceCode)) {
                return device;
            }
        }
        return null;
    }

    /**
     * Gives null when no member has the id. A missing parameter arrives here as 0, which matches
     * only a member with id 0.
     */
    private Member member(int memberId) {
        for (Member member : state.members) {
            if (member.memberId == memberId) {
                return member;
            }
        }
        return null;
    }

    private static boolean hasCard(Member member, String cardNo) {
        for (JsonObject card : member.memberCards) {
            if (card.get("cardNo").getAsString().equals(cardNo)) {
                return true;
            }
        }
        return false;
    }

    /** The profile parameters of RegisterMemberProfile_V2 and UpdateMemberProfile_V2. */
    private static void setProfile(Member member, Map<String, String> q) {
        member.firstName = q.get("firstName");
        member.lastName = q.get("lastName");
        member.email = q.get("email");
        member.gender = number(q, "gender");
        member.birthday = q.get("birthday");
        member.mobileNo = q.get("mobileNo");
        member.idCardType = number(q, "idCardType");
        // cardIdNumber goes to idCardNo for type 0 and to passportNo for type 1, and the other
        // field is cleared. Any other type clears both.
        member.idCardNo = member.idCardType == 0 ? q.get("cardIdNumber") : null;
        member.passportNo = member.idCardType == 1 ? q.get("cardIdNumber") : null;
    }

    /**
     * Holds only profile fields: the sign-in type, udid, login name and password hash never leave
     * the server through this object.
     */
    private static JsonObject memberDao(Member member) {
        JsonObject dao = new JsonObject();
        dao.addProperty("memberId", member.memberId);
        dao.addProperty("firstName", member.firstName);
        dao.addProperty("lastName", member.lastName);
        dao.addProperty("email", member.email);
        dao.addProperty("gender", member.gender);
        dao.addProperty("birthday", member.birthday);
        dao.addProperty("mobileNo", member.mobileNo);
        dao.addProperty("idCardType", member.idCardType);
        dao.addProperty("idCardNo", member.idCardNo);
        dao.addProperty("passportNo", member.passportNo);
        return dao;
    }

    private static JsonObject ok(JsonElement result, JsonElement extra) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", 0);
        reply.add("dataResult", result);
        reply.add("dataExtra", extra);
        return reply;
    }

    /**
     * A failure sets status -1 and puts the message text in dataResult, with no dataExtra.
     */
    private static JsonObject fail(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", -1);
        reply.addProperty("dataResult", message);
        return reply;
    }

    /** The query parameters, with those of a form-encoded body (passwords) added. */
    private static Map<String, String> query(HttpExchange exchange) throws IOException {
        Map<String, String> q = new HashMap<>();
        // The \\A delimiter makes next() return the whole body as one token. An empty body has no
        // token, so only "" is appended.
        Scanner body = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
        String raw = exchange.getRequestURI().getRawQuery();
        // Query and body are joined with "&", and body pairs are put later, so a body key
        // overrides a query key of the same name. For example, "a=1" with an empty body gives
        // "a=1&", which splits to just "a=1". eq > 0 skips pieces without '=' or with an empty
        // name.
        raw = (raw == null ? "" : raw) + "&" + (body.hasNext() ? body.next() : "");
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                q.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return q;
    }

    /** An int parameter; 0 when missing or not a number. */
    private static int number(Map<String, String> q, String name) {
        try {
            // parseInt(null) also throws NumberFormatException, which is how a missing parameter
            // becomes 0.
            return Integer.parseInt(q.get(name));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Lowercase hex SHA-1 of the UTF-8 text, as the app's UtilityManager.getSha1. */
    private static String sha1(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8))) {
                // %02x pads bytes below 16 and prints negative bytes unsigned (-1 as "ff"), so the
                // result is always 40 lowercase characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * "&" is replaced first, so the entities added by the later replacements are not escaped a
     * second time.
     */
    private static String html(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
