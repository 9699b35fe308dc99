package unnamed;

/** The HPACK Huffman code (RFC 7541 Appendix B): a[s] is symbol s's code, b[s] its bit length. */
public final class Huffman {

    /**
     * Bit lengths of symbols 0 to 256 (256 is EOS), each as '0' + length. The table's codes are
     * canonical: taken in order of length, then symbol, each code is the previous one plus one,
     * shifted left by the growth in length. So the codes are rebuilt from the lengths.
     */
    private static final String LENGTHS =
            "=GLLLLLLLHNLLNLLLLLLLLNLLLLLLLLL6::<=68;::8;8666555666666678?6<:"
            + "=67777777777777777777777878=C=>6?56565666577666567655677777?;>=L"
            + "DFDDFFFGFGGGGGHGHHFGHGGGGEFGFGGHFEDFFGGEGFFHEFGGEEFEGFGGDFFFGFFG"
            + "JJDCFGFIJJJKKJHICEJKKJKHEEJJLKKKDHDEFEEGFFIIHHJGJKJJKKKKKLKKKKKJN";

    public static final int[] a = new int[257];
    public static final byte[] b = new byte[257];

    static {
        for (int s = 0; s < 257; s++) {
            b[s] = (byte) (LENGTHS.charAt(s) - '0');
        }
        int code = 0;
        int length = 5;
        for (int bits = 5; bits <= 30; bits++) {
            for (int s = 0; s < 257; s++) {
                if (b[s] == bits) {
                    code <<= bits - length;
                    length = bits;
                    a[s] = code++;
                }
            }
        }
    }

    private Huffman() {
    }
}
