/*
 * Immutable pairing of an integer code with a label, built through the static create factory and
 * read back through two getters.
 */
package io.foxtrot.android.sdk.location;

public class ProviderTag {
    private final int code;
    private final String label;

    private ProviderTag(int code, int extra, String label) {
        this.code = code;
        this.label = label;
    }

    public static ProviderTag create(int code, int extra, String label) {
        return new ProviderTag(code, extra, label);
    }

    public int getCode() {
        return this.code;
    }

    public String getLabel() {
        return this.label;
    }
}
