/*
 * Runs the suspend bodies of ViewTaskRunner, ApiActionCoroutine and CancellableJobRunner under
 * runBlocking and checks their effects. These cover what an indication node shows, scroll
 * cancellation, magnifier frame waits, job slots, drag callbacks and the feedback timer. Bodies
 * are either launched through ComposeUtils.launch or run inline by runIn with the test scope as
 * receiver. The last test resumes each listed body at a label it was never started from.
 */
package unnamed

import android.view.View
import android.widget.Magnifier
import androidx.compose.runtime.BroadcastFrameClock
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CoroutineBodiesTest {
    /** Runs a body with scope as its receiver, as launch or coroutineScope would. */
    private suspend fun Lambda2.runIn(scope: CoroutineScope): Any? = suspendCoroutineUninterceptedOrReturn { g(scope, it) }

    private fun view() = View(RuntimeEnvironment.getApplication())

    @Test
    fun interactionsPickWhatTheNodeDraws() = runBlocking {
        val node = IndicationNode(InteractionSource())
        val job = ComposeUtils.launch(this, null, ViewTaskRunner(node, null, 0), 3)
        yield()
        val hover = Interaction(Interaction.HOVER)
        val press = Interaction(Interaction.PRESS)
        // Hover shows hover and a press replaces it; the third event, built from that press,
        // brings the hover back.
        for ((event, shown) in listOf(hover to hover, press to press, Interaction(0, press) to hover)) {
            node.s.a.emit(event)
            yield()
            assertSame(shown, node.shown)
        }
        job.cancel()
    }

    @Test
    fun stopScrollCancelsTheOngoingScroll() = runBlocking {
        val state = ScrollableState()
        val scrolling = launch { state.scroll { awaitCancellation() } }
        yield()
        assertTrue(state.isScrolling)
        // Case 1, run inline, cancels the scroll launched above and clears isScrolling.
        ViewTaskRunner(state, null, 1).runIn(this)
        assertTrue(scrolling.isCancelled)
        assertFalse(state.isScrolling)
    }

    @Test
    fun magnifierUpdatesOneFrameAfterEachDraw() = runBlocking {
        val clock = BroadcastFrameClock()
        val node = MagnifierNode(MagnifierHolder(Magnifier(view())))
        val job = ComposeUtils.launch(this + clock, null, ViewTaskRunner(node, null, 2), 3)
        yield()
        // No frame is awaited until the node is signalled; a signal leads to one frame wait, and
        // sending that frame ends it.
        assertFalse(clock.hasAwaiters)
        node.I!!.send()
        yield()
        assertTrue(clock.hasAwaiters)
        clock.sendFrame(1_000_000L)
        yield()
        assertFalse(clock.hasAwaiters)
        // without a magnifier only the signal is awaited
        node.D = null
        node.I!!.send()
        yield()
        assertFalse(clock.hasAwaiters)
        assertTrue(job.isActive)
        job.cancel()
    }

    @Test
    fun frameTickAfterDelayGetsTheTime() = runBlocking {
        val start = System.nanoTime()
        val time = ViewTaskRunner(Lambda1 { it }, null, 3).runIn(this) as Long
        // The identity lambda returns what it is given, so runIn returns the value passed to it,
        // which must be at least 16,000,000 ns past the start.
        assertTrue(time - start >= 16_000_000L)
    }

    @Test
    fun pointerNodeRunsItsHandler() = runBlocking {
        val node = PointerInputNode(Dispatchers.Default)
        var receiver: Any? = null
        node.u = Lambda2 { r, _ -> receiver = r; Unit }
        ViewTaskRunner(node, null, 4).runIn(this)
        // The handler sees the node itself as its receiver.
        assertSame(node, receiver)
    }

    @Test
    fun sessionCancelsThePreviousJobAndEmptiesTheSlot() = runBlocking {
        lateinit var holder: JobSlot
        var heldWhileWorking = false
        // The work records whether the slot already holds its own job while it runs.
        holder = JobSlot { heldWhileWorking = holder.a.get() === coroutineContext[Job] }
        val old = launch { awaitCancellation() }
        holder.a.set(old)
        ViewTaskRunner(holder, null, 5).runIn(this)
        assertTrue(old.isCancelled)
        assertTrue(heldWhileWorking)
        // Afterwards the old job is cancelled and the slot is empty again.
        assertEquals(null, holder.a.get())
    }

    @Test
    fun jobSwapCancelsThePreviousAndInstallsOnlyIntoAnEmptySlot() = runBlocking {
        val old = launch { awaitCancellation() }
        var previousDone = false
        // Records whether the old job had finished cancelling by the time the new work ran.
        val holder = JobSlot { previousDone = old.isCompleted && old.isCancelled }
        holder.a.set(old)
        assertEquals(true, ApiActionCoroutine(holder, null).runIn(this))
        val job = holder.a.get()!!
        job.join()
        assertTrue(previousDone)
        // another job takes the slot while the new one starts: the new one is not installed
        val other = Job()
        lateinit var racing: JobSlot
        racing = JobSlot { racing.a.set(other) }
        // The work puts another job in the slot as it starts, so the swap reports false and leaves
        // that job in place.
        assertEquals(false, ApiActionCoroutine(racing, null).runIn(CoroutineScope(Dispatchers.Unconfined)))
        assertSame(other, racing.a.get())
    }

    private class Drag {
        val positions = Channel<Float?>(Channel.UNLIMITED)
        val events = Channel<Any>(Channel.UNLIMITED)
        val seen = CopyOnWriteArrayList<String>()
        /**
         * A single named thread lets the start callback show which dispatcher ran it.
         */
        val pool = Executors.newSingleThreadExecutor { Thread(it, "pointer") }
        val runner = CancellableJobRunner(
            DraggableNode(positions, events), PointerInputNode(pool.asCoroutineDispatcher()), pq { true },
            y6 { seen += "start $it on ${Thread.currentThread().name}" }, gy { seen += "end $it" },
            gy { seen += "drag $it" }, w6 { seen += "cancel" }, null,
        )
    }

    @Test
    fun dragRunsOnTheNodeDispatcher() = runBlocking {
        val drag = Drag()
        listOf(1f, 4f, 6f, null).forEach { drag.positions.send(it) }
        ComposeUtils.launch(this, null, drag.runner, 3).join()
        // Positions 1, 4, 6, then null: the drag starts at 1.0 on the pointer thread and reports
        // the steps 4 − 1 = 3.0 and 6 − 4 = 2.0. The null then ends it at 6.0.
        assertEquals(listOf("start 1.0 on pointer", "drag 3.0", "drag 2.0", "end 6.0"), drag.seen)
        drag.pool.shutdown()
    }

    @Test
    fun cancellationNotifiesTheOwnerAndIsRethrownOnlyWhenTheScopeIsCancelled() = runBlocking {
        for (scopeCancelled in listOf(false, true)) {
            val drag = Drag()
            drag.positions.send(1f)
            val job = ComposeUtils.launch(this, null, drag.runner, 3)
            // Waits for the start callback so that cancellation hits a running drag.
            while (drag.seen.isEmpty()) delay(5)
            if (scopeCancelled) job.cancel() else drag.positions.cancel()
            job.join()
            // Either way the owner gets sx.a and the cancel callback runs, but the job ends
            // cancelled only when the scope was cancelled.
            assertEquals(scopeCancelled, job.isCancelled)
            assertSame(sx.a, drag.events.tryReceive().getOrNull())
            assertEquals("cancel", drag.seen.last())
            drag.pool.shutdown()
        }
    }

    @Test
    fun hapticThenFeedbackShownForItsDurationFromTheLatestTrigger() = runBlocking {
        val view = view()
        val state = FeedbackState(200)
        FeedbackTask(view, this, state).a()
        assertEquals(6, shadowOf(view).lastHapticFeedbackPerformed())
        yield()
        assertTrue(state.shown.value)
        delay(100)
        FeedbackTask(view, this, state).a()
        delay(150)
        // Triggered at 0 and again at 100 with a duration of 200: at 250 it is still shown, since
        // the latest trigger runs to 300, and at 400 it is gone.
        assertTrue(state.shown.value)
        delay(150)
        assertFalse(state.shown.value)
    }

    @Test
    fun viewWrapperFactoryIsAConstructorReference() {
        val view = view()
        val made = ViewWrapperFactory.FACTORY.invoke(view)
        assertTrue(made is gd0)
        // The equality check holds against an instance rebuilt from arity 1, the gd0 class, and
        // the constructor name and signature.
        assertEquals(ViewWrapperFactory(1, gd0::class.java, "<init>", "<init>(Landroid/view/View;)V", 0), ViewWrapperFactory.FACTORY)
        assertEquals(1, ViewWrapperFactory.FACTORY.arity)
        assertTrue(ViewWrapperFactory.FACTORY.toString().startsWith("constructor"))
    }

    @Test
    fun resumeAtAnUnknownLabelFails() {
        // Case 2 gets a MagnifierNode and the other cases a plain object, alongside one
        // CancellableJobRunner.
        val bodies = (0..5).map { ViewTaskRunner(if (it == 2) MagnifierNode(null) else Any(), null, it).apply { label = 3 } } +
            CancellableJobRunner(DraggableNode(Channel(), null), PointerInputNode(Dispatchers.Default), pq { true }, y6 {}, gy {}, gy {}, w6 {}, null)
                .apply { label = 2 }
        for (body in bodies) {
            val e = assertThrows(IllegalStateException::class.java) { body.o(Unit) }
            assertEquals("call to 'resume' before 'invoke' with coroutine", e.message)
        }
    }
}
