/*
 * Wraps a map as a Set without copying: size, clear, contains and remove forward to the map, and
 * the iterator walks the map's circular list from header.next until it comes back to the header.
 */
package app.util;

import java.util.AbstractSet;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;

/**
 * A live view of an AvlTreeMap in insertion order: its entries in mode 0, its keys in mode 1.
 */
public final class AvlMapView extends AbstractSet {
    public final AvlTreeMap map;
    public final int mode;

    public AvlMapView(AvlTreeMap map, int mode) {
        this.map = map;
        this.mode = mode;
    }

    @Override
    public final int size() {
        return this.map.size;
    }

    @Override
    public final void clear() {
        this.map.clear();
    }

    @Override
    public final boolean contains(Object o) {
        switch (this.mode) {
            case 0:
                // An entry counts only if the map finds a node for it; an object that is not a
                // Map.Entry is never contained.
                return o instanceof Map.Entry && this.map.findNodeByEntry((Map.Entry) o) != null;
            default:
                return this.map.containsKey(o);
        }
    }

    @Override
    public final boolean remove(Object o) {
        switch (this.mode) {
            case 0:
                AvlNode node = o instanceof Map.Entry ? this.map.findNodeByEntry((Map.Entry) o) : null;
                if (node == null) {
                    return false;
                }
                this.map.removeNode(node, true);
                return true;
            default:
                if (!this.map.containsKey(o)) {
                    return false;
                }
                this.map.remove(o);
                return true;
        }
    }

    @Override
    public final Iterator iterator() {
        return new Iterator() {
            AvlNode next = map.header.next;
            AvlNode lastReturned;
            // The map's modCount when the iterator was made; next() throws
            // ConcurrentModificationException once they differ, unless the change came from this
            // iterator's own remove.
            int expectedModCount = map.modCount;

            @Override
            public boolean hasNext() {
                return next != map.header;
            }

            @Override
            public Object next() {
                // The end check comes first, so a call past the end throws NoSuchElementException
                // even after a concurrent change.
                if (next == map.header) {
                    throw new NoSuchElementException();
                }
                if (map.modCount != expectedModCount) {
                    throw new ConcurrentModificationException();
                }
                lastReturned = next;
                // The successor is saved before returning, so removing lastReturned leaves the
                // walk intact.
                next = next.next;
                // In entry mode the node itself is returned, so setValue on it changes the map.
                return mode == 0 ? lastReturned : lastReturned.key;
            }

            @Override
            public void remove() {
                if (lastReturned == null) {
                    throw new IllegalStateException();
                }
                map.removeNode(lastReturned, true);
                // Clearing lastReturned makes a second remove without a next() in between throw
                // IllegalStateException.
                lastReturned = null;
                expectedModCount = map.modCount;
            }
        };
    }
}
