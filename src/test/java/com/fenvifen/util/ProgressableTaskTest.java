/*
 * Checks how ProgressableTask handles a ProgressDialog and a ProgressableRunnable. Job blocks on a
 * latch, so the test decides when the run ends, either by counting the latch down or through
 * onCancel. awaitEnd waits for the worker thread to finish and then drains the main looper, so the
 * dialog state asserted afterwards is settled.
 */
package com.fenvifen.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Looper;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ProgressableTaskTest {

    /**
     * run records its thread and waits on release. onCancel counts each call and opens the latch,
     * so a cancel also ends run.
     */
    static class Job implements ProgressableRunnable {
        final CountDownLatch release = new CountDownLatch(1);
        volatile Thread runner;
        /**
         * Both fields are volatile because they are written on one thread and read on the test
         * thread.
         */
        volatile int cancels;

        public void run() {
            runner = Thread.currentThread();
            try {
                // The 5-second bound lets run end on its own if nothing opens the latch.
                release.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
            }
        }

        public void onCancel() {
            cancels++;
            release.countDown();
        }
    }

    private ProgressDialog start(Job job) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new ProgressableTask(activity, job, android.R.string.dialog_alert_title, android.R.string.ok,
                android.R.string.cancel).start();
        // The cast assumes the latest dialog shown by start is the task's ProgressDialog.
        return (ProgressDialog) ShadowDialog.getLatestDialog();
    }

    private static void awaitEnd(Job job) throws InterruptedException {
        // Polls up to 500 times at 10 ms each, about 5 seconds, for run to begin, because the
        // worker may not have started yet.
        for (int i = 0; i < 500 && job.runner == null; i++) Thread.sleep(10);
        job.runner.join(5000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void runsTheRunnableOffTheUiThreadThenDismissesTheDialog() throws Exception {
        Job job = new Job();
        ProgressDialog dialog = start(job);
        assertTrue(dialog.isShowing());
        job.release.countDown();
        awaitEnd(job);
        // The job must have run on a thread other than the main looper's.
        assertNotSame(Looper.getMainLooper().getThread(), job.runner);
        assertFalse(dialog.isShowing());
        assertEquals(0, job.cancels);
    }

    @Test
    public void cancelButtonCallsOnCancel() throws Exception {
        Job job = new Job();
        ProgressDialog dialog = start(job);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idles the main looper so that the click is fully handled before cancels is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The single onCancel also opened the latch, which lets awaitEnd's join return.
        assertEquals(1, job.cancels);
        awaitEnd(job);
        assertFalse(dialog.isShowing());
    }
}
