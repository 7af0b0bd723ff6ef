/*
 * Stand-in for the loyalty programme's server (the AppSmiles API the SDK com.evrara.apmlibrary calls),
 * which cannot be had here. It listens on 127.0.0.1 on a free port and answers the SDK's form-encoded
 * POSTs to <base>2.0/<command> and the GETs of gift images, doing the real work on its own seed data
 * (loyalty-seed.json): the partner's programme, users with passwords and the tokens it issues, balances
 * and expiring points, generosities per action tag with their frequency and ceiling, earns, gifts converted into burns,
 * the hand-off and use of a burn, and the terms and privacy pages.
 * Replies are JSON objects; errors come as {errorCode, errorMsg} (2 = invalid token); numbers are
 * strings except progTTL (int), status of gift/notification (boolean) and errorCode.
 * The app reaches it through the system property set by pointAppAtMe().
 */
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

public class LoyaltyServer {

    private static class Failure extends Exception {
        final int code;

        Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private final HttpServer server;
    private final JsonObject programme, frequencies, pages;
    private final JsonArray values;
    private int counter;

    /** Users by e-mail, each a USER object plus password, balance (int), joined and earns, burns arrays. */
    public final Map<String, JsonObject> users = new HashMap<>();
    /** token → e-mail */
    private final Map<String, String> tokens = new HashMap<>();
    private final List<JsonObject> generosities = new ArrayList<>(), gifts = new ArrayList<>();
    /** The mails the server sent (renewed passwords): to, body. */
    public final List<JsonObject> mails = new ArrayList<>();

    public LoyaltyServer() throws Exception {
        JsonObject seed = seed();
        programme = seed.getAsJsonObject("programme");
        frequencies = seed.getAsJsonObject("frequencies");
        pages = seed.getAsJsonObject("pages");
        values = seed.getAsJsonArray("values");
        reset();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    private static JsonObject seed() {
        return new JsonParser().parse(new InputStreamReader(
                LoyaltyServer.class.getResourceAsStream("loyalty-seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** Back to the seed's users, generosities and gifts, with no tokens, earns, burns or mails. */
    public synchronized void reset() {
        JsonObject seed = seed();
        users.clear();
        tokens.clear();
        generosities.clear();
        gifts.clear();
        mails.clear();
        for (JsonElement user : seed.getAsJsonArray("users")) {
            JsonObject u = user.getAsJsonObject();
            u.add("earns", new JsonArray());
            u.add("burns", new JsonArray());
            users.put(u.get("email").getAsString(), u);
        }
        seed.getAsJsonArray("generosities").forEach(g -> generosities.add(g.getAsJsonObject()));
        seed.getAsJsonArray("gifts").forEach(g -> gifts.add(g.getAsJsonObject()));
    }

    /** The base URL the SDK is given, with its trailing "/". */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Points the SDK's base URL (set by the app's APMTracker) at this server. */
    public LoyaltyServer pointAppAtMe() {
        System.setProperty("winewoo.apm.url", url());
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** Logs a user in as the SDK's checkcredentials does, and returns the new token. */
    public synchronized String login(String email) {
        return issueToken(users.get(email));
    }

    /** Converts a gift for a user as the AppSmiles app does, and returns the burn's id. */
    public synchronized String convertGift(String email, String giftID) throws Exception {
        return convert(users.get(email), giftID).get("burnID").getAsString();
    }

    public synchronized int balance(String email) {
        return users.get(email).get("balance").getAsInt();
    }

    private synchronized void handle(HttpExchange exchange) {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;
        try {
            String path = exchange.getRequestURI().getPath();
            if (exchange.getRequestMethod().equals("GET") && path.startsWith("/media/")) {
                body = image(path.substring("/media/".length()));
                type = "image/png";
            } else if (exchange.getRequestMethod().equals("POST") && path.startsWith("/2.0/")) {
                JsonObject reply;
                try {
                    reply = command(path.substring("/2.0/".length()), form(exchange.getRequestBody().readAllBytes()),
                            exchange.getRequestHeaders().getFirst("Authorization"));
                } catch (Failure f) {
                    reply = new JsonObject();
                    reply.addProperty("errorCode", f.code);
                    reply.addProperty("errorMsg", f.getMessage());
                }
                body = reply.toString().getBytes(StandardCharsets.UTF_8);
            } else {
                status = 404;
                body = ("{\"errorCode\":404,\"errorMsg\":\"not found: " + path + "\"}").getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            body = "{\"errorCode\":500,\"errorMsg\":\"server error\"}".getBytes(StandardCharsets.UTF_8);
        }
        try {
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(status, body.length);
            exchange.getResponseBody().write(body);
        } catch (Exception ignored) {
        }
        exchange.close();
    }

    private JsonObject command(String command, Map<String, String> p, String auth) throws Exception {
        String bearer = auth == null ? null : auth.substring(auth.indexOf(' ') + 1);
        JsonObject reply = new JsonObject();
        switch (command) {
            case "partner/getprog":
                checkPartner(p);
                return prog();
            case "partner/initialcheckstore": {
                checkPartner(p);
                String token = p.getOrDefault("userToken", bearer);
                JsonObject user = user(token);
                if (p.containsKey("partnerClientID")) {
                    user.addProperty("partnerClientID", p.get("partnerClientID"));
                }
                reply.add("prog", prog());
                if (p.containsKey("tagID") && !programme.get("partnerLevel").getAsString().equals("1")) {
                    JsonObject first = generosity("auto", p.get("tagID"));
                    if (first != null && earn(user, first, p.get("localisation"))) {
                        reply.add("generosityFirst", first);
                    }
                    JsonObject next = next(user);
                    if (next != null) {
                        reply.add("generosityNext", next);
                    }
                }
                reply.add("user", userJson(user, token));
                addGift(reply, user);
                return reply;
            }
            case "user/checkcredentials": {
                JsonObject user = null;
                for (JsonObject u : users.values()) {
                    if (p.containsKey("fbID") ? p.get("fbID").equals(text(u, "fbID"))
                            : u.get("email").getAsString().equalsIgnoreCase(p.getOrDefault("login", ""))
                            && u.get("password").getAsString().equals(p.get("pwd"))) {
                        user = u;
                    }
                }
                if (user == null) {
                    throw new Failure(3, "Wrong e-mail or password");
                }
                if (p.containsKey("partnerClientID")) {
                    user.addProperty("partnerClientID", p.get("partnerClientID"));
                }
                return userJson(user, issueToken(user));
            }
            case "user/create": {
                String email = p.getOrDefault("email", "").trim().toLowerCase();
                if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") || p.getOrDefault("pwd", "").isEmpty()) {
                    throw new Failure(4, "An e-mail and a password are needed");
                }
                if (users.containsKey(email)) {
                    throw new Failure(5, "This e-mail already has an account");
                }
                JsonObject user = new JsonObject();
                user.addProperty("email", email);
                user.addProperty("password", p.get("pwd"));
                for (String key : new String[]{"firstName", "lastName", "fbID", "partnerClientID"}) {
                    if (p.containsKey(key)) {
                        user.addProperty(key, p.get(key));
                    }
                }
                user.addProperty("balance", 0);
                user.addProperty("isAdmin", "0");
                user.add("earns", new JsonArray());
                user.add("burns", new JsonArray());
                users.put(email, user);
                return userJson(user, issueToken(user));
            }
            case "user/setadhesion":
                user(bearer).addProperty("joined", date());
                return reply;
            case "user/setpartnerclientid":
                user(bearer).addProperty("partnerClientID", p.getOrDefault("partnerClientID", ""));
                return reply;
            case "generosity/store":
            case "generosity/autostore": {
                JsonObject user = user(bearer);
                if (!p.getOrDefault("partnerID", "").equals(programme.get("partnerID").getAsString())) {
                    throw new Failure(1, "Unknown partner");
                }
                JsonObject generosity = command.equals("generosity/store") ? generosity(null, p.get("tagID"))
                        : generosity(p.get("classID"), p.get("tagID"));
                if (generosity != null && earn(user, generosity, p.get("localisation"))) {
                    reply.add("generosityValue", generosity.get("generosityValue"));
                }
                reply.addProperty("userBalance", user.get("balance").getAsString());
                addGift(reply, user);
                return reply;
            }
            case "gift/getobject": {
                JsonObject burn = burn(user(bearer), p.get("burnID"));
                JsonObject object = new JsonObject();
                for (String key : new String[]{"giftID", "label", "value", "code", "storeID"}) {
                    object.add(key, burn.get(key));
                }
                reply.add("giftObject", object);
                reply.add("burnID", burn.get("burnID"));
                return reply;
            }
            case "gift/notification": {
                JsonObject burn = burn(user(bearer), p.get("burnID"));
                reply.addProperty("status", !burn.has("used"));
                burn.addProperty("used", date());
                return reply;
            }
            case "user/edit":
                return userJson(user(bearer), bearer);
            case "user/save": {
                JsonObject user = user(bearer);
                for (String key : new String[]{"firstName", "lastName", "mobileNumber", "gender", "birthdate", "town"}) {
                    if (p.containsKey(key)) {
                        user.addProperty(key, p.get(key));
                    }
                }
                return userJson(user, bearer);
            }
            case "user/savepwd": {
                JsonObject user = user(bearer);
                if (!user.get("password").getAsString().equals(p.get("oldPwd"))) {
                    throw new Failure(6, "The current password is wrong");
                }
                if (p.getOrDefault("newPwd", "").isEmpty() || !p.get("newPwd").equals(p.get("confirmPwd"))) {
                    throw new Failure(7, "The new passwords differ");
                }
                user.addProperty("password", p.get("newPwd"));
                return userJson(user, bearer);
            }
            case "user/renewpwd": {
                JsonObject user = users.get(p.getOrDefault("login", "").trim().toLowerCase());
                if (user == null) {
                    throw new Failure(8, "No account for this e-mail");
                }
                user.addProperty("password", UUID.randomUUID().toString().substring(0, 8));
                JsonObject mail = new JsonObject();
                mail.add("to", user.get("email"));
                mail.addProperty("body", "Your new password: " + user.get("password").getAsString());
                mails.add(mail);
                reply.addProperty("status", "A new password was sent to " + user.get("email").getAsString());
                return reply;
            }
            case "user/historyearns":
                reply.add("earns", user(bearer).get("earns"));
                return reply;
            case "user/historyburns":
                reply.add("burns", user(bearer).get("burns"));
                return reply;
            case "gift/list": {
                user(bearer);
                JsonArray list = new JsonArray();
                for (JsonObject gift : gifts) {
                    if (p.getOrDefault("categID", "").isEmpty() || p.get("categID").equals(text(gift, "categID"))) {
                        list.add(giftJson(gift));
                    }
                }
                reply.add("gifts", list);
                return reply;
            }
            case "gift/checkavailability":
                return convert(user(bearer), p.get("giftID"));
            case "generosity/list": {
                user(bearer);
                JsonArray list = new JsonArray();
                for (JsonObject generosity : generosities) {
                    if (generosity.get("classID").getAsString().equals(p.get("classID"))) {
                        list.add(generosity);
                    }
                }
                reply.add("generosities", list);
                return reply;
            }
            case "generosity/listparam":
                user(bearer);
                reply.add("frequencies", frequencies);
                reply.add("values", values);
                return reply;
            case "generosity/save": {
                admin(bearer);
                JsonObject generosity = generosity(p.get("classID"), p.get("tagID"));
                if (generosity == null) {
                    generosity = new JsonObject();
                    generosities.add(generosity);
                }
                for (String key : new String[]{"tagID", "classID", "generosityValue", "tagLabel", "generosityFrequence", "generosityPlafond"}) {
                    if (p.containsKey(key)) {
                        generosity.addProperty(key, p.get(key));
                    }
                }
                return reply;
            }
            case "generosity/remove":
                admin(bearer);
                generosities.remove(generosity(p.get("classID"), p.get("tagID")));
                return reply;
            case "page/cgu":
            case "page/cnil":
                reply.add("pages", pages.get(command.substring("page/".length())));
                return reply;
        }
        throw new Failure(1, "Unknown command " + command);
    }

    private void checkPartner(Map<String, String> p) throws Failure {
        if (!programme.get("partnerID").getAsString().equals(p.get("partnerID"))
                || !programme.get("partnerSecret").getAsString().equals(p.get("partnerSecret"))) {
            throw new Failure(1, "Unknown partner");
        }
    }

    private JsonObject prog() {
        JsonObject prog = new JsonObject();
        for (String key : new String[]{"isActive", "progTTL", "offDuration", "partnerLevel", "progInfoMsg"}) {
            prog.add(key, programme.get(key));
        }
        return prog;
    }

    private JsonObject user(String token) throws Failure {
        JsonObject user = token == null ? null : users.get(tokens.get(token));
        if (user == null) {
            throw new Failure(2, "Invalid token");
        }
        return user;
    }

    private JsonObject admin(String token) throws Failure {
        JsonObject user = user(token);
        if (!"1".equals(text(user, "isAdmin"))) {
            throw new Failure(9, "Reserved to the programme's administrators");
        }
        return user;
    }

    private String issueToken(JsonObject user) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, user.get("email").getAsString());
        return token;
    }

    /** The USER object, its numbers as strings, with the token the caller holds. */
    private JsonObject userJson(JsonObject user, String token) {
        JsonObject json = new JsonObject();
        for (String key : new String[]{"email", "firstName", "lastName", "gender", "birthdate", "mobileNumber", "town",
                "fbID", "partnerClientID", "isAdmin"}) {
            if (user.has(key)) {
                json.add(key, user.get(key));
            }
        }
        json.addProperty("userToken", token);
        json.addProperty("userBalance", user.get("balance").getAsString());
        json.addProperty("userObsoleteBalance", user.has("obsoleteBalance") ? user.get("obsoleteBalance").getAsString() : "0");
        json.addProperty("status", "1");
        return json;
    }

    /** A generosity by its tag (and class when given), or null. */
    public synchronized JsonObject generosity(String classID, String tagID) {
        for (JsonObject generosity : generosities) {
            if (generosity.get("tagID").getAsString().equals(tagID)
                    && (classID == null || generosity.get("classID").getAsString().equals(classID))) {
                return generosity;
            }
        }
        return null;
    }

    /** Whether the user may earn this generosity now: its frequency's offset (hours; -1 once) and its ceiling. */
    private boolean available(JsonObject user, JsonObject generosity) {
        long last = -1;
        int earned = 0;
        for (JsonElement element : user.getAsJsonArray("earns")) {
            JsonObject earn = element.getAsJsonObject();
            if (earn.get("tagID").getAsString().equals(generosity.get("tagID").getAsString())) {
                last = Math.max(last, earn.get("time").getAsLong());
                earned += earn.get("earnValue").getAsInt();
            }
        }
        JsonObject frequency = frequencies.getAsJsonObject(generosity.get("generosityFrequence").getAsString());
        int offset = frequency == null ? 0 : frequency.get("offset").getAsInt();
        if (last >= 0 && (offset < 0 || System.currentTimeMillis() - last < offset * 3600000L)) {
            return false;
        }
        int ceiling = generosity.get("generosityPlafond").getAsInt();
        return ceiling <= 0 || earned + generosity.get("generosityValue").getAsInt() <= ceiling;
    }

    /** Credits the generosity's value to the user and records the earn, when it is available. */
    private boolean earn(JsonObject user, JsonObject generosity, String localisation) {
        if (!available(user, generosity)) {
            return false;
        }
        int value = generosity.get("generosityValue").getAsInt();
        user.addProperty("balance", user.get("balance").getAsInt() + value);
        JsonObject earn = new JsonObject();
        earn.addProperty("earnID", String.valueOf(++counter));
        earn.addProperty("earnDate", date());
        earn.add("partnerLabel", programme.get("partnerLabel"));
        earn.add("earnLabel", generosity.get("tagLabel"));
        earn.addProperty("earnValue", String.valueOf(value));
        earn.add("tagID", generosity.get("tagID"));
        earn.addProperty("time", System.currentTimeMillis());
        if (localisation != null) {
            earn.addProperty("localisation", localisation);
        }
        user.getAsJsonArray("earns").add(earn);
        return true;
    }

    /** The first generosity of the app's actions (not the automatic ones) the user can earn now. */
    private JsonObject next(JsonObject user) {
        for (JsonObject generosity : generosities) {
            if (!generosity.get("classID").getAsString().equals("auto") && available(user, generosity)) {
                return generosity;
            }
        }
        return null;
    }

    /** The next gift to aim at: the cheapest the balance does not cover yet, else the dearest covered. */
    private void addGift(JsonObject reply, JsonObject user) {
        JsonObject aim = null;
        int balance = user.get("balance").getAsInt();
        for (JsonObject gift : gifts) {
            int value = gift.get("value").getAsInt();
            int best = aim == null ? 0 : aim.get("value").getAsInt();
            boolean covered = value <= balance, bestCovered = aim != null && best <= balance;
            if (aim == null || (!covered && (bestCovered || value < best)) || (covered && bestCovered && value > best)) {
                aim = gift;
            }
        }
        if (aim != null) {
            reply.add("gift", giftJson(aim));
        }
    }

    private JsonObject giftJson(JsonObject gift) {
        JsonObject json = new JsonObject();
        for (String key : new String[]{"giftID", "label", "content", "value", "type", "conditions"}) {
            json.add(key, gift.get(key));
        }
        json.add("partnerLabel", programme.get("partnerLabel"));
        json.addProperty("media", url() + "media/gift-" + gift.get("giftID").getAsString() + ".png");
        return json;
    }

    /** Converts a gift into a burn: the balance must cover it and is lowered by its value. */
    private JsonObject convert(JsonObject user, String giftID) throws Failure {
        JsonObject gift = null;
        for (JsonObject g : gifts) {
            if (g.get("giftID").getAsString().equals(giftID)) {
                gift = g;
            }
        }
        if (gift == null) {
            throw new Failure(10, "Unknown gift");
        }
        int value = gift.get("value").getAsInt();
        if (user.get("balance").getAsInt() < value) {
            throw new Failure(11, "Not enough points for this gift");
        }
        user.addProperty("balance", user.get("balance").getAsInt() - value);
        JsonObject burn = giftJson(gift);
        burn.remove("content");
        burn.remove("conditions");
        int id = ++counter;
        burn.addProperty("burnID", String.valueOf(id));
        burn.addProperty("burnDate", date());
        burn.addProperty("code", String.format("WW%08d", id * 7919L % 100000000L));
        burn.add("storeID", gift.get("storeID"));
        burn.addProperty("apmScheme", "appsmiles://burn/" + id);
        if (gift.has("burnUrlScheme")) {
            burn.add("burnUrlScheme", gift.get("burnUrlScheme"));
        }
        user.getAsJsonArray("burns").add(burn);
        return burn;
    }

    private JsonObject burn(JsonObject user, String burnID) throws Failure {
        for (JsonElement burn : user.getAsJsonArray("burns")) {
            if (burn.getAsJsonObject().get("burnID").getAsString().equals(burnID)) {
                return burn.getAsJsonObject();
            }
        }
        throw new Failure(12, "Unknown gift code");
    }

    /** A gift's picture: a plain PNG of its colour. */
    private byte[] image(String file) throws Exception {
        JsonObject gift = null;
        for (JsonObject g : gifts) {
            if (file.equals("gift-" + g.get("giftID").getAsString() + ".png")) {
                gift = g;
            }
        }
        if (gift == null) {
            throw new IllegalArgumentException("no image " + file);
        }
        BufferedImage image = new BufferedImage(160, 100, BufferedImage.TYPE_INT_RGB);
        int rgb = Integer.parseInt(gift.get("color").getAsString().substring(1), 16);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    private static String text(JsonObject object, String key) {
        return object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsString() : null;
    }

    private static String date() {
        return new SimpleDateFormat("dd/MM/yyyy").format(new Date());
    }

    private static Map<String, String> form(byte[] body) throws Exception {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }
}
