/*
 * Checks the local ranking round trip: scores entered through RankingUtil's name dialog come back
 * in RankListView sorted best first, and an empty store yields ten placeholder rows.
 */
package com.calvera.racing.listview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;
import com.calvera.racing.utils.RankingUtil;
import com.telbevia.game.deadlyracing.R;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class RankListViewTest {

    /**
     * Submits as a player does: submit opens an alert dialog, the name goes into its input field
     * and the positive button is pressed. The main looper is then idled so posted work finishes
     * before the next call.
     */
    private static void submit(RankingUtil ranking, Activity activity, String name, int score) {
        ranking.submit(activity, score);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.input)).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsTheStoredLocalRanksBestFirst() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RankingUtil ranking = new RankingUtil(activity);
        // Submitted low then high, so seeing 300 before 200 shows the list is sorted, not kept in
        // insertion order.
        submit(ranking, activity, "Ann", 200);
        submit(ranking, activity, "Bo", 300);

        // A separate RankListView activity builds its list without the RankingUtil instance above,
        // so its rows must come from what submit stored.
        RankListView list = Robolectric.buildActivity(RankListView.class).setup().get();
        ListAdapter adapter = list.getListAdapter();
        assertEquals(2, adapter.getCount());
        View first = adapter.getView(0, null, list.getListView());
        // Each row text is a fixed label plus padding and the value; the rank view carries both
        // the place and the score.
        assertEquals("姓名：     Bo", ((TextView) first.findViewById(R.id.name)).getText().toString());
        assertEquals("排名：     1            得分：     300",
                ((TextView) first.findViewById(R.id.rank)).getText().toString());
        View second = adapter.getView(1, null, list.getListView());
        assertEquals("姓名：     Ann", ((TextView) second.findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void nothingStoredGivesTenPlaceholderRows() {
        // Nothing is submitted in this test, so the store is empty. Index 9 is the last of the ten
        // rows and holds the placeholder name with score 0.
        List<Rank> ranks = RankingUtil.getList(RuntimeEnvironment.getApplication());
        assertEquals(10, ranks.size());
        assertEquals("未提交名字", ranks.get(9).name);
        assertEquals(0, ranks.get(9).score);
    }
}
