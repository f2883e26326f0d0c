/*
 * Tests utility classes: AvlTreeMap against a LinkedHashMap model, TypeKey across Type
 * implementations, Lazy, Pair, Failure, PrimitiveWrappers and three method invokers. After each
 * AVL change, check walks m.root to verify parent links, heights and balance, and gathers keys in
 * tree order. That list is compared with the model's sorted keys, while entrySet must match the
 * model's insertion order.
 */
package app.util;

import static org.junit.Assert.*;

import app.util2.Failure;
import app.util2.Lazy;
import app.util2.Pair;

import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.Array;
import java.lang.reflect.Type;
import java.util.*;

import org.junit.Test;

import typeinfo.TypeKey;

public class GeneralClassesTest {

    /**
     * Its declared generic type, Map.Entry<String, ? extends Number> with owner Map, is compared
     * with the same type built by $Gson$Types.
     */
    Map.Entry<String, ? extends Number> field;

    /**
     * Returning both arguments shows what StaticClassMethodInvoker passed: the test expects the
     * given class, then Object.class.
     */
    public static Object make(Class c, Object o) {
        return Arrays.asList(c, o);
    }

    /** Checks parents, heights and balance below n, collecting its keys in order; answers its height. */
    static int check(AvlNode n, AvlNode parent, List<Object> keys) {
        if (n == null) return 0;
        assertSame(parent, n.parent);
        int l = check(n.left, n, keys);
        // Adding between the two recursive calls visits keys in order, so a valid search tree
        // yields them sorted.
        keys.add(n.key);
        int r = check(n.right, n, keys);
        assertTrue(Math.abs(l - r) <= 1);
        // The stored height must match the recomputed one, e.g. subtrees of heights 2 and 1 give
        // 3.
        assertEquals(1 + Math.max(l, r), n.height);
        return n.height;
    }

    @Test
    public void avlMapKeysAndInsertionOrderViews() {
        AvlTreeMap m = new AvlTreeMap();
        // put rejects non-Comparable and null keys, yet the lookups below answer null or false for
        // null or Integer keys.
        assertThrows(ClassCastException.class, () -> m.put(new Object(), 1));
        assertThrows(NullPointerException.class, () -> m.put(null, 1));
        m.put("c", 1);
        m.put("a", 2);
        m.put("b", 3);
        // Replacing c's value returns the old 1 yet keeps c first in the views.
        assertEquals(1, m.put("c", 4));
        for (Object k : new Object[] {null, 5}) {
            assertNull(m.get(k));
            assertFalse(m.containsKey(k));
            assertNull(m.remove(k));
        }
        assertEquals(Arrays.asList("c", "a", "b"), new ArrayList<>(m.keySet()));
        assertEquals("[c=4, a=2, b=3]", m.entrySet().toString());
        Iterator it = m.entrySet().iterator();
        it.next();
        it.remove();
        assertTrue(m.keySet().remove("b"));
        assertFalse(m.entrySet().remove(new AbstractMap.SimpleEntry("a", 9)));
        assertTrue(m.entrySet().remove(new AbstractMap.SimpleEntry("a", 2)));
        assertTrue(m.isEmpty());
        m.put("z", 0);
        Iterator keys = m.keySet().iterator();
        m.put("y", 0);
        assertThrows(ConcurrentModificationException.class, keys::next);
    }

    @Test
    public void avlMapStaysBalancedAndMatchesModel() {
        AvlTreeMap m = new AvlTreeMap();
        Map<Integer, Integer> model = new LinkedHashMap<>();
        // Seed 7 makes the 3000 steps repeatable; 200 keys force repeats, and about a third of
        // steps remove.
        Random r = new Random(7);
        for (int i = 0; i < 3000; i++) {
            Integer k = r.nextInt(200);
            assertEquals(model.containsKey(k), m.containsKey(k));
            if (r.nextInt(3) == 0) assertEquals(model.remove(k), m.remove(k));
            else assertEquals(model.put(k, i), m.put(k, i));
            List<Object> keys = new ArrayList<>();
            check(m.root, null, keys);
            assertEquals(new ArrayList<>(new TreeSet<>(model.keySet())), keys);
            // Re-putting a key keeps its place in LinkedHashMap order; removing and re-adding
            // moves it to the end.
            assertEquals(new ArrayList<>(model.entrySet()), new ArrayList<>(m.entrySet()));
            assertEquals(model.size(), m.size());
        }
    }

    @Test
    public void typeKeyLazyPairFailureAndWrappers() throws Exception {
        // Each pair is one type twice, once from reflection and once from $Gson$Types; TypeKey
        // must make them equal with equal hash codes.
        Type[][] sameTypes = {{getClass().getDeclaredField("field").getGenericType(), $Gson$Types.newParameterizedTypeWithOwner(
                Map.class, Map.Entry.class, String.class, $Gson$Types.subtypeOf(Number.class))},
                {String[].class, $Gson$Types.arrayOf(String.class)}};
        for (Type[] t : sameTypes) {
            assertEquals(new TypeKey(t[0]), new TypeKey(t[1]));
            assertEquals(new TypeKey(t[0]).hashCode(), new TypeKey(t[1]).hashCode());
        }
        assertNotEquals(new TypeKey(sameTypes[0][0]), new TypeKey(Map.Entry.class));

        // A one-element array lets the lambda count its runs; the test expects exactly one.
        int[] runs = {0};
        Lazy lazy = new Lazy(() -> "v" + ++runs[0]);
        assertEquals("Lazy value not initialized yet.", lazy.toString());
        assertEquals("v1", lazy.getValue());
        assertEquals("v1", lazy.getValue());
        assertEquals("v1", lazy.toString());
        assertEquals(1, runs[0]);
        assertThrows(NullPointerException.class, () -> new Lazy(null).getValue());

        assertEquals(1, new HashSet<>(Arrays.asList(new Pair(null, "b"), new Pair(null, "b"))).size());
        assertNotEquals(new Pair("a", "b"), new Pair("b", "a"));
        assertNotEquals(new Pair("a", null), new Pair("a", "b"));
        Exception e = new Exception();
        assertEquals(new Failure(e), new Failure(e));
        assertNotEquals(new Failure(e), new Failure(new Exception()));
        assertNotEquals(new Failure(e), new Pair(e, null));

        assertSame(Integer.class, PrimitiveWrappers.PRIMITIVE_TO_WRAPPER.get(int.class));
        assertSame(Void.class, PrimitiveWrappers.PRIMITIVE_TO_WRAPPER.get(void.class));
        assertThrows(UnsupportedOperationException.class, () -> PrimitiveWrappers.PRIMITIVE_TO_WRAPPER.remove(int.class));
    }

    @Test
    public void invokersCallTheirMethodWithTheClass() throws Exception {
        assertEquals(Arrays.asList(List.class, Object.class),
                new StaticClassMethodInvoker(getClass().getMethod("make", Class.class, Object.class)).newInstance(List.class));
        // The stored 3 is passed as the length, giving an Object[3] of nulls.
        Object array = new StaticIntMethodInvoker(3, Array.class.getMethod("newInstance", Class.class, int.class)).newInstance(Object.class);
        assertArrayEquals(new Object[3], (Object[]) array);
        // Class.class matches Object.class.cast(Class.class), which returns its argument
        // unchanged.
        assertSame(Class.class, new InstanceMethodInvoker(Class.class.getMethod("cast", Object.class), Object.class).newInstance(Class.class));
    }
}
