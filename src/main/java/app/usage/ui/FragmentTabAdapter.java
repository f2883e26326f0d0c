package app.usage.ui;

import androidx.fragment.app.m0_2;
import androidx.fragment.app.r0_2;
import androidx.fragment.app.r_2;

import java.util.ArrayList;

/**
 * Keeps fragments and titles as parallel lists. Each add appends to both, so index i in one
 * matches index i in the other.
 */
public final class FragmentTabAdapter extends r0_2 {
    public final int mode;
    public final ArrayList fragments;
    public final ArrayList titles;

    public FragmentTabAdapter(m0_2 manager) {
        super(manager);
        this.mode = 0;
        this.fragments = new ArrayList();
        this.titles = new ArrayList();
    }

    public final void addTab(r_2 fragment, String title) {
        this.fragments.add(fragment);
        this.titles.add(title);
    }

    @Override
    public final int b() {
        switch (this.mode) {
            case 0:
                return this.fragments.size();
            default:
                return this.fragments.size();
        }
    }

    /**
     * The int argument only selects this constructor, which sets mode 1. Its value is not stored.
     */
    public FragmentTabAdapter(m0_2 manager, int i) {
        super(manager);
        this.mode = 1;
        this.fragments = new ArrayList();
        this.titles = new ArrayList();
    }

    public final void addFragment(r_2 fragment, String title) {
        this.fragments.add(fragment);
        this.titles.add(title);
    }
}
