/*
 * Registration page that collects a first and last name, prefilled from the Member in the fragment
 * arguments. The next arrow (ivNextFragment) is activated only while both fields hold non-blank
 * text. The check runs once after prefilling and again in each field's text watcher, so clearing
 * either field deactivates it. Tapping a pencil icon focuses its field with the cursor at the end
 * and opens the keyboard, and the Done action clears focus and hides it. When next is tapped while
 * activated, both names are trimmed and handed to the listener.
 */
package uk.co.zalroria.zalroria.gui.view.registration.fillinformation;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import uk.co.zalroria.zalroria.R;
import uk.co.zalroria.zalroria.entity.Member;

public class FullNameFragment extends AbstractRegisterFragment {

    @BindView(R.id.etFirstName)
    EditText etFirstName;

    @BindView(R.id.etLastName)
    EditText etLastName;

    @BindView(R.id.ivEditFirstName)
    ImageView ivEditFirstName;

    @BindView(R.id.ivEditLastName)
    ImageView ivEditLastName;

    /**
     * Stores the Member under "member_key" in the arguments bundle. putSerializable needs Member
     * to be Serializable, and arguments are kept when the system recreates the fragment.
     */
    public static FullNameFragment newInstance(Member member) {
        Bundle args = new Bundle();
        FullNameFragment fragment = new FullNameFragment();
        args.putSerializable("member_key", member);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getPageIndex() {
        return 2;
    }

    @OnClick(R.id.ivEditFirstName)
    public void onClickEditFirstName() {
        etFirstName.requestFocus();
        // Puts the cursor after the existing text so typing appends to it; for "Ann" the selection
        // goes to index 3.
        etFirstName.setSelection(etFirstName.getText().toString().length());
        showKeyboard(etFirstName);
    }

    @OnClick(R.id.ivEditLastName)
    public void onClickEditLastName() {
        etLastName.requestFocus();
        etLastName.setSelection(etLastName.getText().toString().length());
        showKeyboard(etLastName);
    }

    @Override
    public void onClickNextFragment() {
        // The activated state is the gate, so a tap while either name is blank does nothing.
        if (ivNextFragment.isActivated()) {
            // Surrounding spaces are dropped before the listener sees the names, e.g. "  Ann "
            // becomes "Ann".
            listener.onNameEntered(etFirstName.getText().toString().trim(), etLastName.getText().toString().trim());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The bound fields are read right after this call, so it must leave rootView inflated and
        // the views bound.
        super.onCreateView(inflater, container, savedInstanceState);
        etFirstName.setText(member.getFirstName());
        etLastName.setText(member.getLastName());
        // Whitespace-only input counts as empty: "  " trims to "" and leaves next deactivated.
        if (!etFirstName.getText().toString().trim().isEmpty() && !etLastName.getText().toString().trim().isEmpty()) {
            ivNextFragment.setActivated(true);
        } else {
            ivNextFragment.setActivated(false);
        }
        etFirstName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    etFirstName.clearFocus();
                    hideKeyboard();
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs after focus is cleared.
                return false;
            }
        });
        etLastName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    etLastName.clearFocus();
                    hideKeyboard();
                }
                return false;
            }
        });
        etFirstName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Both fields are read from the views rather than from s, because activation
                // depends on the pair; the watcher on etLastName runs the same check.
                if (!etFirstName.getText().toString().trim().isEmpty() && !etLastName.getText().toString().trim().isEmpty()) {
                    ivNextFragment.setActivated(true);
                } else {
                    ivNextFragment.setActivated(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etLastName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!etFirstName.getText().toString().trim().isEmpty() && !etLastName.getText().toString().trim().isEmpty()) {
                    ivNextFragment.setActivated(true);
                } else {
                    ivNextFragment.setActivated(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        return rootView;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_full_name;
    }
}
