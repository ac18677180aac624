package mainpager;

public abstract class PageState extends PageBase {
    private int page = 0;
    private boolean visible;
    /**
     * No setter exists; only subclasses and classes in this package can change it.
     */
    protected boolean locked = false;

    public int getPage() {
        return page;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setPage(final int page) {
        this.page = page;
    }

    public void setVisible(final boolean visible) {
        this.visible = visible;
    }
}
