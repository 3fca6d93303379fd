package io.foxtrot.foxtrot.accounting;

import b.b.a.n.e_2;

public final class ParsedIdFilter implements e_2<Integer> {
    public static final ParsedIdFilter INSTANCE = new ParsedIdFilter();

    private ParsedIdFilter() {
    }

    @Override
    public boolean test(Integer id) {
        return !id.equals(-1);
    }
}
