/*
 * Replacement for the stream metadata library's user agents: the names players send to a
 * radio server.
 */
package com.vodyasov.amr;

public enum UserAgent {
    WINDOWS_MEDIA_PLAYER("Windows-Media-Player/12.0");

    private final String value;

    UserAgent(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
