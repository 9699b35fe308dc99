/*
 * Lazily yields each element of a ScatterSet whose control byte in set.a is below 0x80, as a
 * sequence-builder coroutine. It reads the metadata eight bytes per Long word and hands set.b[word
 * * 8 + byte] to the SequenceScope. It parks its scan position in fields before each suspension. A
 * resume at label 1 carries on from the next byte of the same word.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

class ByteChunkScanner(
    @JvmField val table: ScatterSet,
    @JvmField val output: ScatterSetIterator,
    completion: Continuation<Any?>?,
) : RestrictedCoroutineBody(completion), Lambda2 {
    /**
     * These fields keep the scan's locals across each yield: the word index, the last word index,
     * the shifted current word, the byte position and the per-word byte limit.
     */
    lateinit var savedOutput: ScatterSetIterator
    lateinit var savedTable: ScatterSet
    lateinit var savedWords: LongArray
    @JvmField var savedLast = 0
    @JvmField var savedIndex = 0
    @JvmField var savedLimit = 0
    @JvmField var savedSlot = 0
    @JvmField var savedWord = 0L
    @JvmField var label = 0
    @JvmField var collector: Any? = null

    override fun g(value: Any?, completion: Any?): Any? {
        val scope = value as SequenceScope<Any?>
        return (l(completion as Continuation<Any?>, scope) as ByteChunkScanner).o(Unit)
    }

    override fun l(completion: Continuation<Any?>, value: Any?): Continuation<Any?> {
        // g runs each start on a fresh copy that shares table and output, keeps the scope in
        // collector and owns its own scan state.
        val copy = ByteChunkScanner(table, output, completion)
        copy.collector = value
        return copy
    }

    override fun o(result: Any?): Any? {
        var m = 0
        var l = 0
        var n = 0L
        var k: Int
        val j: Int
        val words: LongArray
        val set: ScatterSet
        val cursor: ScatterSetIterator
        val scope: SequenceScope<Any?>
        var scan: Boolean
        if (label != 0) {
            if (label != 1) {
                xa.s("call to 'resume' before 'invoke' with coroutine")
                return null
            }
            m = savedSlot
            l = savedLimit
            n = savedWord
            k = savedIndex
            j = savedLast
            words = savedWords
            set = savedTable
            cursor = savedOutput
            scope = collector as SequenceScope<Any?>
            throwOnFailure(result)
            // continue with the next byte of the current group
            scan = false
            while (true) {
                n = n shr 8
                if (++m >= l) {
                    if (l == 8 && k != j) {
                        k++
                        scan = true
                        break
                    }
                    return Unit
                }
                if ((0xffL and n) < 128L) {
                    break
                }
            }
        } else {
            throwOnFailure(result)
            scope = collector as SequenceScope<Any?>
            set = table
            words = set.a
            // j is the last word scanned, so with fewer than two words nothing is yielded; for
            // example, size 1 gives j = -1.
            j = words.size - 2
            if (j < 0) {
                return Unit
            }
            cursor = output
            k = 0
            scan = true
        }

        if (scan) {
            // find the next group holding an occupied slot (control byte below 0x80)
            outer@ while (true) {
                n = words[k]
                // A word that fails this mask test holds no candidate slot and is skipped without
                // a byte-by-byte pass.
                if ((n.inv() shl 7 and n and -9187201950435737472L) != -9187201950435737472L) {
                    m = 0
                    // The limit is 8 for the words before j and 7 for word j. With k = 2 and j =
                    // 3, (k - j).inv() is 0 and l is 8. With k = j it is -1, its top bit shifted
                    // down gives 1, and l is 7.
                    l = 8 - ((k - j).inv() ushr 31)
                    while (m < l) {
                        if ((0xffL and n) < 128L) {
                            break@outer
                        }
                        n = n shr 8
                        m++
                    }
                    // Only the last word has a limit below 8, so finding nothing there ends the
                    // sequence.
                    if (l != 8) {
                        return Unit
                    }
                }
                if (k == j) {
                    return Unit
                }
                k++
            }
        }

        // The slot index is word * 8 + byte, so k = 2 and m = 3 give 19; it is stored in cursor.g
        // before the element is yielded.
        val index = (k shl 3) + m
        cursor.g = index
        val element = set.b[index]
        collector = scope
        savedOutput = cursor
        savedTable = set
        savedWords = words
        savedLast = j
        savedIndex = k
        savedWord = n
        savedLimit = l
        savedSlot = m
        label = 1
        scope.b(element, this)
        return COROUTINE_SUSPENDED
    }
}
