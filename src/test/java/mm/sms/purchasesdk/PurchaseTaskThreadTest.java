/*
 * Sends a message with what 2 and an empty PurchaseRequest to a running PurchaseTaskThread. It
 * checks that the reply handler gets exactly one reply, with what 2 and arg1 -1.
 */
package mm.sms.purchasesdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTaskThreadTest {

    @Test
    public void refusedAuthRepliesWithTheResetStatusNotTheAuthOkCode() {
        final List<Integer> replies = new ArrayList<>();
        PurchaseTaskThread thread = new PurchaseTaskThread("purchase");
        thread.start();
        // The reply handler is on the main looper, so its replies are collected only when that
        // looper is idled.
        thread.setReplyHandler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                replies.add(msg.what);
                replies.add(msg.arg1);
            }
        });
        Message.obtain(thread.getHandler(), 2, 0, 0, new PurchaseRequest()).sendToTarget();
        // The worker's looper is idled first to handle the request, then the main looper to
        // deliver the reply; the reverse order would collect nothing.
        shadowOf(thread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        thread.quit();
        // Each reply adds two entries, what then arg1, so one reply gives exactly [2, -1].
        assertEquals(List.of(2, -1), replies);
    }
}
