/*
 * Base for a list of events, current or past as the subclass's isCurrent says, which loads pages
 * through an EventsPresenter and shows them with an ItemListAdapter. A refresh (on start, on pull,
 * or from a search) asks for the first page, and loadMoreData asks for the next one. The presenter
 * answers with showEvents or showMoreEvents, which replace or append the items. The search text
 * comes from the parent AccessFragment. If the text changes while a request is running, the
 * loading flag records it, and the list is fetched again once the response arrives.
 */
package uk.co.zalroria.zalroria.gui.view.main.access;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import adapter.ItemListAdapter;

import analytics.Analytics;

import logging.Logger;

import uk.co.zalroria.zalroria.R;
import uk.co.zalroria.zalroria.entity.Event;
import uk.co.zalroria.zalroria.entity.response.EventsResponse;
import uk.co.zalroria.zalroria.gui.view.events.EventDetailsActivity;
import uk.co.zalroria.zalroria.gui.view.main.AbstractMainListFragment;
import uk.co.zalroria.zalroria.gui.view.main.model.EventAdapterItem;

public abstract class EventsListFragment extends AbstractMainListFragment<EventsPresenter> implements EventsPresenter.EventsView, EventAdapterItem.OnEventClickListener {
  /**
   * Created once by createItemSource and reused, so replaced and appended items go to the same
   * adapter.
   */
  private ItemListAdapter adapter;

  private void setEventItems(List<Event> events) {
    List<EventAdapterItem> items = new ArrayList<>();
    for (Event event : events) {
      // The last argument is true for past events, the same flag that is passed when event details
      // are opened.
      items.add(new EventAdapterItem(getActivity(), event, this, !isCurrent()));
    }
    adapter.setItems(items);
  }

  @Override
  public void showError(String error) {
    showErrorMessage(error);
    resetListState();
  }

  @Override
  public void showEvents(EventsResponse data, boolean isCurrent) {
    // Results meant for the other tab are ignored
    if (isCurrent != isCurrent()) {
      return;
    }

    // A first page replaces all items. resetListState runs before requeryIfNeeded, so a pending
    // search is fetched after the list has settled.
    setEventItems(data.getEvents());
    resetListState();
    requeryIfNeeded();
  }

  @Override
  protected int getTitleResId() {
    return R.string.access;
  }

  @Override
  protected String getSearchText() {
    return ((AccessFragment)getParentFragment()).getQuery();
  }

  @Override
  protected void onSearchTextChanged(String value) {
    super.onSearchTextChanged(value);
    // While a request is running, query again once it has finished
    if (getPresenter().isLocked()){
      Logger.log("onSearchTextChanged setShouldRequery");
      // Here loading serves as the requery flag that requeryIfNeeded checks after the running
      // request ends.
      setLoading(true);
    }
    else {
      Logger.log("onSearchTextChanged executing");
      refreshList();
    }
  }

  @Override
  protected ItemListAdapter createItemSource() {
    // Lazy creation means every call returns the same adapter with its loaded items.
    if (adapter == null) {
      adapter = new ItemListAdapter();
    }
    return adapter;
  }

  @Override
  protected void loadMoreData() {
    getPresenter().loadEvents(getSearchText(), isCurrent());
  }

  @Override
  protected void onRefresh() {
    getPresenter().refreshEvents(getSearchText(), isCurrent());
  }

  @Override
  public void onEventClick(Event event) {
    Analytics.getInstance().trackEventOpened(event.getName());
    EventDetailsActivity.start(getActivity(), event, !isCurrent());
  }

  @Override
  protected EventsPresenter createPresenter() {
    return new EventsPresenter();
  }

  protected abstract boolean isCurrent();

  /**
   * Starts the refresh spinner if it is not already showing, then asks for the first page.
   */
  public void refreshList() {
    if (!swipeToRefresh.isRefreshing()) {
      swipeToRefresh.setRefreshing(true);
    }
    onRefresh();
  }

  /**
   * If the search changed during the last request, loading is true and the first page is fetched
   * again with the new text; loading is then cleared. The new request sets the presenter's lock
   * again, so a further change waits once more.
   */
  protected void requeryIfNeeded() {
    if (getLoading()) {
      refreshList();
    }
    setLoading(false);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    return rootView;
  }

  @Override
  public void onStart() {
    super.onStart();

    // Every start reloads the first page, so coming back to the screen shows fresh data.
    refreshList();
  }

  @Override
  public void showMoreEvents(EventsResponse data, boolean isCurrent) {
    // Same tab check as in showEvents; here the page is appended instead of replacing the list.
    if (isCurrent != isCurrent()) {
      return;
    }

    List<EventAdapterItem> items = new ArrayList<>();
    for (Event event : data.getEvents()) {
      items.add(new EventAdapterItem(getActivity(), event, this, !isCurrent()));
    }
    adapter.addItems(items);
    resetListState();
    requeryIfNeeded();
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.fragment_events;
  }
}
