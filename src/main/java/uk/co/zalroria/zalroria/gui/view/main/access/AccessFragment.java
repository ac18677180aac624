/*
 * Shows the Access screen as two tabs, the current and past event lists, held as child fragments
 * in one container. Both lists are added once and switched by hiding and showing them, so each
 * keeps its own state while the other is on screen. The search bar from the parent class is
 * shared: text changes go to both lists, and submitting or closing the search refreshes both. Each
 * child reads the query back through getQuery.
 */
package uk.co.zalroria.zalroria.gui.view.main.access;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import accesstabs.AccessPresenter;
import accesstabs.CurrentEventsListFragment;
import accesstabs.PastEventsListFragment;

import butterknife.BindView;
import butterknife.OnClick;

import uk.co.zalroria.zalroria.R;
import uk.co.zalroria.zalroria.gui.view.main.AbstractMainFragment;

public class AccessFragment extends AbstractMainFragment<AccessPresenter> {
    /**
     * The activated state of this view and of tvPast marks the selected tab; the code below always
     * activates exactly one of the two.
     */
    @BindView(R.id.tvCurrent)
    TextView tvCurrent;
    /**
     * The past-events tab, bound to the layout's tvContact view.
     */
    @BindView(R.id.tvContact)
    TextView tvPast;

    /**
     * An empty bundle is set, so no arguments are passed in.
     */
    public static AccessFragment newInstance() {
        Bundle args = new Bundle();
        AccessFragment fragment = new AccessFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Children are found by the simple class names they were tagged with when added. Both must
     * already exist, because each found child is used directly.
     */
    private void refreshChildFragments() {
        EventsListFragment past = (EventsListFragment) getChildFragmentManager().findFragmentByTag(PastEventsListFragment.class.getSimpleName());
        EventsListFragment current = (EventsListFragment) getChildFragmentManager().findFragmentByTag(CurrentEventsListFragment.class.getSimpleName());
        past.refreshList();
        current.refreshList();
    }

    @Override
    protected int getTitleResId() {
        return R.string.access;
    }

    /**
     * After the parent hides the bar, both lists reload using whatever getSearchText then returns.
     */
    @Override
    protected void hideSearchBar() {
        super.hideSearchBar();
        refreshChildFragments();
    }

    /**
     * The hidden list gets the text too, so switching tabs shows results for the same query.
     */
    @Override
    protected void onSearchTextChanged(String searchText) {
        super.onSearchTextChanged(searchText);
        EventsListFragment past = (EventsListFragment) getChildFragmentManager().findFragmentByTag(PastEventsListFragment.class.getSimpleName());
        EventsListFragment current = (EventsListFragment) getChildFragmentManager().findFragmentByTag(CurrentEventsListFragment.class.getSimpleName());
        past.onSearchTextChanged(searchText);
        current.onSearchTextChanged(searchText);
    }

    /**
     * Submitting reloads both lists without calling the parent implementation.
     */
    @Override
    protected void onSearchSubmit() {
        refreshChildFragments();
    }

    @Override
    protected AccessPresenter createPresenter() {
        return new AccessPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_access;
    }

    /**
     * The child lists call this through getParentFragment to get the text for their requests.
     */
    public String getQuery() {
        return getSearchText();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Current starts selected, unless a re-created view finds its Past list shown. The
        // activated state marks the selected tab and is what the click handlers check.
        Fragment restoredPast = getChildFragmentManager().findFragmentByTag(PastEventsListFragment.class.getSimpleName());
        tvCurrent.setActivated(restoredPast == null || restoredPast.isHidden());
        tvPast.setActivated(!tvCurrent.isActivated());
        // A re-created view gets the children it already has back, so they are not added again
        if (restoredPast != null) return rootView;

        // Both tabs are added up front and switched by showing/hiding them; Past starts hidden
        PastEventsListFragment pastFragment = PastEventsListFragment.newInstance();
        getChildFragmentManager()
                .beginTransaction()
                .add(R.id.container, CurrentEventsListFragment.newInstance(), CurrentEventsListFragment.class.getSimpleName())
                .add(R.id.container, pastFragment, PastEventsListFragment.class.getSimpleName())
                .hide(pastFragment)
                .commit();
        return rootView;
    }

    /**
     * No ids are given here; the binding class attaches this handler to tvCurrent.
     */
    @OnClick
    public void onCurrentClick() {
        // Tapping the tab that is already selected does nothing and runs no transaction.
        if (tvCurrent.isActivated()) return;

        hideKeyboard();
        tvPast.setActivated(false);
        tvCurrent.setActivated(true);

        // Hide and show run in one transaction, so both lists change together.
        getChildFragmentManager()
                .beginTransaction()
                .hide(getChildFragmentManager().findFragmentByTag(PastEventsListFragment.class.getSimpleName()))
                .show(getChildFragmentManager().findFragmentByTag(CurrentEventsListFragment.class.getSimpleName()))
                .commit();
    }

    @OnClick
    public void onPastClick() {
        // Same steps as onCurrentClick with the two tabs swapped.
        if (tvPast.isActivated()) return;

        hideKeyboard();
        tvPast.setActivated(true);
        tvCurrent.setActivated(false);

        getChildFragmentManager()
                .beginTransaction()
                .hide(getChildFragmentManager().findFragmentByTag(CurrentEventsListFragment.class.getSimpleName()))
                .show(getChildFragmentManager().findFragmentByTag(PastEventsListFragment.class.getSimpleName()))
                .commit();
    }
}
