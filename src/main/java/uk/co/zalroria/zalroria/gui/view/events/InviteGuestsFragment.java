/*
 * Lets a member name guests for an event reservation. The member's own name is shown read-only, a
 * drop-down list picks how many guests, and one text field per guest is built in
 * llGuestFieldsContainer. On creation the event is handed to InviteGuestsPresenter, whose guest
 * limit sets the drop-down range, and the existing reservation is loaded; a confirmed one prefills
 * the fields. Submit gathers the non-empty names and sends them through the presenter, whose reply
 * shows either an error or an alert that closes the activity. guestFields and the container's
 * children are rebuilt together, so index i of one matches child i of the other.
 */
package uk.co.zalroria.zalroria.gui.view.events;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import app.util.DialogHelper;

import java.util.ArrayList;
import java.util.List;

import mvp.MvpFragment;

import uk.co.zalroria.zalroria.NightApp;
import uk.co.zalroria.zalroria.R;
import uk.co.zalroria.zalroria.entity.Event;
import uk.co.zalroria.zalroria.entity.EventReservation;
import uk.co.zalroria.zalroria.gui.adapter.DropDownRecyclerAdapter;

public class InviteGuestsFragment extends MvpFragment<InviteGuestsPresenter> implements InviteGuestsPresenter.InviteGuestsView {
    @BindView(R.id.rvGuestNumberList)
    RecyclerView rvGuestNumberList;
    @BindView(R.id.etMemberName)
    EditText etMemberName;
    @BindView(R.id.tvAddGuests)
    TextView tvAddGuests;
    @BindView(R.id.rlAddGuests)
    RelativeLayout rlAddGuests;
    @BindView(R.id.llGuestFieldsContainer)
    LinearLayout llGuestFieldsContainer;
    /**
     * Drop-down entries as strings, from "0" up to the guest limit.
     */
    private List numberOptions = new ArrayList();
    private int guestCount;
    /**
     * Guest name EditTexts in display order, kept parallel to the container's children.
     */
    private List guestFields = new ArrayList<>();
    private List reservedGuestNames;
    private Event event;
    private DropDownRecyclerAdapter adapter;
    @BindView(R.id.btnSubmit)
    Button btnSubmit;
    @BindView(R.id.pbGuestNumberList)
    ProgressBar pbGuestNumberList;
    private LayoutInflater inflater;

    /**
     * Static helpers through which the anonymous listeners reach the fragment's fields and rebuild
     * step.
     */
    static List getGuestFields(InviteGuestsFragment fragment) {
        return fragment.guestFields;
    }

    static void updateGuestCount(InviteGuestsFragment fragment, int guestQuantity) {
        fragment.buildGuestFields(guestQuantity);
    }

    /**
     * Writes names into the first names.size() rows by child index, so the container must already
     * hold at least that many rows.
     */
    private void fillGuestNames(List names) {
        for (int i = 0; i < names.size(); i++) {
            ((TextView) llGuestFieldsContainer.getChildAt(i).findViewById(R.id.etGuestName))
                    .setText((CharSequence) names.get(i));
        }
    }

    /**
     * Returns only non-empty names, so blank fields are skipped and later names move up: fields
     * holding "x", "" and "y" give ["x", "y"].
     */
    private List collectGuestNames() {
        List guests = new ArrayList();
        for (int i = 0; i < guestFields.size(); i++) {
            if (!((EditText) guestFields.get(i))
                    .getText().toString().isEmpty()) {
                guests.add(((EditText) guestFields.get(i)).getText().toString());
            }
        }
        return guests;
    }

    private View inflateGuestField() {
        // Inflated with no parent; buildGuestFields adds the row to the container afterwards.
        return inflater.inflate(R.layout.partial_add_guest_field, null);
    }

    /**
     * Rebuilds the guest name fields, keeping the names already entered.
     */
    private void buildGuestFields(int number) {
        // Names are read before the fields are cleared, so they can be copied back into the new
        // rows.
        List prevGuests = collectGuestNames();
        llGuestFieldsContainer.removeAllViews();
        guestFields.clear();
        if (number > 0) {
            tvAddGuests.setText(
                    "+" + number);

            // Example: with "a" and "b" already entered and number 3, three rows are built, the
            // first two get "a" and "b", the third stays empty, and tvAddGuests reads "+3".
            for (int i = 0; i < number; i++) {
                View line = inflateGuestField();
                guestFields.add((EditText) line.findViewById(R.id.etGuestName));
                EditText guestField = (EditText) guestFields.get(i);
                // Every field but the last offers Next and the last offers Done, matching the
                // checks in the listener below.
                if (i < number - 1) {
                    guestField.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                } else {
                    guestField.setImeOptions(EditorInfo.IME_ACTION_DONE);
                }
                // Captured per iteration so each listener knows its own row index.
                int position = i;
                guestField.setOnEditorActionListener(
                        new TextView.OnEditorActionListener() {
                            @Override
                            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                                // Next moves focus to the following field; Done on the last field
                                // hides the keyboard.
                                if (position < getGuestFields(InviteGuestsFragment.this).size() - 1) {
                                    if (actionId == EditorInfo.IME_ACTION_NEXT) {
                                        ((EditText) getGuestFields(InviteGuestsFragment.this).get(position + 1)).requestFocus();
                                    }
                                } else {
                                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                                        hideKeyboard();
                                    }
                                }
                                // Returning false leaves the action unconsumed, so the default
                                // editor handling still runs.
                                return false;
                            }
                        });
                // When the new count is smaller than before, names beyond it are dropped.
                if (i < prevGuests.size())
                    ((EditText) guestFields.get(i))
                            .setText((CharSequence) prevGuests.get(i));
                llGuestFieldsContainer.addView(line);
            }
        } else {
            // Zero guests leaves the container empty and clears the count label.
            tvAddGuests.setText("");
        }
    }

    private void finishOnConfirm(DialogInterface dialog, int which) {
        requireActivity().finish();
    }

    private void finishOnDismiss(DialogInterface dialog) {
        requireActivity().finish();
    }

    /**
     * The event travels in the arguments so it survives the fragment being recreated; onCreateView
     * reads it back under the same key.
     */
    public static InviteGuestsFragment newInstance(Event item) {
        Bundle args = new Bundle();
        args.putSerializable("eventKey", item);
        InviteGuestsFragment fragment = new InviteGuestsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void showLoadError(String msg) {
        pbGuestNumberList.setVisibility(View.GONE);
        showMessage(msg);
    }

    @Override
    protected InviteGuestsPresenter createPresenter() {
        return new InviteGuestsPresenter();
    }

    @Override
    public void showSubmitError(String msg) {
        pbGuestNumberList.setVisibility(View.GONE);
        showMessage(msg);
    }

    @Override
    public void onGuestsSubmitted(String msg) {
        pbGuestNumberList.setVisibility(View.GONE);
        // Both confirming and dismissing the alert close the activity, so the screen ends however
        // the message is closed.
        DialogHelper.showHtmlAlert(null, msg,
                (dialog, which) -> finishOnConfirm(dialog, which),
                dialog -> finishOnDismiss(dialog),
                getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        this.inflater = inflater;
        // The presenter needs the event before getGuestLimit or any request, as it reads all of
        // them from it.
        event = (Event) getArguments().getSerializable("eventKey");
        getPresenter().setEvent(event);
        guestCount = getPresenter().getGuestLimit();
        // With a limit of zero the picker is hidden and a reservation is submitted at once with no
        // names, since no guest field exists yet and collectGuestNames returns an empty list.
        if (guestCount == 0) {
            rlAddGuests.setVisibility(View.GONE);
            onSubmitClicked();
        }
        etMemberName.setText(NightApp.getMember().getFirstName() +
                " " +
                NightApp.getMember().getLastName());
        etMemberName.setEnabled(false);
        tvAddGuests.setText("");
        // Inclusive bound: a limit of 3 yields the options "0", "1", "2" and "3".
        for (int i = 0; i <= guestCount; i++) {
            numberOptions.add(String.valueOf(i));
        }
        adapter = new DropDownRecyclerAdapter(getActivity(),
                numberOptions,
                new DropDownRecyclerAdapter.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(String number, int position) {
                        // Rebuilds the fields for the chosen count, closes the list and scrolls to
                        // the chosen entry for the next time it opens.
                        updateGuestCount(InviteGuestsFragment.this, Integer.parseInt(number));
                        rvGuestNumberList.setVisibility(View.GONE);
                        rvGuestNumberList.scrollToPosition(position);
                    }
                });
        rvGuestNumberList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvGuestNumberList.setAdapter(adapter);
        // A confirmed reservation in the reply rebuilds and fills the fields, replacing whatever
        // is shown.
        getPresenter().loadReservation();
        hideKeyboard();
        return rootView;
    }

    @OnClick(R.id.btnSubmit)
    public void onSubmitClicked() {
        // Hidden again when the presenter reports the submit result through onGuestsSubmitted or
        // showSubmitError.
        pbGuestNumberList.setVisibility(View.VISIBLE);
        getPresenter().sendGuestNames(collectGuestNames());
    }

    @OnClick({R.id.tvAddGuests, R.id.rlAddGuests})
    public void onViewClicked() {
        // Toggles the number list between visible and gone.
        rvGuestNumberList.setVisibility(
                rvGuestNumberList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showReservation(EventReservation reservation) {
        // An unconfirmed reservation leaves the fields as they are.
        if (reservation.isConfirmed()) {
            // Rows are built first, so fillGuestNames finds one child per stored guest.
            buildGuestFields(reservation.getGuests().size());
            reservedGuestNames = reservation.getGuests();
            fillGuestNames(reservedGuestNames);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_invite_guests;
    }
}
