/*
 * Shows a full-screen transparent dialog with a restaurant choice, a bar choice and a close
 * button. The setters only store the click listeners, and onCreate attaches them to the bound
 * views when the dialog is first shown, so they must be set before show(). showWithCallback builds
 * such a dialog: restaurant and bar dismiss it and report true or false, and close only dismisses
 * it. The cancelable flag, set through setCancelable, decides whether the back key and taps on the
 * root layout close the dialog.
 */
package uk.co.zalroria.zalroria.gui.custom;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import uk.co.zalroria.zalroria.R;

public class MapViewDialog extends Dialog {

    public interface ResultListener {
        void onResult(boolean result);
    }

    @BindView(R.id.tvRestaurant)
    TextView tvRestaurant;

    @BindView(R.id.tvBar)
    TextView tvBar;

    @BindView(R.id.ivClose)
    ImageView ivClose;

    private View.OnClickListener barListener, closeListener, restaurantListener;
    private Activity activity;
    private Context context;
    private boolean cancelable = true, dismissOnBack = true, rootClickEnabled = true;

    public MapViewDialog(Context context) {
        super(context);
        initWindow(context);
    }

    private void initWindow(Context context) {
        this.context = context;
        // The context must be an Activity, or this cast throws ClassCastException.
        this.activity = (Activity) context;
        getWindow().setBackgroundDrawable((new ColorDrawable(context.getResources().getColor(R.color.transparent))));
        getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
    }

    public static void showWithCallback(Context context, ResultListener resultListener) {
        MapViewDialog dialog = new MapViewDialog(context);
        dialog.setRestaurantClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The dialog is dismissed before the result is reported. Restaurant reports true,
                // bar reports false, and close reports nothing.
                resultListener.onResult(true);
            }
        });
        dialog.setBarClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                resultListener.onResult(false);
            }
        });
        dialog.setCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public void setBarClickListener(View.OnClickListener barListener) {
        this.barListener = barListener;
    }

    public void setCloseClickListener(View.OnClickListener closeListener) {
        this.closeListener = closeListener;
    }

    public void setRestaurantClickListener(View.OnClickListener restaurantListener) {
        this.restaurantListener = restaurantListener;
    }

    @Override
    public void onBackPressed() {
        if (cancelable) {
            super.onBackPressed();
        }
    }

    @OnClick(R.id.rlRoot)
    public void onClickRootView() {
        if (cancelable) {
            // A tap on the root layout acts like the close button: callOnClick runs whatever
            // listener ivClose holds, and in showWithCallback that listener only dismisses the
            // dialog.
            ivClose.callOnClick();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_map_view);
        ButterKnife.bind(this);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        getWindow().setGravity(Gravity.FILL_HORIZONTAL);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.x = 0;
        getWindow().setAttributes(layoutParams);
        // Listeners are read from the fields at this point, so setting them after the dialog has
        // been created does not reach the views.
        ivClose.setOnClickListener(closeListener);
        tvRestaurant.setOnClickListener(restaurantListener);
        tvBar.setOnClickListener(barListener);
    }

    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
        // Keeps outside taps, the back key and the root-layout tap governed by the same flag.
        setCanceledOnTouchOutside(flag);
        this.cancelable = flag;
    }

}
