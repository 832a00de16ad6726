/*
 * Plays both outside ends of a TikTok sign-in around TikTokEntryActivity. signIn stores the two
 * preference entries the SDK's init would save, starts the entry for a result from the game's
 * activity, builds it with Robolectric and prints the authorize intent it starts. answer delivers
 * TikTok's reply to that same entry as a new intent, prints the result the entry set, then tears
 * it down. The static entry carries the controller between the two calls, so answer must follow
 * signIn.
 */
import android.content.Context;
import android.content.Intent;

import com.tormerex.sdk.TikTokEntryActivity;
import com.tormerex.sdk.utils.PrefUtils;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * Example-only helper for example/tiktok.txt: plays the two outside parts of a TikTok sign-in, the game's sign-in
 * SDK (its saved settings, and TikTokEntryActivity started for a result) and TikTok's app (its answer).
 */
public class TikTok {
    /**
     * Null until signIn sets it; answer uses and destroys it.
     */
    static ActivityController<TikTokEntryActivity> entry;

    /* The SDK's init saves its two settings; the SDK then starts the entry for a result from the game's activity. */
    public static void signIn(String clientKey, String callback) throws Exception {
        // commit writes synchronously, so both values are stored before the entry is created
        // below.
        UnityPlayer.currentActivity.getSharedPreferences(PrefUtils.PREF_NAME, Context.MODE_PRIVATE).edit()
                .putString("PREF_INIT_MODEL", new JSONObject().put("tiktokCallback", callback).toString())
                .putString("PREF_RESPONSE_INIT_DATA", new JSONObject().put("tiktokClientKey", clientKey).toString()).commit();
        UnityPlayer.currentActivity.startActivityForResult(new Intent(UnityPlayer.currentActivity, TikTokEntryActivity.class), 1);
        // Robolectric records started intents instead of launching them, so the recorded intent is
        // taken back and used to build the entry.
        entry = Robolectric.buildActivity(TikTokEntryActivity.class, shadowOf(UnityPlayer.currentActivity).getNextStartedActivityForResult().intent).setup();
        Intent request = shadowOf(entry.get()).getNextStartedActivity();
        System.out.println("authorize " + request.getAction() + " client_key=" + request.getStringExtra("client_key")
                + " scope=" + request.getStringExtra("scope") + " caller_local_entry=" + request.getStringExtra("caller_local_entry"));
    }

    /* TikTok's app answers by starting the entry again; prints the result the game's activity gets back. */
    public static void answer(int errorCode, String errorMsg, String authCode) {
        // Delivers the reply to the running entry as a new intent, the way TikTok's app would
        // return to it.
        entry.newIntent(new Intent().putExtra("error_code", errorCode).putExtra("error_msg", errorMsg).putExtra("auth_code", authCode));
        ShadowActivity shadow = shadowOf(entry.get());
        // Prints what the game's activity would get back: the result code, the token extra and
        // whether the entry finished.
        System.out.println("result " + shadow.getResultCode() + " token=" + shadow.getResultIntent().getStringExtra("token")
                + " finished=" + entry.get().isFinishing());
        entry.pause().stop().destroy();
    }
}
