/*
 * Supplies four fixed pages to a pager host. getItem builds a new fragment for a position, while
 * instantiateItem records whichever fragment the FragmentPagerAdapter base returns (newly built or
 * already held by the FragmentManager) in a SparseArray keyed by position. destroyItem drops that
 * entry, so getFragment sees only pages currently instantiated.
 */
package mainpager;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import overview.OverviewFragment;
import start.StartFragment;
import uk.co.zalroria.zalroria.gui.view.main.AbstractMainFragment;
import uk.co.zalroria.zalroria.gui.view.main.access.AccessFragment;
import uk.co.zalroria.zalroria.gui.view.main.map.MainMapViewFragment;

public class MainPagerAdapter extends FragmentPagerAdapter {
	private SparseArray<AbstractMainFragment> fragments = new SparseArray<>();

	public MainPagerAdapter(final FragmentManager fragmentManager) {
		super(fragmentManager);
	}

	@Override
	public Fragment getItem(final int position) {
		// Positions 0 to 3 match getCount; any other position falls through to null.
		switch (position) {
			case 0:
				return StartFragment.newInstance();
			case 1:
				return OverviewFragment.newInstance();
			case 2:
				return MainMapViewFragment.newInstance();
			case 3:
				return AccessFragment.newInstance();
		}

		return null;
	}

	@Override
	public int getCount() {
		return 4;
	}

	@Override
	public Object instantiateItem(final ViewGroup container, final int position) {
		// The cast throws ClassCastException if a page is not an AbstractMainFragment.
		final AbstractMainFragment fragment = (AbstractMainFragment) super.instantiateItem(container, position);
		fragments.put(position, fragment);

		return fragment;
	}

	@Override
	public void destroyItem(final ViewGroup container, final int position, final Object object) {
		fragments.remove(position);
		super.destroyItem(container, position, object);
	}

	/**
	 * Returns null for a page that is not currently instantiated.
	 */
	public AbstractMainFragment getFragment(final int position) {
		return fragments.get(position);
	}
}
