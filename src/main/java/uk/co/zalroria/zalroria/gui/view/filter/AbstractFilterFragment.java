/*
 * Base page of the filter screen: shows one wheel picker of options and reports each selection to
 * the host activity. During onCreateView the subclass's createItems builds the list. The list is
 * kept in items and given to the wheel, so a wheel position indexes items directly. The host is
 * cast to FilterListener on attach and dropped on detach. Each selection passes this fragment back
 * to the host as the FilterResultProvider that writes the choice.
 */
package uk.co.zalroria.zalroria.gui.view.filter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.List;

import uk.co.zalroria.zalroria.R;
import uk.co.zalroria.zalroria.gui.custom.WheelPicker;

import mvp.BaseView;
import mvp.BasePresenter;
import mvp.MvpFragment;

import filters.FilterListener;
import filters.FilterResultProvider;

public abstract class AbstractFilterFragment<T extends BasePresenter> extends MvpFragment<T> implements BaseView, FilterResultProvider {

    protected FilterListener listener;
    /**
     * Positions match the wheel's, so subclasses read
     * items.get(wheelPicker.getCurrentItemPosition()) as the option on screen.
     */
    protected List items;

    @BindView(R.id.wheelPicker)
    WheelPicker wheelPicker;
    @BindView(R.id.viewWheelPickerClick)
    View viewWheelPickerClick;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_restaurant_bar_filter;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host does not implement FilterListener.
        listener = (FilterListener) activity;
    }

    protected abstract List createItems();

    @OnClick
    public void onClickViewWheelPickerClick() {
        // Finishes the whole host activity, not just this page.
        getActivity().finish();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Runs after super.onCreateView, because the wheel calls below need the views bound by
        // then, and before setData, which takes this list.
        items = createItems();

        wheelPicker.setAtmospheric(true);
        wheelPicker.setCyclic(true);
        wheelPicker.setCurved(false);
        wheelPicker.setCurtain(false);
        wheelPicker.setIndicator(false);
        wheelPicker.setVisibleItemCount(7);
        wheelPicker.setItemTextColor(getResources().getColor(R.color.light_gray));
        wheelPicker.setSelectedItemTextColor(Color.parseColor("#fffffe"));
        wheelPicker.setData(items);
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/FuturaStd-Book_0.ttf");
        wheelPicker.setTypeface(typeface);
        wheelPicker.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                // The listener is null after onDetach, so late selections are dropped.
                if (listener != null) {
                    listener.onFilterChanged(AbstractFilterFragment.this);
                }
            }
        });
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }
}
