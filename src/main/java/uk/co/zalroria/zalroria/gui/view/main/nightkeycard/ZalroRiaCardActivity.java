/*
 * Opens the card screen, either plainly or with a venue and venue type carried as intent extras.
 * On first creation it adds a ZalroRiaCardFragment to R.id.container, handing the venue and type
 * to the fragment only when both extras are present.
 */
package uk.co.zalroria.zalroria.gui.view.main.nightkeycard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import uk.co.zalroria.zalroria.R;
import uk.co.zalroria.zalroria.entity.Venue;
import uk.co.zalroria.zalroria.gui.view.AbstractTitleBackActivity;

/**
 * Hosts ZalroRiaCardFragment in R.id.container, with or without a venue to preselect.
 */
public class ZalroRiaCardActivity extends AbstractTitleBackActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, ZalroRiaCardActivity.class));
    }

    /**
     * The extras are written under the same keys that onCreate reads back, so the two must change
     * together.
     */
    public static void startWithVenue(Context context, Venue venue, String venueType) {
        Intent intent = new Intent(context, ZalroRiaCardActivity.class);
        intent.putExtra("venue_key", venue);
        intent.putExtra("venue_type_key", venueType);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_container_title_back;
    }

    @Override
    protected int getTitleResId() {
        return R.string.zalroria_card;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // After a configuration change the fragment manager restores the existing fragment, so
        // adding one here again would stack a second copy in the container.
        if (savedInstanceState == null) {
            // Both the venue and its type must be present to preselect; if either is missing, the
            // fragment opens with nothing chosen.
            if (getIntent().getExtras() != null
                    && getIntent().getExtras().getSerializable("venue_key") != null
                    && getIntent().getExtras().getString("venue_type_key") != null) {
                Venue venue = (Venue) getIntent().getExtras().getSerializable("venue_key");
                String venueType = getIntent().getExtras().getString("venue_type_key");
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.container, ZalroRiaCardFragment.newInstanceWithVenue(venue, venueType),
                                ZalroRiaCardFragment.class.getSimpleName())
                        .commit();
            } else {
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.container, ZalroRiaCardFragment.newInstance(),
                                ZalroRiaCardFragment.class.getSimpleName())
                        .commit();
            }
        }
    }
}
