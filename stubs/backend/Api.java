// Part of the stand-in backend: one area of endpoints registers its handlers here.
package backend;

import java.util.Map;

/** An area of the API (user, lessons, words, ...). Each area adds its paths to the route table. */
interface Api {

    /** Handles one request; returns the reply (an envelope or raw bytes). */
    interface Handler {
        Reply handle(Req req) throws Exception;
    }

    /** Adds this area's handlers, keyed by path relative to the base URL (e.g. "user/login"). */
    void register(Map<String, Handler> routes);
}
