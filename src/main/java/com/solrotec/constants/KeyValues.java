package com.solrotec.constants;

/**
 * Shared keys for the screens built on SolomoBaseActivity, which implements this interface.
 * None of those screens reads a key from it yet.
 */
public interface KeyValues {
}
