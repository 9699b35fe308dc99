/*
 * Checks the behaviours TaggedHolder takes on depending on its constructor. An int tag or the
 * argument types choose the payload it wraps: a multi-value map, a depth-sorted node set, a scope
 * stack, a Parcel writer, a view-model getter, fragment result delivery, a sign-in call, a
 * preference store, a key template, animation specs, a thread pool, an outline or a Magnifier.
 * Most tests cast payload to the type the tag should produce, so a tag building something else
 * fails with ClassCastException. Robolectric supplies the Android types, and its ShadowLog
 * captures logged messages.
 */
package unnamed;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Path;
import android.os.Parcel;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Magnifier;

import androidx.collection.MutableObjectList;
import androidx.collection.MutableScatterMap;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.viewmodel.CreationExtras;

import com.google.crypto.tink.proto.KeyTemplate;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import stubs.SignInServiceStandIn;

@RunWith(RobolectricTestRunner.class)
public class TaggedHolderTest {

    /**
     * A static nested class with a canonical name, which the view-model key uses. Local and
     * anonymous classes have none and are rejected.
     */
    public static class Vm extends ViewModel {
    }

    @Test public void multiValueMapIdentityAndEqualsRules() {
        // Tag 16 makes payload a MutableScatterMap from a key to either one value or a
        // MutableObjectList of values.
        TaggedHolder h = new TaggedHolder(16);
        MutableScatterMap map = (MutableScatterMap) h.payload;
        String a = new String("v"), b = new String("v");
        // Putting the same instance twice keeps a single stored value, not a list.
        h.putValue("k", a);
        h.putValue("k", a);
        assertSame(a, map.get("k"));
        // b is equal to a but a different instance, so the entry becomes a list. The later a is
        // appended as well, giving three elements.
        h.putValue("k", b);
        h.putValue("k", a);
        assertEquals(3, ((MutableObjectList) map.get("k")).getSize());
        // removeValue matches a single value with equals, removeValueFromAll by identity
        h.putValue("s", new String("x"));
        // Removing the only value under a key drops the key entirely.
        assertTrue(h.removeValue("s", "x"));
        assertFalse(map.containsKey("s"));
        h.putValue("t", new String("x"));
        // The literal "x" is not the stored instance, so nothing is removed and t stays.
        h.removeValueFromAll("x");
        assertTrue(map.containsKey("t"));
    }

    @Test public void removeValueFromAllAcrossGroups() {
        TaggedHolder h = new TaggedHolder(16);
        MutableScatterMap map = (MutableScatterMap) h.payload;
        Object shared = new Object(), other = new Object();
        // Key 1 ends up holding shared and other. Removing shared everywhere drops the other 39
        // single-value keys, leaves key 1 with a one-element list, and keeps key 100, so two keys
        // remain.
        for (int i = 0; i < 40; i++) h.putValue(i, shared);
        h.putValue(1, other);
        h.putValue(100, other);
        h.removeValueFromAll(shared);
        assertEquals(2, map.getSize());
        assertEquals(1, ((MutableObjectList) map.get(1)).getSize());
        assertSame(other, map.get(100));
    }

    @Test public void depthSortedNodeSet() {
        // Tag 5 keeps LayoutNodeRef items ordered by depth, as toString shows after the deeper one
        // is added first.
        TaggedHolder h = new TaggedHolder(5);
        LayoutNodeRef deep = new LayoutNodeRef(3, true), shallow = new LayoutNodeRef(1, true);
        h.addNode(deep);
        h.addNode(shallow);
        assertEquals("[LayoutNode(depth=1), LayoutNode(depth=3)]", h.toString());
        assertTrue(h.removeNode(deep));
        LayoutNodeRef loose = new LayoutNodeRef(2, false);
        // A ref built with false is rejected by both add and remove with IllegalStateException.
        assertThrows(IllegalStateException.class, () -> h.addNode(loose));
        assertThrows(IllegalStateException.class, () -> h.removeNode(loose));
    }

    @Test public void scopeStack() throws IOException {
        // Tag 25 holds an ArrayDeque of Long scopes. On an empty stack peekScope returns 0 and
        // checkComplete passes.
        TaggedHolder h = new TaggedHolder(25);
        assertEquals(0L, h.peekScope());
        h.checkComplete();
        ArrayDeque<Long> stack = (ArrayDeque<Long>) h.payload;
        stack.push(-1L);
        h.expectScope(-1L);
        IOException e = assertThrows(IOException.class, () -> h.expectScope(4L));
        assertEquals("expected non-string scope or scope 4 but found -1", e.getMessage());
        // With 7 on top, expectScope(4) passes, and checkComplete then fails, naming stack size 2
        // and the top scope 7.
        stack.push(7L);
        h.expectScope(4L);
        e = assertThrows(IOException.class, h::checkComplete);
        assertEquals("data item not completed, stackSize: 2 scope: 7", e.getMessage());
    }

    @Test public void writeVarLongTagsAndValue() {
        Parcel p = Parcel.obtain();
        // Tag 1 with a Parcel writes a long as a tag byte taken from its upper 32 bits, then, for
        // a nonzero tag, a float from its lower 32 bits. For example, (1 << 32) | bits(12f) gives
        // byte 1 then 12f, while 0L writes only a 0 byte.
        TaggedHolder h = new TaggedHolder(1, p);
        h.writeVarLong((1L << 32) | Float.floatToIntBits(12f));
        h.writeVarLong(0L);
        h.writeVarLong((2L << 32) | Float.floatToIntBits(1.5f));
        p.setDataPosition(0);
        assertEquals(1, p.readByte());
        assertEquals(12f, p.readFloat(), 0f);
        assertEquals(0, p.readByte());
        assertEquals(2, p.readByte());
        assertEquals(1.5f, p.readFloat(), 0f);
        p.recycle();
    }

    @Test public void getViewModelKeysAndCaching() {
        List<Class<?>> created = new ArrayList<>();
        ModelStore store = new ModelStore();
        // The factory records each class it is asked to create, so caching can be counted.
        ModelFactory factory = new ModelFactory() {
            @Override public <T extends ViewModel> T create(Class<T> c, CreationExtras extras) {
                created.add(c);
                return (T) new Vm();
            }
        };
        TaggedHolder h = new TaggedHolder(store, factory);
        ViewModel vm = h.getViewModel(new KClassRef(Vm.class));
        // A second call for the same class returns the stored instance without calling create
        // again.
        assertSame(vm, h.getViewModel(new KClassRef(Vm.class)));
        assertEquals(1, created.size());
        // The keys use Kotlin names for array classes, so String[] maps to kotlin.Array and int[]
        // to kotlin.IntArray, while Vm uses its canonical Java name. Each key starts with the
        // DefaultKey prefix.
        h.getViewModel(new KClassRef(String[].class));
        h.getViewModel(new KClassRef(int[].class));
        String k = "androidx.lifecycle.ViewModelProvider.DefaultKey:";
        assertTrue(store.keys().containsAll(List.of(k + "unnamed.TaggedHolderTest.Vm", k + "kotlin.Array", k + "kotlin.IntArray")));
        class Local extends ViewModel {
        }
        // Local and anonymous classes have no canonical name, and getViewModel rejects them with
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> h.getViewModel(new KClassRef(Local.class)));
        assertThrows(IllegalArgumentException.class, () -> h.getViewModel(new KClassRef(new ViewModel() { }.getClass())));
    }

    @Test public void activityResultsFifoAndUnknownFragment() {
        List<String> got = new ArrayList<>();
        FragmentManagerImpl m = new FragmentManagerImpl();
        for (int n = 0; n < 2; n++) {
            // Each of the two fragment entries records every result it receives, along with its
            // who value.
            m.fragmentStore.add(new FragmentEntry() {
                @Override public void onActivityResult(int req, int res, Intent data) { got.add(who + ":" + req + ":" + res); }
            });
        }
        String[] whos = m.fragmentStore.keySet().toArray(new String[0]);
        m.launchedFragments.add(new LaunchedFragmentInfo(whos[1], 7));
        m.launchedFragments.add(new LaunchedFragmentInfo(whos[0], 8));
        m.launchedFragments.add(new LaunchedFragmentInfo("gone", 9));
        TaggedHolder h = new TaggedHolder(2, m);
        // Four results meet three queued launches. Results go out in launch order, the launch for
        // an unknown fragment is logged instead of delivered, and the fourth result finds the
        // queue empty and is logged.
        for (int n = 0; n < 4; n++) h.onActivityResult(new ActivityResultData(-1, null));
        assertEquals(List.of(whos[1] + ":7:-1", whos[0] + ":8:-1"), got);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("FragmentManager");
        assertEquals("Activity result delivered for unknown Fragment gone", logs.get(0).msg);
        assertTrue(logs.get(1).msg.startsWith("No Activities were started for result"));
    }

    @Test public void acceptSendsCallbackThenRequest() throws Exception {
        SignInServiceStandIn service = new SignInServiceStandIn();
        TaskSource task = new TaskSource();
        // accept must send code 2 with a ResultCallbackStub and the request's account name to the
        // service, then complete the task with 0.
        new TaggedHolder(new SignInApi(), new AuthRequest("me@example.com", "{}")).accept(new AuthClient(service), task);
        assertEquals(2, service.lastCode);
        assertTrue(service.lastCallback instanceof ResultCallbackStub);
        assertEquals("me@example.com", service.lastRequest.accountName);
        assertEquals(0, task.get());
    }

    @Test public void signInStoreSingletonAndClear() {
        Context ctx = RuntimeEnvironment.getApplication();
        // Seeds the preferences with a default account and a malformed options value. readValue
        // must return the raw string without parsing it.
        ctx.getSharedPreferences(SignInStore.PREFS_NAME, 0).edit()
                .putString("defaultGoogleSignInAccount", "id1").putString("googleSignInOptions:id1", "{bad").commit();
        // getInstance must return the same holder for the same context.
        TaggedHolder h = TaggedHolder.getInstance(ctx);
        assertSame(h, TaggedHolder.getInstance(ctx));
        assertEquals("{bad", ((SignInStore) h.payload).readValue(SignInStore.prefKey("googleSignInOptions", "id1")));
        // clearPreferences removes the default account key.
        h.clearPreferences();
        assertNull(((SignInStore) h.payload).readValue("defaultGoogleSignInAccount"));
    }

    @Test public void keyTemplateFromKeyData() {
        // buildFromKeyData copies the type URL and key bytes into a template with the TINK output
        // prefix.
        TaggedHolder h = TaggedHolder.buildFromKeyData("type.googleapis.com/k", new byte[]{1, 2});
        KeyTemplateProto t = (KeyTemplateProto) h.payload;
        assertEquals("type.googleapis.com/k", t.typeUrl);
        assertArrayEquals(new byte[]{1, 2}, t.value.toByteArray());
        assertEquals(OutputPrefix.TINK, t.outputPrefixType);
    }

    @Test public void specsPoolOutlineAndInfoSources() throws Exception {
        // Two floats build a pool of specs. Index 0 and index 3 give the same instance, and index
        // 1 is a FloatSpring with stiffness 200.
        TaggedHolder spring = new TaggedHolder(0.5f, 200f);
        assertSame(spring.get(0), spring.get(3));
        assertEquals(200f, ((FloatSpring) spring.get(1)).stiffness, 0f);
        ScreenDensity d = new ScreenDensity(2f, 1f);
        // A ScreenDensity argument yields a DecaySpec that uses the platform scroll friction.
        DecaySpec decay = (DecaySpec) new TaggedHolder(d).payload;
        assertEquals(ViewConfiguration.getScrollFriction(), decay.friction, 0f);
        // A WorkerThreadFactory argument yields a pool whose first thread is named after the
        // prefix with -1 appended.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) new TaggedHolder(new WorkerThreadFactory("w")).payload;
        assertEquals("w-1", pool.submit(() -> Thread.currentThread().getName()).get());
        pool.shutdown();
        PathHandle path = new PathHandle(new Path());
        // Tag 3 with a PathHandle creates an outline that holds that same path for the given size,
        // direction and density.
        assertSame(path, ((PathOutline) new TaggedHolder(3, path).createLayer(0L, LayoutDir.Ltr, d)).path);
        // Tag 3 alone builds a CompositeInfoSource. Its second source is DEFAULT_FACTORY, and it
        // supports KeyTemplate.
        CompositeInfoSource info = (CompositeInfoSource) new TaggedHolder(3).payload;
        assertSame(TaggedHolder.DEFAULT_FACTORY, info.sources[1]);
        assertTrue(info.isSupported(KeyTemplate.class));
    }

    @Test public void showMagnifierUnpacksOffset() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View view = new View(activity);
        activity.setContentView(view);
        view.layout(0, 0, 300, 300);
        Magnifier magnifier = new Magnifier(view);
        // The offset is packed into a long with x's float bits in the upper 32 and y's in the
        // lower 32, here (100, 60).
        new TaggedHolder(1, magnifier).showMagnifier(0f, ((long) Float.floatToIntBits(100f) << 32) | Float.floatToIntBits(60f), 0L);
        // the 80 x 38 px source is centred on (100, 60) of the view
        int[] at = new int[2];
        view.getLocationInSurface(at);
        // The source's top left is the centre minus half its size: 100 - 40 = 60 and 60 - 19 = 41,
        // shifted by the view's position in its surface.
        assertEquals(new android.graphics.Point(at[0] + 60, at[1] + 41), magnifier.getSourcePosition());
    }
}
