/*
 * Holds paging state for a page presenter: a page index starting at zero, a more-results flag, and
 * a lock flag that only subclasses can set directly.
 */
package mainpager;

import mvp.BaseView;

public abstract class PageState<V extends BaseView> extends PageBase<V> {
    private int page = 0;
    /**
     * Defaults to false until setHasMore is called.
     */
    private boolean hasMore;
    protected boolean locked = false;

    public int getPage() {
        return page;
    }

    public boolean hasMore() {
        return hasMore;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setPage(final int page) {
        this.page = page;
    }

    public void setHasMore(final boolean hasMore) {
        this.hasMore = hasMore;
    }
}
