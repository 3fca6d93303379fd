// Stand-in for DBFlow 4.x: NameAlias, a column name, quoted with backticks unless built raw (e.g. "*").
package com.raizlabs.android.dbflow.sql.language;

public class NameAlias {
    private final String name;
    private final boolean raw;

    NameAlias(String name, boolean raw) {
        this.name = name;
        this.raw = raw;
    }

    public static Builder rawBuilder(String name) {
        return new Builder(name, true);
    }

    public String getQuery() {
        return raw ? name : "`" + name + "`";
    }

    public static class Builder {
        private final String name;
        private final boolean raw;

        Builder(String name, boolean raw) {
            this.name = name;
            this.raw = raw;
        }

        public NameAlias build() {
            return new NameAlias(name, raw);
        }
    }
}
