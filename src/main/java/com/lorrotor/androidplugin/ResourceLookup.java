package com.lorrotor.androidplugin;

/**
 * ResourceLookup is ViewUtils (resources looked up by name) under the name TipPopup, SimpleDialog and ScrollState use.
 */
public abstract class ResourceLookup extends ViewUtils {
}
