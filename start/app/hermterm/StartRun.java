/*
 * Runs MainActivity under Robolectric against the shared Gateway. It prints the visible text after
 * start-up and after each scripted line, then saves a PNG of the window. open() resets the
 * gateway, sets up two content providers and builds the activity. play() turns each line into a
 * runner command or into typed text that is sent. settle() then idles until the text and the
 * TopicState stop changing. screen() and text() flatten the view tree into lines. The static
 * controller is shared by all of them, so open() must run first.
 */
package app.hermterm;

import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.*;
import android.net.Uri;
import android.os.*;
import android.view.*;
import android.widget.*;
import androidx.core.content.FileProvider;
import androidx.startup.InitializationProvider;
import java.io.*;
import java.nio.file.*;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.*;
import org.robolectric.shadows.ShadowDialog;
import stubs.Gateway;
import unnamed.TopicState;

/** Runs the app against the gateway stand-in: plays -Dhermterm.input's lines, prints each screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(sdk = 35)
public class StartRun {
    /**
     * Set by open() and read by every other method, so the helpers need no activity argument.
     */
    static ActivityController<MainActivity> controller;

    @Test
    public void run() throws Exception {
        String input = System.getProperty("hermterm.input");
        // Without the property the script is empty, and only the first screen and the screenshot
        // are produced.
        var lines = input == null ? java.util.List.<String>of() : Files.readAllLines(Paths.get(input));
        // Grants the microphone permission up front so :hold-mic can record.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.RECORD_AUDIO");
        open();
        System.out.println(screen());
        for (String line : lines) {
            System.out.println("> " + line);
            play(line);
            System.out.println(screen());
        }
        // Defaults to target/screen.png relative to the working directory. mkdirs creates its
        // folder.
        File shot = new File(System.getProperty("hermterm.screenshot", "target/screen.png")).getAbsoluteFile();
        shot.getParentFile().mkdirs();
        View root = controller.get().getWindow().getDecorView();
        // Draws the decor view at its laid-out size into an ARGB bitmap. The class's NATIVE
        // graphics mode makes the drawing real.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(shot)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** A fresh gateway, the providers Robolectric leaves out, the activity. */
    static MainActivity open() throws InterruptedException {
        Gateway.shared().reset();
        Robolectric.setupContentProvider(InitializationProvider.class, "app.hermterm.androidx-startup");
        Robolectric.setupContentProvider(FileProvider.class, "app.hermterm.files");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        return controller.get();
    }

    /** One line: a runner command, else typed and sent. */
    static void play(String line) throws Exception {
        MainActivity activity = controller.get();
        // command is the text before the first space and arg the trimmed rest. For example, ":tap
        // X" gives ":tap" and "X". A line without a space gets an empty arg.
        String command = line.split(" ")[0], arg = line.substring(command.length()).trim();
        switch (command) {
            case ":signin":
                activity.findViewById(R.id.sign_in).performClick();
                break;
            case ":tap":
                ViewGroup tabs = activity.findViewById(R.id.tabs);
                // Clicks every tab button whose text equals arg. If none matches, nothing happens.
                for (int i = 0; i < tabs.getChildCount(); i++) {
                    if (((Button) tabs.getChildAt(i)).getText().toString().equals(arg)) tabs.getChildAt(i).performClick();
                }
                break;
            case ":wait": // lets the app's timers run for that many seconds
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Long.parseLong(arg)));
                break;
            case ":type":
                ((EditText) activity.findViewById(R.id.field)).setText(arg);
                break;
            case ":answer":
                // Fills the field of the most recent dialog and presses its positive button.
                AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
                ((EditText) dialog.findViewById(R.id.field)).setText(arg);
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                break;
            case ":attach":
                // Clicking attach starts an activity for a result. The picked files are then
                // returned as a ClipData of file URIs, with the first path as the clip's initial
                // item.
                activity.findViewById(R.id.attach).performClick();
                String[] paths = arg.split("\\s+");
                ClipData clip = ClipData.newRawUri("files", Uri.fromFile(new File(paths[0])));
                for (int i = 1; i < paths.length; i++) clip.addItem(new ClipData.Item(Uri.fromFile(new File(paths[i]))));
                Intent picked = new Intent();
                picked.setClipData(clip);
                // Answers the intent the activity just started with RESULT_OK and the picked
                // files, as a picker would.
                shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked);
                break;
            case ":hold-mic":
                long ms = Long.parseLong(arg);
                View mic = activity.findViewById(R.id.mic);
                // Both events share one downTime, and the up event's time is ms later.
                long down = SystemClock.uptimeMillis();
                mic.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
                File recording = activity.getRecorder().outputFile;
                // Robolectric's recorder writes nothing: bytes go there as a microphone's would
                if (recording != null) Files.write(recording.toPath(), new byte[(int) ms * 4]);
                Thread.sleep(ms); // the hold is timed on the wall clock
                mic.dispatchTouchEvent(MotionEvent.obtain(down, down + ms, MotionEvent.ACTION_UP, 10, 10, 0));
                break;
            default:
                ((EditText) activity.findViewById(R.id.field)).setText(line);
                activity.findViewById(R.id.send).performClick();
        }
        // Every line ends by settling, so the printed screen and the next line see finished work.
        settle();
    }

    /** Idles the main looper until screen and state stop changing (network runs on real threads). */
    static void settle() throws InterruptedException {
        String last = null;
        // Stops after 25 stable rounds in a row or after 400 rounds, whichever comes first. Each
        // round advances the looper clock 20 ms and sleeps 20 ms of real time so other threads can
        // post back. That caps a settle at about 8 s.
        for (int i = 0, stable = 0; i < 400 && stable < 25; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
            TopicState state = state();
            String now = screen() + state;
            // A round counts as stable only if text and state equal the previous round's and the
            // state is neither busy nor awaiting a reply. Any change resets the count to 0.
            stable = now.equals(last) && !state.getBusy() && !state.getAwaitingReply() ? stable + 1 : 0;
            last = now;
        }
    }

    static TopicState state() {
        // Reads the current TopicState from the activity's view model. Its text is part of the
        // stability check in settle.
        return controller.get().vm.getState().getValue();
    }

    /** The visible text of the activity and of an open dialog; a row on one line. */
    static String screen() {
        StringBuilder out = new StringBuilder();
        text(controller.get().getWindow().getDecorView(), out);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Dialog text follows a separator line, and only while the latest dialog is showing.
        if (dialog != null && dialog.isShowing()) text(dialog.getWindow().getDecorView(), out.append("-- dialog\n"));
        return out.toString();
    }

    private static void text(View view, StringBuilder out) {
        // A hidden view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Marks an EditText's text as |text| and a Button's as (text). Plain TextViews with
            // empty text add nothing.
            if (view instanceof EditText) text = "|" + text + "|";
            else if (view instanceof Button) text = "(" + text + ")";
            if (text.length() > 0) out.append(text).append('\n');
        } else if (view instanceof ViewGroup) {
            int start = out.length();
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) text(((ViewGroup) view).getChildAt(i), out);
            // For a horizontal LinearLayout that produced text, replaces the newlines between its
            // children with spaces and keeps the final one, so "a\nb\n" becomes "a b\n".
            if (view instanceof LinearLayout && ((LinearLayout) view).getOrientation() == LinearLayout.HORIZONTAL && out.length() > start) {
                out.replace(start, out.length() - 1, out.substring(start, out.length() - 1).replace('\n', ' '));
            }
        }
    }
}
