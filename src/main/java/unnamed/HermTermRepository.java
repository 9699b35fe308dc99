/*
 * Talks to a JSON HTTP API about chat sessions and keeps local state in three SharedPreferences
 * stores. The constructor uses encrypted preferences for the session cookie when they can be
 * created, moves any plainly stored cookie into them, and builds one HTTP client whose
 * SessionCookieJar is given this repository. get, post and put2 build requests against BASE and
 * pass them to execute. execute blocks until the response arrives, parses the body as a JSON
 * object and turns a non-2xx code into a RuntimeException. The higher methods map those objects to
 * Session, SessionList and ChatMessage values, while execute, listSessions and fetchMessages
 * rethrow any throwable unchecked through sneakyThrow.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import app.hermterm.HermTermApp;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import androidx.security.crypto.EncryptedSharedPreferences.PrefKeyEncryptionScheme;
import androidx.security.crypto.EncryptedSharedPreferences.PrefValueEncryptionScheme;
import androidx.security.crypto.MasterKeys;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.Util;
import okio.BufferedSource;

public final class HermTermRepository {
    /**
     * Read once when the class loads, so changing the system property later has no effect; every
     * request URL is BASE with the API path appended.
     */
    static final String BASE = System.getProperty("hermterm.base", "https://server.example");
    public final MediaType JSON;
    public final Context appContext;
    public final SharedPreferences sessionPrefs;
    public final SharedPreferences draftPrefs;
    public final SharedPreferences uiPrefs;
    public final AppHttpClient httpClient;
    public final HttpUrl api;

    public HermTermRepository(HermTermApp hermApp) {
        appContext = hermApp.getApplicationContext();
        UrlParser urlParser = new UrlParser();
        urlParser.c(null, BASE);
        // api holds the parsed form of BASE, but the request helpers below build their URLs by
        // string concatenation instead of using it.
        api = urlParser.a();

        SharedPreferences plainPrefs = appContext.getSharedPreferences("hermterm", 0);
        Object encryptedResult;
        try {
            encryptedResult = SecurePreferences.a(
                MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC),
                appContext,
                PrefKeyEncryptionScheme.AES256_SIV,
                PrefValueEncryptionScheme.AES256_GCM
            );
        } catch (Throwable e) {
            // A failure is kept as a value instead of propagating, so the repository still builds and
            // falls back to the plain "hermterm" preferences.
            encryptedResult = ResultKt.createFailure(e);
        }
        // A Result.Failure means the encrypted store could not be created, so encryptedPrefs is
        // null and chosen falls back to plainPrefs.
        SharedPreferences encryptedPrefs = (SharedPreferences) (encryptedResult instanceof Result.Failure ? null : encryptedResult);
        SharedPreferences chosen = encryptedPrefs == null ? plainPrefs : encryptedPrefs;

        // Move a session stored in the plain preferences into the encrypted ones.
        String migrated = plainPrefs.getString("ht_session", null);
        // The cookie is migrated only when the encrypted store exists and the plain store holds a
        // value; an existing non-empty encrypted value is never overwritten, and in that case the
        // plain copy is left in place.
        if (encryptedPrefs != null && migrated != null) {
            String existing = encryptedPrefs.getString("ht_session", null);
            if (existing == null || existing.length() == 0) {
                encryptedPrefs.edit().putString("ht_session", migrated).apply();
                // The plain copy is removed only after the encrypted write, so a later start finds
                // nothing left to migrate.
                plainPrefs.edit().remove("ht_session").apply();
            }
        }

        sessionPrefs = chosen;
        draftPrefs = appContext.getSharedPreferences("hermterm_drafts", 0);
        uiPrefs = appContext.getSharedPreferences("hermterm_ui", 0);

        // The cookie jar is handed this repository while the constructor is still running, before
        // httpClient and JSON have been assigned.
        SessionCookieJar clientHook = new SessionCookieJar(3, this);
        ClientSettings clientBuilder = new ClientSettings();
        clientBuilder.j = clientHook;
        // checkDuration converts 20 s, 60 s and 20 s into milliseconds and throws for values out
        // of range.
        clientBuilder.v = Util.checkDuration("timeout", 20L, TimeUnit.SECONDS);
        clientBuilder.w = Util.checkDuration("timeout", 60L, TimeUnit.SECONDS);
        clientBuilder.y = Util.checkDuration("interval", 20L, TimeUnit.SECONDS);
        clientBuilder.f = true;
        httpClient = new AppHttpClient(clientBuilder);
        JSON = MediaType.get("application/json; charset=utf-8");
    }

    /**
     * Fetches /api/sessions and returns all sessions, the restored open tabs, the raw open ids,
     * the active id and the first read-only session.
     */
    public final SessionList listSessions() {
        try {
            JSONObject payload = get("/api/sessions");
            JSONArray rawSessions = payload.optJSONArray("sessions");
            // A missing "sessions" array is treated as empty, which gives an empty session list
            // rather than an error.
            if (rawSessions == null) {
                rawSessions = new JSONArray();
            }

            ListBuilder parsedSessions = new ListBuilder(10);
            int sessionCount = rawSessions.length();
            for (int i = 0; i < sessionCount; i++) {
                // getJSONObject throws for a non-object element, and sneakyThrow passes that up to
                // the caller.
                JSONObject object = rawSessions.getJSONObject(i);
                parsedSessions.add(parseSession(object));
            }
            ListBuilder sessions = parsedSessions.build();

            // Sessions are looked up both by id and by chat id.
            FreezableMap sessionById = new FreezableMap(8);
            Iterator<Session> iterator = sessions.listIterator(0);
            while (true) {
                ListBuilderIterator sessionIterator = (ListBuilderIterator) iterator;
                if (!sessionIterator.hasNext()) {
                    break;
                }
                Session session = (Session) sessionIterator.next();
                // Both keys point to the same session, so an open id can name either its id or its
                // chat id; when two sessions share a key, the later one overwrites the earlier.
                sessionById.put(session.id, session);
                sessionById.put(session.chatId, session);
            }
            sessionById.b();
            sessionById.r = true;
            if (sessionById.n <= 0) {
                sessionById = FreezableMap.s;
            }

            JSONArray rawOpenIds = payload.optJSONArray("open_ids");
            if (rawOpenIds == null) {
                rawOpenIds = new JSONArray();
            }
            ListBuilder openIds = new ListBuilder(10);
            int openIdCount = rawOpenIds.length();
            for (int i = 0; i < openIdCount; i++) {
                openIds.add(rawOpenIds.optString(i));
            }
            ListBuilder openIdList = openIds.build();

            // The default session is the first one flagged readonly, or null when none is.
            Session defaultSession = null;
            Iterator<Session> defaultIterator = sessions.listIterator(0);
            while (true) {
                ListBuilderIterator sessionIterator = (ListBuilderIterator) defaultIterator;
                if (!sessionIterator.hasNext()) {
                    break;
                }
                Object next = sessionIterator.next();
                Session session = (Session) next;
                if (session.readonly) {
                    defaultSession = session;
                    break;
                }
            }
            String defaultId = defaultSession != null ? defaultSession.id : null;

            // The order of the ids returned by CommandUtils.promoteToFront, given the open ids and
            // the default session's id, sets the tab order.
            Iterable restoredIds = CommandUtils.promoteToFront(openIdList, defaultId);
            ArrayList tabs = new ArrayList();
            for (Object openId : (Iterable<?>) restoredIds) {
                Session session = (Session) sessionById.get((String) openId);
                // Ids that match neither an id nor a chat id are dropped silently.
                if (session != null) {
                    tabs.add(session);
                }
            }

            HashSet<String> seenIds = new HashSet<>();
            ArrayList openTabs = new ArrayList();
            for (Object tab : (Iterable<?>) tabs) {
                Session session = (Session) tab;
                // Removes duplicate tabs by session id, keeping the first: with open_ids
                // ["a","chat-a"] and session "a" whose chat_id is "chat-a", both ids resolve to
                // the same session and only one tab results.
                if (seenIds.add(session.id)) {
                    openTabs.add(session);
                }
            }

            // optString returns "" for a missing key, so requireNonNull never throws here and an
            // absent active_id becomes "".
            return new SessionList(sessions, openTabs, openIdList, Objects.requireNonNull(payload.optString("active_id")), defaultSession);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Example: {"id":"wt-1"} gives title "wt-1", chatId "wt-1", readonly false and draft true.
     */
    public static Session parseSession(JSONObject object) {
        String id = object.optString("id");
        String title = object.optString("title");
        if (title.length() == 0) {
            title = object.optString("id");
        }
        String chatId = object.optString("chat_id");
        if (chatId.length() == 0) {
            chatId = object.optString("id");
        }
        boolean readonly = object.optBoolean("readonly");
        // Sessions whose id starts with "wt-" count as drafts as well.
        boolean isDraft = object.optBoolean("draft") || object.optString("id").startsWith("wt-");
        return new Session(id, title, chatId, readonly, isDraft);
    }

    /**
     * Reads up to 100 messages; sessionId is placed into the path as given.
     */
    public final List<ChatMessage> fetchMessages(String sessionId) {
        try {
            JSONObject payload = get("/api/sessions/" + sessionId + "/messages?limit=100");
            JSONArray rawMessages = payload.optJSONArray("messages");
            if (rawMessages == null) {
                rawMessages = new JSONArray();
            }

            ListBuilder messages = new ListBuilder(10);
            int count = rawMessages.length();
            for (int i = 0; i < count; i++) {
                JSONObject messageObject = rawMessages.getJSONObject(i);
                JSONObject extra = messageObject.optJSONObject("extra");
                JSONArray timeline = extra == null ? null : extra.optJSONArray("timeline");
                // A non-empty extra.timeline replaces the message's own text: each tool entry and
                // each non-blank text entry becomes a separate ChatMessage, and entries of any
                // other type are skipped.
                if (timeline != null && timeline.length() > 0) {
                    int timelineCount = timeline.length();
                    for (int j = 0; j < timelineCount; j++) {
                        JSONObject timelineObject = timeline.getJSONObject(j);
                        String type = timelineObject.optString("type");
                        if (Intrinsics.areEqual(type, "tool")) {
                            String toolLabel = timelineObject.optString("name");
                            if (toolLabel.length() == 0) {
                                toolLabel = timelineObject.optString("preview");
                            }
                            if (!StringsKt.isBlank(toolLabel)) {
                                // Ids are i * 1000 + j, so entry 3 of message 2 gets 2003; they
                                // stay distinct while a timeline has no more than 1000 entries.
                                messages.add(new ChatMessage(i * 1000L + j, "tool", toolLabel, ""));
                            }
                        } else if (Intrinsics.areEqual(type, "text")) {
                            String text = timelineObject.optString("text");
                            if (!StringsKt.isBlank(text)) {
                                long id = j + i * 1000L;
                                String role = messageObject.optString("role");
                                if (role.length() == 0) {
                                    // In timeline entries an empty role defaults to "assistant".
                                    role = "assistant";
                                }
                                messages.add(new ChatMessage(id, role, text, ""));
                            }
                        }
                    }
                } else {
                    String text = messageObject.optString("text");
                    if (text.length() == 0) {
                        // Without a timeline, "content" is the fallback when "text" is empty, and
                        // a blank result adds no message.
                        text = messageObject.optString("content");
                    }
                    if (!StringsKt.isBlank(text)) {
                        // optString never returns null, so requireNonNull passes, and an empty
                        // role is kept as it is on this path.
                        String role = Objects.requireNonNull(messageObject.optString("role"));
                        long localId = i * 1000L;
                        messages.add(new ChatMessage(localId, role, text, ""));
                    }
                }
            }

            return messages.build();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Sends body as a JSON PUT to BASE plus path and returns whatever execute parses from the
     * response.
     */
    public final JSONObject put2(String path, JSONObject body) {
        xh0 requestBuilder = new xh0();
        requestBuilder.m(BASE.concat(path));
        String json = body.toString();
        requestBuilder.l("PUT", RequestBody.create(json, JSON));
        return execute(requestBuilder.e());
    }

    public final JSONObject post(String path, JSONObject body) {
        xh0 requestBuilder = new xh0();
        requestBuilder.m(BASE.concat(path));
        String json = body.toString();
        requestBuilder.l("POST", RequestBody.create(json, JSON));
        return execute(requestBuilder.e());
    }

    public final JSONObject get(String path) {
        xh0 requestBuilder = new xh0();
        requestBuilder.m(BASE.concat(path));
        // GET carries no body, so null is passed.
        requestBuilder.l("GET", null);
        return execute(requestBuilder.e());
    }

    /**
     * Runs the call synchronously on the calling thread, reads the whole body as a string, and
     * closes the source and the response on both the success path and the error path.
     */
    public final JSONObject execute(Request request) {
        try {
            AppHttpClient client = httpClient;
            Call task = client.newCall(request);
            Response response = task.execute();
            int code = response.code();
            JSONObject output;
            try {
                ResponseBody body = response.body();
                String raw;
                if (body == null) {
                    raw = null;
                } else {
                    BufferedSource source = body.source();
                    try {
                        // The charset named in Content-Type is used when present; UTF-8 is used
                        // when there is none or it cannot be resolved.
                        MediaType contentType = body.contentType();
                        Charset charset;
                        if (contentType == null || (charset = contentType.charset(Charsets.UTF_8)) == null) {
                            charset = Charsets.UTF_8;
                        }
                        raw = source.readString(Util.readBomAsCharset(source, charset));
                    } catch (Throwable e) {
                        // closeFinally receives the source with the pending exception, and the original
                        // exception is the one rethrown.
                        CloseableKt.closeFinally(source, e);
                        throw e;
                    }
                    source.close();
                }
                Object parsed;
                try {
                    // A null or empty body cannot be parsed and is replaced by an empty
                    // JSONObject, so a 204 reply or one that is not JSON yields {} rather than an
                    // exception.
                    parsed = new JSONObject(raw == null ? "" : raw);
                } catch (Throwable e) {
                    parsed = ResultKt.createFailure(e);
                }
                JSONObject result = (JSONObject) (parsed instanceof Result.Failure ? new JSONObject() : parsed);
                if (!(200 <= code && code < 300)) {
                    // The error message prefers the body's "detail": a 404 with {"detail":"Not
                    // found"} throws "Not found", while a 500 with an HTML body throws "HTTP 500".
                    throw new RuntimeException(result.optString("detail").length() == 0 ? "HTTP " + code : result.optString("detail"));
                }
                output = result.length() == 0 ? new JSONObject() : result;
            } catch (Throwable e) {
                CloseableKt.closeFinally(response, e);
                throw e;
            }
            response.close();
            return output;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * An empty draft removes the key instead of storing "", so drafts cleared by the user do not
     * linger; apply writes asynchronously.
     */
    public final void saveDraft(String sessionId, String draftText) {
        SharedPreferences.Editor editor = draftPrefs.edit();
        if (draftText.length() == 0) {
            editor.remove(sessionId);
        } else {
            editor.putString(sessionId, draftText);
        }
        editor.apply();
    }

    public final void saveUiState(String activeSessionId, List<String> openSessionIds) throws JSONException {
        JSONArray openIds = new JSONArray();
        // The LinkedHashSet drops repeated ids but keeps first-occurrence order, so ["a","b","a"]
        // is sent as ["a","b"].
        Iterator<String> iterator = CollectionsKt.toList(new LinkedHashSet<>(openSessionIds)).iterator();
        while (iterator.hasNext()) {
            String openId = iterator.next();
            openIds.put(openId);
        }
        JSONObject payload = new JSONObject()
            .put("open_ids", openIds)
            .put("active_id", activeSessionId == null ? "" : activeSessionId);
        put2("/api/ui-state", payload);
    }

    public final boolean checkAuth() {
        // A missing "authenticated" field reads as false, but a non-2xx reply throws instead of
        // returning false.
        return get("/api/auth/status").optBoolean("authenticated");
    }

    public final Session renameSession(String sessionId, String title) throws JSONException {
        // The PUT reply is parsed as a session, so fields missing from it fall back to the
        // defaults in parseSession.
        return parseSession(put2("/api/sessions/" + sessionId, new JSONObject().put("title", title)));
    }

    public final void mergeSession(Session from, Session into) throws JSONException {
        // Only the two ids are sent, and the reply is ignored.
        post("/api/sessions/" + from.id + "/merge", new JSONObject().put("into", into.id));
    }

    /** Ends the session on the server; the stored session cookie is dropped even if that fails. */
    public final void logout() {
        try {
            post("/api/auth/logout", new JSONObject());
        } finally {
            sessionPrefs.edit().remove("ht_session").apply();
        }
    }

    public final JSONObject beginAuthentication() {
        // Sends an empty JSON object and returns the server's reply unchanged for the caller to
        // use in the credential step.
        return post("/api/passkey/login/begin", new JSONObject());
    }

    public final JSONObject finishAuthentication(String pendingToken, JSONObject credential) throws JSONException {
        // The pending token and the credential object are posted together in one body, and the
        // reply is returned as is.
        return post("/api/passkey/login/finish", new JSONObject().put("pending_token", pendingToken).put("credential", credential));
    }

    /** Runs ApiActionCoroutine case 6, which posts the setup code to begin passkey registration. */
    public final JSONObject beginRegistration(String setup) {
        return (JSONObject) new ApiActionCoroutine(new CredentialRequester(appContext, this), setup, null, 6).o(Unit.INSTANCE);
    }

    public final JSONObject finishRegistration(String pendingToken, JSONObject credential) throws JSONException {
        return post("/api/passkey/register/finish", new JSONObject().put("pending_token", pendingToken).put("credential", credential));
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast is erased at runtime, so the original throwable is rethrown without
        // wrapping; the RuntimeException return type only lets callers write "throw
        // sneakyThrow(...)" so the compiler sees that control ends there.
        throw (T) thrown;
    }
}
