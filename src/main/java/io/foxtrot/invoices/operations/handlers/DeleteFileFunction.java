/*
 * Success step that deletes the given file and passes null on, so it can be chained after a Void
 * future.
 */
package io.foxtrot.invoices.operations.handlers;

import io.foxtrot.deps.google.guava.base.Function;

import java.io.File;

public final class DeleteFileFunction implements Function<Void, Void> {
    public final File file;

    public DeleteFileFunction(File file) {
        this.file = file;
    }

    @Override
    public Void apply(Void aVoid) {
        file.delete();
        return null;
    }
}
