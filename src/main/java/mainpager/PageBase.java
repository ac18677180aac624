/*
 * Abstract presenter base for pager pages, adding nothing to BasePresenter.
 */
package mainpager;

import mvp.BasePresenter;
import mvp.BaseView;

public abstract class PageBase<V extends BaseView> extends BasePresenter<V> {
}
