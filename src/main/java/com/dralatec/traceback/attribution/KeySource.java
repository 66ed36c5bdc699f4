package com.dralatec.traceback.attribution;

/**
 * Holds the part of the request-signing secret that is not scrambled in {@link RequestSigner}.
 */
final class KeySource {
    private KeySource() {
    }

    /**
     * Returns the same literal on every call.
     */
    static String getKeyPart() {
        return "c8Rw2LqZ5vNd7TkH";
    }
}
