/*
 * Tests TikTokEntryActivity, which reads its settings from shared preferences, starts an authorize
 * request, and passes TikTok's answer back to its caller as an activity result. start writes the
 * two JSON preferences under PrefUtils.PREF_NAME, builds the activity through setup, and checks
 * the extras of the first activity it starts. The tests then deliver an answer as a new intent to
 * the running entry, or build a fresh entry from one.
 */
package com.tormerex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.tormerex.sdk.utils.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class TikTokEntryActivityTest {
    /* Saves the SDK's settings as it does, starts the entry, and checks the authorize request it sent. */
    private ActivityController<TikTokEntryActivity> start(String callback, String entry) {
        // commit writes synchronously, so the values are in place before the activity is built and
        // reads them.
        RuntimeEnvironment.getApplication().getSharedPreferences(PrefUtils.PREF_NAME, 0).edit()
                .putString("PREF_INIT_MODEL", "{\"tiktokCallback\":\"" + callback + "\"}")
                .putString("PREF_RESPONSE_INIT_DATA", "{\"tiktokClientKey\":\"ck-42\"}").commit();
        ActivityController<TikTokEntryActivity> controller = Robolectric.buildActivity(TikTokEntryActivity.class).setup();
        // getNextStartedActivity removes the intent it returns, so a later call sees only
        // activities started afterwards.
        Intent request = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals("ck-42", request.getStringExtra("client_key"));
        assertEquals("user.info.basic", request.getStringExtra("scope"));
        assertEquals("xxx", request.getStringExtra("state"));
        assertEquals(entry, request.getStringExtra("caller_local_entry"));
        return controller;
    }

    /* TikTok's answer reaches the running entry: an auth code goes back as "token" with RESULT_OK. */
    @Test
    public void sendsAuthorizeAndReturnsTheCode() {
        ActivityController<TikTokEntryActivity> controller = start("", TikTokEntryActivity.class.getName());
        // newIntent delivers the answer to the running entry rather than starting a new one.
        controller.newIntent(new Intent().putExtra("error_code", 0).putExtra("auth_code", "code-7"));
        ShadowActivity shadow = shadowOf(controller.get());
        assertTrue(controller.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // A success answer comes back with its auth_code under the extra "token".
        assertEquals("code-7", shadow.getResultIntent().getStringExtra("token"));
    }

    /* An entry recreated while it waits, or started by TikTok's answer itself, sends no second authorize request;
       the answer still goes back. */
    @Test
    public void answerOrRecreationStartsNoNewSignIn() {
        ActivityController<TikTokEntryActivity> controller = start("", TikTokEntryActivity.class.getName());
        // After recreation, the new instance must not start another authorize request, which the
        // null check just after shows.
        controller.recreate();
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        // An entry whose starting intent is itself an answer returns the code without asking
        // again.
        TikTokEntryActivity entry = Robolectric.buildActivity(TikTokEntryActivity.class,
                new Intent().putExtra("error_code", 0).putExtra("auth_code", "code-8")).setup().get();
        assertNull(shadowOf(entry).getNextStartedActivity());
        assertEquals("code-8", shadowOf(entry).getResultIntent().getStringExtra("token"));
    }

    /* A saved callback is the local entry; an error answer returns RESULT_CANCELED without a token. */
    @Test
    public void callbackEntryAndErrorAnswer() {
        ActivityController<TikTokEntryActivity> controller = start("com.game.Entry", "com.game.Entry");
        // A nonzero error_code, here -2, is treated as a failure.
        controller.newIntent(new Intent().putExtra("error_code", -2).putExtra("error_msg", "cancelled"));
        ShadowActivity shadow = shadowOf(controller.get());
        assertTrue(controller.get().isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadow.getResultCode());
        // A result intent is still set, but it carries no token.
        assertNull(shadow.getResultIntent().getStringExtra("token"));
    }
}
