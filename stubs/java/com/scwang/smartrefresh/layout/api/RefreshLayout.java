// Stands in for SmartRefreshLayout 1.0.x's RefreshLayout interface (the layout handed to the listeners).
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {

    RefreshLayout finishRefresh();

    RefreshLayout finishLoadmore();

    RefreshLayout finishLoadmore(int delayed, boolean success, boolean noMoreData);

    RefreshLayout setLoadmoreFinished(boolean finished);
}
