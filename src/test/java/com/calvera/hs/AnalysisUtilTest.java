/*
 * Drives AnalysisUtil's play-session records through GameBoxDBHelper and the shared
 * GameBoxTransport. A start is stored and an end is stored beside it. The next start pairs them
 * into one sent record and leaves only itself stored. An end with no start before it stores
 * nothing.
 */
package com.calvera.hs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.provider.Settings;
import com.calvera.hs.db.GameBoxDBHelper;
import com.calvera.hs.db.UsageRecord;
import com.solbelor.rpc.gamebox.GameBoxTransport;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class AnalysisUtilTest {

    @Test
    public void startAndEndArePairedSentAndDeletedAndAnEndWithoutStartIsDropped() {
        // AsyncTasks run inline on the calling thread, so stored rows and sent records can be read
        // right after each call.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Context ctx = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        List<Object[]> sent = GameBoxTransport.INSTANCE.analyticRecords;
        sent.clear();
        AnalysisUtil analysis = AnalysisUtil.getInstance();

        // This end comes before any start and must be dropped, which the single row after the next
        // start proves.
        analysis.userPlayEnd(ctx);
        analysis.userPlayStart(ctx);
        List<UsageRecord> rows = GameBoxDBHelper.getUsageRecords();
        assertEquals(1, rows.size());
        assertEquals(UsageRecord.RECORD_TYPE_START, rows.get(0).recordType);
        long start = rows.get(0).dateTime;
        assertTrue(sent.isEmpty());

        analysis.userPlayEnd(ctx, "level=3");
        long end = GameBoxDBHelper.getUsageRecords().get(1).dateTime;
        analysis.userPlayStart(ctx);
        assertEquals(1, sent.size());
        Object[] record = sent.get(0);
        assertEquals(ctx.getPackageName(), record[0]);
        assertEquals("device-1", record[1]);
        // Record fields checked are 0 package, 1 device id, 3 duration end - start, 4 start time,
        // and 5 the extra string given to userPlayEnd.
        assertEquals(end - start, record[3]);
        assertEquals(start, record[4]);
        assertEquals("level=3", record[5]);
        rows = GameBoxDBHelper.getUsageRecords();
        assertEquals(1, rows.size());
        assertTrue(rows.get(0).dateTime >= end);
    }
}
