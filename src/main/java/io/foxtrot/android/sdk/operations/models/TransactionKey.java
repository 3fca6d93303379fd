/*
 * Immutable key made of a transaction id string and a queue group string, built only through its
 * Builder, which requires both. Equality needs both strings equal, and the hash combines the same
 * two, so the same txid under different queue groups yields distinct keys.
 */
package io.foxtrot.android.sdk.operations.models;

import io.foxtrot.deps.google.guava.base.MoreObjects;
import io.foxtrot.deps.google.guava.base.Preconditions;

import java.util.Arrays;

public final class TransactionKey {

    //
    //  Fields
    //

    private final String txid;
    private final String queueGroup;

    private TransactionKey(final String txid, final String queueGroup) {
        this.txid = txid;
        this.queueGroup = queueGroup;
    }

    //
    //  Static Methods
    //

    public static Builder builder() {
        return new Builder();
    }

    //
    //  Methods
    //

    public String getQueueGroup() {
        return queueGroup;
    }

    public String getTxid() {
        return txid;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof TransactionKey)) {
            return false;
        }
        final TransactionKey other = (TransactionKey) o;
        return io.foxtrot.deps.google.guava.base.Objects.equal(txid, other.txid) && io.foxtrot.deps.google.guava.base.Objects.equal(queueGroup, other.queueGroup);
    }

    @Override
    public int hashCode() {
        // Arrays.hashCode combines txid and then queueGroup, covering exactly the pair that equals
        // compares.
        return Arrays.hashCode(new Object[]{txid, queueGroup});
    }

    //
    //  Inner Classes
    //

    public static class Builder {

        private String txid;
        private String queueGroup;

        private Builder() {
        }

        //
        //  Method
        //

        public TransactionKey build() {
            // txid is checked first, so when both are missing its message is the one reported.
            Preconditions.checkNotNull(txid, "txid cannot be null");
            Preconditions.checkNotNull(queueGroup, "queueGroup cannot be null");
            return new TransactionKey(txid, queueGroup);
        }

        /**
         * The setters may be called in any order and repeatedly; only the last value of each
         * reaches build.
         */
        public Builder setQueueGroup(final String str) {
            this.queueGroup = str;
            return this;
        }

        public Builder setTxid(final String str) {
            this.txid = str;
            return this;
        }

    }

}
