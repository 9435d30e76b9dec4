/* Stand-in for the androidkun PullToRefreshRecyclerView library, which no registry serves:
 * refresh / load-more listener. */
package com.androidkun.callback;

public interface PullToRefreshListener {
    void onRefresh();

    void onLoadMore();
}
