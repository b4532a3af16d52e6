/* Stand-in for the issuer's mobile backend (issue 14; not reachable here): an HTTPS server on a free loopback port that answers
 * the calls of the launch flow and of sign-in with the paths, methods and bodies the app's clients and models declare, from
 * state kept in memory and seeded from one JSON file (src/test/resources/standin/seed.json). Every answer is computed from
 * the request and that state. HTTPS only (the app's client refuses cleartext): keytool makes a certificate for 127.0.0.1 at
 * each start, and trustStore() holds it for a test to trust. Path parts that the app hides (empty in these sources, e.g.
 * EnvironmentConfiguration's apiProductPath and apiAuthPath) leave empty segments in what the app sends; routes match the
 * segments the app spells. Routes: GET vapps/{vAppId}/versions/{version}/details (IssuerFeaturesResponse), POST
 * vapps/{vAppId}/appdevices (LaunchWarningStatus or 204), GET apps/{appId}/vmprs/configurations (ConfigurationResponse[]),
 * POST oauth2/token/authorized/password and .../refreshtoken (UserAuthenticatedDetails, plain JSON bodies only), POST
 * apn/{appId}/oauth2/lcm/subject (SubjectProfile2) and apn/{appId}/oauth2/token (TokenResponse). The seed's cards and
 * transactions are held for the card calls, which the app sends and expects encrypted (BaseEncDataModel): not served yet. */
package com.pelvinex.standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class BackendStandIn implements AutoCloseable {

    /** The seed the tests load from the class path. */
    public static final String DEFAULT_SEED = "/standin/seed.json";

    private static final long TOKEN_LIFETIME_SECONDS = 900;
    private static final String STORE_PASSWORD = "standin";

    private static final Pattern VAPP_DETAILS = Pattern.compile("/vapps/([^/]+)/versions/([^/]+)/details/?");
    private static final Pattern APP_DEVICES = Pattern.compile("/vapps/([^/]+)/appdevices/?");
    private static final Pattern CONFIGURATIONS = Pattern.compile("/apps/(?:([^/]+)/)?vmprs/configurations/?");
    private static final Pattern PASSWORD_TOKEN = Pattern.compile("/oauth2/token/authorized/password/?");
    private static final Pattern REFRESH_TOKEN = Pattern.compile("/oauth2/token/authorized/refreshtoken/?");
    private static final Pattern DEVICE_SUBJECT = Pattern.compile("/apn/([^/]+)/oauth2/lcm/subject/?");
    private static final Pattern DEVICE_TOKEN = Pattern.compile("/apn/([^/]+)/oauth2/token/?");

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer server;
    private final Path trustStore;

    private final JsonObject app;
    private final Map<String, JsonObject> usersByName = new LinkedHashMap<>();
    private final Map<String, JsonObject> usersById = new LinkedHashMap<>();
    /** Registered app devices by their push token. */
    private final Map<String, JsonObject> devices = new ConcurrentHashMap<>();
    /** Issued access and refresh tokens: token -> user id. */
    private final Map<String, String> accessTokens = new ConcurrentHashMap<>();
    private final Map<String, String> refreshTokens = new ConcurrentHashMap<>();
    /** Device subjects enrolled through the DMS calls, by subject id. */
    private final Map<String, JsonObject> deviceSubjects = new ConcurrentHashMap<>();
    /** Every request served, as "METHOD path", for tests and the log. */
    private final List<String> served = new ArrayList<>();

    private BackendStandIn(JsonObject seed) throws IOException {
        this.app = seed.getAsJsonObject("app");
        for (JsonElement element : seed.getAsJsonArray("users")) {
            JsonObject user = element.getAsJsonObject();
            usersByName.put(user.get("username").getAsString().toLowerCase(), user);
            usersById.put(user.get("userId").getAsString(), user);
        }
        Path dir = Files.createTempDirectory("backend-stand-in");
        trustStore = dir.resolve("trust.p12");
        HttpsServer https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tlsContext(dir, trustStore)));
        server = https;
        server.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "backend-stand-in");
            thread.setDaemon(true);
            return thread;
        }));
        server.createContext("/", this::handle);
    }

    /** Starts a stand-in on a free loopback port with the seed read from the class path. */
    public static BackendStandIn start(String seedResource) throws IOException {
        InputStream in = BackendStandIn.class.getResourceAsStream(seedResource);
        if (in == null) {
            throw new IOException("seed not on the class path: " + seedResource);
        }
        JsonObject seed;
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(reader).getAsJsonObject();
        }
        BackendStandIn standIn = new BackendStandIn(seed);
        standIn.server.start();
        return standIn;
    }

    public static BackendStandIn start() throws IOException {
        return start(DEFAULT_SEED);
    }

    /** The base URL to give the app, ending in '/'. */
    public String baseUrl() {
        return "https://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** A PKCS12 trust store (password {@link #trustStorePassword()}) holding only this stand-in's certificate. */
    public Path trustStore() {
        return trustStore;
    }

    public String trustStorePassword() {
        return STORE_PASSWORD;
    }

    /** Makes a key pair and a certificate for 127.0.0.1 with keytool, and the TLS context that serves with them. */
    private static SSLContext tlsContext(Path dir, Path trust) throws IOException {
        String keytool = Paths.get(System.getProperty("java.home"), "bin", "keytool").toString();
        Path keys = dir.resolve("keys.p12");
        Path certificate = dir.resolve("standin.cer");
        keytool(keytool, "-genkeypair", "-alias", "standin", "-keyalg", "RSA", "-keysize", "2048", "-validity", "7",
                "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1", "-keystore", keys.toString(), "-storetype", "PKCS12",
                "-storepass", STORE_PASSWORD, "-keypass", STORE_PASSWORD);
        keytool(keytool, "-exportcert", "-alias", "standin", "-keystore", keys.toString(), "-storepass", STORE_PASSWORD,
                "-file", certificate.toString());
        keytool(keytool, "-importcert", "-noprompt", "-alias", "standin", "-file", certificate.toString(),
                "-keystore", trust.toString(), "-storetype", "PKCS12", "-storepass", STORE_PASSWORD);
        try (InputStream in = Files.newInputStream(keys)) {
            KeyStore store = KeyStore.getInstance("PKCS12");
            store.load(in, STORE_PASSWORD.toCharArray());
            KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            factory.init(store, STORE_PASSWORD.toCharArray());
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(factory.getKeyManagers(), null, null);
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    private static void keytool(String... command) throws IOException {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        try {
            if (process.waitFor() != 0) {
                throw new IOException("keytool failed: " + output);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException(e);
        }
    }

    public synchronized List<String> served() {
        return new ArrayList<>(served);
    }

    @Override
    public void close() {
        server.stop(0);
        try (java.util.stream.Stream<Path> files = Files.list(trustStore.getParent())) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Files.deleteIfExists(file);
            }
            Files.deleteIfExists(trustStore.getParent());
        } catch (IOException e) {
            // the temporary key files are left behind
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        // The app joins its hidden (empty) path parts with '/', so empty segments are dropped before matching. The raw request
        // target is read whole: a target starting "//" would otherwise be parsed as an authority.
        String target = exchange.getRequestURI().toString();
        int queryStart = target.indexOf('?');
        String path = (queryStart < 0 ? target : target.substring(0, queryStart)).replaceAll("/{2,}", "/");
        synchronized (this) {
            served.add(method + " " + exchange.getRequestURI());
        }
        try {
            Matcher m;
            if ((m = VAPP_DETAILS.matcher(path)).find() && m.end() == path.length() && method.equals("GET")) {
                issuerFeatures(exchange, m.group(1), m.group(2));
            } else if ((m = APP_DEVICES.matcher(path)).find() && m.end() == path.length() && method.equals("POST")) {
                registerAppDevice(exchange, m.group(1));
            } else if ((m = CONFIGURATIONS.matcher(path)).find() && m.end() == path.length() && method.equals("GET")) {
                configurations(exchange, m.group(1));
            } else if ((m = PASSWORD_TOKEN.matcher(path)).find() && m.end() == path.length() && method.equals("POST")) {
                passwordToken(exchange);
            } else if ((m = REFRESH_TOKEN.matcher(path)).find() && m.end() == path.length() && method.equals("POST")) {
                refreshToken(exchange);
            } else if ((m = DEVICE_SUBJECT.matcher(path)).find() && m.end() == path.length() && method.equals("POST")) {
                enrollDevice(exchange, m.group(1));
            } else if ((m = DEVICE_TOKEN.matcher(path)).find() && m.end() == path.length() && method.equals("POST")) {
                deviceToken(exchange, m.group(1));
            } else {
                error(exchange, 404, "not_found", "No such resource: " + method + " " + path);
            }
        } catch (RuntimeException e) {
            error(exchange, 400, "bad_request", String.valueOf(e.getMessage()));
        }
    }

    /** GET .../vapps/{vAppId}/versions/{version}/details: the issuer's features (IssuerFeaturesResponse). */
    private void issuerFeatures(HttpExchange exchange, String vAppId, String version) throws IOException {
        if (!vAppId.equals(app.get("vAppId").getAsString())) {
            error(exchange, 404, "unknown_app", "No application " + vAppId);
            return;
        }
        if (compareVersions(version, app.get("minimumVersion").getAsString()) < 0) {
            error(exchange, 426, "version_not_supported", "Version " + version + " is below " + app.get("minimumVersion").getAsString());
            return;
        }
        JsonObject body = new JsonObject();
        JsonObject application = new JsonObject();
        application.addProperty("businessName", app.get("businessName").getAsString());
        body.add("application", application);
        JsonArray features = new JsonArray();
        for (JsonElement element : app.getAsJsonArray("features")) {
            JsonObject feature = new JsonObject();
            feature.addProperty("code", element.getAsJsonObject().get("code").getAsString());
            feature.addProperty("description", element.getAsJsonObject().get("description").getAsString());
            feature.add("propertyTypes", new JsonArray());
            features.add(feature);
        }
        body.add("features", features);
        body.add("linkedAppDetails", new JsonArray());
        body.addProperty("issuerBID", app.get("issuerBID").getAsLong());
        body.addProperty("smsfree", app.get("smsfree").getAsBoolean());
        body.addProperty("dpsPrepaidSIMEnabled", false);
        body.add("supportedLocales", app.getAsJsonArray("locales").deepCopy());
        body.addProperty("thirdPartyIdpInd", false);
        body.addProperty("countryCode", app.get("countryCode").getAsString());
        body.addProperty("currencyCode", app.get("currencyCode").getAsString());
        json(exchange, 200, body);
    }

    /**
     * POST .../vapps/{vAppId}/appdevices with a DeviceLaunchRequest: registers the device under its push token (a stale token
     * it names is replaced). A new registration, or an app older than the latest version, answers 200 with a
     * LaunchWarningStatus; a device already known on the latest version answers 204.
     */
    private void registerAppDevice(HttpExchange exchange, String vAppId) throws IOException {
        if (!vAppId.equals(app.get("vAppId").getAsString())) {
            error(exchange, 404, "unknown_app", "No application " + vAppId);
            return;
        }
        JsonObject request = readJson(exchange);
        String token = string(request, "token");
        String staleToken = string(request, "staleToken");
        String key = token != null ? token : staleToken;
        if (key == null) {
            error(exchange, 400, "missing_token", "The device names no token");
            return;
        }
        boolean known = devices.containsKey(key) || (staleToken != null && devices.containsKey(staleToken));
        if (staleToken != null && token != null) {
            devices.remove(staleToken);
        }
        devices.put(key, request);
        // The app may send no version (its value is hidden in these sources): then nothing is said about updates.
        String appVersion = string(request, "appVersion");
        if (appVersion != null && appVersion.isEmpty()) appVersion = null;
        String latest = app.get("latestVersion").getAsString();
        boolean updateAvailable = appVersion != null && compareVersions(appVersion, latest) < 0;
        if (known && !updateAvailable) {
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
            return;
        }
        JsonObject body = new JsonObject();
        JsonArray warnings = new JsonArray();
        if (appVersion != null && compareVersions(appVersion, app.get("minimumVersion").getAsString()) < 0) {
            JsonObject warning = new JsonObject();
            warning.addProperty("code", "APP_VERSION_NOT_SUPPORTED");
            warning.addProperty("message", "Version " + appVersion + " is no longer supported; update to " + latest);
            warnings.add(warning);
        }
        body.add("warnings", warnings);
        body.addProperty("appUpdateAvailable", updateAvailable);
        body.addProperty("appVersion", latest);
        json(exchange, 200, body);
    }

    /**
     * GET .../apps/{appId}/vmprs/configurations?fields=..&locales=..: one ConfigurationResponse per supported locale the
     * request names (all supported locales when it names none), with that locale's links.
     */
    private void configurations(HttpExchange exchange, String appId) throws IOException {
        if (appId != null && !appId.equals(app.get("extAppId").getAsString())) {
            error(exchange, 404, "unknown_app", "No application " + appId);
            return;
        }
        Map<String, String> query = query(exchange);
        List<String> wanted = new ArrayList<>();
        String locales = query.get("locales");
        if (locales != null) {
            for (String locale : locales.split("[,;| ]")) {
                if (!locale.isEmpty()) wanted.add(locale);
            }
        }
        JsonArray body = new JsonArray();
        for (JsonElement element : app.getAsJsonArray("locales")) {
            JsonObject supported = element.getAsJsonObject();
            String locale = supported.get("locale").getAsString();
            boolean isDefault = supported.get("defaultLocale").getAsString().equals("true");
            if (!wanted.isEmpty() && !wanted.contains(locale) && !isDefault) continue;
            JsonObject configuration = new JsonObject();
            configuration.addProperty("locale", locale);
            configuration.addProperty("defaultLocale", supported.get("defaultLocale").getAsString());
            String site = baseUrl() + "site/" + locale + "/";
            JsonObject links = new JsonObject();
            links.addProperty("help_url", site + "help");
            links.addProperty("learn_more_url", site + "learn-more");
            links.addProperty("terms_conditions", site + "terms");
            links.addProperty("privacy_policy", site + "privacy");
            links.addProperty("contact_us_url", site + "contact");
            links.addProperty("about_us_url", site + "about");
            links.addProperty("software_disclosure", site + "disclosures");
            links.addProperty("client_consumer_url", site);
            links.addProperty("software_license", site + "licences");
            configuration.add("applinks", links);
            body.add(configuration);
        }
        json(exchange, 200, body);
    }

    /** POST .../oauth2/token/authorized/password with a CredentialsRequest: a token pair for the seed user it names. */
    private void passwordToken(HttpExchange exchange) throws IOException {
        JsonObject request = readJson(exchange);
        String username = string(request, "username");
        String password = string(request, "password");
        JsonObject user = username == null ? null : usersByName.get(username.toLowerCase());
        if (user == null || password == null || !password.equals(user.get("password").getAsString())) {
            error(exchange, 401, "invalid_grant", "The username or password is not correct");
            return;
        }
        json(exchange, 200, issueTokens(user.get("userId").getAsString()));
    }

    /** POST .../oauth2/token/authorized/refreshtoken: a new token pair for a refresh token this stand-in issued. */
    private void refreshToken(HttpExchange exchange) throws IOException {
        JsonObject request = readJson(exchange);
        String refresh = string(request, "refresh_token");
        String userId = refresh == null ? null : refreshTokens.remove(refresh);
        if (userId == null) {
            error(exchange, 401, "invalid_grant", "The refresh token is not valid");
            return;
        }
        json(exchange, 200, issueTokens(userId));
    }

    /** POST apn/{appId}/oauth2/lcm/subject with a SubjectProfile: enrols the device as a subject (SubjectProfile2, 201). */
    private void enrollDevice(HttpExchange exchange, String appId) throws IOException {
        if (!appId.equals(app.get("vAppId").getAsString())) {
            error(exchange, 404, "unknown_app", "No application " + appId);
            return;
        }
        JsonObject request = readJson(exchange);
        JsonObject subject = new JsonObject();
        String subjectId = "s-" + (deviceSubjects.size() + 1) + "-" + newToken().substring(0, 8);
        subject.addProperty("subject_id", subjectId);
        for (String field : new String[] {"subject_preferred_name", "subject_alias", "subject_type", "subject_entity", "product_code"}) {
            String value = string(request, field);
            if (value != null) subject.addProperty(field, value);
        }
        subject.addProperty("app_id", appId);
        String clientId = string(request, "client_id");
        if (clientId != null) subject.addProperty("client_id", clientId);
        deviceSubjects.put(subjectId, subject);
        json(exchange, 201, subject);
    }

    /**
     * POST apn/{appId}/oauth2/token: a device token (TokenResponse) for an enrolled device subject; the body (a form or
     * an assertion) must name the subject's id, alias or client id.
     */
    private void deviceToken(HttpExchange exchange, String appId) throws IOException {
        if (!appId.equals(app.get("vAppId").getAsString())) {
            error(exchange, 404, "unknown_app", "No application " + appId);
            return;
        }
        String body = URLDecoder.decode(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8),
                StandardCharsets.UTF_8);
        if (body.isEmpty()) {
            error(exchange, 400, "invalid_request", "The request names no device");
            return;
        }
        for (JsonObject subject : deviceSubjects.values()) {
            for (String field : new String[] {"subject_id", "subject_alias", "client_id"}) {
                String value = string(subject, field);
                if (value != null && !value.isEmpty() && body.contains(value)) {
                    String subjectId = subject.get("subject_id").getAsString();
                    String access = newToken();
                    accessTokens.put(access, subjectId);
                    JsonObject token = new JsonObject();
                    token.addProperty("access_token", access);
                    token.addProperty("expires_in", TOKEN_LIFETIME_SECONDS);
                    token.addProperty("token_type", "Bearer");
                    token.addProperty("subject_id", subjectId);
                    token.addProperty("subject_auth_status", "AUTHENTICATED");
                    json(exchange, 200, token);
                    return;
                }
            }
        }
        error(exchange, 401, "invalid_client", "The device is not enrolled");
    }

    private JsonObject issueTokens(String userId) {
        String access = newToken();
        String refresh = newToken();
        accessTokens.put(access, userId);
        refreshTokens.put(refresh, userId);
        JsonObject body = new JsonObject();
        body.addProperty("access_token", access);
        body.addProperty("token_type", "Bearer");
        body.addProperty("expires_in", TOKEN_LIFETIME_SECONDS);
        body.addProperty("refresh_token", refresh);
        body.addProperty("refresh_token_type", "Bearer");
        body.addProperty("refresh_token_expires_in", 30L * 24 * 3600);
        body.addProperty("auth_status", "SUCCESS");
        body.addProperty("scope", "user");
        JsonObject subject = new JsonObject();
        subject.addProperty("subject", userId);
        JsonArray subjects = new JsonArray();
        subjects.add(subject);
        body.add("subjects", subjects);
        return body;
    }

    private String newToken() {
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    /** Compares dotted version numbers part by part; a missing part counts as 0. */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? leadingNumber(x[i]) : 0;
            int q = i < y.length ? leadingNumber(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    private static int leadingNumber(String part) {
        Matcher m = Pattern.compile("^\\d+").matcher(part);
        return m.find() ? Integer.parseInt(m.group()) : 0;
    }

    private static String string(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static JsonObject readJson(HttpExchange exchange) throws IOException {
        byte[] bytes = exchange.getRequestBody().readAllBytes();
        if (bytes.length == 0) {
            throw new IllegalArgumentException("The request has no body");
        }
        JsonElement element = JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8));
        if (!element.isJsonObject()) {
            throw new IllegalArgumentException("The request body is not a JSON object");
        }
        return element.getAsJsonObject();
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> values = new LinkedHashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw == null) return values;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            values.put(name, value);
        }
        return values;
    }

    private void error(HttpExchange exchange, int status, String code, String message) throws IOException {
        JsonObject error = new JsonObject();
        error.addProperty("reason", code);
        error.addProperty("message", message);
        JsonObject body = new JsonObject();
        body.add("responseStatus", error);
        json(exchange, status, body);
    }

    private void json(HttpExchange exchange, int status, JsonElement body) throws IOException {
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
