package app.notify;

import android.app.NotificationManager;

import uk.co.zalroria.zalroria.R;

/**
 * Describes the app's Android notification channels as string-resource ids plus flags.
 * NotificationHelper.createChannels walks the all array, resolves the ids with getString and
 * registers each spec that is not hidden.
 */
abstract class NotificationChannels {

  public static class ChannelSpec {
    private final int channelIdRes;
    private final int channelDescriptionRes;
    private final int channelNameRes;
    private final int importance;
    private final boolean hidden;
    private final boolean showBadge;

    /**
     * Argument order is id, name, description, hidden, importance, badge, which differs from the
     * field order. Swapping the two string-resource ints still compiles, but shows the wrong text.
     */
    public ChannelSpec(int channelIdRes, int channelNameRes, int channelDescriptionRes, boolean hidden, int importance, boolean showBadge) {
      this.channelIdRes = channelIdRes;
      this.channelNameRes = channelNameRes;
      this.channelDescriptionRes = channelDescriptionRes;
      this.hidden = hidden;
      this.importance = importance;
      this.showBadge = showBadge;
    }

    public boolean shouldShowBadge() {
      return showBadge;
    }

    public int getChannelDescriptionRes() {
      return channelDescriptionRes;
    }

    public int getChannelNameRes() {
      return channelNameRes;
    }

    public int getChannelIdRes() {
      return channelIdRes;
    }

    public int getImportance() {
      return importance;
    }

    public boolean isHidden() {
      return hidden;
    }
  }

  /**
   * Default importance and no launcher badge. Its id comes from the
   * default_notification_channel_id string.
   */
  public static final ChannelSpec memberChannel = new ChannelSpec (
      R.string.default_notification_channel_id,
      R.string.channel_name_member_notifications,
      R.string.channel_description_member_notifications,
      false,
      NotificationManager.IMPORTANCE_DEFAULT,
      false);

  /**
   * Same importance as memberChannel, but its notifications show a launcher badge.
   */
  public static final ChannelSpec newOfferChannel = new ChannelSpec(
      R.string.new_offer_notification_channel_id,
      R.string.channel_name_new_offer_notifications,
      R.string.channel_description_new_offer_notifications,
      false,
      NotificationManager.IMPORTANCE_DEFAULT,
      true);

  /**
   * Only specs listed here are registered. A spec declared but left out of this array never
   * becomes a channel.
   */
  public static final ChannelSpec[] all = new ChannelSpec[]{memberChannel, newOfferChannel};

}
