/*
 * Rebuilds saved objects from JSON by reflection. The form that takes a context keeps the
 * application context in a static field, and the context-less form reads the preferences file
 * through that field. Some call with a context must therefore come first, or context is still
 * null.
 */
package com.tormerex.sdk.utils;

import android.content.Context;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Reads the objects that the sign-in SDK saved in its SharedPreferences file, each as the JSON text of its fields
 * under one key.
 */
public class PrefUtils {
    public static final String PREF_NAME = "com.tormerex.sdk";

    /* Kept from the first call that has a context, for the calls that have none. */
    private static Context context;

    /**
     * Reads the object saved under key, or null when nothing is saved there. Keeps the application context for
     * the form without one.
     */
    public static <T> T getObject(Context ctx, String key, Class<T> cls) {
        context = ctx.getApplicationContext();
        return getObject(key, cls);
    }

    /**
     * Reads the object saved under key into a new cls: each JSON member sets the field of its name.
     */
    public static <T> T getObject(String key, Class<T> cls) {
        String text = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString(key, null);
        if (text == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(text);
            // cls needs a no-argument constructor that this code may call; otherwise the
            // reflective call throws and ends up in the IllegalStateException below.
            T object = cls.getDeclaredConstructor().newInstance();
            // Only fields declared on cls itself are filled, not inherited ones, and JSON members
            // with no matching field are ignored.
            for (Field field : cls.getDeclaredFields()) {
                String name = field.getName();
                // Static fields, absent members and JSON nulls are skipped, so those fields keep
                // what the constructor gave them.
                if (Modifier.isStatic(field.getModifiers()) || !json.has(name) || json.isNull(name)) {
                    continue;
                }
                field.setAccessible(true);
                // getString turns any member into text, so 42 becomes "42"; other fields take the
                // raw JSON value, which Field.set unboxes or widens, so an Integer fits an int or
                // long field but a nested JSONObject fails.
                field.set(object, field.getType() == String.class ? json.getString(name) : json.get(name));
            }
            return object;
        } catch (Exception e) {
            throw new IllegalStateException("Saved " + key + " can't be read as " + cls.getName(), e);
        }
    }
}
