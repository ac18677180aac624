/*
 * Watches a RecyclerView's scrolling to trigger loading the next page, subtracting the footer
 * adapter's items so the loading row never counts as content. Callers check isLoading in
 * onLoadMore and set it around each request.
 */
package paging;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import footer.LoadingFooterAdapter;

/**
 * Calls onLoadMore whenever the list's last item (before the footer) is on screen. Whether a
 * page is already loading is kept here for the caller to check and set.
 */
public abstract class PaginationScrollListener extends RecyclerView.OnScrollListener {
    private final LoadingFooterAdapter footer;
    private boolean loading;

    public PaginationScrollListener(LoadingFooterAdapter footer) {
        this.footer = footer;
    }

    public abstract void onLoadMore();

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        int items = layoutManager.getItemCount() - footer.getAdapterItemCount();
        // With 20 rows and one footer row, items is 20 and the call fires once position 19 is
        // visible. It fires again on every scroll event while that holds, which is why the loading
        // flag is needed, and an empty list never fires.
        if (items > 0 && layoutManager.findLastVisibleItemPosition() >= items - 1) {
            onLoadMore();
        }
    }
}
