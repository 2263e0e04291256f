package unnamed;

/**
 * Stand-in: the app's own string decoder is not part of this source. This one hands every
 * string back as it is given; nothing is decoded, so the hidden strings stay hidden.
 */
public final class StringDecoder {

    private StringDecoder() {
    }

    public static String decode(String str) {
        return str;
    }
}
