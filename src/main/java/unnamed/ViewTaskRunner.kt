/*
 * Packs six unrelated coroutine bodies into one class, chosen by caseId, each driving a different
 * object held in state. Case 0 collects a flow from an IndicationNode and case 1 scrolls a
 * ScrollableState. Case 2 keeps a platform Magnifier updated, case 3 waits 16 ms and then passes
 * the time to a callback, case 4 calls a member of a PointerInputNode and case 5 runs a
 * JobSlotBody through coroutineScope. Each call through g builds a fresh copy with l and runs o on
 * it at label 0. Later resumes reenter o at the label set before the last suspension.
 */
@file:OptIn(ExperimentalComposeApi::class)

package unnamed

import android.widget.Magnifier
import androidx.compose.runtime.ExperimentalComposeApi
import androidx.compose.runtime.monotonicFrameClock
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

class ViewTaskRunner(
    @JvmField val state: Any,
    completion: Continuation<Any?>?,
    @JvmField val caseId: Int,
) : CoroutineBody(2, completion), Lambda2 {
    @JvmField var label = 0

    override fun g(value: Any?, completion: Any?): Any? {
        val unit = Unit
        val scope = value as CoroutineScope
        val continuation = completion as Continuation<Any?>
        when (caseId) {
            0 -> return (l(continuation, scope) as ViewTaskRunner).o(unit)
            1 -> return (l(continuation, scope) as ViewTaskRunner).o(unit)
            2 -> {
                (l(continuation, scope) as ViewTaskRunner).o(unit)
                // Case 2 returns the suspension marker whatever o returns; o itself ends only by
                // suspending or through the label error path.
                return COROUTINE_SUSPENDED
            }
            3 -> return (l(continuation, scope) as ViewTaskRunner).o(unit)
            4 -> return (l(continuation, scope) as ViewTaskRunner).o(unit)
            else -> return (l(continuation, scope) as ViewTaskRunner).o(unit)
        }
    }

    override fun l(completion: Continuation<Any?>, value: Any?): Continuation<Any?> {
        when (caseId) {
            // l casts state to the type its case expects, so a mismatched state fails here. No
            // case stores the scope argument, and every caseId above 4 becomes 5.
            0 -> return ViewTaskRunner(state as IndicationNode, completion, 0)
            1 -> return ViewTaskRunner(state as ScrollableState, completion, 1)
            2 -> return ViewTaskRunner(state as MagnifierNode, completion, 2)
            3 -> return ViewTaskRunner(state as Lambda1, completion, 3)
            4 -> return ViewTaskRunner(state as PointerInputNode, completion, 4)
            else -> return ViewTaskRunner(state as JobSlot, completion, 5)
        }
    }

    override fun o(result: Any?): Any? {
        var outcome: Any? = Unit
        val suspended = COROUTINE_SUSPENDED
        when (caseId) {
            0 -> {
                if (label != 0) {
                    if (label == 1) {
                        throwOnFailure(result)
                    } else {
                        xa.s("call to 'resume' before 'invoke' with coroutine")
                        outcome = null
                    }
                } else {
                    throwOnFailure(result)
                    // Each run creates three fresh ObjectRef holders and hands them to the
                    // InteractionTracker together with the node.
                    val p = Ref.ObjectRef<Any?>()
                    val p1 = Ref.ObjectRef<Any?>()
                    val p2 = Ref.ObjectRef<Any?>()
                    val node = state as IndicationNode
                    val flow = node.s.a
                    val collector = InteractionTracker(p, p1, p2, node, 2)
                    // Case 0 reports suspension unconditionally once collection of node.s.a has
                    // started.
                    label = 1
                    SuspendCalls.collect(flow, collector, this)
                    outcome = suspended
                }
                return outcome
            }
            1 -> {
                if (label != 0) {
                    if (label == 1) {
                        throwOnFailure(result)
                    } else {
                        xa.s("call to 'resume' before 'invoke' with coroutine")
                        outcome = null
                    }
                } else {
                    throwOnFailure(result)
                    val h = state as ScrollableState
                    label = 1
                    // The result of scroll is dropped, and the body returns Unit unless the call
                    // suspended.
                    if (SuspendCalls.scroll(h, null, this) === suspended) {
                        outcome = suspended
                    }
                }
                return outcome
            }
            2 -> {
                val go = state as MagnifierNode
                // A resume at label 1 comes from the signal wait, so the first wait is skipped. A
                // resume at label 2 comes from the frame wait, so the magnifier is updated first
                // and then a new signal is awaited.
                var awaitSignal = true
                if (label != 0) {
                    if (label == 1) {
                        throwOnFailure(result)
                        awaitSignal = false
                    } else {
                        if (label != 2) {
                            xa.s("call to 'resume' before 'invoke' with coroutine")
                            return null
                        }
                        throwOnFailure(result)
                        // On this path the magnifier update happens before the next signal wait,
                        // which finishes the step the frame wait left pending.
                        val magnifier = go.D
                        if (magnifier != null) {
                            (magnifier.g as Magnifier).update()
                        }
                    }
                } else {
                    throwOnFailure(result)
                }
                if (awaitSignal) {
                    val signal = go.I
                    if (signal != null) {
                        label = 1
                        if (signal.g(this) === suspended) {
                            return suspended
                        }
                    }
                }
                // refresh the magnifier on the next frame after each signal
                while (true) {
                    if (go.D != null) {
                        val frameCallback = el0.l
                        label = 2
                        val coroutineContext = this.g
                        // Waits for a frame through the context's monotonicFrameClock; label 2 is
                        // set first so a suspended frame wait resumes by updating the magnifier.
                        if (coroutineContext!!.monotonicFrameClock.j(FrameMillisCallback(frameCallback, 1), this) === suspended) {
                            break
                        }
                        // D is read again after the wait rather than reusing the earlier check.
                        val magnifier = go.D
                        if (magnifier != null) {
                            (magnifier.g as Magnifier).update()
                        }
                    }
                    val signal = go.I
                    if (signal != null) {
                        // When both waits complete without suspending, the loop repeats at once.
                        label = 1
                        if (signal.g(this) === suspended) {
                            break
                        }
                    }
                }
                return suspended
            }
            3 -> {
                if (label != 0) {
                    if (label != 1) {
                        xa.s("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    throwOnFailure(result)
                } else {
                    throwOnFailure(result)
                    label = 1
                    // Label 1 is set before the delay so a suspended delay resumes straight into
                    // the callback below.
                    if (SuspendCalls.delay(16L, this) === suspended) {
                        return suspended
                    }
                }
                // Once the delay completes, w.i receives the current System.nanoTime(), and
                // its return value becomes the result.
                val w = state as Lambda1
                val nanoTime = System.nanoTime()
                return w.i(nanoTime)
            }
            4 -> {
                if (label != 0) {
                    if (label == 1) {
                        throwOnFailure(result)
                    } else {
                        xa.s("call to 'resume' before 'invoke' with coroutine")
                        outcome = null
                    }
                } else {
                    throwOnFailure(result)
                    val rj = state as PointerInputNode
                    val handler = rj.u
                    label = 1
                    // rj.u is called with rj itself and this continuation; its result is dropped
                    // unless it signals suspension.
                    if (handler.g(rj, this) === suspended) {
                        outcome = suspended
                    }
                }
                return outcome
            }
            else -> {
                if (label != 0) {
                    if (label == 1) {
                        throwOnFailure(result)
                    } else {
                        xa.s("call to 'resume' before 'invoke' with coroutine")
                        outcome = null
                    }
                } else {
                    throwOnFailure(result)
                    val slot = state as JobSlot
                    label = 1
                    // The JobSlotBody for the slot runs through SuspendCalls.coroutineScope, and
                    // the body returns Unit when that call completes without suspending.
                    if (SuspendCalls.coroutineScope(JobSlotBody(slot, null), this) === suspended) {
                        outcome = suspended
                    }
                }
                return outcome
            }
        }
    }
}
