/*
 * Lets the user pick a venue, then one of its areas, then a party size from three drop-down lists,
 * and asks the presenter for a card for today once all three are set. The presenter's loadCards
 * result arrives in showCards, which fills the venue list and re-applies either a selection
 * restored from saved state or a Venue passed in as an argument. Each choice resets the ones after
 * it: a new venue clears area and size, and a new area resets size and rebuilds the size list. A
 * non-premium member who picks a perk area is offered an upgrade dialog, whose renewal choice
 * starts a Stripe PaymentSheet payment. A returned card opens CardFlipActivity and finishes the
 * host activity.
 */
package uk.co.zalroria.zalroria.gui.view.main.nightkeycard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.stripe.android.paymentsheet.PaymentSheet;
import com.stripe.android.paymentsheet.PaymentSheetResult;
import com.stripe.android.paymentsheet.PaymentSheetResultCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import zalroria.api.ZalroriaApi;
import callback.ApiCallback;
import mvp.MvpFragment;
import logging.Logger;

import app.state.PreferenceStore;
import app.state.WeekDays;

import uk.co.zalroria.zalroria.NightApp;
import uk.co.zalroria.zalroria.R;
import uk.co.zalroria.zalroria.entity.Member;
import uk.co.zalroria.zalroria.entity.Venue;
import uk.co.zalroria.zalroria.entity.enums.MembershipRenewalType;
import uk.co.zalroria.zalroria.entity.response.ZalroriaCardResponse;
import uk.co.zalroria.zalroria.entity.response.SimpleVenue;
import uk.co.zalroria.zalroria.entity.response.Type;
import uk.co.zalroria.zalroria.gui.adapter.DropDownRecyclerAdapter;
import uk.co.zalroria.zalroria.gui.view.card.CardFlipActivity;
import uk.co.zalroria.zalroria.gui.view.venues.UpgradeForPerksDialog;

import com.facebook.appevents.AppEventsLogger;

public class ZalroRiaCardFragment extends MvpFragment<ZalroriaCardPresenter>
        implements ZalroriaCardPresenter.ZalroriaCardView,
        UpgradeForPerksDialog.PerksDialogListener,
        PaymentSheetResultCallback {

    @BindView(R.id.rvVenueList)
    RecyclerView rvVenueList;
    @BindView(R.id.rvAreaList)
    RecyclerView rvAreaList;
    @BindView(R.id.rvPartySizeList)
    RecyclerView rvPartySizeList;
    @BindView(R.id.tvVenue)
    TextView tvVenue;
    @BindView(R.id.tvArea)
    TextView tvArea;
    @BindView(R.id.tvPartySize)
    TextView tvPartySize;

    /**
     * Full venue list from showCards, and null until then; every find helper iterates it, so none
     * may run before the first showCards call.
     */
    private List<SimpleVenue> venues;
    private SimpleVenue selectedVenue;
    /**
     * These three lists are shared by reference with their adapters and are cleared and refilled
     * in place, each refill followed by notifyDataSetChanged.
     */
    private List<String> venueNames;
    private List<String> areaNames;
    private List<String> partySizeNames;
    private DropDownRecyclerAdapter venueAdapter;
    private DropDownRecyclerAdapter areaAdapter;
    private DropDownRecyclerAdapter partySizeAdapter;

    /**
     * venueTypeKey is the area name sent to loadNearbyCards, and partySize 0 means no size has
     * been picked yet.
     */
    private Type selectedType;
    private int partySize;
    private String venueTypeKey;
    private Venue venue;
    private PaymentSheet paymentSheet;

    /**
     * Bundle keys written by onSaveInstanceState and read back in onCreate.
     */
    private String saveVenueKey = "save_venue";
    private String savePartySizeKey = "save_party_size";
    private String saveVenueTypeKey = "save_venue_type";

    /**
     * Rebuilds the area list from the venue's types, and when there is exactly one area fills in
     * the area, clears the shown size and rebuilds the size list; both callers pass selectedVenue
     * itself, which the lookup below also reads.
     */
    private void applyVenue(SimpleVenue venue) {
        areaNames.clear();
        for(Type type : venue.getTypes()) {
            areaNames.add(type.getType());
        }

        // A venue with a single area gets that area selected straight away
        if(areaNames.size() == 1) {
            selectedType = findType(selectedVenue.getTypes(), areaNames.get(0));
            venueTypeKey = areaNames.get(0);

            tvArea.setText(selectedType.getType());
            rvAreaList.setVisibility(View.GONE);
            tvPartySize.setText("");

            populatePartySizes(selectedType);
        }

        // With several areas nothing is auto-selected; the list is only refreshed so the user can
        // pick one.
        areaAdapter.notifyDataSetChanged();
    }

    /**
     * Builds the strings "1" up to the type's maximum, so a maximum of 4 gives "1","2","3","4",
     * and a maximum of 0 leaves the list empty so no size can be chosen.
     */
    private void populatePartySizes(Type type) {
        partySizeNames.clear();
        for (int i = 1; i <= type.getMaxPartySize(); i++) {
            partySizeNames.add(String.valueOf(i));
        }

        partySizeAdapter.notifyDataSetChanged();
    }

    private void populateVenueList() {
        venueNames.clear();
        for (SimpleVenue venue : venues) {
            venueNames.add(venue.getName());
        }

        venueAdapter.notifyDataSetChanged();
    }

    /**
     * Matches area names case-insensitively, so "Terrace" finds a type named "terrace"; the first
     * match wins, and null means no type matched.
     */
    private Type findType(List<Type> types, String areaName) {
        for (Type type : types) {
            if (type.getType().toLowerCase().equals(areaName.toLowerCase())) {
                return type;
            }
        }
        return null;
    }

    /**
     * Used to resolve the Venue passed in as an argument against the loaded list, matching by id
     * only.
     */
    private SimpleVenue findVenueById(int venueId) {
        for (SimpleVenue venue : venues) {
            if (venue.getId() == venueId) {
                return venue;
            }
        }
        return null;
    }


    /**
     * Compares names case-insensitively and returns the first match, so two venues whose names
     * differ only in case resolve to the earlier one.
     */
    private SimpleVenue findVenueByName(String name) {
        for (SimpleVenue venue : venues) {
            if (venue.getName().toLowerCase().equals(name.toLowerCase())) {
                return venue;
            }
        }
        return null;
    }

    private void setSelectedVenue(SimpleVenue selectedVenue) {
        this.selectedVenue = selectedVenue;
    }

    /**
     * Gives an empty arguments bundle, so onCreate finds no venue and the screen starts
     * unselected.
     */
    public static ZalroRiaCardFragment newInstance() {
        final Bundle args = new Bundle();
        final ZalroRiaCardFragment fragment = new ZalroRiaCardFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Stores the venue and type under the keys that onCreate reads back.
     */
    public static ZalroRiaCardFragment newInstanceWithVenue(Venue venue, String venueType) {
        Bundle bundle = new Bundle();
        ZalroRiaCardFragment fragment = new ZalroRiaCardFragment();
        bundle.putSerializable("venue_key", venue);
        bundle.putString("venue_type_key", venueType);
        fragment.setArguments(bundle);
        return fragment;
    }

    // Offers the upgrade dialog when a non-premium member picks an area that carries a perk
    private void promptForMembership(SimpleVenue selected) {
        // An empty area label means no area is chosen yet, so nothing is offered.
        if (!NightApp.getMember().isPremium() && !tvArea.getText().toString().isEmpty()) {
            for(Type type : selected.getTypes()) {
                // Unlike findType, this comparison is case-sensitive.
                if (type.getType().equals(selectedType.getType())) {
                    if (type.isPerk()) {
                        UpgradeForPerksDialog.show(getChildFragmentManager(),
                                selectedVenue.getName(),
                                selectedVenue.getPerkImageUrl(),
                                selectedVenue.getPerkDescription());
                    }
                }
            }
        }
    }

    @Override
    public void onRenewalTypeSelected(MembershipRenewalType type) {
        // The renewal type picked in the upgrade dialog goes to the presenter, which answers
        // through onPaymentSuccess or showPaymentError.
        getPresenter().makePayment(type, null);
    }

    @Override
    public void showError(String error) {
        showMessage(error);
    }

    @Override
    public void showPaymentError(String error) {
        showMessage(error);
    }

    @Override
    protected ZalroriaCardPresenter createPresenter() {
        return new ZalroriaCardPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_zalroria_card;
    }

    /**
     * Uses the secrets the presenter obtained to configure the customer and Google Pay, then
     * presents the sheet; the outcome comes back in onPaymentSheetResult.
     */
    @Override
    public void onPaymentSuccess(String paymentIntentClientSecret,
                                   String customerId,
                                   String ephemeralKeySecret) {
        PaymentSheet.GooglePayConfiguration googlePayConfiguration =
                new PaymentSheet.GooglePayConfiguration(
                        presenter.getGooglePayEnvironment(),
                        "GB"
                );

        PaymentSheet.CustomerConfiguration customer =
                new PaymentSheet.CustomerConfiguration(customerId, ephemeralKeySecret);

        PaymentSheet.Configuration configuration =
                new PaymentSheet.Configuration(
                        "Example Merchant",
                        customer,
                        googlePayConfiguration
                );

        paymentSheet.presentWithPaymentIntent(
                paymentIntentClientSecret, configuration);
    }

    @Override
    public void showZalroriaCard(ZalroriaCardResponse response) {
        // Only a card for a member inside the venue records the visit and logs the redeem event,
        // and this happens before the card screen opens.
        if (response.isInside()) {
            PreferenceStore.getInstance().setHasVisitedVenue(true);
            AppEventsLogger.newLogger(requireContext()).logEvent("redeem_offer");
        }
        CardFlipActivity.start(getActivity(), ZalroriaCardResponse.convertToCardData(response));
        // Finishing the host means Back from the card does not return to this selection screen.
        requireActivity().finish();
    }

    /**
     * Each of the three openers toggles its own list and hides the other two, so at most one
     * drop-down is open; each scrolls to the top.
     */
    @OnClick({R.id.tvArea, R.id.rlSelectArea})
    public void onClickSelectArea() {
        rvVenueList.setVisibility(View.GONE);
        rvAreaList.setVisibility(rvAreaList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        rvPartySizeList.setVisibility(View.GONE);
        rvAreaList.scrollToPosition(0);
    }

    @OnClick({R.id.tvPartySize, R.id.rlSelectPartySize})
    public void onClickSelectPartySize() {
        rvVenueList.setVisibility(View.GONE);
        rvAreaList.setVisibility(View.GONE);
        rvPartySizeList.setVisibility(rvPartySizeList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        rvPartySizeList.scrollToPosition(0);
    }

    @OnClick({R.id.tvVenue, R.id.rlSelectVenue})
    public void onClickSelectVenue() {
        rvVenueList.setVisibility(rvVenueList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        rvAreaList.setVisibility(View.GONE);
        rvPartySizeList.setVisibility(View.GONE);
        rvVenueList.scrollToPosition(0);
    }

    @OnClick(R.id.tvShowZalroRia)
    public void onClickShowZalroRia() {
        // A partySize of 0 is the unpicked value, so all three choices are needed before a request
        // goes out.
        if (selectedVenue == null || venueTypeKey == null || partySize == 0) {
            showMessageRes(R.string.fill_all_data);
        } else {
            // Always asks for today's cards, using the full weekday name.
            getPresenter().loadNearbyCards(selectedVenue.getId(), venueTypeKey,
                    WeekDays.getToday().getFullName(), partySize);
        }
    }

    /**
     * Reads the argument venue first and then the saved state, so a restored area name replaces
     * the one from the arguments.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null
                && getArguments().getSerializable("venue_key") != null) {
            venue = (Venue) getArguments().getSerializable("venue_key");
            venueTypeKey = getArguments().getString("venue_type_key");
        }

        // onSaveInstanceState always writes the size key, so in practice this restores only when
        // both a venue and an area had been chosen; otherwise the partial choice is dropped.
        if (savedInstanceState != null
                && savedInstanceState.getSerializable(saveVenueKey) != null
                && savedInstanceState.containsKey(savePartySizeKey)
                && savedInstanceState.getString(saveVenueTypeKey) != null) {
            selectedVenue = (SimpleVenue) savedInstanceState.getSerializable(saveVenueKey);
            partySize = savedInstanceState.getInt(savePartySizeKey);
            venueTypeKey = savedInstanceState.getString(saveVenueTypeKey);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // New backing lists are created on every view creation, and the adapters built below keep
        // references to them.
        venueNames = new ArrayList<>();
        areaNames = new ArrayList<>();
        partySizeNames = new ArrayList<>();

        venueAdapter = new DropDownRecyclerAdapter(getActivity(), venueNames, new DropDownRecyclerAdapter.OnItemSelectedListener() {
            @Override
            public void onItemSelected(String itemText, int position) {
                tvVenue.setText(itemText);
                rvVenueList.setVisibility(View.GONE);

                // A new venue invalidates any area and party size, so both are cleared in state,
                // in the size list and in the labels.
                partySize = 0;
                venueTypeKey = null;
                partySizeNames.clear();
                partySizeAdapter.notifyDataSetChanged();
                tvArea.setText("");
                tvPartySize.setText("");

                rvVenueList.scrollToPosition(position);

                // If no venue has the clicked name, selectedVenue keeps its earlier value.
                Optional.ofNullable(findVenueByName(itemText)).ifPresent(venue -> {
                    selectVenue(venue);
                });

                applyVenue(selectedVenue);
                promptForMembership(selectedVenue);
            }

            private void selectVenue(SimpleVenue venue) {
                selectedVenue = venue;
            }
        });

        areaAdapter = new DropDownRecyclerAdapter(getActivity(), areaNames, new DropDownRecyclerAdapter.OnItemSelectedListener() {
            @Override
            public void onItemSelected(String itemText, int position) {
                tvArea.setText(itemText);
                rvAreaList.setVisibility(View.GONE);

                // A new area invalidates the party size, because sizes depend on the area's
                // maximum.
                partySize = 0;
                tvPartySize.setText("");

                rvAreaList.scrollToPosition(position);

                // The type is looked up case-insensitively, while venueTypeKey keeps the clicked
                // text exactly as shown.
                selectedType = findType(selectedVenue.getTypes(), itemText);
                venueTypeKey = itemText;
                populatePartySizes(selectedType);
                promptForMembership(selectedVenue);
            }
        });

        partySizeAdapter = new DropDownRecyclerAdapter(getActivity(), partySizeNames, new DropDownRecyclerAdapter.OnItemSelectedListener() {
            @Override
            public void onItemSelected(String itemText, int position) {
                tvPartySize.setText(itemText);
                rvPartySizeList.setVisibility(View.GONE);

                rvPartySizeList.scrollToPosition(position);

                // Items are the decimal strings built by populatePartySizes, so picking "3" sets
                // partySize to 3.
                partySize = Integer.parseInt(itemText);
            }
        });

        rvVenueList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvAreaList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvPartySizeList.setLayoutManager(new LinearLayoutManager(getActivity()));

        rvVenueList.setAdapter(venueAdapter);
        rvAreaList.setAdapter(areaAdapter);
        rvPartySizeList.setAdapter(partySizeAdapter);

        // Runs after the adapters exist, because showCards notifies them.
        getPresenter().loadCards();

        // PaymentSheet registers for an activity result, so it is built here during view creation,
        // before the fragment starts.
        paymentSheet = new PaymentSheet(this, this);

        return rootView;
    }

    @Override
    public void onPaymentSheetResult(PaymentSheetResult paymentSheetResult) {
        // The result is compared against the library's singleton objects; only a completed payment
        // refreshes the member.
        if (paymentSheetResult.equals(PaymentSheetResult.Completed.INSTANCE)) {
            showLoading();

            ZalroriaApi.fetchCurrent().enqueue(new ApiCallback<Member>() {
                @Override
                public void onResult(Member member,
                                     boolean success,
                                     String reason) {
                    // The spinner is hidden on every reply, but the stored member is replaced only
                    // on success, which lets later promptForMembership checks see a new premium
                    // status.
                    hideLoading();

                    if (success) {
                        NightApp.getInstance().setMember(member);
                    }
                }
            });

        } else if (paymentSheetResult.equals(PaymentSheetResult.Canceled.INSTANCE)) {
            Logger.debug("onPaymentSheetResult: cancel");
        } else {
            Logger.debug("onPaymentSheetResult: fail");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // A missing venue or area is stored as null, which the check in onCreate treats as nothing
        // to restore.
        outState.putSerializable(saveVenueKey, selectedVenue);
        outState.putInt(savePartySizeKey, partySize);
        outState.putString(saveVenueTypeKey, venueTypeKey);
    }

    /**
     * A selection restored from saved state takes priority; the venue passed in as an argument is
     * applied only when nothing was restored.
     */
    @Override
    public void showCards(List zalroriaCards) {
        venues = zalroriaCards;
        populateVenueList();

        if (selectedVenue != null) {
            venueAdapter.setSelectedItem(selectedVenue.getName());
            venueAdapter.notifyDataSetChanged();
            tvVenue.setText(selectedVenue.getName());
            rvVenueList.setVisibility(View.GONE);

            tvArea.setText("");
            // A restored size of 2 shows "2", while 0 leaves the label blank.
            tvPartySize.setText(partySize == 0 ? "" : String.valueOf(partySize));

            applyVenue(selectedVenue);
            // Re-resolves the restored area name against the venue's types; when no type matches,
            // the area stays unselected.
            selectedType = findType(selectedVenue.getTypes(), venueTypeKey);
            if (selectedType != null) {
                areaAdapter.setSelectedItem(selectedType.getType());
                areaAdapter.notifyDataSetChanged();
                tvArea.setText(venueTypeKey);
                rvAreaList.setVisibility(View.GONE);

                tvPartySize.setText(partySize == 0 ? "" : String.valueOf(partySize));

                populatePartySizes(selectedType);
            }
        } else if (venue != null){
            // The argument venue is matched against the loaded list by id; if it is not found,
            // nothing is preselected.
            Optional.ofNullable(findVenueById(venue.getId())).ifPresent(venue -> {
                setSelectedVenue(venue);
            });

            if (selectedVenue != null) {
                venueAdapter.setSelectedItem(selectedVenue.getName());
                venueAdapter.notifyDataSetChanged();
                tvVenue.setText(selectedVenue.getName());
                rvVenueList.setVisibility(View.GONE);

                tvArea.setText("");
                tvPartySize.setText("");

                applyVenue(selectedVenue);
                selectedType = findType(selectedVenue.getTypes(), venueTypeKey);
                if (selectedType != null) {
                    areaAdapter.setSelectedItem(selectedType.getType());
                    areaAdapter.notifyDataSetChanged();
                    tvArea.setText(selectedType.getType());
                    rvAreaList.setVisibility(View.GONE);

                    tvPartySize.setText("");

                    populatePartySizes(selectedType);
                    // Unlike the restored path, this path offers the upgrade dialog at once when
                    // the preselected area is a perk.
                    promptForMembership(selectedVenue);
                }
            }
        }
    }
}
