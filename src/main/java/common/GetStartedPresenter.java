package common;

import mvp.BasePresenter;
import mvp.BaseView;

/**
 * The get-started screen asks nothing of the server; its presenter only holds the view.
 */
public class GetStartedPresenter extends BasePresenter<BaseView> {
}
