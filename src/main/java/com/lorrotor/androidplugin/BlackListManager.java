package com.lorrotor.androidplugin;

import android.text.TextUtils;
import android.util.SparseArray;

import app.model.ProfileMessage;

import java.util.ArrayList;

/**
 * Lazily created, unsynchronized singleton. Both maps are keyed by uid.
 */
public class BlackListManager {

    public final ArrayList listeners = new ArrayList();
    public final SparseArray messages = new SparseArray();
    public final SparseArray visibleMessages = new SparseArray();

    public static BlackListManager instance;

    public static BlackListManager getInstance() {
        if (instance == null) {
            instance = new BlackListManager();
        }
        return instance;
    }

    public void mergeMessages(ArrayList list) {
        for(int i = 0; i < list.size(); ++i) {
            ProfileMessage incoming = (ProfileMessage)list.get(i);
            // An existing entry is updated in place. A non-empty avatar or name overwrites the
            // old value, an empty one keeps it, and other fields are left unchanged.
            ProfileMessage existing = (ProfileMessage)this.messages.get(incoming.uid);
            if (existing != null) {
                boolean empty = TextUtils.isEmpty(incoming.avatar);
                String source = empty ? existing.avatar : incoming.avatar;
                existing.avatar = source;
                empty = TextUtils.isEmpty(incoming.name);
                String title = empty ? existing.name : incoming.name;
                existing.name = title;
            } else {
                this.messages.put(incoming.uid, incoming);
            }
        }

        this.notifyListeners();
    }

    /**
     * Full replacement. isOutdated and isVisible read only this set.
     */
    public void replaceVisible(ArrayList list) {
        this.visibleMessages.clear();

        for(int i = 0; i < list.size(); ++i) {
            ProfileMessage message = (ProfileMessage)list.get(i);
            this.visibleMessages.put(message.uid, message);
        }

        this.notifyListeners();
    }

    public ProfileMessage getMessage(int id) {
        return (ProfileMessage)this.messages.get(id);
    }

    public void addMessage(ProfileMessage message) {
        this.messages.put(message.uid, message);
    }

    /**
     * True only when the id has a visible entry and its duration is at most time. For example,
     * duration 1000 and time 1000 gives outdated. An unknown id gives false, so ScrollState keeps
     * the message.
     */
    public boolean isOutdated(int id, long time) {
        ProfileMessage message = (ProfileMessage)this.visibleMessages.get(id);
        boolean outdated;
        if (message != null) {
            outdated = message.duration <= time;
        } else {
            outdated = false;
        }

        return outdated;
    }

    public boolean isVisible(int id) {
        boolean visible;
        if (this.visibleMessages.get(id) != null) {
            visible = true;
        } else {
            visible = false;
        }

        return visible;
    }

    public void addListener(BlackListManager.DataListener listener) {
        this.listeners.add(listener);
    }

    public void removeListener(BlackListManager.DataListener listener) {
        this.listeners.remove(listener);
    }

    /**
     * Listeners are called synchronously, in the order they were added.
     */
    public final void notifyListeners() {
        for(int i = 0; i < this.listeners.size(); ++i) {
            ((BlackListManager.DataListener)this.listeners.get(i)).onDataChanged();
        }

    }

    public interface DataListener {
        void onDataChanged();
    }
}
