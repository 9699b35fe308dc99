/*
 * Drives HpackEncoder with OkHttp's Hpack.Reader as the reference decoder, then checks several
 * small collection types: MapBuilder with its ModeIterator, ReadOnlyList, ScatterSet with
 * ScatterSetIterator, ObjectSlots, and HeaderFields. Each test encodes into the encoder's sink.
 * out() then moves the pending bytes into the shared wire buffer and returns them as hex. So every
 * encode is followed by out() before the next comparison, and a decoder on wire reads exactly the
 * bytes that were compared. JUnit makes a new instance per test, so each test gets a fresh encoder
 * and buffer.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.*;
import okhttp3.internal.http2.*;
import okio.*;
import org.junit.Test;

public class LibraryPartsTest {
    final HpackEncoder encoder = new HpackEncoder(new bh());

    final Buffer wire = new Buffer();

    /**
     * Splits on commas and pairs the items as name, value. An odd trailing item is dropped. An
     * empty string splits to one item and so gives an empty list.
     */
    static ArrayList<Header> headers(String nameValues) {
        String[] p = nameValues.split(",");
        ArrayList<Header> list = new ArrayList<>();
        for (int i = 0; i + 1 < p.length; i += 2) list.add(new Header(p[i], p[i + 1]));
        return list;
    }

    /**
     * Hands the encoded bytes to wire as well as returning their hex, so decoding and comparing
     * always see the same block.
     */
    String out() {
        ph bytes = encoder.sink.h(encoder.sink.g);
        wire.write(bytes);
        return bytes.hex();
    }

    // RFC 7541 C.4: three requests on one connection; OkHttp's decoder reads them back
    @Test public void encodeMatchesRfcExamplesAndDecodes() throws Exception {
        // Each pass checks the bytes, then decodes them and compares names and values in order.
        // The decoder's dynamic table must therefore track the encoder's after every block, which
        // is why both sides use 4096.
        Hpack.Reader decoder = new Hpack.Reader(wire, 4096);
        String[] blocks = {":method,GET,:scheme,http,:path,/,:authority,www.example.com",
            ":method,GET,:scheme,http,:path,/,:authority,www.example.com,cache-control,no-cache",
            ":method,GET,:scheme,https,:path,/index.html,:authority,www.example.com,custom-key,custom-value"};
        String[] expected = {"828684418cf1e3c2e5f23a6ba0ab90f4ff", "828684be5886a8eb10649cbf",
            "828785bf408825a849e95ba97d7f8925a849e95bb8e8b4bf"};
        for (int i = 0; i < 3; i++) {
            encoder.encode(headers(blocks[i]));
            assertEquals(expected[i], out());
            decoder.readHeaders();
            List<String> decoded = new ArrayList<>();
            for (okhttp3.internal.http2.Header h : decoder.getAndResetHeaderList()) Collections.addAll(decoded, h.name.utf8(), h.value.utf8());
            assertEquals(Arrays.asList(blocks[i].split(",")), decoded);
        }
    }

    @Test public void dynamicTableEvictsGrowsAndSignalsSizeUpdates() {
        encoder.maxTableSize = 100; // three 36-byte entries do not fit
        encoder.encode(headers("k1,v1,k2,v2,k3,v3"));
        // Flushes the first block so the next comparisons see only their own bytes.
        out();
        encoder.encode(headers("k3,v3,k2,v2"));
        assertEquals("bebf", out()); // newest is 62
        encoder.encode(headers("k1,v1")); // evicted: a plain literal again
        assertEquals("40026b31027631", out());
        encoder.insert(new Header("big", new String(new char[80]))); // too big: clears the table
        assertEquals(0, encoder.entryCount + encoder.tableSize);

        encoder.maxTableSize = 4096; // nine entries grow the array past its initial 8 slots
        for (int i = 0; i < 9; i++) encoder.encode(headers("n" + i + ",v"));
        out();
        encoder.encode(headers("n0,v,n8,v"));
        assertEquals("c6be", out()); // oldest is 61 + 9 = 70

        // Forcing a pending update with a smallest size of 0 makes the next block start with two
        // size updates, even when it has no headers. Once sent, the flag is off, so the second
        // empty block writes nothing.
        encoder.pendingSizeUpdate = true;
        encoder.smallestSizeUpdate = 0;
        encoder.encode(headers("")); // the smallest size first, then the final one (4096)
        assertEquals("203fe11f", out());
        encoder.encode(headers(""));
        assertEquals(0, encoder.sink.g);
    }

    @Test public void huffmanPadsWithOnesAndCoversEverySymbol() throws Exception {
        encoder.encodeStringLiteral(ph.a("aaa")); // 00011 00011 00011, then a 1
        assertEquals("8218c7", out());
        // Drops what out() put on wire so each loop pass's decoder starts at its own literal.
        wire.clear();
        for (int s = 0; s < 256; s++) { // each code, among 5-bit '0's
            byte[] bytes = "0000000000000000000000000000000000000000".getBytes();
            // Puts byte s at position 20 among 40 '0' bytes. Over the 256 passes every byte value
            // is encoded and must decode byte for byte.
            bytes[20] = (byte) s;
            encoder.encodeStringLiteral(new ph(bytes));
            // A hex string greater than "8" means a first byte of 0x80 or more, so this checks
            // that the high bit is set.
            assertTrue(out().compareTo("8") > 0); // the Huffman flag
            // A fresh Reader each pass reads one string literal from wire and consumes it.
            assertEquals(ByteString.of(bytes), new Hpack.Reader(wire, 4096).readByteString());
        }
    }

    @Test public void headerFieldsAndResolveOrFalse() {
        // Two predefined header fields encode as exactly two bytes.
        encoder.encode(new ArrayList<>(Arrays.asList(HeaderFields.okHttpGet.header, HeaderFields.okHttpPathIndex.header)));
        assertEquals("8285", out());
        pa1 registry = new pa1();
        v91 profile = new v91("kotlin");
        registry.put(profile, "sum", "ast");
        // resolveOrFalse returns the registered value for a known name under the profile. It
        // returns Boolean false, not null, for an unknown name or a null registry.
        assertEquals("ast", HeaderFields.resolveOrFalse("sum", registry, profile));
        assertEquals(false, HeaderFields.resolveOrFalse("other", registry, profile));
        assertEquals(false, HeaderFields.resolveOrFalse(null, null, profile));
    }

    @Test public void modeIteratorWalksBuilderAndReadOnlyList() {
        MapBuilder map = new MapBuilder();
        // "Aa" and "BB" share a hash
        List<Object> keys = new ArrayList<>(Arrays.asList("Aa", "BB", 16, 32, 1 << 28));
        for (int i = 0; i < 40; i++) keys.add("k" + i);
        keys.forEach(k -> map.put(k, k));
        Set<Object> seen = new HashSet<>();
        for (ModeIterator it = map.entryIterator(); it.hasNext(); ) {
            Object key = ((Map.Entry<?, ?>) it.next()).getKey();
            // Removes each two-character key the first time it is seen. seen.add prevents a second
            // removal if the iterator yields a key again.
            if (seen.add(key) && key.toString().length() == 2) it.remove(); // Aa, BB, 16, 32, k0..k9
        }
        // Every key must be visited despite the removals, and exactly 14 keys must be gone.
        assertEquals(new HashSet<>(keys), seen);
        assertEquals(keys.size() - 14, map.size());

        // ReadOnlyList's iterator yields equal items but rejects remove with
        // UnsupportedOperationException.
        ModeIterator it = new ReadOnlyList(Arrays.asList(new ListItem("a"))).iterator();
        assertEquals(new ListItem("a"), it.next());
        assertThrows(UnsupportedOperationException.class, it::remove);
    }

    @Test public void scatterSetYieldsInSlotOrderAndRecordsIndex() {
        ScatterSet set = new ScatterSet();
        assertFalse(set.iterator().hasNext());
        for (int i = 0; i < 20; i++) set.add(i);
        List<Object> inSlots = new ArrayList<>(), yielded = new ArrayList<>(), rest = new ArrayList<>();
        // Collects the non-null entries of set.b in array order. The iterator must yield exactly
        // this order.
        for (Object e : set.b) if (e != null) inSlots.add(e);
        for (ScatterSetIterator it = set.iterator(); it.hasNext(); ) {
            yielded.add(it.next());
            // The entry of set.b at index it.g must be the element just returned, checked by
            // identity.
            assertSame(yielded.get(yielded.size() - 1), set.b[it.g]);
            // Removes every second element while iterating. The remaining elements then start with
            // slot entries 0 and 2.
            if (yielded.size() % 2 == 0) it.remove();
        }
        assertEquals(inSlots, yielded);
        set.forEach(rest::add);
        assertEquals(Arrays.asList(inSlots.get(0), inSlots.get(2)), rest.subList(0, 2));
        // ObjectSlots(3, null) allocates exactly three elements.
        assertEquals(3, new ObjectSlots(3, null).elements.length);
    }
}
