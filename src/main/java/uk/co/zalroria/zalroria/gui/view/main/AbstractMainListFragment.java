/*
 * Adds a swipe-to-refresh list with paging to the search fragment. onCreateView wraps the
 * subclass's item source in a footer adapter and attaches a scroll listener. When paging triggers
 * and the presenter reports more data, a progress footer is shown and loadMoreData is called. Each
 * resume stops the refresh spinner, clears the footer and re-enables paging.
 */
package uk.co.zalroria.zalroria.gui.view.main;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import footer.LoadingFooterAdapter;

import items.ItemSource;

import mainpager.PageState;

import paging.PaginationScrollListener;

import progress.ProgressItem;

import uk.co.zalroria.zalroria.R;

public abstract class AbstractMainListFragment<T extends PageState> extends AbstractMainFragment<T> {

    @BindView(R.id.rvData)
    protected RecyclerView rvData;
    @BindView(R.id.swipeToRefresh)
    protected SwipeRefreshLayout swipeToRefresh;

    protected LoadingFooterAdapter adapter;
    protected PaginationScrollListener paginationListener;

    /**
     * Kept apart from the pagination listener's own loading flag; this class only reads and writes
     * it through the accessors below.
     */
    protected boolean loading = false;

    public boolean getLoading() {
        return loading;
    }

    public void setLoading(boolean isLoading) {
        this.loading = isLoading;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Depends on adapter and paginationListener, which onCreateView creates.
        resetListState();
    }

    protected abstract ItemSource createItemSource();

    /**
     * On load more (pagination)
     */
    protected abstract void loadMoreData();

    /**
     * Stop refreshing, clear the footer and reset pagination
     */
    protected void resetListState() {
        swipeToRefresh.setRefreshing(false);
        adapter.clear();
        paginationListener.setLoading(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Called first so rvData and swipeToRefresh are bound before they are used.
        super.onCreateView(inflater, container, savedInstanceState);
        adapter = new LoadingFooterAdapter();
        rvData.setAdapter(adapter.wrap(createItemSource()));
        rvData.setLayoutManager(new LinearLayoutManager(getActivity()));
        paginationListener = new PaginationScrollListener(adapter) {
            @Override
            public void onLoadMore() {
                // Allows one page request at a time: nothing happens when no pages remain or a
                // load is pending. The pending flag is cleared again by resetListState.
                if (!getPresenter().hasMore() || paginationListener.isLoading()) {
                    return;
                }
                paginationListener.setLoading(true);
                // Posting defers the adapter change until the current scroll callback has
                // returned.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing before adding keeps exactly one progress item in the footer.
                        AbstractMainListFragment.this.adapter.clear();
                        AbstractMainListFragment.this.adapter.add(new ProgressItem[]{new ProgressItem()});
                        loadMoreData();
                    }
                });
            }
        };
        rvData.addOnScrollListener(paginationListener);
        swipeToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Delegates to the subclass; resetListState later stops the spinner.
                AbstractMainListFragment.this.onRefresh();
            }
        });
        return rootView;
    }

    protected abstract void onRefresh();
}
