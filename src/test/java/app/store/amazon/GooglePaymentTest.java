package app.store.amazon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryPurchasesParams;
import com.lorrotor.androidplugin.UnityActivity;
import com.lorrotor.androidplugin.UnityChatPlugin;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import gameserver.GameServer;

@RunWith(RobolectricTestRunner.class)
public class GooglePaymentTest {
    final ByteArrayOutputStream heard = new ByteArrayOutputStream();
    final PrintStream stdout = System.out;

    @After
    public void restoreStdout() {
        System.setOut(stdout);
    }

    /* Runs the main looper until the game has heard the text (UnityPlayer prints each call), for at most 20 s. */
    boolean hears(String text) throws InterruptedException {
        for (int i = 0; i < 1000 && !heard.toString().contains(text); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return heard.toString().contains(text);
    }

    /* Job 15: the game hears the prices; a sheet the store leaves unpaid ends in a failure; a purchase the test sets
       is delivered to the server, consumed, and only then reported as a success. */
    @Test
    public void paysThroughTheGameServer() throws Exception {
        System.setOut(new PrintStream(heard, true));
        GameServer.start();
        UnityPlayer.currentActivity = Robolectric.buildActivity(UnityActivity.class).setup().get();
        BillingClient.addProduct("gems_100", "US$0.99");
        BillingClient.addProduct("gems_500", "US$4.99");
        BillingClient.countryCode = "FR";

        UnityChatPlugin.initGooglePay();
        UnityChatPlugin.queryProducts("gems_100,gems_500");
        assertTrue(hears("onGetSkuDetailPrice"));
        assertTrue(heard.toString().contains("\"gems_100\":\"US$0.99\"") && heard.toString().contains("\"gems_500\":\"US$4.99\""));
        assertEquals("FR", UnityChatPlugin.googleStoreCountryCode);

        UnityChatPlugin.doPayment("{\"item\":\"gems_100\",\"remark\":\"one\"}", false);
        assertTrue(hears("notifyPayFailure true||gems_100|one|cancelled"));
        assertFalse(heard.toString().contains("notifyPaySuccess"));

        BillingClient.setNextPurchase(new Purchase("{\"orderId\":\"GPA.1\",\"productId\":\"gems_100\",\"purchaseToken\":\"t1\"}", "sig"));
        UnityChatPlugin.doPayment("{\"item\":\"gems_100\",\"remark\":\"two\"}", false);
        assertTrue(hears("notifyPaySuccess gems_100|two"));
        List<Purchase> owned = new ArrayList<>();
        GooglePaymentManager.getInstance().billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().build(), (r, list) -> owned.addAll(list));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(owned.isEmpty());
    }
}
