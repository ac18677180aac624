/*
 * Draws a vertical wheel of text items centred on the selected one and turns it by touch. A drag
 * only accumulates dragOffset and redraws, and onDraw turns selectedPosition and that offset into
 * a fractional centre position. On release, settle rounds the offset to whole rows and folds it
 * into selectedPosition through normalize, which wraps when cyclic and clamps otherwise. Setters
 * that can shift positions also run normalize, so the selection stays valid for the current data.
 */
package uk.co.zalroria.zalroria.gui.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of text items. Dragging turns it; on release it settles on the nearest item
 * and, when that item changed, tells the listener. Setting the position from code tells no one.
 */
public class WheelPicker extends View {

    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * A raw list drawn through String.valueOf, so items of any type show as text.
     */
    private List data = new ArrayList();
    private OnItemSelectedListener onItemSelectedListener;

    private int visibleItemCount = 7;
    private int itemTextColor = Color.GRAY;
    private int selectedItemTextColor = Color.WHITE;
    private boolean atmospheric;
    private boolean cyclic;
    private boolean curved;
    private boolean curtain;
    private boolean indicator;

    private int selectedPosition;
    /**
     * How far the current drag has moved the items, in pixels (down is positive).
     */
    private float dragOffset;
    private float lastTouchY;

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20,
                getResources().getDisplayMetrics()));
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    public void setData(List data) {
        this.data = data == null ? new ArrayList() : data;
        // Keeps the old position if it still fits: with 10 items at 8 and a new list of 5, a
        // non-cyclic wheel moves to 4 and a cyclic one to 3.
        selectedPosition = normalize(selectedPosition);
        requestLayout();
        invalidate();
    }

    public List getData() {
        return data;
    }

    public void setSelectedItemPosition(int position) {
        // Clears any drag in progress so the wheel shows exactly this item.
        selectedPosition = normalize(position);
        dragOffset = 0;
        invalidate();
    }

    public int getCurrentItemPosition() {
        return selectedPosition;
    }

    public void setVisibleItemCount(int visibleItemCount) {
        this.visibleItemCount = visibleItemCount;
        requestLayout();
        invalidate();
    }

    public void setItemTextColor(int itemTextColor) {
        this.itemTextColor = itemTextColor;
        invalidate();
    }

    public void setSelectedItemTextColor(int selectedItemTextColor) {
        this.selectedItemTextColor = selectedItemTextColor;
        invalidate();
    }

    public void setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
        invalidate();
    }

    /**
     * Items fade the further they are from the selected one.
     */
    public void setAtmospheric(boolean atmospheric) {
        this.atmospheric = atmospheric;
        invalidate();
    }

    /**
     * The first item follows the last one.
     */
    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        selectedPosition = normalize(selectedPosition);
        invalidate();
    }

    /**
     * Kept only: the items are always drawn flat.
     */
    public void setCurved(boolean curved) {
        this.curved = curved;
    }

    /**
     * A band behind the selected item.
     */
    public void setCurtain(boolean curtain) {
        this.curtain = curtain;
        invalidate();
    }

    /**
     * Lines above and below the selected item.
     */
    public void setIndicator(boolean indicator) {
        this.indicator = indicator;
        invalidate();
    }

    public float getItemHeight() {
        // Each row is twice the text height: 20sp text gives 40sp rows, the height onMeasure,
        // onDraw and settle all use.
        return paint.getTextSize() * 2;
    }

    private int normalize(int position) {
        int size = data.size();
        if (size == 0) {
            return 0;
        }
        if (cyclic) {
            // Adds size before the second modulo so negatives wrap: with 5 items, -2 becomes 3 and
            // 7 becomes 2; without cyclic they clamp to 0 and 4.
            return ((position % size) + size) % size;
        }
        return Math.max(0, Math.min(size - 1, position));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for room for visibleItemCount rows plus padding, and resolveSize lets an exact or
        // smaller parent limit win.
        int height = (int) (getItemHeight() * visibleItemCount) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data.isEmpty()) {
            return;
        }
        float itemHeight = getItemHeight();
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        if (curtain) {
            paint.setColor(Color.argb(40, 255, 255, 255));
            canvas.drawRect(0, centerY - itemHeight / 2, getWidth(), centerY + itemHeight / 2, paint);
        }
        if (indicator) {
            paint.setColor(selectedItemTextColor);
            canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, paint);
            canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, paint);
        }
        // current is the (fractional) position now at the centre line
        float current = selectedPosition - dragOffset / itemHeight;
        // Reaches one row beyond the visible half on each side, so rows sliding in at the edges
        // are drawn; 7 visible rows give half 4.
        int half = visibleItemCount / 2 + 1;
        // Half of ascent plus descent, subtracted so the text's middle, not its baseline, sits on
        // the row centre.
        float textShift = (paint.descent() + paint.ascent()) / 2;
        // With selectedPosition 3 and a 60px drag down on 40px rows, current is 1.5 and rows -3
        // through 6 are tried; off-list rows are skipped unless the wheel is cyclic.
        for (int row = (int) Math.floor(current) - half; row <= (int) Math.ceil(current) + half; row++) {
            if (!cyclic && (row < 0 || row >= data.size())) {
                continue;
            }
            float distance = row - current;
            // Only the row within half a row of the centre gets the selected colour; at exactly
            // 1.5, neither row 1 nor row 2 does.
            boolean selected = Math.abs(distance) < 0.5f;
            // setColor also resets alpha from the colour, so without atmospheric each row draws at
            // its colour's own opacity and the curtain's transparency does not carry over.
            paint.setColor(selected ? selectedItemTextColor : itemTextColor);
            if (atmospheric) {
                // Fully opaque at the centre and fading to zero at half+1 rows: with half 4, a row
                // 2.5 away draws at half strength.
                float fade = Math.max(0f, 1f - Math.abs(distance) / (half + 1));
                paint.setAlpha((int) (255 * fade));
            }
            canvas.drawText(String.valueOf(data.get(normalize(row))), centerX,
                    centerY + distance * itemHeight - textShift, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data.isEmpty()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getY();
                // Keeps a scrolling parent from taking over the gesture once the wheel has the
                // touch.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Summed over move events, so the offset is the whole drag since the last settle.
                dragOffset += event.getY() - lastTouchY;
                lastTouchY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragOffset += event.getY() - lastTouchY;
                settle();
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    performClick();
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void settle() {
        // Rounds to whole rows: a 60px drag down on 40px rows is 1.5 rows, rounded to 2, so
        // position 3 becomes 1, because dragging down brings earlier items to the centre.
        int moved = Math.round(dragOffset / getItemHeight());
        dragOffset = 0;
        int position = normalize(selectedPosition - moved);
        invalidate();
        // A drag that ends on the same item, or is clamped back to it at an end of a non-cyclic
        // list, tells no one.
        if (position != selectedPosition) {
            selectedPosition = position;
            if (onItemSelectedListener != null) {
                onItemSelectedListener.onItemSelected(this, data.get(position), position);
            }
        }
    }
}
