/*
 * Holds one shared SecureRandom, typed as plain Random, for code that needs random values.
 */
package io.foxtrot.common.core.utils;

import java.security.SecureRandom;
import java.util.Random;

public final class SecureRandomHolder {
    public static final Random RANDOM = new SecureRandom();
}
