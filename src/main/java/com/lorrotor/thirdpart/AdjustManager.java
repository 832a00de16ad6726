/*
 * Holds one static, writable advertising id, which starts as an empty string until it is set.
 */
package com.lorrotor.thirdpart;

/**
 * The game's attribution SDK (Adjust) lives outside this plug-in. Only its advertising id is read here: a purchase
 * delivery sends it when it is known, so it stays empty, never null, until the game sets it.
 */
public class AdjustManager {
    public static String adjustAdid = "";
}
