/*
 * Loads notifications for the notifications screen and tells the server which new ones were seen.
 * loadNotifications checks the login and then asks the API for notifications. On success it hands
 * the list from the first response entry to the view, keeps only the entries flagged new, and
 * sends them in a mark-viewed request. The notifications field carries those new entries from the
 * load callback to updateNotifications.
 */
package uk.co.zalroria.zalroria.gui.view.notifications;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import zalroria.api.ZalroriaApi;

import callback.ApiCallback;

import mvp.BasePresenter;
import mvp.BaseView;

import uk.co.zalroria.zalroria.entity.Notification;
import uk.co.zalroria.zalroria.entity.request.UpdateNotificationsRequest;
import uk.co.zalroria.zalroria.entity.response.NotificationsResponse;

public class NotificationsPresenter extends BasePresenter<NotificationsPresenter.NotificationsView> {
    public interface NotificationsView extends BaseView {
        void showNotifications(List items);

        void showError(String error);

        void showLoginPrompt();
    }

    private List<Notification> notifications = new ArrayList<>();

    public void loadNotifications() {
        // Without a login the view is told to prompt, and no request or progress bar follows.
        if (!isLoggedIn()) {
            getView().showLoginPrompt();
            return;
        }
        getView().showProgressBar();
        ZalroriaApi.getNotifications()
                .enqueue(new ApiCallback<NotificationsResponse>() {
                    @Override
                    public void onResult(NotificationsResponse data,
                                         boolean success,
                                         String error) {
                        // The answer can arrive after the view has detached, and returning here
                        // keeps getView from being called on a view that is gone.
                        if (!isViewAttached()) {
                            return;
                        }
                        getView().hideProgressBar();
                        if (success) {
                            // Only data.get(0) is read, so a successful response must hold at
                            // least one entry.
                            getView().showNotifications(data.get(0).getNotifications());
                            List<Notification> freshNotifications =
                                    data
                                            .get(0)
                                            .getNotifications()
                                            .stream()
                                            .filter(Notification::isNew)
                                            .collect(Collectors.toList());
                            // Clearing first means each load sends only the new entries from its
                            // own response. For example, 5 notifications with 2 flagged new give a
                            // request for just those 2.
                            notifications.clear();
                            notifications.addAll(freshNotifications);

                            // The mark-viewed call is made even when the filter keeps no entries.
                            updateNotifications();
                        } else {
                            getView().showError(error);
                        }
                    }
                });
    }

    private void updateNotifications() {
        ZalroriaApi.markNotificationsViewed(UpdateNotificationsRequest.toItems(notifications)).enqueue(new ApiCallback<Boolean>() {
            @Override
            public void onResult(Boolean data, boolean success, String error) {
                // the result of the update is not used
            }
        });
    }
}
