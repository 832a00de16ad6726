/*
 * Checks how TranslateCacheHelper stores translations, using the Robolectric application context.
 * Three saves under message 7 and a read under message 8 show that the key is the message id with
 * the target language, and that the stored value pairs the translated text with its source
 * language.
 */
package com.lorrotor.androidplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.util.Pair;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TranslateCacheHelperTest {
    /* One row per message and target language: a second save replaces the first, other keys stay apart. */
    @Test
    public void keepsOneTranslationPerMessageAndLanguage() {
        TranslateCacheHelper cache = new TranslateCacheHelper(RuntimeEnvironment.getApplication());
        cache.saveTranslation(7, "fr", "bonjour", "en");
        cache.saveTranslation(7, "de", "hallo", "en");
        cache.saveTranslation(7, "fr", "salut", "es");

        Pair<String, String> fr = cache.queryTranslation(7, "fr");
        assertEquals("salut", fr.first);
        assertEquals("es", fr.second);
        assertEquals("hallo", cache.queryTranslation(7, "de").first);
        // A message with no saved translation gives null, not an empty pair.
        assertNull(cache.queryTranslation(8, "fr"));
    }
}
