/*
 * Stand-in server (see FakeServer): one endpoint's handler, computing its reply from the request
 * and the server's state.
 */
package com.elvirio.android.server;

import com.google.gson.JsonObject;

public interface Handler {
    JsonObject handle(Req r);
}
