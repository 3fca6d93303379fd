/*
 * Keeps every id except -1, the value ParseIntegerFunction returns for a missing or unparsable
 * setting.
 */
package io.foxtrot.foxtrot.accounting;

import io.foxtrot.deps.annimon.stream.function.Predicate;

public final class ParsedIdFilter implements Predicate<Integer> {
    public static final ParsedIdFilter INSTANCE = new ParsedIdFilter();

    private ParsedIdFilter() {
    }

    @Override
    public boolean test(Integer id) {
        return !id.equals(-1);
    }
}
