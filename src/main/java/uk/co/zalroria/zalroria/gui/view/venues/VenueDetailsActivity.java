/*
 * Hosts a single VenueDetailsFragment in a container layout. start packs the venue, the venue type
 * name and the week day into the intent. onCreate reads them back, falling back to today when no
 * week day was given, and onDestroy asks the fragment to remove its map.
 */
package uk.co.zalroria.zalroria.gui.view.venues;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.state.WeekDays;

import uk.co.zalroria.zalroria.R;
import uk.co.zalroria.zalroria.entity.Venue;
import uk.co.zalroria.zalroria.entity.enums.WeekDay;
import uk.co.zalroria.zalroria.gui.view.BaseActivity;
import uk.co.zalroria.zalroria.gui.view.BaseFragment;

public class VenueDetailsActivity extends BaseActivity {
  public static void start(Context context, Venue venue, String venueType, WeekDay weekDay) {
    Intent intent = new Intent(context, VenueDetailsActivity.class);
    intent.putExtra("venue_key", venue);
    intent.putExtra("venue_type_key", venueType);
    intent.putExtra("weekDayKey", weekDay);
    context.startActivity(intent);
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.activity_container;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Expects the extras that start puts on the intent; venue and weekDay are read back with
    // getSerializable, matching how putExtra stored them.
    final Venue venue = (Venue) getIntent().getExtras().getSerializable("venue_key");
    final WeekDay weekDay = (WeekDay) getIntent().getExtras().getSerializable("weekDayKey");
    final String venueTypeName = getIntent().getExtras().getString("venue_type_key");
    WeekDay forcedWeekDay;
    if (weekDay != null) {
      forcedWeekDay = weekDay;
    } else {
      forcedWeekDay = WeekDays.getToday();
    }

    // Adds the fragment only on first creation; after a recreation the fragment manager restores
    // the existing one, and adding it again would stack a duplicate.
    if (savedInstanceState == null) {
      getSupportFragmentManager().beginTransaction().add(R.id.container, VenueDetailsFragment.newInstance(venue, venueTypeName, forcedWeekDay),
          VenueDetailsFragment.class.getSimpleName()).commit();
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    BaseFragment fragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.container);
    // The instanceof test also turns a missing fragment (null) into a no-op.
    if (fragment instanceof VenueDetailsFragment) {
      ((VenueDetailsFragment) fragment).removeMap();
    }
  }
}
