package com.jaldevan.balthazar.stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the content API that RetrofitManager calls (DataService, LoginService, UserService).
 * Serves every endpoint on 127.0.0.1: content read from data/content.json (media files in data/files,
 * "{host}" in the file is replaced by this server's address), members with salted SHA-256 passwords,
 * member and refresh tokens, and per-member progressions, favourites, podcasts, multi-sponsor choices and
 * profiling answers kept in memory. Paths of the services without a leading slash live under
 * {@link #BASE_PATH}, the others at the host root.
 */
public class ContentApiServer {

    public static final int DEFAULT_PORT = 8089;
    public static final String BASE_PATH = "/api/";
    public static final String TOKEN_HEADER = "AdamMemberToken";
    public static final String REFRESH_HEADER = "AdamMemberRefreshToken";
    public static final String MD5_HEADER = "X-Json-MD5";
    private static final long TOKEN_LIFETIME_MS = 3600_000L;
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    private static final Pattern ID_ROUTE =
            Pattern.compile("(.*\\b(?:posts|progressions|podcasts|favorites|members|facebook-strategy-token))/([^/]+)");

    /** A member and what the server keeps for it. */
    public static class Member {
        public final String id;
        public final String login;
        public String email, firstname, lastname, birthdate;
        String salt, passwordHash;
        public final JsonObject answers = new JsonObject();
        public final List<JsonObject> progressions = new ArrayList<>();
        public final List<JsonObject> favorites = new ArrayList<>();
        public final List<JsonObject> podcasts = new ArrayList<>();
        public final Set<String> multiSponsors = new LinkedHashSet<>();
        final Set<String> awarded = new LinkedHashSet<>();
        public int points;

        Member(String id, String login) {
            this.id = id;
            this.login = login;
        }
    }

    private static class Session {
        final String memberId, refreshToken;
        long expiresAt;

        Session(String memberId, String refreshToken, long expiresAt) {
            this.memberId = memberId;
            this.refreshToken = refreshToken;
            this.expiresAt = expiresAt;
        }
    }

    private static class Fail extends RuntimeException {
        final int code;
        final String error;

        Fail(int code, String error, String summary) {
            super(summary);
            this.code = code;
            this.error = error;
        }
    }

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer http;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Path dataDir;
    private final JsonObject data;
    private final Map<String, Member> members = new LinkedHashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, String> refreshTokens = new HashMap<>();
    public final List<String> forgotPasswordRequests = new ArrayList<>();
    public final List<JsonObject> sponsorFormPosts = new ArrayList<>();
    private int lastId;

    /** Binds 127.0.0.1:port (0 = any free port) and reads dataDir/content.json; call start() to serve. */
    public ContentApiServer(int port, Path dataDir) throws IOException {
        this.dataDir = dataDir.toAbsolutePath().normalize();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        String text = new String(Files.readAllBytes(dataDir.resolve("content.json")), StandardCharsets.UTF_8);
        data = new JsonParser().parse(text.replace("{host}", "http://127.0.0.1:" + port())).getAsJsonObject();
        for (JsonElement quiz : list("quizzes")) {
            JsonArray questions = new JsonArray();
            for (JsonElement ref : quiz.getAsJsonObject().getAsJsonArray("questions")) {
                questions.add(find(list("questions"), str(ref.getAsJsonObject(), "id")));
            }
            quiz.getAsJsonObject().add("questions", questions);
        }
        http.createContext("/", this::handle);
        http.setExecutor(executor);
    }

    /** stubs/server/data under the working directory (the project folder under Maven), or -Dcontentapi.data. */
    public static Path defaultDataDir() {
        return Paths.get(System.getProperty("contentapi.data", "stubs/server/data")).toAbsolutePath();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("contentapi.port", DEFAULT_PORT);
        Path dir = args.length > 1 ? Paths.get(args[1]) : defaultDataDir();
        System.out.println("Content API stand-in at " + new ContentApiServer(port, dir).start().baseUrl());
    }

    public ContentApiServer start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
        executor.shutdown();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The URL to give RetrofitManager (the adam_base_url resource points at the default port). */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + BASE_PATH;
    }

    public synchronized Member member(String email) {
        return members.get(byLogin("local:" + lower(email)));
    }

    public synchronized List<Member> members() {
        return new ArrayList<>(members.values());
    }

    /** Makes every member token given so far expired; refresh tokens stay valid. */
    public synchronized void expireTokens() {
        for (Session session : sessions.values()) {
            session.expiresAt = 0;
        }
    }

    /** Id of the highest member level whose minimumPoints the member reached. */
    public synchronized String level(Member member) {
        int points = member.points, best = -1;
        String id = null;
        for (JsonElement level : list("memberLevels")) {
            int minimum = level.getAsJsonObject().get("minimumPoints").getAsInt();
            if (minimum <= points && minimum > best) {
                best = minimum;
                id = str(level.getAsJsonObject(), "id");
            }
        }
        return id;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            synchronized (this) {
                route(ex);
            }
        } catch (Fail fail) {
            send(ex, fail.code, error(fail.error, fail.getMessage()), null);
        } catch (RuntimeException e) {
            send(ex, 500, error("server_error", String.valueOf(e)), null);
        } finally {
            ex.close();
        }
    }

    private void route(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.startsWith("/files/")) {
            Path file = dataDir.resolve("files").resolve(path.substring(7)).normalize();
            if (!file.startsWith(dataDir.resolve("files")) || !Files.isRegularFile(file)) {
                throw new Fail(404, "not_found", "No such file");
            }
            byte[] bytes = Files.readAllBytes(file);
            String type = Files.probeContentType(file);
            ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
            ex.sendResponseHeaders(200, bytes.length);
            ex.getResponseBody().write(bytes);
            return;
        }
        if (!("Basic " + str(data.getAsJsonObject("app"), "basicAuth")).equals(header(ex, "Authorization"))) {
            throw new Fail(403, "invalid_app", "Unknown application key");
        }
        String route = ex.getRequestMethod() + " " + (path.startsWith(BASE_PATH) ? path.substring(BASE_PATH.length()) : path);
        String id = null;
        Matcher matcher = ID_ROUTE.matcher(route);
        if (matcher.matches()) {
            route = matcher.group(1) + "/{id}";
            id = matcher.group(2);
        }
        Member member;
        switch (route) {
            case "POST /auth/local": {
                JsonObject body = body(ex);
                member = members.get(byLogin("local:" + lower(str(body, "email"))));
                if (member == null || !hash(member.salt, str(body, "password")).equals(member.passwordHash)) {
                    throw new Fail(400, "invalid_credentials", "Wrong e-mail or password");
                }
                send(ex, 200, user(member), member);
                break;
            }
            case "POST /auth/local/register":
                member = register(body(ex));
                send(ex, 201, user(member), member);
                break;
            case "GET /auth/facebook-strategy-token/{id}":
                social(ex, "facebook:" + id + ":");
                break;
            case "GET /auth/google-id-token":
                social(ex, "google:");
                break;
            case "GET /refresh-token": {
                String memberId = refreshTokens.remove(String.valueOf(header(ex, REFRESH_HEADER)));
                if (memberId == null) {
                    throw new Fail(401, "invalid_refresh_token", "Unknown refresh token");
                }
                JsonObject user = user(members.get(memberId));
                user.remove("member");
                send(ex, 200, user, null);
                break;
            }
            case "GET /logout": {
                Session session = sessions.remove(String.valueOf(header(ex, TOKEN_HEADER)));
                if (session != null) {
                    refreshTokens.remove(session.refreshToken);
                }
                send(ex, 200, null, null);
                break;
            }
            case "POST /forgot": {
                String email = str(body(ex), "email");
                if (byLogin("local:" + lower(email)) == null) {
                    throw new Fail(404, "unknown_email", "No account for this e-mail");
                }
                forgotPasswordRequests.add(email);
                send(ex, 200, null, null);
                break;
            }
            case "GET /signup-form":
                send(ex, 200, list("signupForm"), null);
                break;
            case "GET /appconfigurations":
                send(ex, 200, data.get("appconfigurations"), null);
                break;
            case "GET /profilings":
                member = auth(ex, false);
                send(ex, 200, profilings(member, query(ex, "profilingType")), member);
                break;
            case "POST /updateMemberProfiling": {
                member = auth(ex, true);
                JsonObject body = body(ex);
                for (Map.Entry<String, JsonElement> entry : body.entrySet()) {
                    if (!"profilingId".equals(entry.getKey())) {
                        member.answers.add(entry.getKey(), entry.getValue());
                    }
                }
                JsonObject progression = new JsonObject();
                progression.add("contentId", body.get("profilingId"));
                progression.addProperty("contentModel", "profiling");
                progression.addProperty("key", "state");
                progression.addProperty("value", "completed");
                keep(member, progression);
                send(ex, 200, null, member);
                break;
            }
            case "GET /members/{id}":
                member = auth(ex, true);
                if (!member.id.equals(id)) {
                    throw new Fail(403, "forbidden", "Another member's data");
                }
                send(ex, 200, memberJson(member), member);
                break;
            case "GET /profile":
                member = auth(ex, true);
                send(ex, 200, profile(member), member);
                break;
            case "GET /memberLevels":
            case "GET /goals":
            case "GET /jobs":
            case "GET /catalogapps":
            case "GET /sponsorforms":
            case "GET media":
            case "GET categories":
            case "GET posts":
            case "GET questions":
            case "GET quizzes":
            case "GET sponsorinfos":
            case "GET multiSponsorInfos":
            case "GET events":
                member = auth(ex, false);
                send(ex, 200, list(route.substring(route.lastIndexOf(' ') + 1).replace("/", "")), member);
                break;
            case "GET posts/{id}": {
                member = auth(ex, false);
                JsonElement post = find(list("posts"), id);
                if (post == null) {
                    throw new Fail(404, "not_found", "No such post");
                }
                send(ex, 200, post, member);
                break;
            }
            case "POST multiSponsorInfos":
                member = auth(ex, true);
                for (JsonElement sponsor : body(ex).getAsJsonArray("sponsorinfos")) {
                    member.multiSponsors.add(sponsor.getAsString());
                }
                send(ex, 200, null, member);
                break;
            case "POST /postSponsorForm": {
                member = auth(ex, true);
                JsonObject body = body(ex);
                if (find(list("sponsorforms"), str(body, "sponsorForm")) == null) {
                    throw new Fail(404, "not_found", "No such sponsor form");
                }
                body.addProperty("member", member.id);
                sponsorFormPosts.add(body);
                send(ex, 201, null, member);
                break;
            }
            case "GET progressions": {
                member = auth(ex, true);
                JsonArray result = new JsonArray();
                for (JsonObject progression : member.progressions) {
                    String model = query(ex, "contentModel");
                    if (model == null || model.equals(str(progression, "contentModel"))) {
                        result.add(progression);
                    }
                }
                send(ex, 200, result, member);
                break;
            }
            case "POST progressions":
                member = auth(ex, true);
                keep(member, body(ex));
                send(ex, 201, null, member);
                break;
            case "POST multi-progressions":
                member = auth(ex, true);
                for (JsonElement progression : read(ex).getAsJsonArray()) {
                    keep(member, progression.getAsJsonObject());
                }
                send(ex, 201, null, member);
                break;
            case "PUT progressions/{id}": {
                member = auth(ex, true);
                JsonObject progression = (JsonObject) find(member.progressions, id);
                if (progression == null) {
                    throw new Fail(404, "not_found", "No such progression");
                }
                progression.add("value", body(ex).get("value"));
                progression.addProperty("updatedAt", now());
                award(member, progression);
                send(ex, 200, null, member);
                break;
            }
            case "GET /favorites":
            case "GET /podcasts":
                member = auth(ex, true);
                send(ex, 200, gson.toJsonTree(route.endsWith("favorites") ? member.favorites : member.podcasts), member);
                break;
            case "POST /favorites":
            case "POST /podcasts":
                member = auth(ex, true);
                send(ex, 201, add(route.endsWith("favorites") ? member.favorites : member.podcasts, body(ex)), member);
                break;
            case "DELETE /favorites/{id}":
            case "DELETE /podcasts/{id}": {
                member = auth(ex, true);
                List<JsonObject> items = route.contains("favorites") ? member.favorites : member.podcasts;
                if (!items.remove(find(items, id))) {
                    throw new Fail(404, "not_found", "No such item");
                }
                send(ex, 200, null, member);
                break;
            }
            default:
                throw new Fail(404, "not_found", "No route for " + route);
        }
    }

    private Member register(JsonObject values) {
        for (JsonElement field : list("signupForm")) {
            JsonObject signupField = field.getAsJsonObject();
            JsonElement value = values.get(str(signupField, "name"));
            if (signupField.has("required") && signupField.get("required").getAsBoolean() && (value == null
                    || value.isJsonNull() || value.toString().matches("\"\"|false|\\[]"))) {
                throw new Fail(400, "missing_field", str(signupField, "requiredErrorMessage"));
            }
        }
        String email = str(values, "email"), password = str(values, "password");
        if (email == null || password == null) {
            throw new Fail(400, "missing_field", "E-mail and password are required");
        }
        if (byLogin("local:" + lower(email)) != null) {
            throw new Fail(409, "email_taken", "An account already exists for this e-mail");
        }
        Member member = newMember("local:" + lower(email));
        member.email = email;
        member.salt = token();
        member.passwordHash = hash(member.salt, password);
        member.firstname = str(values, "firstname");
        member.lastname = str(values, "lastname");
        member.birthdate = str(values, "birthdate");
        for (Map.Entry<String, JsonElement> entry : values.entrySet()) {
            if (!"password".equals(entry.getKey())) {
                member.answers.add(entry.getKey(), entry.getValue());
            }
        }
        return member;
    }

    /** The provider cannot be asked from here, so its access token stands for the provider account. */
    private void social(HttpExchange ex, String loginPrefix) throws IOException {
        String accessToken = header(ex, "access_token");
        if (accessToken == null || accessToken.isEmpty()) {
            throw new Fail(400, "missing_token", "No access token");
        }
        String id = byLogin(loginPrefix + accessToken);
        Member member = id == null ? newMember(loginPrefix + accessToken) : members.get(id);
        send(ex, 200, user(member), member);
    }

    private JsonArray profilings(Member member, String type) {
        JsonArray result = new JsonArray();
        for (JsonElement element : list("profilings")) {
            JsonObject form = element.getAsJsonObject().deepCopy();
            if (type != null && !type.equals(str(form, "profilingType"))) {
                continue;
            }
            for (JsonObject field : fields(form)) {
                JsonElement answer = member == null ? null : member.answers.get(str(field, "name"));
                if (answer != null) {
                    field.add("memberValue", answer);
                }
            }
            result.add(form);
        }
        return result;
    }

    /** Profile fields from the member's answers to the sign-up and profiling fields; select values get their option titles, dates their day. */
    private JsonArray profile(Member member) {
        JsonArray result = new JsonArray();
        Set<String> seen = new LinkedHashSet<>();
        List<JsonObject> fields = new ArrayList<>();
        for (JsonElement field : list("signupForm")) {
            fields.add(field.getAsJsonObject());
        }
        for (JsonElement form : list("profilings")) {
            fields.addAll(fields(form.getAsJsonObject()));
        }
        for (JsonObject field : fields) {
            String name = str(field, "name");
            JsonElement answer = member.answers.get(name);
            if (answer == null || "password".equals(name) || !seen.add(name)) {
                continue;
            }
            JsonObject profileField = new JsonObject();
            profileField.addProperty("name", name);
            profileField.addProperty("title", str(field, "label"));
            JsonArray options = field.getAsJsonArray("options");
            if (options == null || options.size() == 0) {
                profileField.add("value", "date".equals(str(field, "type"))
                        ? new JsonPrimitive(OffsetDateTime.parse(answer.getAsString()).format(DAY)) : answer);
                profileField.add("valueId", answer);
            } else if (answer.isJsonArray()) {
                JsonArray ids = new JsonArray(), titles = new JsonArray();
                for (JsonElement value : answer.getAsJsonArray()) {
                    JsonObject idObject = value.isJsonObject() ? value.getAsJsonObject() : new JsonObject();
                    if (!value.isJsonObject()) {
                        idObject.add("id", value);
                    }
                    ids.add(idObject);
                    // The app shows a list answer as "name (subfield, ...)" from {name, subfieldNames}.
                    JsonObject named = new JsonObject();
                    named.add("name", optionTitle(options, idObject.get("id")));
                    if (idObject.get("subfieldIds") instanceof JsonArray) {
                        JsonArray subOptions = new JsonArray(), subNames = new JsonArray();
                        for (JsonElement option : options) {
                            JsonObject subField = option.getAsJsonObject().getAsJsonObject("subField");
                            if (option.getAsJsonObject().get("value").equals(idObject.get("id")) && subField != null) {
                                subOptions = subField.getAsJsonArray("options");
                            }
                        }
                        for (JsonElement subId : idObject.getAsJsonArray("subfieldIds")) {
                            subNames.add(optionTitle(subOptions, subId));
                        }
                        named.add("subfieldNames", subNames);
                    }
                    titles.add(named);
                }
                profileField.add("value", titles);
                profileField.add("valueId", ids);
            } else {
                profileField.add("value", optionTitle(options, answer));
                profileField.add("valueId", answer);
            }
            result.add(profileField);
        }
        return result;
    }

    private static JsonElement optionTitle(JsonArray options, JsonElement value) {
        for (JsonElement option : options) {
            if (option.getAsJsonObject().get("value").equals(value)) {
                return option.getAsJsonObject().get("title");
            }
        }
        return value;
    }

    private static List<JsonObject> fields(JsonObject form) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonElement step : form.getAsJsonObject("schema").getAsJsonArray("steps")) {
            for (JsonElement field : step.getAsJsonObject().getAsJsonArray("fields")) {
                result.add(field.getAsJsonObject());
            }
        }
        return result;
    }

    /** Stores a progression value, replacing the value of the one with the same content, context and key. */
    private void keep(Member member, JsonObject progression) {
        for (JsonObject kept : member.progressions) {
            boolean same = true;
            for (String name : new String[]{"contentId", "contentModel", "contextId", "contextModel", "key"}) {
                same &= String.valueOf(kept.get(name)).equals(String.valueOf(progression.get(name)));
            }
            if (same) {
                kept.add("value", progression.get("value"));
                kept.addProperty("updatedAt", now());
                award(member, kept);
                return;
            }
        }
        progression.addProperty("id", nextId());
        progression.addProperty("owner", member.id);
        progression.addProperty("createdBy", member.id);
        progression.addProperty("createdAt", now());
        progression.addProperty("updatedAt", now());
        member.progressions.add(progression);
        award(member, progression);
    }

    /** Gives the points of each goal whose rule the progression matches, once per goal and progression. */
    private void award(Member member, JsonObject progression) {
        JsonArray goals = list("goals");
        for (int i = 0; i < goals.size(); i++) {
            JsonObject goal = goals.get(i).getAsJsonObject(), rule = goal.getAsJsonObject("rule");
            boolean matches = rule != null;
            for (Map.Entry<String, JsonElement> entry : matches ? rule.entrySet() : new JsonObject().entrySet()) {
                matches &= entry.getValue().equals(progression.get(entry.getKey()));
            }
            if (matches && member.awarded.add(i + " " + str(progression, "id"))) {
                member.points += goal.get("points").getAsInt();
            }
        }
    }

    private JsonObject add(List<JsonObject> items, JsonObject item) {
        for (JsonObject kept : items) {
            if (String.valueOf(kept.get("contextId")).equals(String.valueOf(item.get("contextId")))
                    && String.valueOf(kept.get("contentType")).equals(String.valueOf(item.get("contentType")))) {
                return kept;
            }
        }
        item.addProperty("id", nextId());
        items.add(item);
        return item;
    }

    private JsonObject user(Member member) {
        JsonObject user = new JsonObject();
        String token = token(), refreshToken = token();
        sessions.put(token, new Session(member.id, refreshToken, System.currentTimeMillis() + TOKEN_LIFETIME_MS));
        refreshTokens.put(refreshToken, member.id);
        user.addProperty("token", token);
        user.addProperty("refreshToken", refreshToken);
        user.add("member", memberJson(member));
        return user;
    }

    private JsonObject memberJson(Member member) {
        JsonObject json = new JsonObject();
        json.addProperty("id", member.id);
        json.addProperty("email", member.email);
        json.addProperty("firstname", member.firstname);
        json.addProperty("lastname", member.lastname);
        json.addProperty("birthdate", member.birthdate);
        json.addProperty("points", member.points);
        json.addProperty("memberLevel", level(member));
        return json;
    }

    private Member auth(HttpExchange ex, boolean required) {
        String token = header(ex, TOKEN_HEADER);
        if (token == null) {
            if (required) {
                throw new Fail(401, "token_missing", "Member token required");
            }
            return null;
        }
        Session session = sessions.get(token);
        if (session == null || session.expiresAt < System.currentTimeMillis()) {
            throw new Fail(401, "token_invalid", "Invalid or expired member token");
        }
        return members.get(session.memberId);
    }

    /** Writes a JSON body with its MD5 (304 when the request's X-Json-MD5 matches) and the member's points and level. */
    private void send(HttpExchange ex, int code, JsonElement body, Member member) throws IOException {
        Headers headers = ex.getResponseHeaders();
        if (member != null) {
            headers.set("X-Member-Points", String.valueOf(member.points));
            String level = level(member);
            if (level != null) {
                headers.set("X-Member-Level", level);
            }
        }
        if (body == null) {
            ex.sendResponseHeaders(code, -1);
            return;
        }
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        String md5 = md5(bytes);
        headers.set(MD5_HEADER, md5);
        headers.set("Content-Type", "application/json; charset=utf-8");
        if (code == 200 && "GET".equals(ex.getRequestMethod()) && md5.equals(header(ex, MD5_HEADER))) {
            ex.sendResponseHeaders(304, -1);
            return;
        }
        ex.sendResponseHeaders(code, bytes.length);
        ex.getResponseBody().write(bytes);
    }

    private Member newMember(String login) {
        Member member = new Member(nextId(), login);
        members.put(member.id, member);
        return member;
    }

    private String byLogin(String login) {
        for (Member member : members.values()) {
            if (member.login.equals(login)) {
                return member.id;
            }
        }
        return null;
    }

    private JsonArray list(String name) {
        return data.getAsJsonArray(name);
    }

    private static JsonElement find(Iterable<? extends JsonElement> items, String id) {
        for (JsonElement item : items) {
            if (id != null && id.equals(str(item.getAsJsonObject(), "id"))) {
                return item;
            }
        }
        return null;
    }

    private static String str(JsonObject object, String name) {
        JsonElement element = object == null ? null : object.get(name);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }

    private JsonElement read(HttpExchange ex) {
        JsonElement json = new JsonParser().parse(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8));
        if (json.isJsonNull()) {
            throw new Fail(400, "bad_request", "Body expected");
        }
        return json;
    }

    private JsonObject body(HttpExchange ex) {
        JsonElement json = read(ex);
        if (!json.isJsonObject()) {
            throw new Fail(400, "bad_request", "JSON object expected");
        }
        return json.getAsJsonObject();
    }

    private static String header(HttpExchange ex, String name) {
        return ex.getRequestHeaders().getFirst(name);
    }

    private static String query(HttpExchange ex, String name) {
        String query = ex.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] parts = pair.split("=", 2);
            if (parts[0].equals(name)) {
                return URLDecoder.decode(parts.length > 1 ? parts[1] : "", StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    private static JsonObject error(String error, String summary) {
        JsonObject json = new JsonObject();
        json.addProperty("error", error);
        json.addProperty("summary", summary);
        return json;
    }

    private static String lower(String text) {
        return text == null ? null : text.trim().toLowerCase();
    }

    private String nextId() {
        return String.valueOf(++lastId);
    }

    private static String now() {
        return java.time.Instant.now().toString();
    }

    private String token() {
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    private static String hash(String salt, String password) {
        return Base64.getEncoder().encodeToString(digest("SHA-256", (salt + password).getBytes(StandardCharsets.UTF_8)));
    }

    static String md5(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : digest("MD5", bytes)) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static byte[] digest(String algorithm, byte[] bytes) {
        try {
            return MessageDigest.getInstance(algorithm).digest(bytes);
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
