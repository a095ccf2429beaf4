/*
 * Drives SmsPayFactory under several SIM operator codes against the billing stubs. The operator is
 * set on the shadow TelephonyManager before each init. The revive listener turns each answer into
 * "recover" or "gameOver", and the tests compare those lists. Unpaid pays must end the game, only
 * the index whose code a stub hook marks as paid may recover, and both exit-dialog buttons must
 * reach the game listener.
 */
package welteVan.billingDemo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.telephony.TelephonyManager;

import cn.egame.terminal.paysdk.EgamePay;

import com.unicom.dcLoader.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SmsPayFactoryTest {

    /**
     * Each code is a mobile country and network code as TelephonyManager reports it; NO_SIM stands
     * for no operator.
     */
    private static final String TELECOM = "46003", UNICOM = "46001", MOBILE = "46000", NO_SIM = "";

    private Activity activity;
    /**
     * answers is cleared before each SIM, so every assertion sees only that SIM's answers.
     */
    private final List<String> answers = new ArrayList<>();

    /** Answers as the revive in RacingCarActivity takes them: recover when paid, game over otherwise. */
    private final SmsPayFactory.SmsPurchaseListener revive = new SmsPayFactory.SmsPurchaseListener() {
        @Override public void onPurchaseSucceed() { answers.add("recover"); }
        // Info messages are not recorded, so they never change the asserted lists.
        @Override public void onPurchaseInfo(String msg) { }
        @Override public void onPurchaseFailed(String msg) { answers.add("gameOver"); }
        @Override public void onPurchaseCanceld() { answers.add("gameOver"); }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * The stub hooks are static, so both are reset to null after every test to keep a paid code
     * from leaking into the next one.
     */
    @After
    public void tearDown() {
        EgamePay.setPaidToolsAliasForTest(null);
        Utils.setPaidCodeForTest(null);
    }

    private SmsPayFactory initWithSim(String operator) {
        // The operator is set before init, so init sees this SIM's operator.
        shadowOf(activity.getSystemService(TelephonyManager.class)).setSimOperator(operator);
        SmsPayFactory.init(activity);
        return SmsPayFactory.getInstance();
    }

    @Test
    public void reviveAnsweredUnpaidRunsGameOverWhateverTheSim() {
        for (String sim : new String[] {TELECOM, UNICOM, MOBILE, NO_SIM}) {
            answers.clear();
            // With no paid hook set, every SIM must give exactly one answer to a pay, and that
            // answer must be gameOver.
            initWithSim(sim).pay(activity, 9, revive, true);
            assertEquals("SIM " + sim, Arrays.asList("gameOver"), answers);
        }
    }

    @Test
    public void payAnswersPaidOnlyForTheCodeConfiguredAtItsIndex() {
        // With these hooks set, the test expects index 9 to be answered paid and index 8 unpaid.
        // So the factory's entry at index 9 must carry alias TOOL10 for the EGame SDK and code 010
        // for the Unicom SDK.
        EgamePay.setPaidToolsAliasForTest("TOOL10");
        Utils.setPaidCodeForTest("010");
        for (String sim : new String[] {TELECOM, UNICOM}) {
            answers.clear();
            SmsPayFactory factory = initWithSim(sim);
            factory.pay(activity, 9, revive, true);
            factory.pay(activity, 8, revive, true);
            // The answers arrive in call order, recover then gameOver, which means both pays
            // answered before returning.
            assertEquals("SIM " + sim, Arrays.asList("recover", "gameOver"), answers);
        }
    }

    @Test
    public void exitDialogConfirmAndCancelReachTheGame() {
        final List<String> exits = new ArrayList<>();
        SmsPayFactory.SmsExitGameListener game = new SmsPayFactory.SmsExitGameListener() {
            @Override public void onExitGameConfirmExit() { exits.add("confirm"); }
            @Override public void onExitGameCancelExit() { exits.add("cancel"); }
        };
        for (String sim : new String[] {TELECOM, NO_SIM}) {
            exits.clear();
            SmsPayFactory factory = initWithSim(sim);
            // Each pass calls exitGame again and clicks one button on the new dialog, positive
            // first and then negative.
            for (int button : new int[] {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
                factory.exitGame(activity, game);
                // The cast assumes exitGame shows an AlertDialog, both with a Telecom SIM and with
                // no SIM.
                AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
                dialog.getButton(button).performClick();
                // Idles the main looper so the click's handling reaches the listener before the
                // next dialog opens.
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("SIM " + sim, Arrays.asList("confirm", "cancel"), exits);
        }
    }
}
