/*
 * Runs as a plain JUnit test, without Robolectric, against UnityChatPlugin's static state. Profile
 * bytes from MessageBase.toBytes go into setMyself, a JSON object goes into setLanguage, and
 * deleteMessage's call back to the game is read from a captured System.out.
 */
package com.lorrotor.androidplugin;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import app.model.ProfileMessage;
import app.wire.MessageBase;

public class UnityChatPluginTest {
    /* The game's profile bytes fill myself; its text table answers getLanguage, a missing key reads as itself;
       a call back reaches the game object with the fields joined by "|". */
    @Test
    public void takesTheGamesStateAndCallsItBack() throws Exception {
        ProfileMessage profile = new ProfileMessage();
        profile.uid = 1001;
        profile.name = "Aria";
        profile.startIndex = 55;
        UnityChatPlugin.setMyself(MessageBase.toBytes(profile));
        assertEquals("Aria", UnityChatPlugin.myself.name);
        assertEquals(55, UnityChatPlugin.myself.startIndex);

        UnityChatPlugin.setLanguage("{\"world\":\"World\"}");
        assertEquals("World", UnityChatPlugin.getLanguage("world"));
        assertEquals("alliance", UnityChatPlugin.getLanguage("alliance"));

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream stdout = System.out;
        System.setOut(new PrintStream(out, true));
        try {
            // The fields are joined in argument order, so 1, 55, "m1" and 1234 give 1|55|m1|1234.
            UnityChatPlugin.deleteMessage(1, 55, "m1", 1234L);
        } finally {
            System.setOut(stdout);
        }
        // trim drops println's line end before the whole line is compared.
        assertEquals("UnitySendMessage (singleton) ChatPluginAndroid deleteMessage 1|55|m1|1234", out.toString().trim());
    }
}
