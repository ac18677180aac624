/*
 * Pages a ViewPager through image URLs. Each page is a fresh full-size, center-cropped ImageView
 * that ImageHelper.loadImage fills; it is added to the container and removed again when the pager
 * destroys it. The page view is itself the key object the pager holds, which is why
 * isViewFromObject compares identities. Taps go to an optional listener with the page position.
 */
package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

import app.util.ImageHelper;

/**
 * One image page per URL. The list is kept as given, so a caller may fill it later and call
 * notifyDataSetChanged.
 */
public class ImageAdapter extends PagerAdapter {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final Context context;
    private final List<String> imageUrls;
    private OnItemClickListener onItemClickListener;

    public ImageAdapter(Context context, List<String> imageUrls) {
        this.context = context;
        this.imageUrls = imageUrls;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages instead of failing.
        return imageUrls == null ? 0 : imageUrls.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The pager asks only for positions below getCount, so get(position) stays in range as
        // long as the list changes only together with notifyDataSetChanged.
        ImageHelper.loadImage(context, imageView, imageUrls.get(position));
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so one set after the page was built still gets
                // the click; position is the one captured when the page was made.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
            }
        });
        container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
