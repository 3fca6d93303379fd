/*
 * Package-private class with no fields or methods.
 */
package io.foxtrot.foxtrot.di2;

class EmptyModule {
}
