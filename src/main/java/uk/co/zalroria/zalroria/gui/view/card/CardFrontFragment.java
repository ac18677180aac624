/*
 * Draws the front of a membership card from a CardData passed in through the fragment arguments.
 * newInstance stores the card, onCreate reads it back, and onCreateView binds the views and fills
 * them. It sets the venue name, the current date and time, and the member number and name. For
 * venue cards it also sets the discount, the party size and a perk label. onDestroyView releases
 * the bindings made in onCreateView.
 */
package uk.co.zalroria.zalroria.gui.view.card;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.time.LocalDateTime;
import java.util.Optional;

import app.util.AppUtils;
import app.util.DateUtils;

import uk.co.zalroria.zalroria.NightApp;
import uk.co.zalroria.zalroria.R;
import uk.co.zalroria.zalroria.entity.CardData;
import uk.co.zalroria.zalroria.entity.CardType;
import uk.co.zalroria.zalroria.entity.Member;

public class CardFrontFragment extends Fragment {
    private CardData cardData;
    private Unbinder unbinder;

    @BindView(R.id.tvLogoNk)
    TextView tvLogoNk;
    @BindView(R.id.tvVenueTitle)
    TextView tvVenueTitle;
    @BindView(R.id.tvDate)
    TextView tvDate;
    @BindView(R.id.tvNumberMember)
    TextView tvNumberMember;
    @BindView(R.id.tvDiscount)
    TextView tvDiscount;
    @BindView(R.id.tvMemberName)
    TextView tvMemberName;
    @BindView(R.id.tvPartySize)
    TextView tvPartySize;
    @BindView(R.id.tv_perk_label)
    TextView tvPerkLabel;

    /**
     * Keeping the card in the arguments instead of a constructor lets the system recreate the
     * fragment with the same card.
     */
    public static CardFrontFragment newInstance(CardData cardData){
        Bundle bundle = new Bundle();
        CardFrontFragment fragment = new CardFrontFragment();
        bundle.putSerializable("zalroRiaCardKey", cardData);
        fragment.setArguments(bundle);
        return fragment;
    }

    private static CardData getCardData(Bundle bundle){
        return (CardData) bundle.getSerializable("zalroRiaCardKey");
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();

        // Missing arguments leave cardData null.
        cardData = Optional.ofNullable(bundle).map(CardFrontFragment::getCardData).orElse(null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_card_front, container, false);

        unbinder = ButterKnife.bind(this, view);

        // Reformats the logo's own layout text through AppUtils.formatSpacedText, so the wording
        // stays in the layout.
        tvLogoNk.setText(AppUtils.formatSpacedText(tvLogoNk.getText().toString()));
        tvVenueTitle.setText(cardData.getName());

        // Shows the time the view is built, not a date from the card. The pattern gives the day
        // name, day number, month name and a 12-hour time with an AM/PM marker.
        String date = DateUtils.formatLocalDateTime("EEEE dd MMMM - hh:mm a", LocalDateTime.now());
        tvDate.setText(date);

        // The rate is followed by the limitation only when the limitation is non-empty. For
        // example, rate "20%" with limitation "Before 10pm" gives "20% - Before 10pm", and an
        // empty limitation gives just "20%".
        String discount = "";
        if (cardData.getOfferRate() != null) {
            tvDiscount.setVisibility(View.VISIBLE);

            discount = cardData.getOfferRate();
            if (cardData.getOfferLimitation() != null && !cardData.getOfferLimitation().isEmpty()) {
                discount += " - " + cardData.getOfferLimitation();
            }
        } else {
            tvDiscount.setVisibility(View.GONE);
        }
        // The discount text, party size and perk label are set only for VENUE cards. The discount
        // visibility, however, was already set above for every card type.
        if (cardData.getCardType() == CardType.VENUE) {
            tvDiscount.setText(discount);
            tvPartySize.setText(String.format(getString(R.string.party_size_is), cardData.getPartySize()));

            // A missing member counts as not premium. The perk label therefore shows only when the
            // card is a perk and the current member is premium.
            boolean isPremium = Optional.ofNullable(NightApp.getMember()).map(Member::isPremium).orElse(false);
            tvPerkLabel.setVisibility(cardData.isPerk() && isPremium ? View.VISIBLE : View.GONE);
        }


        tvNumberMember.setText(String.valueOf(cardData.getMembershipNumber()));
        tvMemberName.setText(cardData.getMemberName());

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view hierarchy is gone at this point while the fragment may live on, so the bound
        // view fields are cleared here.
        unbinder.unbind();
    }
}
