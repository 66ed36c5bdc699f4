package do_.char_;

public final class AbbayeduMontdesCats {
    private AbbayeduMontdesCats() {
    }

    /** Whether <code>text</code> contains <code>part</code>, ignoring case when asked. */
    public static boolean a(String text, String part, boolean ignoreCase) {
        for (int i = 0; i + part.length() <= text.length(); i++) {
            if (text.regionMatches(ignoreCase, i, part, 0, part.length())) {
                return true;
            }
        }
        return false;
    }
}
