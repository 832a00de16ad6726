/*
 * Stand-in for Unity's player class, the host program that loads this plug-in (no registry serves it).
 * It holds only what the plug-in uses: the game's current Activity, and UnitySendMessage, which here
 * prints each call on one line so that a run shows what the game would receive.
 */
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {
    public static Activity currentActivity;

    public static void UnitySendMessage(String gameObject, String method, String message) {
        System.out.println("UnitySendMessage " + gameObject + " " + method + " " + message);
    }
}
