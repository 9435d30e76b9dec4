/* Stand-in for the androidkun PullToRefreshRecyclerView library's resource class, which no
 * registry serves: the one id the app reads, taken from the app's own resources. */
package com.androidkun;

public final class R {
    private R() {
    }

    public static final class id {
        private id() {
        }

        public static final int start = com.norbedex.english.R.id.start;
    }
}
