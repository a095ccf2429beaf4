/*
 * Checks Pool's counts with two allocated objects: the unrecycled count rises to 2, and recycling
 * both brings it back to 0 while the pool keeps both, size 2.
 */
package com.calvera.engine.utils.pool;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PoolTest {
    @Test
    public void equalObjectsAreHandedOutAndRecycledApart() {
        Pool<String> pool = new Pool<String>(String.class);
        String a = pool.allocate();
        String b = pool.allocate();
        assertEquals(2, pool.unRecycleItemCount());

        pool.recycle(a);
        pool.recycle(b);
        assertEquals(0, pool.unRecycleItemCount());
        assertEquals(2, pool.size());
    }
}
