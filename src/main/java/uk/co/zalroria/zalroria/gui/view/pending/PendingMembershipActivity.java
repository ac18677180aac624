/*
 * Shows the status of a membership application. The static start method packs a status and a
 * message into launch extras, and onCreate reads them back. onCreate maps the status to a
 * localized word, builds a sentence around it with that word in bold, and shows the message as the
 * description. Any unrecognized status is shown as cancelled, and the title and status line are
 * hidden.
 */
package uk.co.zalroria.zalroria.gui.view.pending;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import app.util.AppUtils;
import uk.co.zalroria.zalroria.R;
import uk.co.zalroria.zalroria.gui.view.BaseActivity;

public class PendingMembershipActivity extends BaseActivity {

    private String status;
    private String message;
    private String statusText;

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvTnx)
    TextView tvTnx;
    @BindView(R.id.tvApplicationStatus)
    TextView tvApplicationStatus;
    @BindView(R.id.tvDescription)
    TextView tvDescription;


    /**
     * The extra keys written here must match the ones onCreate reads.
     */
    public static void start(Context context, String status, String message) {
        Intent starter = new Intent(context, PendingMembershipActivity.class);
        starter.putExtra("status_key", status);
        starter.putExtra("message_key", message);
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_pending_membership;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity expects to be launched through start: status must be non-null, because the
        // chain below calls equals on it.
        status = getIntent().getExtras().getString("status_key");
        message = getIntent().getExtras().getString("message_key");

        if (status.equals("Pending")){
            statusText = getString(R.string.pending);
        }else if (status.equals("Waitlisted")){
            statusText = getString(R.string.waiting_list);
        }else if (status.equals("Rejected")){
            statusText = getString(R.string.rejected);
        }else {
            statusText = getString(R.string.cancelled);
            tvApplicationStatus.setVisibility(View.GONE);
            tvTitle.setVisibility(View.GONE);

        }

        // Reformats whatever title text the layout already supplied; nothing from the extras feeds
        // into it.
        tvTitle.setText(AppUtils.formatSpacedText(tvTitle.getText().toString()));

        tvApplicationStatus.setText(String.format(getString(R.string.application_status), statusText));
        // Make the status word bold inside the status sentence
        SpannableString styledStatus = new SpannableString(tvApplicationStatus.getText());
        // indexOf finds the first match, so if the sentence were "Status: Pending", start is 8 and
        // end is 15.
        int start = tvApplicationStatus.getText().toString().indexOf(statusText);
        int end = start + statusText.length();
        // INCLUSIVE_INCLUSIVE means text later inserted at either edge of the word would also
        // become bold.
        styledStatus.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        tvApplicationStatus.setText(styledStatus);
        tvDescription.setText(message);

    }

}
