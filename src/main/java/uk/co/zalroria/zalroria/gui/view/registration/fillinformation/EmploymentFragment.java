/*
 * Shows a registration page where the user picks an industry from a list fetched from the API,
 * with a free-text row that appears only when the "Other" entry is chosen. onCreateView collapses
 * the layout, disables Next and starts the fetch. The fetch callback fills industryNames,
 * preselects the member's stored industry and builds the adapter. Selections go through
 * updateIndustryView, which rearranges the layout and sets whether Next is active;
 * onClickNextFragment then hands the chosen Industry and any typed text to the listener. The
 * paused and pausedResult fields defer a response that arrives between onPause and onResume.
 */
package uk.co.zalroria.zalroria.gui.view.registration.fillinformation;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import callback.ApiCallback;
import zalroria.api.ZalroriaApi;
import uk.co.zalroria.zalroria.R;
import uk.co.zalroria.zalroria.entity.Industry;
import uk.co.zalroria.zalroria.entity.Member;
import uk.co.zalroria.zalroria.gui.adapter.DropDownRecyclerAdapter;

public class EmploymentFragment extends AbstractRegisterFragment {

    @BindView(R.id.etIndustry)
    EditText etOtherIndustry;
    @BindView(R.id.tvEmployment)
    TextView tvEmployment;
    @BindView(R.id.rvEmployment)
    RecyclerView rvEmployment;
    @BindView(R.id.ivIcon2)
    ImageView ivIcon;
    @BindView(R.id.rlEmployment)
    RelativeLayout rlEmployment;
    @BindView(R.id.rlIndustry)
    RelativeLayout rlIndustry;
    @BindView(R.id.progressBarIndustry)
    ProgressBar progressBarIndustry;
    @BindView(R.id.rlProgressBarIndustry)
    RelativeLayout rlProgressBarIndustry;

    /**
     * Built only once the industry list arrives, so it stays null until then.
     */
    private DropDownRecyclerAdapter adapter;
    /**
     * Display labels in the same order as industries, so list position i names industries.get(i).
     */
    private List<String> industryNames;
    /**
     * Null until the fetch callback assigns it; both lookups below iterate it, so they depend on
     * that callback having run.
     */
    private List<Industry> industries;
    /**
     * Label of the chosen row, null until a choice is made or restored; "Other" is matched by this
     * exact label.
     */
    private String selectedIndustry;
    private boolean paused = false;
    /**
     * The industry answer that came while paused; onResume handles it.
     */
    private Runnable pausedResult;

    /**
     * Linear scan that returns the first industry whose id equals the given one, or null when none
     * matches.
     */
    private Industry findIndustryById(String id) {
        for (Industry industry : industries) {
            if (industry.getId().equals(id)) {
                return industry;
            }
        }
        return null;
    }

    /**
     * Resolves the chosen label back to its Industry, taking the first match if two share a name;
     * a null label matches nothing because equals(null) is false, so the result is then null.
     */
    private Industry findIndustryByLabel(String label) {
        for (Industry industry : industries) {
            if (industry.getName().equals(label)) {
                return industry;
            }
        }
        return null;
    }

    /**
     * The member is stored as a serializable argument under "member_key", so it travels in the
     * fragment's argument bundle.
     */
    public static EmploymentFragment newInstance(Member member) {
        Bundle args = new Bundle();
        final EmploymentFragment fragment = new EmploymentFragment();
        args.putSerializable("member_key", member);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_employment;
    }

    @Override
    protected int getPageIndex() {
        return 5;
    }

    @Override
    public void onClickNextFragment() {

        // Next is a no-op until activated by updateIndustryView or the text watcher. Empty text is
        // sent as null: picking "Other" and typing "Fintech" sends the Other industry and
        // "Fintech". Any other choice clears the field first, so null is sent.
        if (ivNextFragment.isActivated()){
            listener.onIndustrySelected(
                    findIndustryByLabel(selectedIndustry),
                    etOtherIndustry.getText().toString().isEmpty() ?
                            null : etOtherIndustry.getText().toString()
            );
        }
    }

    @OnClick({R.id.tvEmployment, R.id.rlEmployment})
    public void onClickEmployment(){

        // Shows or hides the list together with its spinner container. Once data arrives the
        // spinner itself is gone (the callback hides it), so afterwards only its container
        // toggles.
        if (rvEmployment.getVisibility() == View.VISIBLE) {
            rvEmployment.setVisibility(View.GONE);
            rlProgressBarIndustry.setVisibility(View.GONE);
        }else {
            rvEmployment.setVisibility(View.VISIBLE);
            rlProgressBarIndustry.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        industryNames = new ArrayList<>();

        // No choice exists yet, so Next starts disabled.
        ivNextFragment.setActivated(false);

        progressBarIndustry.setIndeterminate(true);
        // Tints the indeterminate spinner white; SRC_IN keeps the drawable's shape and replaces
        // its colour.
        progressBarIndustry.getIndeterminateDrawable().setColorFilter(
                ContextCompat.getColor(getActivity(), R.color.white), PorterDuff.Mode.SRC_IN);

        // Starts collapsed: the free-text row is hidden and the selector is centred.
        rlIndustry.setVisibility(View.GONE);
        // These rule changes match the non-"Other" branch of updateIndustryView, so both start
        // from the same centred layout.
        RelativeLayout.LayoutParams newParams = (RelativeLayout.LayoutParams) rlEmployment.getLayoutParams();
        newParams.removeRule(RelativeLayout.ABOVE);
        newParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        rlEmployment.setLayoutParams(newParams);

        // The dialog only informs the user; the fetch below is still enqueued.
        if (!isNetworkAvailable()) {
            showNetworkErrorDialog();
        }

        // The response can arrive after the fragment has paused. It is then kept and handled at
        // resume.
        ZalroriaApi.getIndustries().enqueue(
                new ApiCallback<List<Industry>>() {
                    @Override
                    public void onResult(List<Industry> model, boolean success, String message) {
                        if (paused) {
                            // Wraps this same call with the same arguments, so onResume replays it
                            // unchanged once the page is active.
                            pausedResult = () -> onResult(model, success, message);
                            return;
                        }

                        // Stored even when null; a null list makes the page go back instead of
                        // showing an empty selector.
                        EmploymentFragment.this.industries = model;
                        industryNames.clear();
                        if (industries != null) {
                            for (int i = 0; i < industries.size(); i++) {
                                industryNames.add(industries.get(i).getName());
                            }
                        } else {
                            getActivity().onBackPressed();
                            return;
                        }

                        progressBarIndustry.setVisibility(View.GONE);

                        // Restores an earlier answer. The stored id is resolved to its label, and
                        // for "Other" the saved free text is filled before updateIndustryView
                        // runs. The text must be set first, since updateIndustryView enables Next
                        // for "Other" only when the field is non-empty.
                        if (EmploymentFragment.this.member.getIndustryId() != null) {
                            Industry industry = findIndustryById(EmploymentFragment.this.member.getIndustryId());
                            selectedIndustry = industry.getName();

                            if (selectedIndustry.equals("Other")) {
                                if (EmploymentFragment.this.member.getOtherIndustry() != null &&
                                        !EmploymentFragment.this.member.getOtherIndustry().isEmpty()
                                ) {
                                    etOtherIndustry.setText(EmploymentFragment.this.member.getOtherIndustry());
                                }
                            }
                            updateIndustryView();
                        }

                        // Created after any restored choice, so setSelectedItem receives that
                        // label, or null when the member had none.
                        adapter = new DropDownRecyclerAdapter(getActivity(), industryNames, new DropDownRecyclerAdapter.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(String industryName, int position) {
                                // Choosing a row keeps it in view, records its label and collapses
                                // the list through updateIndustryView.
                                rvEmployment.scrollToPosition(position);
                                selectedIndustry = industryName;
                                updateIndustryView();
                            }
                        });
                        adapter.setSelectedItem(selectedIndustry);
                        rvEmployment.setLayoutManager(new LinearLayoutManager(getActivity()));
                        rvEmployment.setAdapter(adapter);
                    }
                }
        );

        // Keeps Next in step with typing: it is disabled only while "Other" is chosen and the
        // field is empty. For example, Other with "" gives off, Other with "A" gives on, and any
        // other choice gives on. Nothing happens before a choice exists.
        etOtherIndustry.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (etOtherIndustry != null && selectedIndustry != null) {

                    if (etOtherIndustry.getText().toString().isEmpty() && (selectedIndustry.equals("Other"))) {
                        ivNextFragment.setActivated(false);
                    } else {
                        ivNextFragment.setActivated(true);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        return rootView;
    }

    /**
     * Collapses the list, shows the chosen label and resets the selector to centred. For "Other"
     * it then reveals the free-text row and anchors the selector above helpView. setLayoutParams
     * is called again after the rules change so the new anchoring is applied.
     */
    private void updateIndustryView() {
        rvEmployment.setVisibility(View.GONE);
        tvEmployment.setText(selectedIndustry);
        rlIndustry.setVisibility(View.GONE);
        RelativeLayout.LayoutParams newParams =
                (RelativeLayout.LayoutParams) rlEmployment.getLayoutParams();
        newParams.removeRule(RelativeLayout.ABOVE);
        newParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        rlEmployment.setLayoutParams(newParams);
        // Only "Other" needs the free-text row, and for it Next waits on the typed text.
        if (selectedIndustry.equals("Other")) {
            rlIndustry.setVisibility(View.VISIBLE);
            newParams.addRule(RelativeLayout.ABOVE, R.id.helpView);
            newParams.removeRule(RelativeLayout.CENTER_IN_PARENT);

            rlEmployment.setLayoutParams(newParams);
            etOtherIndustry.setHint(R.string.enter_your_industry);
            ivIcon.setImageResource(R.drawable.ic_employment);
            if (etOtherIndustry.getText().toString().isEmpty()) {
                ivNextFragment.setActivated(false);
            } else {
                ivNextFragment.setActivated(true);
            }
        } else {
            ivNextFragment.setActivated(true);
            // Clearing the field means no stale free text is sent on Next. It also fires the text
            // watcher, which leaves Next on because the choice is not "Other".
            etOtherIndustry.setText("");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Checked by the industry fetch callback, so a late response waits for onResume.
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared before the stored result is posted, so the replayed callback takes its normal
        // path instead of being stored again.
        paused = false;
        // Posted, as a missing list leaves the page, which cannot happen while the page resumes.
        if (pausedResult != null) {
            rootView.post(pausedResult);
            // Dropped after posting, so a later resume does not replay the same response.
            pausedResult = null;
        }
    }
}
