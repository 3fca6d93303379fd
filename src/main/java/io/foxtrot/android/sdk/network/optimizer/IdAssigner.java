/*
 * Stateless object, created only through create() and passed down the id-assigning functions.
 */
package io.foxtrot.android.sdk.network.optimizer;

class IdAssigner {
  private IdAssigner() {
    super();
  }

  public static IdAssigner create() {
    return new IdAssigner();
  }
}
