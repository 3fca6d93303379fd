package io.foxtrot.android.sdk.diagnostics;

// Holds no state; the factories in this package build the diagnostics dependencies.
public class DiagnosticModule {
}
