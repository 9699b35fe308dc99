package unnamed;

/** Quoted names in multipart form data. */
public final class FormData {
    private FormData() {}

    /** Appends key as a quoted string, escaping line breaks and quotes as form data does. */
    public static void appendQuotedString(StringBuilder builder, String key) {
        builder.append('"');
        for (int i = 0; i < key.length(); i++) {
            char c = key.charAt(i);
            if (c == '\n') builder.append("%0A");
            else if (c == '\r') builder.append("%0D");
            else if (c == '"') builder.append("%22");
            else builder.append(c);
        }
        builder.append('"');
    }
}
