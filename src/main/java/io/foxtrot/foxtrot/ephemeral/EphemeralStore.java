package io.foxtrot.foxtrot.ephemeral;

public interface EphemeralStore {
}
