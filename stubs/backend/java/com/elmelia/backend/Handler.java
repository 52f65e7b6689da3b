/*
 * Stand-in backend (not part of the app): one command of the school's server.
 */
package com.elmelia.backend;

import com.google.gson.JsonObject;

/**
 * Answers one "Comm" value. Returns what goes under "Response" (a JsonObject, or any object Gson
 * can write; null gives {}), or throws {@link BackendError} for an error envelope.
 * Calls run one at a time (the backend holds the store's lock), so a handler may read and change
 * the store freely.
 */
public interface Handler {
    Object handle(Store store, JsonObject param);
}
