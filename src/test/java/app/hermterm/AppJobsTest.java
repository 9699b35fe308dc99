/*
 * Robolectric tests that drive the app through its launcher activity. StartRun opens it, and play
 * feeds scripted lines and returns the screen as text. Lines are colon commands, slash commands or
 * plain text to send. Assertions read that text, the activity's views and preferences, and what
 * Gateway.shared() recorded. Tests change Gateway's settings between plays to refuse credentials,
 * slow a topic, drop sockets or raise the app version.
 */
package app.hermterm;

import static android.Manifest.permission.RECORD_AUDIO;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import stubs.Gateway;

/** The app's jobs, each driven through the launcher activity against the gateway stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AppJobsTest {
    /**
     * Replaced before every test, so each test works on a newly opened activity.
     */
    private MainActivity activity;

    @Before
    public void open() throws Exception {
        activity = StartRun.open();
    }

    @After
    public void close() {
        // The lifecycle is walked down in order: pause, then stop, then destroy.
        StartRun.controller.pause().stop().destroy();
    }

    private static String play(String... lines) throws Exception {
        // Lines run one at a time, and the screen is read only after the last one, so callers see
        // the effect of the whole script.
        for (String line : lines) StartRun.play(line);
        return StartRun.screen();
    }

    private EditText field() {
        return activity.findViewById(R.id.field);
    }

    private static List<String> uploaded() {
        List<String> names = new ArrayList<>();
        // Only each upload's key is kept, in Gateway's order, so tests compare file names and not
        // contents.
        Gateway.shared().uploads().forEach(upload -> names.add(upload.getKey()));
        return names;
    }

    @Test
    public void startsSignedOutOnThePlainPreferences() throws Exception {
        // Calling play with no lines just renders the current screen.
        assertTrue(play().contains("(Sign in with a passkey)"));
        assertFalse(StartRun.state().getAuthenticated());
        // no Android keystore here: the session is kept in the plain "hermterm" file
        assertSame(activity.getSharedPreferences("hermterm", 0), activity.vm.apiClient.sessionPrefs);
    }

    @Test
    public void signInLoadsTheTopicsAndOpensTheActiveOne() throws Exception {
        // With credentials refused, sign-in must leave the prompt in place with the refusal right
        // under it. Clearing the flag lets the second attempt through.
        Gateway.shared().refuseCredentials = true;
        String refused = play(":signin");
        assertTrue(refused, refused.contains("(Sign in with a passkey)\ncredential refused"));
        Gateway.shared().refuseCredentials = false;
        String screen = play(":signin");
        assertFalse(screen, screen.contains("Sign in"));
        // Brackets mark the open topic, so Main is both listed and active.
        assertTrue(screen, screen.contains("([Main]) (Notes)"));
        assertEquals("main", StartRun.state().getCurrent().id);
    }

    @Test
    public void eachTopicKeepsItsDraft() throws Exception {
        play(":signin");
        // The text is set on the field directly, not played, so it stays an unsent draft. Leaving
        // the topic must empty the field, and coming back must restore it.
        field().setText("half a thought");
        play(":tap Notes");
        assertEquals("", field().getText().toString());
        play(":tap Main");
        assertEquals("half a thought", field().getText().toString());
    }

    @Test
    public void topicsAreCreatedRenamedAndListed() throws Exception {
        // /new and /reset each open a dialog whose answer names the topic. After /title, the
        // renamed topic is the bracketed one, and /sessions marks it with a star.
        assertTrue(play(":signin", "/new").contains("-- dialog"));
        assertTrue(play(":answer ideas").contains("([ideas])"));
        assertEquals("ideas", Gateway.shared().activeId());
        assertTrue(play("/reset").contains("-- dialog"));
        assertTrue(play(":answer later", "/title Big ideas").contains("(ideas) ([Big ideas])"));
        assertTrue(play("/sessions").contains("  ideas\n* Big ideas"));
        assertTrue(play("/resume notifications", "/title x").contains("notifications title is fixed"));
    }

    @Test
    public void aTemporaryTopicHandsOverToItsParent() throws Exception {
        // wt-7 is registered with main as its parent. After a message and a wait, only Main may
        // show, and the message must head main's history.
        Gateway.shared().addTopic("wt-7", "Worktree", "main");
        assertTrue(play(":signin", "/resume wt-7", "fix it").contains("([Worktree])"));
        String screen = play(":wait 3");
        assertTrue(screen, screen.contains("([Main])") && !screen.contains("Worktree"));
        assertEquals("fix it", Gateway.shared().history("main").get(0).getString("text"));
    }

    @Test
    public void theSocketComesBackAfterACloseAndWithTheProcess() throws Exception {
        play(":signin");
        // The count is taken after sign-in, so later checks count only reconnects: one after the
        // dropped socket and one more after the process stops and starts.
        int opened = Gateway.shared().connections();
        Gateway.shared().dropSockets();
        play(":wait 3");
        assertEquals(opened + 1, Gateway.shared().connections());
        // Stopping and then starting the process lifecycle sends the app to the background and
        // brings it back.
        LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        process.handleLifecycleEvent(Lifecycle.Event.ON_START);
        assertFalse(play(":wait 1").contains("(Sign in"));
        assertEquals(opened + 2, Gateway.shared().connections());
        assertTrue(play("/status").contains("socket   open"));
    }

    @Test
    public void workLeftBehindByATopicSwitchStaysWithItsTopic() throws Exception {
        play(":signin", "hello");
        // the history of a topic left before it came is not shown on the next one
        Gateway.shared().slowTopic = "notes";
        // With notes slow, Notes is opened and left before its history arrives. After the wait,
        // Main's own message must still be shown.
        play(":tap Notes", ":tap Main");
        // A real sleep, because the slow response runs on real time before settle drains the rest.
        Thread.sleep(3000);
        StartRun.settle();
        assertTrue(StartRun.screen(), StartRun.screen().contains("user: hello"));
        // back in the foreground: Main's refresh and reconnect end after Notes is opened
        Gateway.shared().slowTopic = "main";
        LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        process.handleLifecycleEvent(Lifecycle.Event.ON_START);
        play(":tap Notes");
        // The sleep lets main's delayed work finish. The line sent afterwards must land in notes'
        // history without bringing back hello.
        Thread.sleep(3000);
        String screen = play("on notes");
        assertFalse(screen, screen.contains("hello"));
        assertEquals("on notes", Gateway.shared().history("notes").get(0).getString("text"));
    }

    @Test
    public void sendStreamsTheReply() throws Exception {
        // The sent text appears as the user line and its echo as the assistant line, and the field
        // is cleared.
        String screen = play(":signin", "hello");
        assertTrue(screen, screen.contains("user: hello\n") && screen.contains("assistant: echo: hello\n"));
        assertEquals("", field().getText().toString());
    }

    @Test
    public void aLostConnectionKeepsTheDraft() throws Exception {
        // After /logout the typed line cannot go out, so the screen reports the lost connection
        // and the text stays in the field.
        String screen = play(":signin", "/logout", "still here");
        assertTrue(screen, screen.contains("connection lost"));
        assertEquals("still here", field().getText().toString());
    }

    @Test
    public void localCommandsStayOnTheDevice() throws Exception {
        assertTrue(play(":signin", "/help").contains("* /theme"));
        assertTrue(play("/status").contains("socket   open"));
        play("/theme light");
        // The default of true makes this fail if the key was never written.
        assertFalse(activity.vm.apiClient.uiPrefs.getBoolean("dark", true));
        int background = ((ColorDrawable) activity.findViewById(R.id.root).getBackground()).getColor();
        assertEquals(activity.getColor(R.color.light_background), background);
        assertFalse(play("/clear").contains("user:"));
        assertTrue(play("/logout").contains("(Sign in with a passkey)"));
        // Main's history is still empty, so none of these commands went out as a message.
        assertTrue(Gateway.shared().history("main").isEmpty());
    }

    @Test
    public void attachedFilesAreUploadedAndNamed() throws Exception {
        // Two files are attached in one command. Uploads must keep that order, and the sent
        // message lists both names on separate lines.
        File dir = Files.createTempDirectory("attach").toFile();
        Files.write(new File(dir, "a.txt").toPath(), "alpha".getBytes());
        Files.write(new File(dir, "b.txt").toPath(), "beta".getBytes());
        String screen = play(":signin", ":attach " + dir + "/a.txt " + dir + "/b.txt");
        assertEquals(List.of("a.txt", "b.txt"), uploaded());
        assertTrue(screen, screen.contains("user: a.txt\nb.txt\n"));
    }

    @Test
    public void aVoiceNoteNeedsThePermissionAndALongEnoughHold() throws Exception {
        // Without RECORD_AUDIO, the first hold only asks for the permission. Once it is granted, a
        // 200 ms hold uploads nothing and a 1000 ms hold sends voice.m4a.
        play(":signin", ":hold-mic 1000");
        assertEquals(RECORD_AUDIO, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(RECORD_AUDIO);
        play(":hold-mic 200");
        assertTrue(uploaded().isEmpty());
        assertTrue(play(":hold-mic 1000").contains("user: voice.m4a"));
        assertEquals(List.of("voice.m4a"), uploaded());
        // a hold too short for the device's recorder to stop still frees the microphone
        boolean[] released = {false};
        View mic = activity.findViewById(R.id.mic);
        long down = SystemClock.uptimeMillis();
        mic.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // The recorder is swapped in after ACTION_DOWN, so the release that follows meets a stop
        // that throws. The test passes only if release still runs.
        activity.getRecorder().mediaRecorder = new MediaRecorder() {
            @Override
            public void stop() {
                throw new IllegalStateException("no data captured");
            }

            @Override
            public void release() {
                released[0] = true;
            }
        };
        // The up event comes 100 ms after the down, which is shorter than the 200 ms hold that
        // already uploaded nothing.
        mic.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, 10, 10, 0));
        StartRun.settle();
        assertTrue(released[0]);
    }

    @Test
    public void anotherPasskeyNeedsTheSetupCode() throws Exception {
        // An empty answer to /passkey must leave one passkey. Answering with Gateway's setup code
        // must add a second.
        play(":signin", "/passkey", ":answer");
        assertEquals(1, Gateway.shared().passkeyCount());
        String screen = play("/passkey", ":answer " + Gateway.shared().setupCode());
        assertEquals(2, Gateway.shared().passkeyCount());
        assertTrue(screen, screen.contains("passkey added"));
    }

    @Test
    public void updateInstallsOnlyANewerVersion() throws Exception {
        // Before the version is raised, /update reports up to date, and the notice is gone after
        // three seconds. At version 2, it starts an install activity for the APK's content URI
        // with the package-archive type.
        assertTrue(play(":signin", "/update").contains("up to date"));
        assertFalse(play(":wait 3").contains("up to date"));
        Gateway.shared().setAppVersion(2);
        play("/update");
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("content://app.hermterm.files/updates/hermterm.apk", install.getDataString());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }
}
