/*
 * Shows a registration page that collects up to four favourite venue names, of which the first
 * three are required. The fragment is itself the TextWatcher for all four fields, and
 * afterTextChanged recomputes whether Next is active from the field contents alone. onCreateView
 * prefills the fields from the member's saved favourites before attaching the watcher. Next either
 * sends all four strings to the listener or shows a prompt.
 */
package uk.co.zalroria.zalroria.gui.view.registration.fillinformation;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.List;

import uk.co.zalroria.zalroria.R;
import uk.co.zalroria.zalroria.entity.Member;

public class FavouritePlaceFragment extends AbstractRegisterFragment implements TextWatcher {

    @BindView(R.id.etPlace1)
    EditText etPlace1;
    @BindView(R.id.etPlace2)
    EditText etPlace2;
    @BindView(R.id.etPlace3)
    EditText etPlace3;
    @BindView(R.id.etPlace4)
    EditText etPlace4;

    public static FavouritePlaceFragment newInstance(Member member) {
        Bundle args = new Bundle();
        final FavouritePlaceFragment fragment = new FavouritePlaceFragment();
        args.putSerializable("member_key", member);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_favourite_places;
    }

    @Override
    protected int getPageIndex() {
        return 4;
    }

    @Override
    public void onClickNextFragment() {

        // When Next is inactive, a tap shows a prompt to list the venues instead of advancing.
        if (ivNextFragment.isActivated()){

            // Always four entries in field order; blank fields are sent as empty strings rather
            // than dropped, so position keeps its meaning.
            final List<String> clubs = new ArrayList<>();

            clubs.add(etPlace1.getText().toString());
            clubs.add(etPlace2.getText().toString());
            clubs.add(etPlace3.getText().toString());

            try {
                clubs.add(etPlace4.getText().toString());
            } catch (Exception e) {
                e.printStackTrace();
            }

            listener.onFavouritesSelected(clubs);

        }else {
            showToast(getString(R.string.list_your_favorite_venues));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Prefills in index order, and any exception ends the prefill at that point. A saved list
        // of two fills the first two fields and get(2) throws and is caught; a null list fills
        // nothing.
        try {
            if (member.getFavourites().get(0) != null) {
                etPlace1.setText(member.getFavourites().get(0));
            }

            if (member.getFavourites().get(1) != null) {
                etPlace2.setText(member.getFavourites().get(1));
            }

            if (member.getFavourites().get(2) != null) {
                etPlace3.setText(member.getFavourites().get(2));
            }

            if (member.getFavourites().get(3) != null) {
                etPlace4.setText(member.getFavourites().get(3));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Watchers are attached only after prefilling, so the setText calls above did not trigger
        // afterTextChanged.
        etPlace1.addTextChangedListener(this);
        etPlace2.addTextChangedListener(this);
        etPlace3.addTextChangedListener(this);
        etPlace4.addTextChangedListener(this);
        // The Next state for the prefilled text is therefore set here by hand.
        afterTextChanged(null);

        return rootView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void afterTextChanged(Editable s) {

        // The Editable argument is ignored, which is why a null call is valid. Only the first
        // three fields decide: "a","b","c","" activates Next, while "a","","c","d" does not.
        boolean activate = true;
        if (etPlace1.getText().toString().isEmpty() ||
                etPlace2.getText().toString().isEmpty() ||
                etPlace3.getText().toString().isEmpty()
                ) {
            activate = false;
        }
        ivNextFragment.setActivated(activate);
    }
}
