/*
 * Holds no state; create returns a new instance through the private constructor.
 */
package io.foxtrot.android.sdk.location;

public class Holder {
    private Holder() {
    }

    public static Holder create() {
        return new Holder();
    }
}
