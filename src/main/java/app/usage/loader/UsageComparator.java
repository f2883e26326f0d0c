/*
 * Compares usage items by total, returning 1 when the second item's total is larger, so a sort
 * places larger totals first.
 */
package app.usage.loader;

import java.util.Comparator;

import model.AppUsageItem;

// Orders items by their total, largest first
public final class UsageComparator implements Comparator {
    public final int compareTotal(final AppUsageItem first, final AppUsageItem second) {
        long secondTotal = second.total;
        long firstTotal = first.total;
        return secondTotal > firstTotal ? 1 : secondTotal == firstTotal ? 0 : -1;
    }

    @Override
    public final int compare(final Object first, final Object second) {
        // An argument that is not an AppUsageItem throws ClassCastException here.
        return compareTotal((AppUsageItem) first, (AppUsageItem) second);
    }
}
