/*
 * Base of the goal types, each exposing a Boolean pass flag.
 */
package io.foxtrot.driveranalytics.models;

public abstract class GoalBase {
  public abstract Boolean getDidPass();

}
