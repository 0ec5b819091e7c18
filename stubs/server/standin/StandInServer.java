// Stand-in for the app's server, which is not to be had here. Tests and the README's start command
// run it on this machine; it keeps its data in standin-data.json beside this file.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Answers every action the app posts to its core URL from the dealers, reference data and leads in
 * its data file, and stores what the app submits (leads, images, error reports) while it runs.
 * Encrypted calls use the app's scheme: AES/CBC/PKCS5Padding, Base64 of a random IV and the cipher
 * text, under the login key (the first 16 hex characters of SHA-256 of user + upper-cased
 * password) or the session key (dyn_key) it hands out.
 */
public final class StandInServer {
    public static final int PORT = 18765;
    private static final Path HOME = Paths.get(System.getProperty("user.dir"), "stubs", "server", "standin");
    private static final int PAGE_SIZE = 5;
    /** Parameters that every call carries and that are not part of a lead. */
    private static final List<String> CALL_KEYS = Arrays.asList("action", "design_version", "version_code", "api_id",
            "dealer_id", "device_id", "crt", "app_code", "encrypted", "app_type", "app_name", "instabid_type", "user",
            "password", "app_latitude", "app_longitude", "selllead_id", "duplicate_check", "engineer");

    /** The reference list each sync action sends. */
    private static final Map<String, String> SYNC_LISTS = Map.of("getcities", "cities", "getcolors", "colors",
            "getimagetags", "imagetags", "getmakesmodels", "makes");

    private static StandInServer server;

    private final HttpServer http;
    private JsonObject data;
    private final Map<String, String> dynKeys = new HashMap<>();
    private final Map<String, Integer> images = new HashMap<>();
    private final List<String> errors = new ArrayList<>();
    private final Map<String, Integer> calls = new HashMap<>();
    private String failingAction;
    private String replacedAction;
    private int replacedStatus;
    private String replacedBody;
    private boolean replacedSealed;
    private int httpStatus;

    /**
     * Starts the server once per JVM and loads fresh data; later calls only reload the data. Its
     * threads are daemons, so it stops with the JVM that started it.
     */
    public static synchronized StandInServer start() throws Exception {
        if (server == null) {
            server = new StandInServer();
            Thread starter = new Thread(server.http::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
        }
        server.reset();
        return server;
    }

    private StandInServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        http.createContext("/core/", this::handleCore);
        http.createContext("/splash/", this::handleSplash);
    }

    /** Back to the data file as it is: no leads but its own, no sessions, no uploads. */
    public synchronized void reset() throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(HOME.resolve("standin-data.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        dynKeys.clear();
        images.clear();
        errors.clear();
        calls.clear();
        failingAction = null;
        replacedAction = null;
    }

    // ----- what tests may change or read -----

    public synchronized void setAppVersions(int minimum, int latest) {
        JsonObject versions = data.getAsJsonObject("app_version");
        versions.addProperty("minimum", minimum);
        versions.addProperty("latest", latest);
    }

    public synchronized void setActive(String user, boolean active) {
        findUser(user).addProperty("active", active);
    }

    /** Empties one of the reference lists (cities, colors, imagetags, makes). */
    public synchronized void clearList(String name) {
        data.add(name, new JsonArray());
    }

    /** Gives the user a new session key, as when a session runs out on the server. */
    public synchronized void expireSession(String user) {
        dynKeys.put(user, randomKey());
    }

    /** Plain calls of this action lose their connection without an answer (null: none do). */
    public synchronized void failAction(String action) {
        failingAction = action;
    }

    /** Calls of this action (null: none) get this HTTP status and body, as they are, in place of their answer. */
    public synchronized void answerWith(String action, int status, String body) {
        replacedAction = action;
        replacedStatus = status;
        replacedBody = body;
        replacedSealed = false;
    }

    /** Encrypted calls of this action get this text, sealed under their key with status 1, in place of their answer. */
    public synchronized void answerSealed(String action, String text) {
        answerWith(action, 200, text);
        replacedSealed = true;
    }

    /** The pin that crtflag hands out and that calls must bring. */
    public synchronized void setPin(String pin) {
        data.addProperty("pin", pin);
    }

    public synchronized String dynKey(String user) {
        return dynKeys.get(user);
    }

    /** How many calls of the action (or fetches of a splash image, "splash") have been answered. */
    public synchronized int calls(String action) {
        return calls.getOrDefault(action, 0);
    }

    public synchronized List<String> errors() {
        return new ArrayList<>(errors);
    }

    /** The dealer's leads as JSON, each with its id, tab, fields and offer. */
    public synchronized String leadsJson(int dealerId) {
        JsonArray out = new JsonArray();
        for (JsonElement lead : data.getAsJsonArray("leads")) {
            if (lead.getAsJsonObject().get("dealer_id").getAsInt() == dealerId) {
                out.add(lead);
            }
        }
        return out.toString();
    }

    /** How many images have come in for the lead under the given upload key. */
    private int imagesReceived(String leadId, String uniqueRandom) {
        return images.getOrDefault(leadId + "/" + uniqueRandom, 0);
    }

    // ----- HTTP -----

    private void handleSplash(HttpExchange exchange) throws IOException {
        Path image = HOME.resolve(Paths.get(exchange.getRequestURI().getPath()).getFileName().toString());
        if (!image.toString().endsWith(".png") || !Files.exists(image)) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = Files.readAllBytes(image);
        synchronized (this) {
            calls.merge("splash", 1, Integer::sum);
        }
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private void handleCore(HttpExchange exchange) throws IOException {
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        Map<String, String> form = new LinkedHashMap<>();
        Map<String, byte[]> files = new HashMap<>();
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), form, files);
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8), form);
        }
        String answer;
        int code;
        synchronized (this) {
            if (form.get("action") != null && form.get("action").equals(failingAction)) {
                exchange.close();
                return;
            }
            httpStatus = 200;
            answer = answer(form, files, "http://" + exchange.getRequestHeaders().getFirst("Host"));
            code = httpStatus;
        }
        byte[] out = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(out);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseForm(String body, Map<String, String> form) {
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    /** Text parts go to form, file parts (those with a filename) to files by part name. */
    private static void parseMultipart(byte[] body, String boundary, Map<String, String> form, Map<String, byte[]> files) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int partStart = start + delimiter.length + 2;
            int next = indexOf(body, delimiter, partStart);
            if (next < 0) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), partStart);
            String headers = new String(body, partStart, headerEnd - partStart, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headerEnd + 4, next - 2);
            String name = headerValue(headers, "name");
            if (headers.contains("filename=")) {
                files.put(name, content);
            } else {
                form.put(name, new String(content, StandardCharsets.UTF_8));
            }
            start = next;
        }
    }

    private static String headerValue(String headers, String key) {
        int at = headers.indexOf(" " + key + "=\"");
        if (at < 0) {
            at = headers.indexOf(";" + key + "=\"");
        }
        int from = at + key.length() + 3;
        return headers.substring(from, headers.indexOf('"', from));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ----- protocol -----

    /**
     * Plain calls are answered with plain JSON. Encrypted calls name the user in the clear and
     * carry their parameters in encrypted_data; the answer repeats the status in the clear and
     * carries the JSON in encrypted_data.
     */
    private String answer(Map<String, String> form, Map<String, byte[]> files, String base) {
        String action = form.get("action");
        if ("crtflag".equals(action)) {
            return object("status", 1, "crtflag", data.get("pin").getAsString()).toString();
        }
        if (!form.containsKey("encrypted_data")) {
            if (String.valueOf(action).equals(replacedAction)) {
                return replaced(null);
            }
            if (pinRefused(form)) {
                return object("status", 25, "details", "Certificate changed").toString();
            }
            JsonObject user = findUserById(form.get("dealer_id"));
            return (user == null ? object("status", 0, "details", "Unknown dealer") : act(action, form, files, user, base)).toString();
        }
        JsonObject user = findUser(form.get("user"));
        if ("authenticate".equals(action) || "getsessionkey".equals(action)) {
            String loginKey = user == null ? null : loginKey(user);
            Map<String, String> params = user == null ? null : decryptParams(loginKey, form.get("encrypted_data"));
            if (params == null) {
                return object("status", 0, "details", "Invalid username or password").toString();
            }
            if (action.equals(replacedAction)) {
                return replaced(loginKey);
            }
            if (pinRefused(params)) {
                return object("status", 25, "details", "Certificate changed").toString();
            }
            if (!user.get("active").getAsBoolean()) {
                return object("status", 0, "details", "Your account is inactive. Please contact your relationship manager.").toString();
            }
            String dynKey = randomKey();
            dynKeys.put(user.get("user").getAsString(), dynKey);
            JsonObject out = "authenticate".equals(action) ? login(user, base) : object("status", 1);
            out.addProperty("encryption", user.get("encryption").getAsString());
            out.addProperty("dyn_key", dynKey);
            return sealed(out, loginKey);
        }
        String dynKey = user == null ? null : dynKeys.get(user.get("user").getAsString());
        Map<String, String> params = dynKey == null ? null : decryptParams(dynKey, form.get("encrypted_data"));
        if (params == null) {
            return object("status", 22, "details", "Session expired").toString();
        }
        if (String.valueOf(params.get("action")).equals(replacedAction)) {
            return replaced(dynKey);
        }
        if (pinRefused(params)) {
            return object("status", 25, "details", "Certificate changed").toString();
        }
        return sealed(act(params.get("action"), params, files, user, base), dynKey);
    }

    /** The body that answerWith or answerSealed set, sealed under the call's key (null: in the clear) for answerSealed. */
    private String replaced(String key) {
        httpStatus = replacedStatus;
        calls.merge(replacedAction, 1, Integer::sum);
        if (key == null || !replacedSealed) {
            return replacedBody;
        }
        try {
            return object("status", 1, "encrypted_data", encrypt(key, replacedBody)).toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A call that brings a pin other than the server's own is refused; an empty one means none yet. */
    private boolean pinRefused(Map<String, String> params) {
        String crt = params.get("crt");
        return crt != null && !crt.isEmpty() && !crt.equals(data.get("pin").getAsString());
    }

    private String sealed(JsonObject out, String key) {
        try {
            return object("status", out.get("status").getAsInt(), "encrypted_data", encrypt(key, out.toString())).toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private JsonObject act(String action, Map<String, String> params, Map<String, byte[]> files, JsonObject user, String base) {
        int dealerId = user.get("dealer_id").getAsInt();
        calls.merge(String.valueOf(action), 1, Integer::sum);
        String list = SYNC_LISTS.get(action);
        if (list != null && data.getAsJsonArray(list).size() == 0) {
            return object("status", 0, "details", "No " + list + " to sync. Please try again later.");
        }
        switch (String.valueOf(action)) {
            case "homeapi":
                return home(user, params);
            case "submiterror":
                errors.add(params.get("err_page") + ": " + params.get("err_msg") + " [" + params.get("err_params") + "]");
                return object("status", 1, "details", "Error recorded");
            case "getcities": {
                JsonArray cities = new JsonArray();
                for (JsonElement element : data.getAsJsonArray("cities")) {
                    JsonObject city = element.getAsJsonObject();
                    JsonArray areas = new JsonArray();
                    for (JsonElement area : city.getAsJsonArray("areas")) {
                        areas.add(object("n", area.getAsString()));
                    }
                    cities.add(object("city", city.get("city").getAsString(), "topcity", city.get("topcity").getAsString(), "areas", areas));
                }
                return object("status", 1, "data", cities);
            }
            case "getcolors":
                return object("status", 1, "fields", data.getAsJsonArray("colors"));
            case "getimagetags":
                return object("status", 1, "imagetags", data.getAsJsonArray("imagetags"));
            case "getmakesmodels": {
                JsonArray makes = new JsonArray();
                for (JsonElement element : data.getAsJsonArray("makes")) {
                    JsonObject make = element.getAsJsonObject();
                    JsonArray models = new JsonArray();
                    for (JsonElement modelElement : make.getAsJsonArray("models")) {
                        JsonObject model = modelElement.getAsJsonObject();
                        JsonArray variants = new JsonArray();
                        for (JsonElement variant : model.getAsJsonArray("variants")) {
                            variants.add(object("name", variant.getAsString()));
                        }
                        models.add(object("name", model.get("name").getAsString(), "variants", variants));
                    }
                    makes.add(object("name", make.get("name").getAsString(), "pop", make.get("pop").getAsString(), "models", models));
                }
                return object("status", 1, "makes", makes);
            }
            case "updatesyncdone":
                user.addProperty("synced_at", params.get("app_latitude") + "," + params.get("app_longitude"));
                return object("status", 1, "details", "Sync completed");
            case "leadcheck":
                return leadCheck(dealerId, params);
            case "submitcertification":
                return submit(user, params);
            case "updatecertification":
                return update(dealerId, params);
            case "uploadimages":
                return uploadImage(dealerId, params, files.get("file"));
            case "uploadimages_done":
                return imagesDone(dealerId, params);
            case "getguaranteedoffersgiven":
                return offers(dealerId, params);
            case "loadlead":
                return loadLead(dealerId, params);
            case "submitavail":
                return avail(dealerId, params);
            case "submitofflinebid":
                return offlineBid(dealerId, params);
            default:
                return object("status", 0, "details", "Unknown action " + action);
        }
    }

    /** The dealer's details under the keys of the app's UserDetails, with the splash URL on this server. */
    private JsonObject login(JsonObject user, String base) {
        JsonObject out = object("status", 1, "details", "Login successful", "dealer_id", user.get("dealer_id").getAsInt(),
                "splashscreen", base + "/splash/" + user.get("splash").getAsString());
        for (String key : Arrays.asList("name", "company", "city", "dealer_area", "instabid_make", "instabid_type")) {
            out.add(key, user.get(key));
        }
        return out;
    }

    /**
     * "1": the app is older than the minimum version (update needed), "2": older than the latest
     * (update offered), "0": up to date.
     */
    private JsonObject home(JsonObject user, Map<String, String> params) {
        if (!user.get("active").getAsBoolean()) {
            return object("status", 5, "details", "Your account is inactive. Please contact your relationship manager.");
        }
        int version = Integer.parseInt(params.get("version_code"));
        JsonObject versions = data.getAsJsonObject("app_version");
        String update = version < versions.get("minimum").getAsInt() ? "1" : version < versions.get("latest").getAsInt() ? "2" : "0";
        return object("status", 1, "name", user.get("name").getAsString(), "company", user.get("company").getAsString(), "update_version", update);
    }

    // ----- leads and offers -----

    private JsonObject findLead(int dealerId, String id) {
        for (JsonElement element : data.getAsJsonArray("leads")) {
            JsonObject lead = element.getAsJsonObject();
            if (lead.get("dealer_id").getAsInt() == dealerId && lead.get("id").getAsString().equals(id)) {
                return lead;
            }
        }
        return null;
    }

    /** A lead of the same dealer with the same mobile or registration number is a duplicate. */
    private JsonObject leadCheck(int dealerId, Map<String, String> params) {
        String mobile = params.getOrDefault("mobile", "");
        String regno = params.getOrDefault("regno", "").replace(" ", "");
        for (JsonElement element : data.getAsJsonArray("leads")) {
            JsonObject lead = element.getAsJsonObject();
            JsonObject fields = lead.getAsJsonObject("fields");
            if (lead.get("dealer_id").getAsInt() != dealerId || lead.get("id").getAsString().equals(params.get("selllead_id"))) {
                continue;
            }
            boolean sameMobile = !mobile.isEmpty() && mobile.equals(text(fields, "mobile"));
            boolean sameRegno = !regno.isEmpty() && regno.equalsIgnoreCase(text(fields, "regno").replace(" ", ""));
            if (sameMobile || sameRegno) {
                return object("status", 1, "details", "A lead already exists for this seller or vehicle",
                        "fields", object("selllead_id", lead.get("id").getAsString()));
            }
        }
        return object("status", 3, "details", "No duplicate lead");
    }

    private JsonObject submit(JsonObject user, Map<String, String> params) {
        int dealerId = user.get("dealer_id").getAsInt();
        String today = date(0);
        int submittedToday = 0;
        int last = 1000;
        for (JsonElement element : data.getAsJsonArray("leads")) {
            JsonObject lead = element.getAsJsonObject();
            last = Math.max(last, Integer.parseInt(lead.get("id").getAsString().substring(2)));
            if (lead.get("dealer_id").getAsInt() == dealerId && today.equals(lead.get("submitted").getAsString())) {
                submittedToday++;
            }
        }
        if (submittedToday >= user.get("daily_limit").getAsInt()) {
            return object("status", 12, "details", "You have reached today's limit of " + submittedToday + " Instabid leads.");
        }
        String id = "SL" + (last + 1);
        JsonObject offer = object("gf_avail_id", "GF" + (last + 1), "availed_date", "");
        JsonObject lead = object("id", id, "dealer_id", dealerId, "submitted", today, "fields", new JsonObject(), "offer", offer);
        store(lead, params);
        data.getAsJsonArray("leads").add(lead);
        return object("status", 1, "details", "Lead submitted", "selllead_id", id);
    }

    /** An updated lead goes back among the valid offers and waits for new bids. */
    private JsonObject update(int dealerId, Map<String, String> params) {
        JsonObject lead = findLead(dealerId, params.get("selllead_id"));
        if (lead == null) {
            return object("status", 0, "details", "Lead not found");
        }
        store(lead, params);
        return object("status", 1, "details", "Lead updated", "selllead_id", lead.get("id").getAsString());
    }

    private void store(JsonObject lead, Map<String, String> params) {
        JsonObject fields = lead.getAsJsonObject("fields");
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (!CALL_KEYS.contains(entry.getKey())) {
                fields.addProperty(entry.getKey(), entry.getValue());
            }
        }
        lead.addProperty("tab", "valid");
        JsonObject offer = lead.getAsJsonObject("offer");
        offer.addProperty("price", "");
        offer.addProperty("price_value", "0");
        offer.addProperty("quote", "Awaiting bids");
        offer.addProperty("valid_date", "Valid till <b>" + date(3) + "</b>");
        offer.addProperty("offline_bid_received", "2");
        offer.addProperty("offline_bid_text", "");
    }

    /** Each image must arrive as a JPEG or PNG file, or as the url of one already on the server. */
    private JsonObject uploadImage(int dealerId, Map<String, String> params, byte[] file) {
        JsonObject lead = findLead(dealerId, params.get("selllead_id"));
        if (lead == null) {
            return object("status", 0, "details", "Lead not found");
        }
        boolean hasUrl = params.containsKey("url") && !params.get("url").isEmpty();
        if ((file == null || file.length == 0) && !hasUrl) {
            return object("status", 0, "details", "Image not received for " + params.get("image_tag"));
        }
        boolean jpeg = file != null && file.length > 2 && (file[0] & 0xFF) == 0xFF && (file[1] & 0xFF) == 0xD8;
        boolean png = file != null && file.length > 3 && file[0] == (byte) 0x89 && file[1] == 'P' && file[2] == 'N' && file[3] == 'G';
        if (file != null && !jpeg && !png) {
            return object("status", 0, "details", "The image for " + params.get("image_tag") + " could not be read");
        }
        images.merge(lead.get("id").getAsString() + "/" + params.get("unique_random"), 1, Integer::sum);
        return object("status", 1, "details", "Image uploaded");
    }

    private JsonObject imagesDone(int dealerId, Map<String, String> params) {
        JsonObject lead = findLead(dealerId, params.get("selllead_id"));
        int received = lead == null ? 0 : imagesReceived(lead.get("id").getAsString(), params.get("unique_random"));
        if (received == 0) {
            return object("status", 0, "details", "No images received for this lead");
        }
        lead.addProperty("images", received);
        return object("status", 1, "details", received + " images received");
    }

    /** One page of the tab's offers, newest first. */
    private JsonObject offers(int dealerId, Map<String, String> params) {
        String tab = params.get("show_tab");
        int page = Integer.parseInt(params.getOrDefault("spage", "1"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("leads")) {
            JsonObject lead = element.getAsJsonObject();
            if (lead.get("dealer_id").getAsInt() == dealerId && lead.get("tab").getAsString().equals(tab)) {
                list.add(0, lead);
            }
        }
        JsonArray offers = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(list.size(), page * PAGE_SIZE); i++) {
            offers.add(offer(list.get(i)));
        }
        JsonObject groups = new JsonObject();
        for (String group : Arrays.asList("availed", "valid", "expired")) {
            groups.add(group + "_offers", object("showall_button", "n", "offer", group.equals(tab) ? offers : new JsonArray()));
        }
        return object("status", 1, "guaranteed_offers", groups);
    }

    private JsonObject offer(JsonObject lead) {
        JsonObject fields = lead.getAsJsonObject("fields");
        JsonObject out = lead.getAsJsonObject("offer").deepCopy();
        out.addProperty("selllead_id", lead.get("id").getAsString());
        out.addProperty("name", text(fields, "name"));
        out.addProperty("mobile", text(fields, "mobile"));
        out.addProperty("regno", text(fields, "regno"));
        out.addProperty("model_text", text(fields, "make") + " " + text(fields, "model") + " " + text(fields, "variant")
                + " (" + text(fields, "mfgyear") + "), " + text(fields, "city"));
        for (String key : Arrays.asList("price_text", "refurb_cost", "refurb_text", "pg_doc_status")) {
            out.addProperty(key, "");
        }
        return out;
    }

    private JsonObject loadLead(int dealerId, Map<String, String> params) {
        JsonObject lead = findLead(dealerId, params.get("selllead_id"));
        if (lead == null) {
            return object("status", 0, "details", "Lead not found");
        }
        JsonObject fields = lead.getAsJsonObject("fields").deepCopy();
        fields.addProperty("id", lead.get("id").getAsString());
        return object("status", 1, "details", "", "fields", fields);
    }

    /** Only a valid offer with a price can be availed; it then moves to the availed tab. */
    private JsonObject avail(int dealerId, Map<String, String> params) {
        JsonObject lead = findLead(dealerId, params.get("selllead_id"));
        if (lead == null || !"valid".equals(lead.get("tab").getAsString())
                || lead.getAsJsonObject("offer").get("price").getAsString().isEmpty()
                || !lead.getAsJsonObject("offer").get("gf_avail_id").getAsString().equals(params.get("gf_avail_id"))) {
            return object("status", 0, "details", "This offer can not be availed");
        }
        lead.addProperty("tab", "availed");
        lead.getAsJsonObject("offer").addProperty("availed_date", "Availed on <b>" + date(0) + "</b>");
        return object("status", 1, "details", "Offer availed successfully");
    }

    /** An offline bid above the shared price becomes the offer's price. */
    private JsonObject offlineBid(int dealerId, Map<String, String> params) {
        JsonObject lead = null;
        for (JsonElement element : data.getAsJsonArray("leads")) {
            JsonObject candidate = element.getAsJsonObject();
            if (candidate.get("dealer_id").getAsInt() == dealerId
                    && candidate.getAsJsonObject("offer").get("gf_avail_id").getAsString().equals(params.get("gf_avail_id"))) {
                lead = candidate;
            }
        }
        if (lead == null || !"valid".equals(lead.get("tab").getAsString())) {
            return object("status", 0, "details", "Offer not found");
        }
        JsonObject offer = lead.getAsJsonObject("offer");
        long amount;
        try {
            amount = Long.parseLong(params.get("offline_bid_amount"));
        } catch (NumberFormatException e) {
            return object("status", 0, "details", "Please enter a valid amount");
        }
        if (amount <= Long.parseLong(offer.get("price_value").getAsString())) {
            return object("status", 0, "details", "Amount should be greater than Rs. " + offer.get("price_value").getAsString());
        }
        offer.addProperty("offline_bid_received", "1");
        offer.addProperty("offline_bid_text", "Rs. " + amount + " by " + params.get("offline_bid_dealer") + " (" + params.get("offline_bid_mobile") + ")");
        offer.addProperty("price", "Rs. " + amount);
        offer.addProperty("price_value", String.valueOf(amount));
        offer.addProperty("quote", " (offline bid)");
        return object("status", 1, "details", "Offline bid of Rs. " + amount + " recorded");
    }

    // ----- data helpers -----

    private JsonObject findUser(String name) {
        for (JsonElement element : data.getAsJsonArray("users")) {
            if (element.getAsJsonObject().get("user").getAsString().equals(name)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject findUserById(String dealerId) {
        for (JsonElement element : data.getAsJsonArray("users")) {
            if (element.getAsJsonObject().get("dealer_id").getAsString().equals(dealerId)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static String text(JsonObject object, String key) {
        return object.has(key) ? object.get(key).getAsString() : "";
    }

    private static JsonObject object(Object... keysAndValues) {
        JsonObject out = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            Object value = keysAndValues[i + 1];
            out.add((String) keysAndValues[i], value instanceof JsonElement ? (JsonElement) value : new Gson().toJsonTree(value));
        }
        return out;
    }

    private static String date(int daysFromToday) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, daysFromToday);
        return new SimpleDateFormat("dd-MM-yyyy").format(calendar.getTime());
    }

    // ----- the app's cipher -----

    private static String loginKey(JsonObject user) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest((user.get("user").getAsString()
                    + user.get("password").getAsString().toUpperCase()).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.substring(0, 16);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String randomKey() {
        String letters = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnpqrstuvwxyz23456789";
        SecureRandom random = new SecureRandom();
        StringBuilder key = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            key.append(letters.charAt(random.nextInt(letters.length())));
        }
        return key.toString();
    }

    /** The parameters of an encrypted call, or null when they do not decrypt under the key. */
    private static Map<String, String> decryptParams(String key, String encrypted) {
        try {
            byte[] raw = Base64.getDecoder().decode(encrypted.trim());
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(Arrays.copyOfRange(raw, 0, 16)));
            String json = new String(cipher.doFinal(raw, 16, raw.length - 16), StandardCharsets.UTF_8);
            Map<String, String> params = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> entry : JsonParser.parseString(json).getAsJsonObject().entrySet()) {
                params.put(entry.getKey(), entry.getValue().isJsonNull() ? "" : entry.getValue().getAsString());
            }
            return params;
        } catch (Exception e) {
            return null;
        }
    }

    private static String encrypt(String key, String plain) throws Exception {
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"), new IvParameterSpec(iv));
        byte[] body = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
        byte[] out = Arrays.copyOf(iv, 16 + body.length);
        System.arraycopy(body, 0, out, 16, body.length);
        return Base64.getEncoder().encodeToString(out);
    }
}
