/*
 * Keeps a sorted map in a self-balancing AVL tree of AvlNode objects, ordered through each key's
 * compareTo. findNode does the lookup used by get, containsKey, remove and put, and inserts and
 * calls rebalance when asked. removeNode detaches a node and also calls rebalance, which walks
 * parent links upward fixing heights and rotating. Nodes also hang on a circular list through the
 * header sentinel, linked by next and prev, which clear resets and removeNode unlinks. size and
 * modCount change on each insert, removal and clear, but not when put only replaces a value.
 */
package app.util;

import java.io.Serializable;
import java.util.AbstractMap;
import java.util.Comparator;
import java.util.Map;
import java.util.Set;

import app.common.NaturalOrderComparator;

public final class AvlTreeMap extends AbstractMap implements Serializable {
    public static final NaturalOrderComparator NATURAL_ORDER = new NaturalOrderComparator(4);
    /**
     * Created on the first entrySet call and reused after that; keySet does the same with
     * cachedKeySet.
     */
    public AvlMapView cachedEntrySet;
    public AvlMapView cachedKeySet;
    public final Comparator comparator;
    /**
     * Sentinel of the node list; it is never placed in the tree, and an empty list is the header
     * linked to itself, as clear sets it.
     */
    public final AvlNode header;
    /**
     * Bumped on structural changes only: insert, removal and clear.
     */
    public int modCount;
    public AvlNode root;
    public int size;

    public AvlTreeMap() {
        super();
        this.size = 0;
        this.modCount = 0;
        this.header = new AvlNode();
        // The only constructor, so comparator is always NATURAL_ORDER and findNode always takes
        // the compareTo path.
        this.comparator = AvlTreeMap.NATURAL_ORDER;
    }

    // Looks up the node for the key; when b is set, a missing key gets a new node.
    public final AvlNode findNode(final Object o, final boolean b) {
        AvlNode root = this.root;
        int compareTo = 0;
        final Comparator comparator = this.comparator;
        final NaturalOrderComparator natural_ORDER = AvlTreeMap.NATURAL_ORDER;
        if (root != null) {
            Comparable comparable;
            // A key that is not Comparable throws ClassCastException at this cast; get,
            // containsKey and remove catch that and report the key as absent.
            if (comparator == natural_ORDER) {
                comparable = (Comparable)o;
            } else {
                comparable = null;
            }
            while (true) {
                final Object key = root.key;
                if (comparable != null) {
                    compareTo = comparable.compareTo(key);
                } else {
                    compareTo = comparator.compare(o, key);
                }
                if (compareTo == 0) {
                    return root;
                }
                AvlNode parent;
                if (compareTo < 0) {
                    parent = root.left;
                } else {
                    parent = root.right;
                }
                // Stops at the node whose missing child is where the key belongs; root and
                // compareTo then hold that parent and the side to attach on.
                if (parent == null) {
                    break;
                }
                root = parent;
            }
        }
        if (!b) {
            return null;
        }
        final AvlNode header = this.header;
        final AvlNode root2;
        if (root == null) {
            // With an empty tree no compareTo has run yet, so the Comparable check is done
            // explicitly. Without it, a first key that is not Comparable would be stored and fail
            // only on a later lookup.
            if (comparator == natural_ORDER && !(o instanceof Comparable)) {
                throw new ClassCastException(o.getClass().getName() + " is not Comparable");
            }
            // The new node is handed the header and header.prev for its place in the node list.
            root2 = new AvlNode(root, o, header, header.prev);
            this.root = root2;
        } else {
            root2 = new AvlNode(root, o, header, header.prev);
            if (compareTo < 0) {
                root.left = root2;
            } else {
                root.right = root2;
            }
            // Rebalancing starts at the new node's parent in insert mode, so it stops after the
            // first rotation or at the first node whose balance becomes 0.
            this.rebalance(root, true);
        }
        ++this.size;
        ++this.modCount;
        return root2;
    }

    /**
     * A null or non-comparable key gives null; a found key counts only if the stored value matches
     * the entry's value, and two nulls match.
     */
    public final AvlNode findNodeByEntry(final Map.Entry entry) {
        final Object key = entry.getKey();
        AvlNode node3;
        if (key != null) {
            try {
                node3 = this.findNode(key, false);
            }
            catch (ClassCastException ex) {
                node3 = null;
            }
        } else {
            node3 = null;
        }
        if (node3 != null) {
            final Object value = node3.value;
            final Object value2 = entry.getValue();
            if (value == value2 || (value != null && value.equals(value2))) {
                return node3;
            }
        }
        return null;
    }

    // Walks up from the node restoring heights and balance; b tells whether this follows an insert.
    public final void rebalance(AvlNode avlNode, final boolean b) {
        for (; avlNode != null; avlNode = avlNode.parent) {
            final AvlNode left = avlNode.left;
            final AvlNode right = avlNode.right;
            int height;
            if (left != null) {
                height = left.height;
            } else {
                height = 0;
            }
            int height2;
            if (right != null) {
                height2 = right.height;
            } else {
                height2 = 0;
            }
            // Missing children count as height 0, and n is left height minus right height, so ±2
            // marks a node out of AVL balance.
            final int n = height - height2;
            // Right-heavy: when the right child leans left (n2 = 1), it is first rotated right,
            // making a double rotation. A balanced right child (n2 = 0) is pre-rotated on insert
            // but not on removal. Example: inserting 1, 2, 3 with new leaves at height 1 gives
            // node 1 heights 0 and 2, so n = -2. Node 2 has heights 0 and 1, so n2 = -1, and a
            // single rotateLeft puts 2 over 1 and 3.
            if (n == -2) {
                final AvlNode left2 = right.left;
                final AvlNode right2 = right.right;
                int height3;
                if (right2 != null) {
                    height3 = right2.height;
                } else {
                    height3 = 0;
                }
                int height4 = 0;
                if (left2 != null) {
                    height4 = left2.height;
                }
                final int n2 = height4 - height3;
                if (n2 != -1 && (n2 != 0 || b)) {
                    this.rotateRight(right);
                }
                this.rotateLeft(avlNode);
                // After an insert, one rotation restores the subtree's earlier height, so nothing
                // above it can change.
                if (b) {
                    return;
                }
            } else if (n == 2) {
                final AvlNode left3 = left.left;
                final AvlNode right3 = left.right;
                int height5;
                if (right3 != null) {
                    height5 = right3.height;
                } else {
                    height5 = 0;
                }
                int height6 = 0;
                if (left3 != null) {
                    height6 = left3.height;
                }
                final int n3 = height6 - height5;
                if (n3 != 1 && (n3 != 0 || b)) {
                    this.rotateLeft(left);
                }
                this.rotateRight(avlNode);
                if (b) {
                    return;
                }
            } else if (n == 0) {
                avlNode.height = height + 1;
                if (b) {
                    return;
                }
            } else {
                // A balance of ±1 after a removal means the taller side kept the height unchanged,
                // so the walk ends; after an insert the subtree grew and the parent must be
                // checked.
                avlNode.height = Math.max(height, height2) + 1;
                if (!b) {
                    return;
                }
            }
        }
    }

    @Override
    public final void clear() {
        this.root = null;
        this.size = 0;
        ++this.modCount;
        final AvlNode header = this.header;
        // A header pointing at itself is the empty node list; the old nodes are dropped with root
        // rather than unlinked one by one.
        header.next = header;
        header.prev = header;
    }

    @Override
    public final boolean containsKey(final Object o) {
        AvlNode node2;
        // Null keys and keys the comparison rejects both read as absent instead of throwing.
        if (o != null) {
            try {
                node2 = this.findNode(o, false);
            }
            catch (ClassCastException ex) {
                node2 = null;
            }
        } else {
            node2 = null;
        }
        return node2 != null;
    }

    // Unlinks the node (from the iteration list too when b is set) and rebalances the tree.
    public final void removeNode(final AvlNode avlNode, final boolean b) {
        // Skipped in the recursive call below, because the replacement node stays in the map and
        // keeps its list position.
        if (b) {
            final AvlNode next = avlNode.next;
            next.prev = avlNode.prev;
            avlNode.prev.next = next;
        }
        final AvlNode left = avlNode.left;
        final AvlNode right = avlNode.right;
        final AvlNode parent = avlNode.parent;
        if (left != null && right != null) {
            // Two children: the replacement is taken from the taller side, either the largest key
            // on the left or the smallest on the right.
            AvlNode left2;
            if (left.height > right.height) {
                for (left2 = left; left2.right != null; left2 = left2.right) {}
            }
            else {
                for (left2 = right; left2.left != null; left2 = left2.left) {}
            }
            // The replacement has at most one child, and this call rebalances from its parent and
            // updates size and modCount, which is why this branch returns without doing either
            // itself.
            this.removeNode(left2, false);
            // That rebalancing can rotate nodes up to and including avlNode, so its children are
            // read again instead of reusing left and right.
            final AvlNode left3 = avlNode.left;
            int height = 0;
            if (left3 != null) {
                height = left3.height;
                left2.left = left3;
                left3.parent = left2;
                avlNode.left = null;
            }
            final AvlNode right2 = avlNode.right;
            int height2 = 0;
            if (right2 != null) {
                height2 = right2.height;
                left2.right = right2;
                right2.parent = left2;
                avlNode.right = null;
            }
            // The replacement's height is rebuilt from its new children, missing ones counting 0.
            left2.height = Math.max(height, height2) + 1;
            this.replaceChild(avlNode, left2);
            return;
        }
        if (left != null) {
            this.replaceChild(avlNode, left);
            avlNode.left = null;
        }
        else if (right != null) {
            this.replaceChild(avlNode, right);
            avlNode.right = null;
        }
        else {
            this.replaceChild(avlNode, null);
        }
        // Rebalancing starts at the old parent in removal mode, since the subtree below it lost at
        // most one level.
        this.rebalance(parent, false);
        --this.size;
        ++this.modCount;
    }

    /**
     * Puts the second node where the first sat, under the first node's parent on the same side, or
     * as root when there was no parent. The first node's parent link is cleared; its own children
     * are left for the caller.
     */
    public final void replaceChild(final AvlNode avlNode, final AvlNode parent) {
        final AvlNode parent2 = avlNode.parent;
        avlNode.parent = null;
        if (parent != null) {
            parent.parent = parent2;
        }
        if (parent2 != null) {
            if (parent2.left == avlNode) {
                parent2.left = parent;
            }
            else {
                parent2.right = parent;
            }
        }
        else {
            this.root = parent;
        }
    }

    @Override
    public final Set entrySet() {
        AvlMapView avlMapView;
        if ((avlMapView = this.cachedEntrySet) == null) {
            avlMapView = new AvlMapView(this, 0);
            this.cachedEntrySet = avlMapView;
        }
        return avlMapView;
    }

    /**
     * The right child rises to this node's place and the node becomes its left child; the right
     * child's old left subtree becomes this node's right. This node's height is set first because
     * the risen node's height depends on it.
     */
    public final void rotateLeft(final AvlNode avlNode) {
        final AvlNode left = avlNode.left;
        final AvlNode right = avlNode.right;
        final AvlNode left2 = right.left;
        final AvlNode right2 = right.right;
        avlNode.right = left2;
        if (left2 != null) {
            left2.parent = avlNode;
        }
        this.replaceChild(avlNode, right);
        right.left = avlNode;
        avlNode.parent = right;
        right.height = Math.max(avlNode.height = Math.max((left != null) ? left.height : 0, (left2 != null) ? left2.height : 0) + 1, (right2 != null) ? right2.height : 0) + 1;
    }

    /**
     * Mirror of rotateLeft: the left child rises and its old right subtree becomes this node's
     * left.
     */
    public final void rotateRight(final AvlNode avlNode) {
        final AvlNode left = avlNode.left;
        final AvlNode right = avlNode.right;
        final AvlNode left2 = left.left;
        final AvlNode right2 = left.right;
        avlNode.left = right2;
        if (right2 != null) {
            right2.parent = avlNode;
        }
        this.replaceChild(avlNode, left);
        left.right = avlNode;
        avlNode.parent = left;
        left.height = Math.max(avlNode.height = Math.max((right != null) ? right.height : 0, (right2 != null) ? right2.height : 0) + 1, (left2 != null) ? left2.height : 0) + 1;
    }

    @Override
    public final Object get(final Object o) {
        AvlNode node2;
        if (o != null) {
            try {
                node2 = this.findNode(o, false);
            }
            catch (ClassCastException ex) {
                node2 = null;
            }
        } else {
            node2 = null;
        }
        return node2 != null ? node2.value : null;
    }

    @Override
    public final Set keySet() {
        AvlMapView avlMapView;
        if ((avlMapView = this.cachedKeySet) == null) {
            avlMapView = new AvlMapView(this, 1);
            this.cachedKeySet = avlMapView;
        }
        return avlMapView;
    }

    @Override
    public final Object put(final Object o, final Object o2) {
        // Null keys are refused here, while get, containsKey and remove treat them as absent.
        if (o == null) {
            throw new NullPointerException("key == null");
        }
        final AvlNode node = this.findNode(o, true);
        final Object value = node.value;
        // Replacing a value leaves size and modCount alone; only findNode's insert changes them.
        node.value = o2;
        return value;
    }

    @Override
    public final Object remove(final Object o) {
        AvlNode node2;
        if (o != null) {
            try {
                node2 = this.findNode(o, false);
            }
            catch (ClassCastException ex) {
                node2 = null;
            }
        } else {
            node2 = null;
        }
        // Passing true also unlinks the node from the node list; the detached node's value is
        // still read for the return.
        if (node2 != null) {
            this.removeNode(node2, true);
        }
        return node2 != null ? node2.value : null;
    }

    @Override
    public final int size() {
        return this.size;
    }
}
