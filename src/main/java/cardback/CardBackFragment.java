/*
 * Shows the card's back face: a fragment that only inflates its layout, unattached, into whatever
 * container the host gives it.
 */
package cardback;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import uk.co.zalroria.zalroria.R;

/**
 * Back face of the card, shown by CardFlipActivity while the screen is pressed. It holds no data.
 */
public class CardBackFragment extends Fragment {

    /**
     * Needs no arguments, so a plain instance is enough.
     */
    public static CardBackFragment newInstance() {
        return new CardBackFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_card_back, container, false);
    }
}
