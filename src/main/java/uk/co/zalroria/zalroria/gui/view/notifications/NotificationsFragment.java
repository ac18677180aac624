/*
 * Shows the user's notifications in a pull-to-refresh list and acts on taps. onCreateView builds a
 * FastItemAdapter, routes taps to handleItemClick, turns the spinner on and asks the presenter to
 * load; each pull repeats that load. The presenter answers through the view interface:
 * showNotifications turns raw Notification objects into NotificationItems and replaces the list,
 * showError stops the spinner and shows the text, and showLoginPrompt restarts the app through the
 * splash screen. A tap opens the venue screen for live venues and shows a notice for venues that
 * are not live.
 */
package uk.co.zalroria.zalroria.gui.view.notifications;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.mikepenz.fastadapter.IAdapter;
import com.mikepenz.fastadapter.adapters.FastItemAdapter;

import app.notify.NotificationHelper;

import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import mvp.MvpFragment;

import uk.co.zalroria.zalroria.R;
import uk.co.zalroria.zalroria.entity.Notification;
import uk.co.zalroria.zalroria.entity.NotificationOfferType;
import uk.co.zalroria.zalroria.gui.view.splash.SplashActivity;

public class NotificationsFragment extends MvpFragment<NotificationsPresenter>
        implements NotificationsPresenter.NotificationsView {
    @BindView(R.id.swipe_to_refresh) protected SwipeRefreshLayout swipeToRefresh;
    @BindView(R.id.rv_notifications) protected RecyclerView recyclerView;

    FastItemAdapter<NotificationItem> adapter;

    /**
     * Returns true in every case, so each click counts as handled. A status other than Live or
     * NotLive takes neither branch and does nothing, and a null status throws from the switch.
     */
    private boolean handleItemClick(View v, IAdapter adapter, NotificationItem item, int position) {
        switch (item.getVenueStatus()) {
            case Live:
                // A live venue with a null id does nothing.
                Optional.ofNullable(item.getVenueId())
                        .ifPresent(this::openVenue);
                break;
            case NotLive:
                // Access offers get the listing-unavailable text; any other offer type, including
                // null, gets the venue-unavailable text.
                showMessage(getString(
                        item.getOfferType() == NotificationOfferType.Access ?
                                R.string.notification_action_stub_listing_not_available :
                                R.string.notification_action_stub_venue_not_available));
                break;
        }
        return true;
    }

    public static NotificationsFragment newInstance() {
        Bundle args = new Bundle();

        NotificationsFragment fragment = new NotificationsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected NotificationsPresenter createPresenter() {
        return new NotificationsPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_notifications;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // swipeToRefresh, recyclerView and rootView are used only after this base call, which the
        // code relies on to set them.
        super.onCreateView(inflater, container, savedInstanceState);

        adapter = new FastItemAdapter<>();
        adapter.setVerboseLoggingEnabled(true);
        // The cast holds because showNotifications only ever puts NotificationItems into this
        // adapter.
        adapter.setOnClickListener((v, itemAdapter, item, pos) ->
                handleItemClick(v, itemAdapter, (NotificationItem) item, pos));

        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));

        // The spinner shows before the first load. showNotifications and showError turn it off.
        swipeToRefresh.setRefreshing(true);

        recyclerView.setAdapter(adapter);
        swipeToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pulling down runs the same load again; without a login it restarts the app
                // instead of loading data.
                getPresenter().loadNotifications();
            }
        });

        getPresenter().loadNotifications();

        return rootView;
    }

    private void openVenue(String id) {
        Intent intent = NotificationHelper.intentForScreen(requireContext(), id);

        startActivity(intent);
    }

    @Override
    public void showNotifications(List items) {
        // Each raw entry is cast to Notification before conversion, so a list of any other type
        // throws ClassCastException.
        List<NotificationItem> notificationItems =
                (List<NotificationItem>) items.stream()
                        .map(it -> Notification.toNotificationItem((Notification) it))
                        .collect(Collectors.toList());
        // set replaces every current item with the new list instead of appending to it.
        adapter.set(notificationItems);
        swipeToRefresh.setRefreshing(false);
    }

    @Override
    public void showError(String error) {
        swipeToRefresh.setRefreshing(false);
        showMessage(error);
    }

    @Override
    public void showLoginPrompt() {
        // The cast requires the hosting activity to be an AppCompatActivity.
        SplashActivity.restartApp((AppCompatActivity) requireActivity());
    }
}
