/*
 * Checks that the encode and decode helpers of DefaultPreferenceUtil round-trip int, long and
 * boolean values through the default shared preferences. Values written through an Activity are
 * read back through the Application, a different Context. The saved XML must hold the keys but not
 * the plain values. It also checks that absent keys, text that is not encoded, values of another
 * type and values that decode to no boolean all give back the caller's default.
 */
package com.fenvifen.util.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.preference.PreferenceManager;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DefaultPreferenceUtilTest {

    @Test
    public void encodedFormsGiveBackWhatWasSavedAndHideIt() throws Exception {
        // Writing through the Activity and reading through the Application works because both
        // resolve the same default preferences file.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DefaultPreferenceUtil.setIntEncode(activity, "Racing_Tools_Police", 73519);
        DefaultPreferenceUtil.setLongEncode(activity, "Racing_Coins", 9876543210L);
        DefaultPreferenceUtil.setBooleanEncode(activity, "Racing_isMusicOn", false);

        Context other = RuntimeEnvironment.getApplication();
        assertEquals(73519, DefaultPreferenceUtil.getIntDecode(other, "Racing_Tools_Police", 5));
        assertEquals(9876543210L, DefaultPreferenceUtil.getLongDecode(other, "Racing_Coins", 0));
        assertFalse(DefaultPreferenceUtil.getBooleanDecode(other, "Racing_isMusicOn", true));

        // This is the file the default shared preferences use:
        // shared_prefs/<package>_preferences.xml under the data directory.
        File file = new File(other.getDataDir(), "shared_prefs/" + other.getPackageName() + "_preferences.xml");
        String xml = new String(Files.readAllBytes(file.toPath()), "UTF-8");
        // Keys are stored in clear text; only the values are encoded.
        assertTrue(xml.contains("Racing_Coins"));
        assertFalse(xml.contains("73519"));
        assertFalse(xml.contains("9876543210"));
        // No "false" anywhere in the file shows the boolean was stored neither as an XML boolean
        // nor as plain text.
        assertFalse(xml.contains("false"));
    }

    @Test
    public void absentOrUndecodableValuesGiveTheDefault() {
        Context ctx = RuntimeEnvironment.getApplication();
        // Each test uses a different default (5, 7 and true), which shows the caller's default is
        // returned rather than a fixed fallback.
        assertEquals(5, DefaultPreferenceUtil.getIntDecode(ctx, "Racing_Tools_Police", 5));
        assertEquals(7L, DefaultPreferenceUtil.getLongDecode(ctx, "Racing_Coins", 7L));
        assertTrue(DefaultPreferenceUtil.getBooleanDecode(ctx, "Racing_isSoundOn", true));

        // commit writes synchronously, so the reads below see these values.
        PreferenceManager.getDefaultSharedPreferences(ctx).edit()
                .putString("Racing_recoder", "12")        // plain text, not an encoded value
                .putInt("Racing_CarIndex", 3)             // another type
                .putString("Racing_isFirstUser", "eWVz")  // decodes, but to no boolean
                .commit();
        assertEquals(-1, DefaultPreferenceUtil.getIntDecode(ctx, "Racing_recoder", -1));
        // A key stored with putInt gives the default 1, not the stored 3 and not an exception.
        assertEquals(1, DefaultPreferenceUtil.getIntDecode(ctx, "Racing_CarIndex", 1));
        assertTrue(DefaultPreferenceUtil.getBooleanDecode(ctx, "Racing_isFirstUser", true));
    }
}
