/*
 * Tests whether a permission string is granted to the stored context, so it can be used wherever
 * this stream library's Predicate is expected.
 */
package io.foxtrot.android.sdk;

import android.content.Context;

import io.foxtrot.deps.annimon.stream.function.Predicate;

public final class PermissionPredicate implements Predicate<String> {
    public final Context context;

    @Override
    public boolean test(final String permission) {
        // Any status other than GRANTED yields false.
        return PermissionCompat.checkPermission(context, permission) == PermissionCompat.PermissionStatus.GRANTED;
    }

    public PermissionPredicate(final Context context) {
        this.context = context;
    }
}
