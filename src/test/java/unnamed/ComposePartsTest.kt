/*
 * Exercises composition runtime pieces and ApiCompat one at a time. The first two tests drive
 * CompositionCoordinator through the frame loop of ObserverSyncJob and through its clean-up
 * helpers. They check which compositions recompose, apply, complete or are discarded, and where
 * released content states go. The others check ripple colour and reuse, the toggle animation
 * order, and small suspend bodies run by hand.
 */
package unnamed

import android.app.Activity
import android.app.Application
import android.graphics.Insets
import android.graphics.drawable.Icon
import android.net.Uri
import android.os.Looper
import android.view.DisplayCutout
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import androidx.compose.runtime.BroadcastFrameClock
import androidx.compose.runtime.mutableStateOf
import kotlinx.coroutines.*
import kotlinx.coroutines.channels.Channel
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.IOException
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ComposePartsTest {

    @Test
    fun frameLoopRecomposesAppliesAndHandsBackUnusedContent() = runBlocking<Unit> {
        val owner = CompositionCoordinator()
        // The writer observes "x" and adds "y" while recomposing, and the reader observes "y", so
        // one change to "x" should reach both within a frame.
        val writer = TrackedComposition(setOf("x")) { it.add("y"); true }
        val reader = TrackedComposition(setOf("y")) { true }
        owner.compositions += listOf(writer, reader)
        // "old" is released and never inserted again, while "moved" is released from the writer
        // and inserted into the reader. So its state "b" should pass to the reader, and "a" should
        // be disposed.
        owner.release(ContentReference("old", writer), ContentState("a"))
        owner.release(ContentReference("moved", writer), ContentState("b"))
        owner.insert(ContentReference("moved", reader))
        val clock = BroadcastFrameClock()
        val loop = launch { ObserverSyncJob(owner)(this, FrameClock(clock)) }
        owner.recordChange(setOf("x"))
        withTimeout(5000) {
            // BroadcastFrameClock only resumes coroutines already waiting, so the frame is sent
            // after the loop starts waiting; otherwise it would be lost.
            while (!clock.hasAwaiters) yield()
            clock.sendFrame(1L)
            while (writer.disposed.isEmpty()) yield()
        }
        // runBlocking waits for its children, so the loop is cancelled so that the test can end.
        loop.cancel()
        // reader recomposes: writer changed "y" in the frame
        assertEquals(listOf(1, 1, 1, 1), listOf(writer.appliedFrames, reader.appliedFrames, writer.completedFrames, reader.completedFrames))
        assertEquals(listOf<Any?>("b"), reader.held)
        assertEquals(listOf<Any?>("a"), writer.disposed)
        assertTrue(owner.pendingValues.isEmpty() && owner.valueStates.isEmpty() && !owner.hasWork())
    }

    @Test
    fun clearAllAndDisposeDiscardsEverythingAndDrainPendingMovesInserts() {
        val owner = CompositionCoordinator()
        fun composition() = TrackedComposition(emptySet()) { false }.also { owner.compositions += it }
        val applied = composition()
        val done = composition()
        val late = List(12) { composition() } // more than one metadata word
        val composed = composition()
        val lateSet = PackedSet().apply { late.forEach { add(it) } }
        val completeSet = PackedSet().apply { add(done) }
        val modifiedSet = PackedSet().apply { add("x") }
        val composedSet = PackedSet().apply { add(composed) }
        val first = mutableListOf<Any>("r")
        // The same list is passed as both of the first two lists, and every list and set is
        // emptied. Only the composition in the complete set survives, completed once, while the
        // late, applied and composed ones are discarded.
        ObserverSyncJob.clearAllAndDispose(owner, first, first, mutableListOf(applied), lateSet, completeSet, modifiedSet, composedSet)
        assertTrue((late + applied + composed).all { it.discarded })
        assertEquals(listOf(done), owner.compositions)
        assertTrue(done.completedFrames == 1 && !done.discarded)
        assertTrue(first.isEmpty() && lateSet.isEmpty() && completeSet.isEmpty() && modifiedSet.isEmpty() && composedSet.isEmpty())

        val inserts = listOf(ContentReference("a", done), ContentReference("b", done))
        owner.pendingInserts += inserts
        val references = mutableListOf(ContentReference("stale", done))
        // The stale reference is replaced, not kept: afterwards the list holds exactly the two
        // pending inserts and the pending list is empty.
        ObserverSyncJob.drainPending(references, owner)
        assertEquals(inserts, references)
        assertTrue(owner.pendingInserts.isEmpty())
    }

    @Test
    fun rippleResolvesColourAndAlphaAndRemembersOneInstancePerInputs() {
        val context = RuntimeEnvironment.getApplication()
        val host = FrameLayout(context)
        val view = View(context).also { host.addView(it) }
        val composer = Composer(CoroutineScope(Dispatchers.Unconfined))
        composer.provide(AndroidLocals.LOCAL_VIEW, view)
        composer.provide(ContentLocals.LOCAL_CONTENT_COLOR, ColorValue(0xFFFF0000L shl 32))
        val unspecified = StateHolder(ColorValue(16))
        val factory = RippleIndicationFactory(true, Float.NaN, unspecified)
        val source = InteractionStream()
        fun create(s: InteractionStream, f: RippleIndicationFactory): RippleInstance {
            composer.startPass()
            return f.create(s, composer) as RippleInstance
        }

        // style variant 0: the content colour at the default pressed alpha 0.1
        val ripple = create(source, factory)
        assertSame(host, ripple.container)
        // Red content colour at alpha 0.1: 0.1 × 255 = 25.5, rounded to 26 = 0x1A, giving
        // 0x1AFF0000.
        assertEquals(0x1AFF0000, ripple.rippleColor())
        val same = RippleIndicationFactory(true, Float.NaN, unspecified)
        // An equal factory on the same source returns the very same instance, while a different
        // stream yields a new one.
        assertSame(ripple, create(source, same))
        assertTrue(factory == same && factory.hashCode() == same.hashCode() && factory != RippleIndicationFactory(false, Float.NaN, unspecified))

        val other = InteractionStream()
        val second = create(other, factory)
        assertNotSame(ripple, second)
        val press = InteractionStream.Press(1f, 2f)
        other.tryEmit(press)
        // A press on the second source shows up only in the second ripple's map, and its release
        // empties that map again.
        assertEquals(setOf(press), second.ripples.keys)
        other.tryEmit(InteractionStream.Release(press))
        assertTrue(second.ripples.isEmpty() && ripple.ripples.isEmpty())

        // other variants: the default colour (black, luminance 0: low-contrast alpha 0.12)
        composer.provide(RippleLocals.LOCAL_STYLE, RippleStyle(1))
        // Black at alpha 0.12: 0.12 × 255 = 30.6, rounded to 31 = 0x1F.
        assertEquals(0x1F000000, create(other, factory).rippleColor())
        val blue = RippleIndicationFactory(true, Float.NaN, StateHolder(ColorValue(0xFF0000FFL shl 32)))
        // A factory given its own colour uses it in place of the default and keeps the 0.12 alpha.
        assertEquals(0x1F0000FF, create(other, blue).rippleColor())
    }

    @Test
    fun animateToTargetRaisesAllThreeThenDropsScaleAfterTheDeferred() = runBlocking<Unit> {
        val holder = ToggleStateHolder(mutableStateOf(false), 0.5f, true)
        val job = launch { holder.animateToTarget() }
        withTimeout(5000) { while (!holder.isDragging.value) delay(5) }
        assertEquals(listOf(1f, 1f, 1f), listOf(holder.offsetX.value, holder.offsetY.value, holder.scale.value))
        delay(50)
        // The animation holds at the deferred: 50 ms later the job is still running.
        assertTrue(job.isActive)
        holder.animatable.complete(Unit)
        job.join()
        // Once the deferred completes, the job ends with offsetX left at 1 and scale back to 0.
        assertEquals(listOf(1f, 0f), listOf(holder.offsetX.value, holder.scale.value))
    }

    @Test
    fun suspendBodiesHandOnTheirValueAndStopOnErrors() = runBlocking<Unit> {
        val ran = mutableListOf<Any?>()
        val action = Action { ran += it }
        SetupStateCollector { "state of $it" }(action, 1)
        // A throwing body passes its IOException through and the action is not called for it, so
        // the action records only the first value.
        val failure = runCatching { SetupStateCollector { throw IOException("x") }(action, 2) }.exceptionOrNull()
        assertTrue(failure is IOException)
        assertEquals(listOf<Any?>("state of 1"), ran)

        // body 0 wraps the request, body 1 hands on the action; a full channel suspends
        val channel = Channel<Action>(1)
        val invoker = SuspendInvoker(channel)
        val request = Request { it }
        val done = Continuation<Any?>(EmptyCoroutineContext) {}
        assertEquals(Unit, LambdaCallSuspend(invoker, null, 0).g(request, done))
        assertSame(request, (channel.receive() as Wrapper).request)
        assertEquals(Unit, LambdaCallSuspend(invoker, null, 1).g(action, done))
        // The one-slot channel took the first action and is now full, so the second send returns
        // COROUTINE_SUSPENDED instead of Unit.
        assertSame(COROUTINE_SUSPENDED, LambdaCallSuspend(invoker, null, 1).g(action, done))
        assertSame(action, channel.receive())
        val resumed = LambdaCallSuspend(invoker, null, 0).apply { label = 2 }
        assertThrows(IllegalStateException::class.java) { resumed.o(Unit) }
    }

    @Test
    fun mainThreadIdAndApi30Calls() {
        assertEquals(Looper.getMainLooper().thread.id, MainThread.MAIN_THREAD_ID)
        val window = Robolectric.buildActivity(Activity::class.java).setup().get().window
        ApiCompat.enableEdgeToEdge(window)
        // 256 is View.SYSTEM_UI_FLAG_LAYOUT_STABLE; the test checks only that bit.
        assertEquals(256, window.decorView.systemUiVisibility and 256)
        val info = EditorInfo().apply { initialSelStart = 2; initialSelEnd = 2 }
        ApiCompat.setInitialSurroundingSubText(info, "hello")
        // The cursor sits at 2 in "hello", so asking for up to 10 characters before it gives just
        // "he".
        assertEquals("he", info.getInitialTextBeforeCursor(10, 0).toString())
        val node = AccessibilityNodeInfo()
        ApiCompat.setStateDescription(node, "on")
        assertEquals("on", ApiCompat.getStateDescription(node))
        val waterfall = Insets.of(1, 2, 3, 4)
        assertEquals(waterfall, ApiCompat.getWaterfallInsets(DisplayCutout(Insets.NONE, null, null, null, null, waterfall)))
        val uri = Uri.parse("content://app.hermterm.files/a.png")
        val icon = ApiCompat.createAdaptiveIconFromUri(uri)
        assertEquals(listOf<Any>(Icon.TYPE_URI_ADAPTIVE_BITMAP, uri), listOf(icon.type, icon.uri))
        ApiCompat.queryExtensionVersion(30)
    }
}
