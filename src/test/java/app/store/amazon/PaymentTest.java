/*
 * Tests the Google Play and Amazon purchase flows through UnityChatPlugin. The billing classes
 * take their products, purchases and receipts from the test through static setters. The test's
 * GameServer answers deliveries, and everything the game hears, the server's requests and the
 * stores' answers is printed to the captured stdout. Background work runs on its own, so checks go
 * through hears and waitFor, which poll the captured text while idling the main looper.
 */
package app.store.amazon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.Receipt;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryPurchasesParams;
import com.lorrotor.androidplugin.UnityActivity;
import com.lorrotor.androidplugin.UnityChatPlugin;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

import gameserver.GameServer;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
    /**
     * This buffer accumulates over the whole test, so each check looks for text that only its own
     * step can produce, and a check for absence covers all output so far.
     */
    final ByteArrayOutputStream heard = new ByteArrayOutputStream();
    final PrintStream stdout = System.out;

    /* What the game hears (UnityPlayer), the server's requests and the stores' answers are printed: keep them. */
    @Before
    public void setUp() throws Exception {
        // Redirecting before GameServer.start captures the server's lines too.
        System.setOut(new PrintStream(heard, true));
        GameServer.start();
        UnityPlayer.currentActivity = Robolectric.buildActivity(UnityActivity.class).setup().get();
    }

    @After
    public void restoreStdout() {
        System.setOut(stdout);
    }

    /* Runs the main looper until the condition holds, for at most 20 s. */
    boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        // The loop polls 1000 times with 20 ms sleeps, and each idle runs the main-thread
        // callbacks that background work has posted.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checking once more after the loop reports a condition met during the last round as true.
        return condition.getAsBoolean();
    }

    boolean hears(String text) throws InterruptedException {
        return waitFor(() -> heard.toString().contains(text));
    }

    /* Job 15: the game hears the prices; a sheet the store leaves unpaid ends in a failure; a purchase the test sets
       is delivered to the server, consumed, and only then reported as a success. */
    @Test
    public void paysOnGooglePlay() throws Exception {
        BillingClient.addProduct("gems_100", "US$0.99");
        BillingClient.addProduct("gems_500", "US$4.99");
        // The country code set here must reach UnityChatPlugin.googleStoreCountryCode once the
        // products are queried.
        BillingClient.countryCode = "FR";

        UnityChatPlugin.initGooglePay();
        UnityChatPlugin.queryProducts("gems_100,gems_500");
        assertTrue(hears("onGetSkuDetailPrice"));
        // The prices reach the game as one JSON object mapping each product id to its price text.
        assertTrue(heard.toString().contains("\"gems_100\":\"US$0.99\"") && heard.toString().contains("\"gems_500\":\"US$4.99\""));
        assertEquals("FR", UnityChatPlugin.googleStoreCountryCode);

        UnityChatPlugin.doPayment("{\"item\":\"gems_100\",\"remark\":\"one\"}", false);
        // With no purchase set, the store leaves the sheet unpaid, and the failure line carries
        // the item, the remark and the reason "cancelled", separated by pipes.
        assertTrue(hears("notifyPayFailure true||gems_100|one|cancelled"));
        assertFalse(heard.toString().contains("notifyPaySuccess"));

        // The purchase JSON gives the order id, product id and token, with "sig" as its signature.
        BillingClient.setNextPurchase(new Purchase("{\"orderId\":\"GPA.1\",\"productId\":\"gems_100\",\"purchaseToken\":\"t1\"}", "sig"));
        UnityChatPlugin.doPayment("{\"item\":\"gems_100\",\"remark\":\"two\"}", false);
        assertTrue(hears("notifyPaySuccess gems_100|two"));
        List<Purchase> owned = new ArrayList<>();
        // Querying owned purchases afterwards gives an empty list, which shows the purchase was
        // consumed before the success was sent.
        GooglePaymentManager.getInstance().billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().build(), (r, list) -> owned.addAll(list));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(owned.isEmpty());
    }

    /* Job 16: an unpaid purchase delivers nothing; a purchase the test sets is delivered, recorded with the server's
       order id, and the game hears the success. */
    @Test
    public void buysOnAmazon() throws Exception {
        // Clearing the singleton makes initAmazonPay build a fresh manager, with no receipts or
        // state carried over from another test.
        BillingManager.instance = null;
        UnityChatPlugin.initAmazonPay();
        UnityChatPlugin.amazonPay("{\"item\":\"gems_100\",\"remark\":\"one\"}");
        // With no receipt queued, the store answers FAILED.
        assertTrue(hears("purchase gems_100 -> FAILED"));
        AmazonPurchaseManager manager = BillingManager.getInstance();
        // The manager settles in state 9, the same state the refused-receipt test waits for, and
        // no delivery request was made.
        assertTrue(waitFor(() -> manager.getState() == 9));
        assertFalse(heard.toString().contains("amazon/deliver"));

        // Queuing a receipt makes the next purchase succeed with receipt id r1.
        PurchasingService.addPurchase(new Receipt("r1", "gems_100", new Date()));
        UnityChatPlugin.amazonPay("{\"item\":\"gems_100\",\"remark\":\"two\"}");
        assertTrue(hears("notifyPaySuccess gems_100|two"));
        // For r1, receiptToSku holds the order id that the delivery received from the server.
        String orderId = manager.receiptToSku.get("r1");
        assertTrue(orderId.startsWith("A"));
        // The purchase record stored for r1 under the session's user carries that same order id.
        assertEquals(orderId, manager.session.database.getPurchaseRecord("r1", manager.session.userId).getOrderId());
    }

    /* A receipt restored after the game stopped mid-purchase has no order here: it goes without one, the server
       refuses it, the game hears no success, and Amazon payments are not left busy. */
    @Test
    public void restoredReceiptWithoutOrderIsRefused() throws Exception {
        BillingManager.instance = null;
        // The receipt is queued before init, so init's restore of earlier purchases finds it.
        PurchasingService.addPurchase(new Receipt("r2", "gems_500", new Date()));
        UnityChatPlugin.initAmazonPay();
        // The delivery gets HTTP 200, but its body carries an error code, and that refusal must
        // not reach the game as a success.
        assertTrue(hears("amazon/deliver&isAmazon=1 -> 200 {\"error_code\":2"));
        assertTrue(waitFor(() -> BillingManager.getInstance().getState() == 9));
        assertFalse(heard.toString().contains("notifyPaySuccess"));
    }
}
