package unnamed;

/** Makes text safe inside a single-quoted JavaScript string literal. */
public final class JsEscaper {
    private JsEscaper() {
    }

    public static String escape(String text) {
        return text.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }
}
