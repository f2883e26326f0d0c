/*
 * Supplies a pager's pages and tab titles from two parallel lists, filled in order by addTab or
 * addFragment, which do the same thing. getItem and getPageTitle index both lists by position, and
 * getCount returns the fragment count in either mode.
 */
package app.usage.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public final class FragmentTabAdapter extends FragmentPagerAdapter {
    public final int mode;
    public final ArrayList fragments;
    /**
     * Entry i is the title of fragment i. Both add methods append to both lists, so they stay the
     * same length.
     */
    public final ArrayList titles;

    public FragmentTabAdapter(FragmentManager manager) {
        super(manager);
        this.mode = 0;
        this.fragments = new ArrayList();
        this.titles = new ArrayList();
    }

    public final void addTab(Fragment fragment, String title) {
        this.fragments.add(fragment);
        this.titles.add(title);
    }

    @Override
    public final int getCount() {
        switch (this.mode) {
            case 0:
                return this.fragments.size();
            default:
                return this.fragments.size();
        }
    }

    /**
     * The int argument only selects this constructor, which sets mode to 1; getCount gives the
     * same result in both modes.
     */
    public FragmentTabAdapter(FragmentManager manager, int i) {
        super(manager);
        this.mode = 1;
        this.fragments = new ArrayList();
        this.titles = new ArrayList();
    }

    public final void addFragment(Fragment fragment, String title) {
        this.fragments.add(fragment);
        this.titles.add(title);
    }

    @Override
    public final Fragment getItem(int position) {
        // A position outside the added fragments throws IndexOutOfBoundsException from ArrayList.
        return (Fragment) this.fragments.get(position);
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        return (CharSequence) this.titles.get(position);
    }
}
