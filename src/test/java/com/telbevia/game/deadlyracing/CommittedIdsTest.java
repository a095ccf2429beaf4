/*
 * Walks every nested type class of three R classes, skipping styleable. For each static int field,
 * it looks up that name and type in the built resources under the package
 * com.telbevia.game.deadlyracing. Where the resource exists, the field's value must equal the
 * built id. A count of the comparisons made must end above zero.
 */
package com.telbevia.game.deadlyracing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Every id of the committed R classes whose resource is in res/ must name that resource in the built apk. */
@RunWith(RobolectricTestRunner.class)
public class CommittedIdsTest {
    @Test
    public void committedIdsNameTheirResources() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        Class<?>[] committed = {R.class, com.telbevia.game.deadlyracing.anzhi.R.class, com.calvera.hs.R.class};
        int checked = 0;
        for (Class<?> r : committed) {
            for (Class<?> type : r.getDeclaredClasses()) {
                // Fields in styleable are attribute indices and arrays, not resource ids.
                if (type.getSimpleName().equals("styleable")) continue;
                for (Field f : type.getFields()) {
                    // Skips instance fields and any field that is not a plain int.
                    if (!Modifier.isStatic(f.getModifiers()) || f.getType() != int.class) continue;
                    int built = res.getIdentifier(f.getName(), type.getSimpleName(), "com.telbevia.game.deadlyracing");
                    // getIdentifier returns 0 when the built resources have no such name, so that
                    // field is skipped rather than failed.
                    if (built == 0) continue;
                    // The failure message names the R class, the type and the field that disagree.
                    assertEquals(r.getName() + "." + type.getSimpleName() + "." + f.getName(), f.getInt(null), built);
                    checked++;
                }
            }
        }
        // Guards against a pass where nothing matched and nothing was compared.
        assertTrue(checked > 0);
    }
}
