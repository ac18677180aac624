package uk.co.zalroria.zalroria.gui.custom;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.maps.MapFragment;

/**
 * Wraps the map's view in a transparent layout so touches can be observed without being taken.
 */
public class CustomMapFragment extends MapFragment {

    private TouchListener touchListener;

    public interface TouchListener {
        void onTouch(MotionEvent ev);
    }

    public void setTouchListener(TouchListener touchListener) {
        this.touchListener = touchListener;
    }

    // Transparent wrapper that reports every touch to the listener before passing it on.
    public class TouchInterceptLayout extends FrameLayout {
        public TouchInterceptLayout(Context context) {
            super(context);
        }

        public boolean dispatchTouchEvent(MotionEvent ev) {
            // The listener sees every event, including ones the views below go on to handle.
            // Returning super's result leaves normal dispatch unchanged.
            if (touchListener != null) touchListener.onTouch(ev);
            return super.dispatchTouchEvent(ev);
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Wraps the map's view, so each touch passes through it on the way to the map, including
        // the moves and the lift after the map has taken the press.
        FrameLayout mTouchLayout = new TouchInterceptLayout(getActivity());
        mTouchLayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        mTouchLayout.addView(view);
        return mTouchLayout;
    }
}
