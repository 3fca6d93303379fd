/*
 * Declares an empty class with no fields or methods.
 */
package io.foxtrot.foxtrot.common.views;

public class ViewsPlaceholder {}
