/*
 * Stand-in for Twitter (can't be had here): the OAuth 1.0a sign-in (request token, authorize page, access token)
 * that signpost runs, and the REST API 1.1 calls twitter4j makes for TwitterManager (statuses/update with its
 * reply, statuses/retweet, friendships/create and friendships/destroy). It listens on 127.0.0.1 on a free port and
 * does the real work on its own data: the consumer it knows, tokens and verifiers it issues and checks (with their
 * HMAC-SHA1 signatures), accounts, tweets, retweets and follows.
 * The app reaches it through the system properties set by pointAppAtMe().
 */
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class TwitterServer {

    public static class Account {
        public final long id;
        public final String screenName, name;
        public final Set<Long> following = ConcurrentHashMap.newKeySet();

        Account(long id, String screenName, String name) {
            this.id = id;
            this.screenName = screenName;
            this.name = name;
        }
    }

    public static class Tweet {
        public final long id, inReplyTo;
        public final Account user;
        public final String text;
        public final Tweet retweeted;
        final Date createdAt = new Date();

        Tweet(long id, Account user, String text, long inReplyTo, Tweet retweeted) {
            this.id = id;
            this.user = user;
            this.text = text;
            this.inReplyTo = inReplyTo;
            this.retweeted = retweeted;
        }
    }

    private static final Pattern OAUTH_PARAM = Pattern.compile("(\\w+)=\"([^\"]*)\"");

    private final HttpServer server;
    private final String consumerKey, consumerSecret;
    private long nextId = 1000;

    public final Map<Long, Account> accounts = new ConcurrentHashMap<>();
    public final Map<Long, Tweet> tweets = new ConcurrentHashMap<>();
    /** The account the authorize page signs in, as the user at the browser would. */
    public final Account me;
    /** request token → {secret, callback, verifier once authorized}; access token → {secret, account id} */
    private final Map<String, String[]> requestTokens = new ConcurrentHashMap<>(), accessTokens = new ConcurrentHashMap<>();

    public TwitterServer(String consumerKey, String consumerSecret) throws Exception {
        this.consumerKey = consumerKey;
        this.consumerSecret = consumerSecret;
        me = addAccount("winewoo_fan", "Winewoo Fan");
        Account news = addAccount("cellar_news", "Cellar News");
        addTweet(news, "Harvest has begun in Pauillac.", -1, null);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** Points twitter4j's REST base and the OAuth URLs TwitterManager gives signpost at this server. */
    public TwitterServer pointAppAtMe() {
        System.setProperty("twitter4j.restBaseURL", url("/1.1/"));
        System.setProperty("twitter4j.oauth.requestTokenURL", url("/oauth/request_token"));
        System.setProperty("twitter4j.oauth.accessTokenURL", url("/oauth/access_token"));
        System.setProperty("twitter4j.oauth.authorizationURL", url("/oauth/authorize"));
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized Account addAccount(String screenName, String name) {
        Account account = new Account(++nextId, screenName, name);
        accounts.put(account.id, account);
        return account;
    }

    public synchronized Tweet addTweet(Account user, String text, long inReplyTo, Tweet retweeted) {
        Tweet tweet = new Tweet(++nextId, user, text, inReplyTo, retweeted);
        tweets.put(tweet.id, tweet);
        return tweet;
    }

    /** The account's tweets, oldest first. */
    public List<Tweet> timeline(Account account) {
        List<Tweet> list = new ArrayList<>();
        for (Tweet tweet : tweets.values()) {
            if (tweet.user == account) {
                list.add(tweet);
            }
        }
        list.sort((a, b) -> Long.compare(a.id, b.id));
        return list;
    }

    private void handle(HttpExchange exchange) {
        try {
            Map<String, String> oauth = new TreeMap<>(), params = new TreeMap<>();
            String header = exchange.getRequestHeaders().getFirst("Authorization");
            if (header != null) {
                Matcher matcher = OAUTH_PARAM.matcher(header);
                while (matcher.find()) {
                    oauth.put(matcher.group(1), decode(matcher.group(2)));
                }
            }
            decodeForm(exchange.getRequestURI().getRawQuery(), params);
            decodeForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
            String path = exchange.getRequestURI().getPath();
            String[] reply = path.startsWith("/oauth/") ? oauth(exchange, path, oauth, params) : rest(exchange, path, oauth, params);
            byte[] body = reply[1].getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", reply[2]);
            exchange.sendResponseHeaders(Integer.parseInt(reply[0]), body.length);
            exchange.getResponseBody().write(body);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            exchange.close();
        }
    }

    private String[] oauth(HttpExchange exchange, String path, Map<String, String> oauth, Map<String, String> params) throws Exception {
        String token = oauth.get("oauth_token");
        switch (path) {
            case "/oauth/request_token": {
                if (!signed(exchange, oauth, params, "")) {
                    return form(401, "error=invalid_signature");
                }
                String requestToken = newToken(), secret = newToken();
                requestTokens.put(requestToken, new String[]{secret, oauth.get("oauth_callback"), null});
                return form(200, "oauth_token=" + requestToken + "&oauth_token_secret=" + secret + "&oauth_callback_confirmed=true");
            }
            case "/oauth/authorize": {
                // The user at the browser signs in as `me` and allows the app: back to the app's callback with a verifier.
                String[] pending = requestTokens.get(params.getOrDefault("oauth_token", ""));
                if (pending == null) {
                    return new String[]{"401", "<html><body>This page is no longer valid.</body></html>", "text/html"};
                }
                pending[2] = newToken();
                // The callback is used exactly as given, so a client that asks for the out-of-band
                // callback oob is also redirected here, whereas Twitter would show the user a PIN
                // to type in.
                exchange.getResponseHeaders().set("Location", pending[1] + "?oauth_token=" + params.get("oauth_token")
                        + "&oauth_verifier=" + pending[2]);
                return new String[]{"302", "", "text/html"};
            }
            case "/oauth/access_token": {
                String[] pending = token == null ? null : requestTokens.get(token);
                if (pending == null || pending[2] == null || !pending[2].equals(oauth.get("oauth_verifier"))
                        || !signed(exchange, oauth, params, pending[0])) {
                    return form(401, "error=invalid_request_token");
                }
                requestTokens.remove(token);
                String accessToken = me.id + "-" + newToken(), secret = newToken();
                accessTokens.put(accessToken, new String[]{secret, Long.toString(me.id)});
                return form(200, "oauth_token=" + accessToken + "&oauth_token_secret=" + secret + "&user_id=" + me.id
                        + "&screen_name=" + me.screenName);
            }
            default:
                return form(404, "error=not_found");
        }
    }

    private String[] rest(HttpExchange exchange, String path, Map<String, String> oauth, Map<String, String> params) throws Exception {
        String[] access = accessTokens.get(oauth.getOrDefault("oauth_token", ""));
        if (access == null || !signed(exchange, oauth, params, access[0])) {
            return error(401, 89, "Invalid or expired token.");
        }
        Account account = accounts.get(Long.parseLong(access[1]));
        if (path.equals("/1.1/statuses/update.json")) {
            // A request with no status parameter posts an empty tweet here, whereas Twitter
            // rejects an update that has no status.
            String text = params.getOrDefault("status", "");
            List<Tweet> timeline = timeline(account);
            if (!timeline.isEmpty() && timeline.get(timeline.size() - 1).text.equals(text)) {
                return error(403, 187, "Status is a duplicate.");
            }
            long inReplyTo = Long.parseLong(params.getOrDefault("in_reply_to_status_id", "-1"));
            return json(tweetJson(addTweet(account, text, inReplyTo, null)));
        }
        Matcher retweet = Pattern.compile("/1\\.1/statuses/retweet/(\\d+)\\.json").matcher(path);
        if (retweet.matches()) {
            Tweet original = tweets.get(Long.parseLong(retweet.group(1)));
            if (original == null) {
                return error(404, 144, "No status found with that ID.");
            }
            for (Tweet tweet : timeline(account)) {
                if (tweet.retweeted == original) {
                    return error(403, 327, "You have already retweeted this Tweet.");
                }
            }
            return json(tweetJson(addTweet(account, "RT @" + original.user.screenName + ": " + original.text, -1, original)));
        }
        if (path.equals("/1.1/friendships/create.json") || path.equals("/1.1/friendships/destroy.json")) {
            // Only user_id selects the account here. Twitter also accepts screen_name, but this
            // code ignores it and answers the 404 below.
            Account other = accounts.get(Long.parseLong(params.getOrDefault("user_id", "-1")));
            if (other == null) {
                return error(404, 108, "Cannot find specified user.");
            }
            if (path.endsWith("create.json")) {
                account.following.add(other.id);
            } else {
                account.following.remove(other.id);
            }
            return json(userJson(other));
        }
        return error(404, 34, "Sorry, that page does not exist.");
    }

    /** Checks the request's HMAC-SHA1 signature, made with the consumer secret and the token's secret. */
    private boolean signed(HttpExchange exchange, Map<String, String> oauth, Map<String, String> params, String tokenSecret) throws Exception {
        if (!consumerKey.equals(oauth.get("oauth_consumer_key")) || !"HMAC-SHA1".equals(oauth.get("oauth_signature_method"))) {
            return false;
        }
        Map<String, String> all = new TreeMap<>(params);
        all.putAll(oauth);
        all.remove("oauth_signature");
        all.remove("realm");
        StringBuilder normalized = new StringBuilder();
        for (Map.Entry<String, String> entry : all.entrySet()) {
            normalized.append(normalized.length() == 0 ? "" : "&").append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
        }
        String base = exchange.getRequestMethod() + "&" + encode(url(exchange.getRequestURI().getPath())) + "&" + encode(normalized.toString());
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec((encode(consumerSecret) + "&" + encode(tokenSecret)).getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        String signature = Base64.getEncoder().encodeToString(mac.doFinal(base.getBytes(StandardCharsets.UTF_8)));
        return signature.equals(oauth.get("oauth_signature"));
    }

    private JsonObject tweetJson(Tweet tweet) {
        JsonObject json = new JsonObject();
        json.addProperty("id", tweet.id);
        json.addProperty("id_str", Long.toString(tweet.id));
        json.addProperty("text", tweet.text);
        json.addProperty("created_at", date(tweet.createdAt));
        if (tweet.inReplyTo > 0) {
            // Twitter sends in_reply_to_status_id as null on a tweet that is not a reply, but this
            // code leaves the field out.
            json.addProperty("in_reply_to_status_id", tweet.inReplyTo);
        }
        json.add("user", userJson(tweet.user));
        if (tweet.retweeted != null) {
            json.add("retweeted_status", tweetJson(tweet.retweeted));
        }
        // Entities are always an empty object here, whereas Twitter fills them with the hashtags,
        // links and mentions found in the text.
        json.add("entities", new JsonObject());
        return json;
    }

    private JsonObject userJson(Account account) {
        JsonObject json = new JsonObject();
        json.addProperty("id", account.id);
        json.addProperty("id_str", Long.toString(account.id));
        json.addProperty("screen_name", account.screenName);
        json.addProperty("name", account.name);
        // Every account reports the epoch as its creation time here, whereas Twitter gives the
        // date the account was made.
        json.addProperty("created_at", date(new Date(0)));
        return json;
    }

    private static String date(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US);
        return format.format(date);
    }

    private static String[] json(JsonObject body) {
        return new String[]{"200", body.toString(), "application/json; charset=utf-8"};
    }

    private static String[] error(int status, int code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        JsonArray errors = new JsonArray();
        errors.add(error);
        JsonObject body = new JsonObject();
        body.add("errors", errors);
        return new String[]{Integer.toString(status), body.toString(), "application/json; charset=utf-8"};
    }

    private static String[] form(int status, String body) {
        return new String[]{Integer.toString(status), body, "application/x-www-form-urlencoded"};
    }

    private static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static void decodeForm(String form, Map<String, String> into) throws UnsupportedEncodingException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int equals = pair.indexOf('=');
            into.put(URLDecoder.decode(equals < 0 ? pair : pair.substring(0, equals), "UTF-8"),
                    equals < 0 ? "" : URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
        }
    }

    private static String decode(String value) throws UnsupportedEncodingException {
        return URLDecoder.decode(value, "UTF-8");
    }

    /** RFC 3986 percent-encoding, as OAuth 1.0a signs with. */
    private static String encode(String value) throws UnsupportedEncodingException {
        return URLEncoder.encode(value, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
    }
}
