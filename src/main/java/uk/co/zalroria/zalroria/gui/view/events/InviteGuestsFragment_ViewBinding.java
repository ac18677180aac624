/*
 * Connects the views of the invite guests layout to the fields of an InviteGuestsFragment and
 * wires its clickable views. The count label and its row both call onViewClicked, and the submit
 * button calls onSubmitClicked. The constructor does every lookup on source and fails at once if a
 * required id is missing or has the wrong type. unbind nulls the fields, removes the three
 * listeners and throws if called a second time.
 */
package uk.co.zalroria.zalroria.gui.view.events;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import uk.co.zalroria.zalroria.R;

public class InviteGuestsFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as already released.
   */
  private InviteGuestsFragment target;

  /**
   * Held only so unbind can clear their listeners, as are the next two fields.
   */
  private View tvAddGuestsView;

  private View rlAddGuestsView;

  private View btnSubmitView;

  public InviteGuestsFragment_ViewBinding(final InviteGuestsFragment target, View source) {
    this.target = target;

    target.etMemberName = Utils.findRequiredViewAsType(source, R.id.etMemberName, "field 'etMemberName'", EditText.class);
    View view;
    // Looked up as a plain View, so one reference serves the typed field, the stored view and the
    // listener.
    view = Utils.findRequiredView(source, R.id.tvAddGuests, "field 'tvAddGuests' and method 'onViewClicked'");
    target.tvAddGuests = Utils.castView(view, R.id.tvAddGuests, "field 'tvAddGuests'", TextView.class);
    tvAddGuestsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    // Same handler as the label, so a tap on either the label or its row toggles the number list.
    view = Utils.findRequiredView(source, R.id.rlAddGuests, "field 'rlAddGuests' and method 'onViewClicked'");
    target.rlAddGuests = Utils.castView(view, R.id.rlAddGuests, "field 'rlAddGuests'", RelativeLayout.class);
    rlAddGuestsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.llGuestFieldsContainer = Utils.findRequiredViewAsType(source, R.id.llGuestFieldsContainer, "field 'llGuestFieldsContainer'", LinearLayout.class);
    target.rvGuestNumberList = Utils.findRequiredViewAsType(source, R.id.rvGuestNumberList, "field 'rvGuestNumberList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btnSubmit, "field 'btnSubmit' and method 'onSubmitClicked'");
    target.btnSubmit = Utils.castView(view, R.id.btnSubmit, "field 'btnSubmit'", Button.class);
    btnSubmitView = view;
    // The debouncing listener filters out rapid repeated taps, so a quick double tap does not
    // submit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSubmitClicked();
      }
    });
    target.pbGuestNumberList = Utils.findRequiredViewAsType(source, R.id.pbGuestNumberList, "field 'pbGuestNumberList'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    InviteGuestsFragment target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etMemberName = null;
    target.tvAddGuests = null;
    target.rlAddGuests = null;
    target.llGuestFieldsContainer = null;
    target.rvGuestNumberList = null;
    target.btnSubmit = null;
    target.pbGuestNumberList = null;

    // Listeners are removed so these views stop referencing the fragment.
    tvAddGuestsView.setOnClickListener(null);
    tvAddGuestsView = null;
    rlAddGuestsView.setOnClickListener(null);
    rlAddGuestsView = null;
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
  }
}
