/*
 * Exposes BlackListManager's single instance and its listener type under a second name for the
 * chat code.
 */
package com.lorrotor.androidplugin;

/**
 * The chat dialogs' name for BlackListManager: the same one instance, so the profiles that ChatMessageManager
 * registers and the black list that ScrollState filters by are the ones the dialogs read.
 */
public final class ChatDataManager {
    public static BlackListManager getInstance() {
        return BlackListManager.getInstance();
    }

    /**
     * Adds nothing to BlackListManager.DataListener. It lets classes declare that listener under
     * this name.
     */
    public interface DataListener extends BlackListManager.DataListener {
    }
}
