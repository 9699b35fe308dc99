package unnamed;

import java.util.ArrayList;
import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;

/**
 * Encodes header lists into HPACK blocks written to sink. The dynamic table here has to stay in
 * step with the peer decoder's table, so every insert must match an entry the emitted bytes tell
 * the decoder to add.
 */
public final class HpackEncoder {

    // initial capacity of a dynamic table; if the entry count grows above this, we will
    // reallocate the dynamic table to be larger.
    private static final int INITIAL_CAPACITY = 8;

    public final bh sink;
    public boolean pendingSizeUpdate;
    public int smallestSizeUpdate = Integer.MAX_VALUE;
    public int maxTableSize = 4096;
    /**
     * The newest entry sits at insertIndex + 1 and the oldest at the last slot. Slots at or below
     * insertIndex are null.
     */
    public Header[] dynamicTable = new Header[INITIAL_CAPACITY];

    // Array is populated from the highest index first, so starts empty.
    public int insertIndex = dynamicTable.length - 1;
    /**
     * tableSize is the sum of entry.c over live entries. It is at most maxTableSize after every
     * insert.
     */
    public int tableSize;
    public int entryCount; // number of entries currently in the dynamic table

    public HpackEncoder(bh sink) {
        this.sink = sink;
    }

    /**
     * Evict entries from the dynamic table until at least
     * <code>reserved</code> bytes are available for use.
     *
     * @param reserved the number of bytes that must be available
     */
    public final void evict(int reserved) {
        if (reserved > 0) {
            int evictCount = 0;
            int bytesFreed = 0;
            // Walks from the oldest entry toward the newest and stops once enough bytes are freed.
            for (int i = dynamicTable.length - 1; i >= insertIndex; i--) {
                if (reserved <= bytesFreed) {
                    break;
                }
                Header entry = dynamicTable[i];
                bytesFreed += entry.c;
                tableSize -= dynamicTable[i].c;
                entryCount--;
                evictCount++;
            }

            // Moves the surviving entryCount entries toward the end by evictCount so the oldest
            // again sits in the last slot, then nulls the freed low slots. Example: with length 8
            // and insertIndex 4 (entries in 5..7), evicting one copies 5..6 to 6..7 and
            // insertIndex becomes 5.
            System.arraycopy(dynamicTable, insertIndex + 1, dynamicTable, insertIndex + 1 + evictCount, entryCount);
            Arrays.fill(dynamicTable, insertIndex + 1, insertIndex + 1 + evictCount, null);
            insertIndex += evictCount;
        }
    }

    public final void insert(Header entry) {
        // adjust the table size
        int size = entry.c;
        if (size > maxTableSize) {
            // empty the table
            Arrays.fill(dynamicTable, 0, dynamicTable.length, null);
            insertIndex = dynamicTable.length - 1;
            entryCount = 0;
            tableSize = 0;
            // only add the entry if the table can hold it
            return;
        }
        // A non-positive argument evicts nothing, so this only evicts when the new entry would
        // push tableSize over maxTableSize.
        evict(tableSize + size - maxTableSize);
        // grow the array when it has no free slot left
        if (entryCount + 1 > dynamicTable.length) {
            Header[] newTable = new Header[dynamicTable.length * 2];
            System.arraycopy(dynamicTable, 0, newTable, dynamicTable.length, dynamicTable.length);
            insertIndex = dynamicTable.length - 1;
            dynamicTable = newTable;
        }
        dynamicTable[insertIndex--] = entry;
        tableSize += size;
        entryCount++;
    }

    /**
     * Encode an integer using the given prefix mask and leading bits.
     */
    public final void encodeInteger(int value, int mask, int bits) {
        // Values below mask fit in the prefix. Otherwise the prefix is all ones and the remainder
        // follows in 7-bit groups, low group first, with 0x80 marking that more follow. Example
        // with mask 0x1F: 1337 gives 0x1F, then 1306 as 0x9A and 0x0A.
        if (value < mask) {
            sink.H(value | bits);
        } else {
            sink.H(mask | bits);
            value -= mask;
            while (value >= 0x80) {
                sink.H(value & 0x7F | 0x80);
                value >>>= 7;
            }
            sink.H(value);
        }
    }

    public final void encodeStringLiteral(ph string) {
        //Check to see if the string is smaller when Huffman encoded.
        int length = string.c();
        long huffmanBitLength = 0L;
        for (int i = 0; i < length; i++) {
            byte octet = string.f(i);
            huffmanBitLength += (long) Huffman.b[octet & 0xff];
        }
        // Huffman form is used only when it is strictly shorter. Bits round up to whole bytes, so
        // 13 bits count as 2 bytes.
        if ((int) (huffmanBitLength + 7L >> 3) < string.c()) {
            bh buf = new bh();
            int count = string.c();
            long accumulator = 0L;
            int accumulatorBitCount = 0;
            for (int i = 0; i < count; i++) {
                byte octet = string.f(i);
                int symbol = octet & 0xff;
                int code = Huffman.a[symbol];
                byte codeLength = Huffman.b[symbol];
                // Bits already emitted remain in the high part of the accumulator; only the low
                // accumulatorBitCount bits are still pending.
                accumulator = accumulator << codeLength | code;
                accumulatorBitCount += codeLength;
                while (accumulatorBitCount >= 8) {
                    accumulatorBitCount -= 8;
                    buf.H((int) (accumulator >> accumulatorBitCount));
                }
            }
            // pad the last byte with ones
            if (accumulatorBitCount > 0) {
                // Fills the unused low bits of the last byte with ones. With 3 bits pending they
                // shift up by 5 and 0x1F is ORed in.
                buf.H((int) (accumulator << 8 - accumulatorBitCount | 255L >>> accumulatorBitCount));
            }
            ph compressed = buf.h(buf.g);
            // 0x80 sets the Huffman flag ahead of the 7-bit length prefix; the plain branch leaves
            // it clear.
            encodeInteger(compressed.c(), 0x7F, 0x80);
            sink.y(compressed);
        } else {
            encodeInteger(string.c(), 0x7F, 0);
            sink.y(string);
        }
    }

    public final void encode(ArrayList<Header> headers) {
        if (pendingSizeUpdate) {
            // If the size dropped below the current maximum since the last block, the smallest
            // value goes first so the decoder evicts down to it before taking the final size.
            if (smallestSizeUpdate < maxTableSize) {
                encodeInteger(smallestSizeUpdate, 0x1F, 0x20);
            }

            pendingSizeUpdate = false;
            smallestSizeUpdate = Integer.MAX_VALUE;
            encodeInteger(maxTableSize, 0x1F, 0x20);
        }
        for (int j = 0, headersSize = headers.size(); j < headersSize; ++j) {
            Header header = headers.get(j);
            ph name = header.a.i();
            ph value = header.b;
            int headerIndex = -1;
            int headerNameIndex = -1;
            Integer staticIndex = (Integer) StaticTable.b.get(name);
            if (staticIndex != null) {
                int index = staticIndex;
                headerNameIndex = index + 1;
                // Only static table positions 2 to 7 are checked for a matching value.
                if (2 <= headerNameIndex && headerNameIndex < 8) {
                    if (Intrinsics.areEqual(StaticTable.a[index].b, value)) {
                        headerIndex = headerNameIndex;
                    } else if (Intrinsics.areEqual(StaticTable.a[headerNameIndex].b, value)) {
                        headerIndex = index + 2;
                    }
                }
            }

            if (headerIndex == -1) {
                // Scans newest to oldest, so the first full match is the most recent entry. A
                // name-only match from the static table is kept over a dynamic one.
                for (int i = insertIndex + 1, length = dynamicTable.length; i < length; ++i) {
                    Header fromTable = dynamicTable[i];
                    if (Intrinsics.areEqual(fromTable.a, name)) {
                        if (Intrinsics.areEqual(fromTable.b, value)) {
                            // The newest entry maps to StaticTable.a.length + 1, so dynamic indices
                            // continue after the static ones.
                            headerIndex = i - insertIndex + StaticTable.a.length;
                            break;
                        } else if (headerNameIndex == -1) {
                            headerNameIndex = i - insertIndex + StaticTable.a.length;
                        }
                    }
                }
            }

            if (headerIndex != -1) {
                // Indexed Header Field
                encodeInteger(headerIndex, 0x7F, 0x80);
            } else if (headerNameIndex == -1) {
                // Literal Header Field with Incremental Indexing - New Name
                sink.H(0x40);
                encodeStringLiteral(name);
                encodeStringLiteral(value);
                insert(header);
            } else {
                // Names starting with Header.d, other than Header.i, are not added to the dynamic table.
                ph prefix = Header.d;
                if (name.g(prefix.c(), prefix) && !Intrinsics.areEqual(Header.i, name)) {
                    // Literal Header Field without Indexing - Indexed Name
                    encodeInteger(headerNameIndex, 0x0F, 0x00);
                    encodeStringLiteral(value);
                } else {
                    // Literal Header Field with Incremental Indexing - Indexed Name
                    encodeInteger(headerNameIndex, 0x3F, 0x40);
                    encodeStringLiteral(value);
                    insert(header);
                }
            }
        }
    }
}
