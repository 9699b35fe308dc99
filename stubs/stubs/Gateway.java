// Stand-in for the Hermes agent gateway: HTTP and a chat WebSocket on 127.0.0.1 (MockWebServer),
// topics and messages in memory. Passkey login and registration check the challenge they issued, a
// session cookie guards every other call, uploads and an app update are kept, and each chat message
// gets a reply computed from its text, streamed as events. Tests and the start runner use shared().
package stubs;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartReader;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Gateway extends Dispatcher {
    private static final String RP_ID = "localhost";
    private static Gateway shared;

    /** Test toggle: passkey finish answers 401 "credential refused". */
    public volatile boolean refuseCredentials;
    /** Test toggle: this topic's history is answered three seconds late. */
    public volatile String slowTopic;

    private final MockWebServer server = new MockWebServer();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Topic> topics = new LinkedHashMap<>();
    private final Set<String> cookies = new HashSet<>();
    /** "login:" or "register:" plus the pending token, to the challenge issued with it. */
    private final Map<String, String> pending = new HashMap<>();
    private final List<String> credentialIds = new ArrayList<>();
    private final List<Map.Entry<String, byte[]>> uploads = new ArrayList<>();
    private List<String> openIds;
    private String activeId;
    private int appVersion;
    private int messageCount;
    private final List<WebSocket> sockets = new ArrayList<>();

    private static final class Topic {
        final String id;
        final String chatId;
        final boolean readonly;
        String title;
        final List<JSONObject> messages = new ArrayList<>();

        Topic(String id, String title, String chatId, boolean readonly) {
            this.id = id;
            this.title = title;
            this.chatId = chatId;
            this.readonly = readonly;
        }

        JSONObject json() throws JSONException {
            return new JSONObject().put("id", id).put("title", title).put("chat_id", chatId)
                    .put("readonly", readonly).put("draft", id.startsWith("wt-"));
        }
    }

    /** Starts the gateway once and points the app at it (System property "hermterm.base"). */
    public static synchronized Gateway shared() {
        if (shared == null) {
            Gateway gateway = new Gateway();
            gateway.reset();
            gateway.server.setDispatcher(gateway);
            try {
                gateway.server.start(InetAddress.getByName("127.0.0.1"), 0);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            System.setProperty("hermterm.base", "http://127.0.0.1:" + gateway.server.getPort());
            shared = gateway;
        }
        return shared;
    }

    /** Fresh state: topics main (active) and notes open, a read-only notifications topic, one passkey, signed out. */
    public synchronized void reset() {
        topics.clear();
        addTopic("main", "Main", "main");
        addTopic("notes", "Notes", "notes");
        Topic notifications = new Topic("notifications", "Notifications", "notifications", true);
        notifications.messages.add(new JSONObject(Map.of("role", "assistant", "content", "gateway started")));
        topics.put(notifications.id, notifications);
        openIds = new ArrayList<>(List.of("main", "notes"));
        activeId = "main";
        cookies.clear();
        pending.clear();
        credentialIds.clear();
        credentialIds.add("key-1");
        uploads.clear();
        refuseCredentials = false;
        slowTopic = null;
        appVersion = 1;
    }

    /** Adds a topic and opens it; a "wt-" id makes a temporary one that merges into the topic sharing its chat id. */
    public synchronized void addTopic(String id, String title, String chatId) {
        topics.put(id, new Topic(id, title, chatId, false));
        if (openIds != null) openIds.add(id);
    }

    public synchronized String activeId() {
        return activeId;
    }

    /** How many chat connections were opened since the gateway started. */
    public synchronized int connections() {
        return sockets.size();
    }

    /** Closes every chat connection from the gateway's side. */
    public synchronized void dropSockets() {
        for (WebSocket socket : sockets) socket.close(1001, "going away");
    }

    public String setupCode() {
        return "424242";
    }

    public synchronized int passkeyCount() {
        return credentialIds.size();
    }

    public synchronized void setAppVersion(int versionCode) {
        appVersion = versionCode;
    }

    /** Uploaded files in order: name and bytes. */
    public synchronized List<Map.Entry<String, byte[]>> uploads() {
        return new ArrayList<>(uploads);
    }

    /** A topic's stored messages, oldest first. */
    public synchronized List<JSONObject> history(String topicId) {
        return new ArrayList<>(topics.get(topicId).messages);
    }

    /** A refusal answered as {"detail": message} with the code. */
    private static final class Refusal extends RuntimeException {
        final int code;

        Refusal(int code, String detail) {
            super(detail);
            this.code = code;
        }
    }

    @Override
    public synchronized MockResponse dispatch(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        String route = request.getMethod() + " " + url.encodedPath();
        try {
            switch (route) {
                case "GET /api/auth/status":
                    return json(new JSONObject().put("authenticated", signedIn(request)));
                case "POST /api/passkey/login/begin":
                    return begin("login", new JSONObject().put("rpId", RP_ID).put("allowCredentials", allowed()));
                case "POST /api/passkey/login/finish": {
                    JSONObject credential = finish("login", request);
                    if (!credentialIds.contains(credential.optString("id"))) throw new Refusal(401, "unknown credential");
                    String cookie = randomText();
                    cookies.add(cookie);
                    return json(new JSONObject().put("ok", true)).addHeader("Set-Cookie", "ht_session=" + cookie + "; Path=/");
                }
                default:
                    break;
            }
            if (!signedIn(request)) throw new Refusal(401, "not signed in");
            switch (route) {
                case "POST /api/auth/logout":
                    cookies.remove(cookie(request));
                    return json(new JSONObject());
                case "POST /api/passkey/register/begin":
                    if (!setupCode().equals(body(request).optString("setup"))) throw new Refusal(403, "wrong setup code");
                    return begin("register", new JSONObject().put("rp", new JSONObject().put("id", RP_ID).put("name", "Hermes"))
                            .put("user", new JSONObject().put("id", encode("hermes")).put("name", "hermes").put("displayName", "Hermes"))
                            .put("pubKeyCredParams", new JSONArray().put(new JSONObject().put("type", "public-key").put("alg", -7)))
                            .put("excludeCredentials", allowed()));
                case "POST /api/passkey/register/finish":
                    credentialIds.add(finish("register", request).getString("id"));
                    return json(new JSONObject().put("ok", true));
                case "GET /api/sessions": {
                    JSONArray list = new JSONArray();
                    for (Topic topic : topics.values()) list.put(topic.json());
                    return json(new JSONObject().put("sessions", list).put("open_ids", new JSONArray(openIds)).put("active_id", activeId));
                }
                case "POST /api/sessions": {
                    String title = body(request).optString("title").trim();
                    if (title.isEmpty()) throw new Refusal(400, "title required");
                    String id = title;
                    for (int n = 2; topics.containsKey(id); n++) id = title + "-" + n;
                    addTopic(id, title, id);
                    return json(topics.get(id).json());
                }
                case "PUT /api/ui-state": {
                    JSONObject body = body(request);
                    JSONArray ids = body.optJSONArray("open_ids");
                    openIds = new ArrayList<>();
                    for (int i = 0; ids != null && i < ids.length(); i++) openIds.add(ids.getString(i));
                    activeId = body.optString("active_id");
                    return json(new JSONObject());
                }
                case "POST /api/upload":
                    return upload(request);
                case "GET /api/app/version":
                    return json(new JSONObject().put("version_code", appVersion).put("url", "/api/app/apk"));
                case "GET /api/app/apk":
                    return new MockResponse().setHeader("Content-Type", "application/vnd.android.package-archive")
                            .setBody("PK stand-in apk, version " + appVersion);
                case "GET /ws":
                    return new MockResponse().withWebSocketUpgrade(new ChatSocket(url.queryParameter("chat")));
                default:
                    return topicRoute(request, url);
            }
        } catch (Refusal refusal) {
            return error(refusal.code, refusal.getMessage());
        } catch (JSONException | RuntimeException | IOException e) {
            return error(400, String.valueOf(e.getMessage()));
        }
    }

    /** /api/sessions/{id} (PUT rename), /api/sessions/{id}/merge, /api/sessions/{id}/messages. */
    private MockResponse topicRoute(RecordedRequest request, HttpUrl url) throws JSONException {
        List<String> path = url.pathSegments();
        if (path.size() < 3 || !path.get(0).equals("api") || !path.get(1).equals("sessions")) throw new Refusal(404, "no route " + url.encodedPath());
        Topic topic = topics.get(path.get(2));
        if (topic == null) throw new Refusal(404, "no topic " + path.get(2));
        String action = request.getMethod() + " " + (path.size() > 3 ? path.get(3) : "");
        switch (action) {
            case "PUT ":
                if (topic.readonly) throw new Refusal(403, "the " + topic.title + " topic is read-only");
                topic.title = body(request).getString("title");
                return json(topic.json());
            case "POST merge": {
                Topic into = topics.get(body(request).getString("into"));
                if (into == null || !topic.id.startsWith("wt-")) throw new Refusal(400, "only a wt- topic merges into a topic");
                into.messages.addAll(topic.messages);
                topics.remove(topic.id);
                openIds.remove(topic.id);
                if (!openIds.contains(into.id)) openIds.add(into.id);
                if (topic.id.equals(activeId)) activeId = into.id;
                return json(new JSONObject());
            }
            case "GET messages": {
                String limit = url.queryParameter("limit");
                int from = Math.max(0, topic.messages.size() - (limit == null ? 100 : Integer.parseInt(limit)));
                return json(new JSONObject().put("messages", new JSONArray(topic.messages.subList(from, topic.messages.size()))))
                        .setHeadersDelay(topic.id.equals(slowTopic) ? 3 : 0, TimeUnit.SECONDS);
            }
            default:
                throw new Refusal(404, "no route " + url.encodedPath());
        }
    }

    /** Keeps each file part (name and bytes) and answers with the last one's path. */
    private MockResponse upload(RecordedRequest request) throws IOException, JSONException {
        MediaType type = MediaType.parse(String.valueOf(request.getHeader("Content-Type")));
        String boundary = type == null ? null : type.parameter("boundary");
        if (boundary == null) throw new Refusal(400, "multipart body expected");
        String path = null;
        try (MultipartReader reader = new MultipartReader(request.getBody(), boundary)) {
            for (MultipartReader.Part part; (part = reader.nextPart()) != null; ) {
                Matcher name = Pattern.compile("filename=\"([^\"]*)\"").matcher(String.valueOf(part.headers().get("Content-Disposition")));
                if (!name.find()) continue;
                uploads.add(new AbstractMap.SimpleImmutableEntry<>(name.group(1), part.body().readByteArray()));
                path = "uploads/" + name.group(1);
            }
        }
        if (path == null) throw new Refusal(400, "no file part");
        return json(new JSONObject().put("path", path));
    }

    private MockResponse begin(String kind, JSONObject options) throws JSONException {
        String token = randomText();
        String challenge = randomText();
        pending.put(kind + ":" + token, challenge);
        return json(new JSONObject().put("pending_token", token).put("options", options.put("challenge", challenge)));
    }

    /** The credential of a finish call, once its clientDataJSON answers the challenge issued for its token. */
    private JSONObject finish(String kind, RecordedRequest request) throws JSONException {
        JSONObject body = body(request);
        String challenge = pending.remove(kind + ":" + body.optString("pending_token"));
        if (challenge == null) throw new Refusal(400, "unknown pending_token");
        JSONObject credential = body.getJSONObject("credential");
        String clientData = credential.getJSONObject("response").getString("clientDataJSON");
        JSONObject client = new JSONObject(new String(Base64.getUrlDecoder().decode(clientData), StandardCharsets.UTF_8));
        // A WebAuthn relying party also checks the credential's authenticator data and signature
        // against the stored public key. This stub compares only the challenge, type and origin
        // inside clientDataJSON, so a body that echoes them passes this step.
        boolean answers = challenge.equals(client.optString("challenge"))
                && client.optString("type").equals(kind.equals("login") ? "webauthn.get" : "webauthn.create")
                && client.optString("origin").equals("https://" + RP_ID);
        if (refuseCredentials || !answers) throw new Refusal(401, "credential refused");
        return credential;
    }

    private JSONArray allowed() throws JSONException {
        JSONArray list = new JSONArray();
        for (String id : credentialIds) list.put(new JSONObject().put("type", "public-key").put("id", id));
        return list;
    }

    private boolean signedIn(RecordedRequest request) {
        return cookies.contains(cookie(request));
    }

    private static String cookie(RecordedRequest request) {
        String header = request.getHeader("Cookie");
        if (header != null) {
            for (String pair : header.split(";\\s*")) {
                if (pair.startsWith("ht_session=")) return pair.substring("ht_session=".length());
            }
        }
        return null;
    }

    private static JSONObject body(RecordedRequest request) throws JSONException {
        String text = request.getBody().readUtf8();
        return text.isEmpty() ? new JSONObject() : new JSONObject(text);
    }

    private String randomText() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    private static String encode(String text) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    private static MockResponse json(JSONObject body) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(body.toString());
    }

    private static MockResponse error(int code, String detail) {
        return new MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json")
                .setBody("{\"detail\":" + JSONObject.quote(detail) + "}");
    }

    /** One chat connection: each message {"text", "media"} is stored and answered with events. */
    private final class ChatSocket extends WebSocketListener {
        private final String chat;

        ChatSocket(String chat) {
            this.chat = chat;
        }

        @Override
        public void onOpen(WebSocket socket, Response response) {
            synchronized (Gateway.this) {
                sockets.add(socket);
            }
        }

        @Override
        public void onMessage(WebSocket socket, String frame) {
            try {
                JSONObject message = new JSONObject(frame);
                String text = message.optString("text").trim();
                JSONArray media = message.optJSONArray("media");
                List<String> names = new ArrayList<>();
                for (int i = 0; media != null && i < media.length(); i++) {
                    String path = media.getString(i);
                    names.add(path.substring(path.lastIndexOf('/') + 1));
                }
                String reply;
                String tool;
                if (text.startsWith("/restart")) {
                    reply = "gateway restarting";
                    tool = "restart";
                } else {
                    String received = names.isEmpty() ? "" : "received " + names.size() + " file(s): " + String.join(", ", names);
                    reply = text.isEmpty() && !names.isEmpty() ? received : "echo: " + text + (names.isEmpty() ? "" : "\n" + received);
                    tool = names.isEmpty() ? "echo" : "read_files";
                }
                Topic topic;
                String messageId;
                synchronized (Gateway.this) {
                    topic = null;
                    // The newest topic of the chat wins, so a wt- topic takes messages over its parent.
                    for (Topic candidate : topics.values()) if (candidate.chatId.equals(chat)) topic = candidate;
                    if (topic != null) {
                        topic.messages.add(new JSONObject().put("role", "user").put("text", text.isEmpty() ? String.join(", ", names) : text));
                    }
                    messageId = "m" + ++messageCount;
                }
                if (topic == null) {
                    send(socket, "error", "text", "no topic for chat " + chat);
                    return;
                }
                send(socket, "thinking", "text", "reading " + (text.isEmpty() ? names.size() + " file(s)" : "\"" + text + "\""));
                send(socket, "tool", "name", tool);
                int parts = reply.length() < 12 ? 2 : 3;
                for (int i = 0; i < parts; i++) {
                    send(socket, "delta", "delta", reply.substring(i * reply.length() / parts, (i + 1) * reply.length() / parts));
                }
                socket.send(new JSONObject().put("type", "assistant").put("text", reply).put("message_id", messageId).toString());
                JSONObject timeline = new JSONObject().put("timeline", new JSONArray()
                        .put(new JSONObject().put("type", "tool").put("name", tool))
                        .put(new JSONObject().put("type", "text").put("text", reply)));
                synchronized (Gateway.this) {
                    topic.messages.add(new JSONObject().put("role", "assistant").put("extra", timeline));
                }
                send(socket, "done", "message_id", messageId);
            } catch (JSONException e) {
                socket.send("{\"type\":\"error\",\"text\":" + JSONObject.quote(String.valueOf(e.getMessage())) + "}");
            }
        }

        private void send(WebSocket socket, String type, String key, String value) throws JSONException {
            socket.send(new JSONObject().put("type", type).put(key, value).toString());
        }
    }
}
