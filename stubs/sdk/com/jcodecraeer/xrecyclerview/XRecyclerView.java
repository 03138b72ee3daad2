/* Stand-in for XRecyclerView (not served): a small working replacement, a RecyclerView that calls its loading listener on refresh and on reaching the end, until no more is set. */
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class XRecyclerView extends RecyclerView {
    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    private LoadingListener loadingListener;
    private boolean refreshing, loadingMore, noMore;

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    /** Pull to refresh: starts over from the first page. */
    public void refresh() {
        if (loadingListener == null || refreshing) return;
        refreshing = true;
        noMore = false;
        loadingListener.onRefresh();
    }

    public void refreshComplete() {
        refreshing = false;
    }

    public void loadMoreComplete() {
        loadingMore = false;
    }

    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
        loadingMore = false;
    }

    public boolean isNoMore() {
        return noMore;
    }

    /** The list asks for the next page once scrolling stops at its last item. */
    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE && getLayoutManager() instanceof LinearLayoutManager && getAdapter() != null
                && ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition() >= getAdapter().getItemCount() - 1) {
            loadMore();
        }
    }

    public void loadMore() {
        if (loadingListener == null || refreshing || loadingMore || noMore) return;
        loadingMore = true;
        loadingListener.onLoadMore();
    }
}
