package app.common;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Compares Comparable values by their own compareTo. The mode is the code its creator passes.
 */
public final class NaturalOrderComparator implements Comparator, Serializable {
    public final int mode;

    public NaturalOrderComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public final int compare(Object first, Object second) {
        return ((Comparable) first).compareTo(second);
    }
}
