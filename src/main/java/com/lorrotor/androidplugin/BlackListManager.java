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
    public final SparseArray profiles = new SparseArray();
    public final SparseArray blackList = new SparseArray();

    public static BlackListManager instance;

    public static BlackListManager getInstance() {
        if (instance == null) {
            instance = new BlackListManager();
        }
        return instance;
    }

    public void mergeProfiles(ArrayList list) {
        for(int i = 0; i < list.size(); ++i) {
            ProfileMessage incoming = (ProfileMessage)list.get(i);
            // An existing entry is updated in place. A non-empty avatar or name overwrites the
            // old value, an empty one keeps it, and other fields are left unchanged.
            ProfileMessage existing = (ProfileMessage)this.profiles.get(incoming.uid);
            if (existing != null) {
                boolean empty = TextUtils.isEmpty(incoming.avatar);
                String avatar = empty ? existing.avatar : incoming.avatar;
                existing.avatar = avatar;
                empty = TextUtils.isEmpty(incoming.name);
                String name = empty ? existing.name : incoming.name;
                existing.name = name;
            } else {
                this.profiles.put(incoming.uid, incoming);
            }
        }

        this.notifyListeners();
    }

    /**
     * Full replacement. isBlockedAt and isBlocked read only this set.
     */
    public void replaceBlackList(ArrayList list) {
        this.blackList.clear();

        for(int i = 0; i < list.size(); ++i) {
            ProfileMessage profile = (ProfileMessage)list.get(i);
            this.blackList.put(profile.uid, profile);
        }

        this.notifyListeners();
    }

    public ProfileMessage getProfile(int id) {
        return (ProfileMessage)this.profiles.get(id);
    }

    public void addProfile(ProfileMessage profile) {
        this.profiles.put(profile.uid, profile);
    }

    /**
     * True only when the id has a black-list entry and its duration is at most time. For example,
     * duration 1000 and time 1000 gives blocked. An unknown id gives false, so ScrollState keeps
     * the message.
     */
    public boolean isBlockedAt(int id, long time) {
        ProfileMessage profile = (ProfileMessage)this.blackList.get(id);
        boolean blocked;
        if (profile != null) {
            blocked = profile.duration <= time;
        } else {
            blocked = false;
        }

        return blocked;
    }

    public boolean isBlocked(int id) {
        boolean blocked;
        if (this.blackList.get(id) != null) {
            blocked = true;
        } else {
            blocked = false;
        }

        return blocked;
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
