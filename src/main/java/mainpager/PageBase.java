package mainpager;

import mvp.BasePresenter;

/**
 * Adds no members to BasePresenter; PageState extends it.
 */
public abstract class PageBase extends BasePresenter {
}
