/*
 * Package-level module type with no members; the factories here take it.
 */
package io.foxtrot.invoices;

public class InvoicesModule {}
