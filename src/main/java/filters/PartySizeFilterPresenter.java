package filters;

import mvp.BasePresenter;

/**
 * The party-size page's presenter; its labels come from WeekDays.
 */
public class PartySizeFilterPresenter extends BasePresenter {
}
