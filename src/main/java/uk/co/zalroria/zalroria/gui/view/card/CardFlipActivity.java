/*
 * Shows the front of a card full-screen and shows its back for as long as the screen is held down.
 * start puts the CardData into the launching Intent, and onCreate reads it back under the same
 * key. The card is then handed to the front fragment through that fragment's own arguments. A
 * touch-down pushes the back fragment onto the back stack, and a release or cancel pops it, so the
 * front comes back without being rebuilt.
 */
package uk.co.zalroria.zalroria.gui.view.card;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.Optional;

import uk.co.zalroria.zalroria.R;
import uk.co.zalroria.zalroria.entity.CardData;
import uk.co.zalroria.zalroria.gui.view.BaseActivity;

import cardback.CardBackFragment;

public class CardFlipActivity extends BaseActivity {
    @BindView(R.id.container)
    FrameLayout container;

    private CardData cardData;

    private void showBackFragment(){
        // The back-stack entry is what lets popBackStack in onTouchEvent undo this replace and
        // bring the front fragment back; without it the pop would have nothing to reverse.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, CardBackFragment.newInstance())
                .addToBackStack(null)
                .commit();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_card_flip_activity;
    }

    @OnClick
    public void onClickClose() {
        finish();
    }

    private static CardData getCardData(Bundle bundle){
        // The key must match the one written by start, or the cast receives null.
        return (CardData) bundle.getSerializable("zalroRiaCardKey");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getIntent().getExtras();

        // If the Intent has no extras, cardData is left null here instead of failing.
        cardData = Optional.ofNullable(bundle).map(CardFlipActivity::getCardData).orElse(null);

        // Only a fresh start adds the front fragment. After recreation the fragment manager
        // restores it, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.container, CardFrontFragment.newInstance(cardData))
                    .commit();
        }
    }

    // The back of the card is shown while the screen is pressed and removed on release or cancel.
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            showBackFragment();
        } else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            getSupportFragmentManager().popBackStack();
        }
        return super.onTouchEvent(event);
    }

    public static void start(Context context, CardData cardData){
        Intent intent = new Intent(context, CardFlipActivity.class);
        // Uses the same key that getCardData reads in onCreate.
        intent.putExtra("zalroRiaCardKey", cardData);
        context.startActivity(intent);
    }
}
