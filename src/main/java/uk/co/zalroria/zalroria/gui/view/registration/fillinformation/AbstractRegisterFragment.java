/*
 * Holds the state and wiring shared by the registration pages. The host activity is captured as
 * the listener when the fragment attaches, and the member is read from the arguments in onCreate,
 * so both are set before any view exists. Each page's arrow click goes to its own
 * onClickNextFragment, which reports through the listener, while the back arrow leaves through the
 * activity's back handling.
 */
package uk.co.zalroria.zalroria.gui.view.registration.fillinformation;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import registration.RegisterFragmentListener;

import uk.co.zalroria.zalroria.R;
import uk.co.zalroria.zalroria.entity.Member;
import uk.co.zalroria.zalroria.gui.view.BaseFragment;

/**
 * Base of the registration pages. Each page reads the member being filled in from its arguments
 * under "member_key" and hands its answer to the host activity through the listener.
 */
public abstract class AbstractRegisterFragment extends BaseFragment {

    /**
     * The same instance as UserInformationActivity.member, so what a page sets on it is kept for
     * the later pages and the submit.
     */
    protected Member member;

    /**
     * The host activity itself, set in onAttach; pages call it only once their answer is complete.
     */
    protected RegisterFragmentListener listener;

    /**
     * Bound by the view binding on every page, so each page layout must contain ivNextFragment.
     */
    @BindView(R.id.ivNextFragment)
    ImageView ivNextFragment;

    /**
     * Position of the page in the registration sequence, from 0 to 8.
     */
    protected abstract int getPageIndex();

    /**
     * Each page decides here whether its answer is ready and which listener method receives it.
     */
    @OnClick(R.id.ivNextFragment)
    public abstract void onClickNextFragment();

    /**
     * Optional lets layouts without a back arrow bind without failing.
     */
    @OnClick(R.id.ivPreviousFragment) @Optional
    public void onClickPreviousFragment() {
        // Closes the keyboard first so it does not stay open over the previous page.
        hideKeyboard();
        getActivity().onBackPressed();
    }

    protected void showError(String message) {
        showToast(message);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that is not a RegisterFragmentListener fails here with ClassCastException.
        listener = (RegisterFragmentListener) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments member stays null, so pages must be created through their newInstance
        // methods.
        if (getArguments() != null) {
            member = (Member) getArguments().getSerializable("member_key");
        }
    }
}
