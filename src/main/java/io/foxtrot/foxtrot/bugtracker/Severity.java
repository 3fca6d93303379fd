package io.foxtrot.foxtrot.bugtracker;

/** Severity of a report to the bug tracker. */
public enum Severity {
  INFO,
  ERROR,
  WARNING
}
