/*
 * Empty public class in the migrations package, with no fields or methods.
 */
package io.foxtrot.android.sdk.migrations;

public class Placeholder {
}
