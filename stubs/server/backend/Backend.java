// Stand-in for the app's backend servers (not available): one in-memory server on JDK's
// HttpServer for all the placeholder hosts the app names. The app reaches it through the
// http.proxyHost/http.proxyPort settings, so requests keep their host and are routed here by
// path (REST, JSON bodies, gzip when Content-Encoding says so) or, for SOAP, by method name.
// It keeps accounts (with the password hash the app sends), the verification codes it sends,
// bound third-party ids and the REST ids (bugooid and token) in memory.
package backend;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.stream.Stream;
import java.util.zip.GZIPInputStream;

public class Backend {
    private final HttpServer server;
    private final Random random = new Random();
    private final Soap soap = new Soap(this);
    private final Rest rest = new Rest(this);
    public final Helper helper = new Helper(this);
    public final Me me = new Me(this);
    public final Forum forum = new Forum(this);
    public final Tpms tpms = new Tpms(this);
    private final Receiver receiver = new Receiver(this);
    public final Articles articles = new Articles(this);

    /** accounts of the SOAP user service, by user name */
    final Map<String, Account> accounts = new HashMap<String, Account>();
    /** bound third-party ids ("type:openid") to user names */
    final Map<String, String> openids = new HashMap<String, String>();
    /** REST accounts, by phone number or e-mail */
    final Map<String, Account> restAccounts = new HashMap<String, Account>();
    private final Map<String, String> codes = new HashMap<String, String>();
    private int nextBugooid = 1000;
    private String lastCode;

    public Backend() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange);
            } catch (RuntimeException e) {
                e.printStackTrace();
                reply(exchange, 500, "text/plain", String.valueOf(e));
            }
        });
        server.start();
    }

    /** Starts the server and points every HTTP host of the JVM at it. */
    public static Backend startAsProxy() throws IOException {
        Backend backend = new Backend();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(backend.port()));
        return backend;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The last verification code sent to a phone or an e-mail address (what the user reads). */
    public synchronized String lastCode() {
        return lastCode;
    }

    /** The account registered by phone or e-mail, or null. */
    public synchronized Account restAccount(String phoneOrEmail) {
        return restAccounts.get(phoneOrEmail);
    }

    /** Adds an account to the user service, as a user registered earlier would have. */
    public synchronized Account addAccount(String username, String passwordHash, String mobile, String email) {
        Account account = new Account(username, passwordHash);
        account.mobile = mobile;
        account.email = email;
        accounts.put(username, account);
        return account;
    }

    /** Adds a REST account under a phone number or e-mail, with a new bugooid and no token yet. */
    synchronized Account addRestAccount(String id, String passwordHash) {
        Account account = new Account(id, passwordHash);
        account.bugooid = newBugooid();
        restAccounts.put(id, account);
        return account;
    }

    synchronized String sendCode(String target) {
        String code = String.valueOf(100000 + random.nextInt(900000));
        codes.put(target, code);
        lastCode = code;
        System.out.println("[backend] verification code for " + target + ": " + code);
        return code;
    }

    /** A code is good once: checking it uses it up. */
    synchronized boolean checkCode(String target, String code) {
        if (code == null || !code.equals(codes.get(target))) {
            return false;
        }
        codes.remove(target);
        return true;
    }

    synchronized int newBugooid() {
        return nextBugooid++;
    }

    /** the account with this token (and this bugooid when one is given), of either service */
    synchronized Account byToken(String bugooid, String token) {
        return Stream.concat(accounts.values().stream(), restAccounts.values().stream())
                .filter(a -> token != null && token.equals(a.token) && (bugooid == null || bugooid.equals(String.valueOf(a.bugooid))))
                .findFirst().orElse(null);
    }

    /** the account whose REST ids (bugooid and token) the request carries */
    Account byIds(JSONObject r) {
        return byToken(r.getString("bugooid"), r.getString("token"));
    }

    static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = readBody(exchange);
        String path = exchange.getRequestURI().getPath();
        String soapAction = exchange.getRequestHeaders().getFirst("SOAPAction");
        System.out.println("[backend] " + exchange.getRequestMethod() + " " + exchange.getRequestURI()
                + (soapAction != null ? " " + soapAction : ""));
        byte[] picture = me.picture(path);
        if (picture != null) {
            reply(exchange, 200, "image/jpeg", picture);
            return;
        }
        if (soapAction != null) {
            String[] answer = soap.handle(body);
            reply(exchange, answer[0] == null ? 200 : 500, "text/xml; charset=utf-8",
                    answer[0] == null ? answer[1] : answer[0]);
            return;
        } else if (path.endsWith(".aspx")) {
            reply(exchange, 200, "text/html; charset=utf-8", Helper.SHOP_PAGE);
            return;
        }
        JSONObject request = body.isEmpty() ? new JSONObject() : JSONObject.parseObject(body);
        String token = exchange.getRequestHeaders().getFirst("token");
        JSONObject answer;
        synchronized (this) {
            answer = me.rest(path, request);
            if (answer == null) {
                answer = rest.handle(path, request);
            }
            if (answer == null) {
                answer = helper.handle(path, exchange.getRequestURI().getRawQuery(), request, token);
            }
            if (answer == null) {
                answer = tpms.handle(path, request);
            }
            if (answer == null) {
                answer = articles.handle(path, request, token);
            }
            if (answer == null) {
                answer = receiver.handle(path, request);
            }
        }
        if (answer == null) {
            reply(exchange, 404, "text/plain", "no such path: " + path);
        } else {
            reply(exchange, 200, "application/json; charset=utf-8", answer.toJSONString());
        }
    }

    private static String readBody(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
            in = new GZIPInputStream(in);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static void reply(HttpExchange exchange, int status, String type, String text) throws IOException {
        reply(exchange, status, type, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void reply(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
