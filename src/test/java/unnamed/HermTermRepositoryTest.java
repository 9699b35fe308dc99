/*
 * Tests HermTermRepository and three ApiActionCoroutine cases against the stubs Gateway and a
 * MockWebServer. Each test takes the repository from the running app after resetting the shared
 * gateway, and several first sign in through a passkey exchange built here by hand. The tests
 * cover the session cookie, restoring open tabs, and chat history written over a live web socket.
 * They also cover error messages, uploads, the installer intent and reading picked URIs.
 */
package unnamed;

import kotlin.Pair;
import kotlin.Unit;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import app.hermterm.HermTermApp;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import stubs.Gateway;

/** HermTermRepository and ApiActionCoroutine cases 2, 4 and 5 against the gateway stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HermTermRepositoryTest {
    private Application app;
    private HermTermRepository api;

    @BeforeClass
    public static void gateway() {
        Gateway.shared(); // before the app reads BASE
    }

    @Before
    public void setUp() {
        // The gateway is a single shared instance across tests, so it is reset here at the start
        // of each one.
        Gateway.shared().reset();
        app = RuntimeEnvironment.getApplication();
        api = ((HermTermApp) app).api;
    }

    /** Passkey login with a client answer to the issued challenge, as the provider stand-in gives it. */
    private void signIn() throws Exception {
        JSONObject begin = api.beginAuthentication();
        // The client data echoes the issued challenge with type webauthn.get. It then goes out
        // base64url-encoded without padding, the form WebAuthn uses for clientDataJSON.
        String client = new JSONObject().put("type", "webauthn.get").put("origin", "https://localhost")
                .put("challenge", begin.getJSONObject("options").getString("challenge")).toString();
        JSONObject credential = new JSONObject().put("id", "key-1").put("response", new JSONObject()
                .put("clientDataJSON", Base64.getUrlEncoder().withoutPadding().encodeToString(client.getBytes(StandardCharsets.UTF_8))));
        api.finishAuthentication(begin.getString("pending_token"), credential);
    }

    @Test
    public void sessionCookieIsStoredSentBackAndClearedOnLogout() throws Exception {
        assertFalse(api.checkAuth());
        signIn();
        assertNotNull(api.sessionPrefs.getString("ht_session", null));
        // After sign-in the stored cookie makes checkAuth succeed; logout removes it and the check
        // fails again.
        assertTrue(api.checkAuth());
        api.logout();
        assertNull(api.sessionPrefs.getString("ht_session", null));
        assertFalse(api.checkAuth());
    }

    @Test
    public void listSessionsRestoresOpenTabsDedupedWithTheReadOnlyDefaultFirst() throws Exception {
        signIn();
        Gateway.shared().addTopic("t1", "", "chat-t1");
        api.saveUiState("main", List.of("ghost", "t1", "chat-t1", "main"));
        SessionList list = api.listSessions();
        assertEquals(4, list.getAll().size());
        assertEquals("notifications", list.getDefaultSession().id);
        // The default is promoted, "ghost" matches nothing, t1 is reached twice (id, chat id).
        assertEquals(List.of("notifications", "t1", "main"), list.getSessions().stream().map(s -> s.id).toList());
        // The saved order comes back unchanged, including ghost and duplicates, while the session
        // list itself is cleaned.
        assertEquals(List.of("ghost", "t1", "chat-t1", "main"), list.getOrder());
        assertEquals("main", list.getActiveId());
        assertEquals("t1", list.getSessions().get(1).title);
    }

    @Test
    public void fetchMessagesFlattensTimelinesAndFallsBackToTextThenContent() throws Exception {
        signIn();
        CountDownLatch done = new CountDownLatch(1);
        // The socket upgrade carries the session cookie too: the gateway refuses it otherwise.
        WebSocket socket = api.httpClient.newWebSocket(new Request.Builder()
                .url("ws" + HermTermRepository.BASE.substring(4) + "/ws?chat=main").build(), new WebSocketListener() {
                    @Override
                    public void onMessage(WebSocket webSocket, String text) {
                        if (text.contains("\"done\"")) done.countDown();
                    }
                });
        socket.send("{\"text\":\"hello\"}");
        // Waits up to ten seconds for a message containing "done" before the history is read.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        socket.close(1000, null);
        // One user message and the gateway's reply come back flattened into user, tool and
        // assistant entries, in that order.
        assertEquals(List.of(new ChatMessage(0, "user", "hello", ""), new ChatMessage(1000, "tool", "echo", ""),
                new ChatMessage(1001, "assistant", "echo: hello", "")), api.fetchMessages("main"));
        assertEquals(List.of(new ChatMessage(0, "assistant", "gateway started", "")), api.fetchMessages("notifications"));
    }

    @Test
    public void failuresCarryTheServerDetailOrTheStatus() throws Exception {
        RuntimeException refused = assertThrows(RuntimeException.class, () -> api.listSessions());
        // Without sign-in, the server's own detail text becomes the exception message.
        assertEquals("not signed in", refused.getMessage());
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse().setResponseCode(404).setBody("not json"));
            RuntimeException notFound = assertThrows(RuntimeException.class,
                    () -> api.execute(new Request.Builder().url(server.url("/x")).build()));
            // A body that is not JSON leaves only the status, as "HTTP 404".
            assertEquals("HTTP 404", notFound.getMessage());
        }
    }

    @Test
    public void uploadSendsOneMultipartRequestPerFile() throws Exception {
        signIn();
        List<Pair<String, byte[]>> files = List.of(new Pair<>("a.txt", "alpha".getBytes()), new Pair<>("b.bin", new byte[] {1, 2}));
        // The result is a list of JSON replies, one per file in order, each naming the stored path
        // under uploads/.
        Object replies = new ApiActionCoroutine(files, new ChatViewModel(app), null).o(Unit.INSTANCE);
        assertEquals("uploads/a.txt", ((JSONObject) ((List<?>) replies).get(0)).getString("path"));
        assertEquals("uploads/b.bin", ((JSONObject) ((List<?>) replies).get(1)).getString("path"));
        List<java.util.Map.Entry<String, byte[]>> uploads = Gateway.shared().uploads();
        assertEquals("a.txt", uploads.get(0).getKey());
        // The gateway saw one upload per file, in the same order, with names and bytes intact.
        assertArrayEquals(new byte[] {1, 2}, uploads.get(1).getValue());
    }

    @Test
    public void installerGetsTheContentUriOfTheMostSpecificRoot() throws Exception {
        File apk = new File(app.getCacheDir(), "updates/v2/app.apk");
        apk.getParentFile().mkdirs();
        Files.write(apk.toPath(), "apk".getBytes());
        // Case 5 returns Unit and starts an activity, which is read back from the shadow
        // application.
        assertSame(Unit.INSTANCE, new ApiActionCoroutine(app, apk, null, 5).o(Unit.INSTANCE));
        Intent intent = shadowOf(app).getNextStartedActivity();
        // The file under cacheDir/updates/v2 maps to a content URI that keeps that path.
        assertEquals(Uri.parse("content://app.hermterm.files/updates/v2/app.apk"), intent.getData());
        assertEquals("application/vnd.android.package-archive", intent.getType());
        // 0x10000001 is FLAG_ACTIVITY_NEW_TASK (0x10000000) plus FLAG_GRANT_READ_URI_PERMISSION
        // (0x1).
        assertEquals(0x10000001, intent.getFlags());

        File outside = new File(app.getFilesDir(), "app.apk");
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
                () -> new ApiActionCoroutine(app, outside, null, 5).o(Unit.INSTANCE));
        // A file in filesDir lies under no configured root, so building its URI fails with this
        // message.
        assertEquals("Failed to find configured root that contains " + outside.getCanonicalPath(), e.getMessage());
    }

    @Test
    public void pickedUrisAreReadAndAnUnreadableOneIsSkipped() throws Exception {
        File picked = new File(app.getFilesDir(), "note.txt");
        Files.write(picked.toPath(), "note".getBytes());
        // Registers the provider below under its own authority, so its URI opens no file.
        Robolectric.setupContentProvider(Unreadable.class, "test.unreadable");
        List<Uri> uris = List.of(Uri.parse("content://test.unreadable/x"), Uri.fromFile(picked));
        List<?> files = (List<?>) new ApiActionCoroutine(uris, app, null, 4).o(Unit.INSTANCE);
        // The unreadable URI is skipped without failing the call, leaving one pair of file name
        // and bytes.
        assertEquals(1, files.size());
        assertEquals("note.txt", ((Pair<?, ?>) files.get(0)).getFirst());
        assertArrayEquals("note".getBytes(), (byte[]) ((Pair<?, ?>) files.get(0)).getSecond());
    }

    /** A provider whose files cannot be opened (openFile gives null). */
    public static class Unreadable extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) { return null; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }
}
