/*
 * Hands out a per-key increasing sequence number and a stable random nonce, both kept in the
 * private "sequences" shared preferences. nextSequenceAndNonce and reset share one lock, so within
 * the process a read-increment-write of a counter is never interleaved. reset clears every counter
 * and nonce, so sequences restart at 0 and a new nonce is drawn on the next call.
 */
package io.foxtrot.android.sdk.location;

import android.content.Context;
import android.content.SharedPreferences;

import io.foxtrot.common.core.utils.SecureRandomHolder;

public class SequenceTracker {
  private static final Object LOCK = new Object();

  public static SequenceState nextSequenceAndNonce(String key, Context context) {
    synchronized (LOCK) {
      String location = "seq_" + key;
      String locationKey = "nonce_" + key;
      SharedPreferences prefs = context.getSharedPreferences("sequences", Context.MODE_PRIVATE);
      // Returns the value from before the increment: the first call for a key yields 0 and stores
      // 1, the next yields 1 and stores 2.
      int sequence = prefs.getInt(location, 0);
      // commit writes synchronously, so the new count is on disk before the lock is released.
      prefs.edit().putInt(location, sequence + 1).commit();
      int nonce;
      // A nonce is drawn once per key and then reused until reset clears it.
      if (prefs.contains(locationKey)) {
        nonce = prefs.getInt(locationKey, 0);
      } else {
        nonce = Math.abs(SecureRandomHolder.RANDOM.nextInt());
        prefs.edit().putInt(locationKey, nonce).commit();
      }
      return SequenceState.of(sequence, nonce);
    }
  }

  public static void reset(Context context) {
    synchronized (LOCK) {
      context.getSharedPreferences("sequences", Context.MODE_PRIVATE).edit().clear().commit();
    }
  }

  public static class SequenceState {
    private int sequence;
    private int nonce;

    private SequenceState(int sequence, int nonce) {
      this.sequence = sequence;
      this.nonce = nonce;
    }

    public static SequenceState of(int sequence, int nonce) {
      return new SequenceState(sequence, nonce);
    }

    public int getNonce() {
      return this.nonce;
    }

    public int getSequence() {
      return this.sequence;
    }
  }
}
