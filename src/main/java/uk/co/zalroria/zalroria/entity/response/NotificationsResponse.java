/*
 * A top-level JSON array of notification groups deserializes straight into this list.
 */
package uk.co.zalroria.zalroria.entity.response;

import java.util.ArrayList;

public class NotificationsResponse extends ArrayList<NotificationsResponseItem> {
}
