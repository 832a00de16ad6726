package app.chat.message;

import app.wire.MessageBase;
import app.messages.AuthToken;
import app.messages.Attachment;
import app.messages.Batch;
import app.messages.SessionSnapshot;
import app.messages.Config;
import app.messages.DeviceInfo;
import app.messages.DeviceProfile;
import app.messages.Entry;
import app.messages.Item;
import app.messages.Label;
import app.messages.PageSummary;
import app.messages.Reading;
import app.messages.ServerConfig;
import app.messages.SessionEvent;
import app.messages.MailInfo;
import app.messages.SyncBundle;
import app.messages.UsageStats;
import app.messages.Wrapper;
import app.model.ProfileMessage;
import app.net.EventBus;

import android.util.Base64;
import android.util.Log;

import com.lorrotor.androidplugin.ChatDataManager;
import com.lorrotor.androidplugin.ChatMessage;
import com.lorrotor.androidplugin.UnityChatPlugin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天消息管理器，负责维护所有会话的消息缓存和事件回调。
 */
public class ChatMessageManager {
    public static ChatMessageManager instance;

    public static ChatMessageManager getInstance() {
        if (instance == null) {
            instance = new ChatMessageManager();
        }
        return instance;
    }

    /**
     * 会话列表变化回调。
     */
    public interface ChangeListener {
        default void onChanged() {
            refreshUnread();
        }

        void refreshUnread();

        int getCurrentChannelType();
    }

    /**
     * 单个会话的消息更新回调。
     */
    public interface SessionCallback {
        void onSessionUpdated(int channelType, int sessionId, boolean scrollToBottom);
    }

    public HashMap sessions = new HashMap();
    public ChangeListener listener = null;

    /**
     * 获取会话并按最新消息时间降序排序（频道类型 0、1、4、5 不参与排序）。
     */
    public ArrayList getSortedChatSessions() {
        ArrayList<SessionKey> l = new ArrayList<SessionKey>();
        for (Object o : sessions.keySet()) {
            SessionKey k = (SessionKey) o;
            if (k.channelType != 1
                    && k.channelType != 0
                    && k.channelType != 5
                    && k.channelType != 4) {
                l.add(k);
            }
        }
        Collections.sort(l, new Comparator<SessionKey>() {
            @Override
            public int compare(SessionKey o1, SessionKey o2) {
                ArrayList l1 = ((ChatSession)sessions.get(o1)).messages;
                ArrayList l2 = ((ChatSession)sessions.get(o2)).messages;
                if (l1.isEmpty() && l2.isEmpty()) {
                    return 0;
                }
                if (l1.isEmpty()) {
                    return 1;
                }
                if (l2.isEmpty()) {
                    return -1;
                }
                ChatMessage m1 = (ChatMessage) l1.get(l1.size()-1);
                ChatMessage m2 = (ChatMessage) l2.get(l2.size()-1);

                if (m1.getTimestamp() > m2.getTimestamp()) {
                    return -1;
                } else if (m1.getTimestamp() < m2.getTimestamp()) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });
        return l;
    }

    /**
     * 会话标识，用于区分不同频道和会话 ID。
     */
    public class SessionKey {
        public int channelType;
        public int sessionId;

        public SessionKey(int type, int id) {
            channelType = type;
            sessionId = id;
        }

        public final ChatMessageManager getOwner() {
            return ChatMessageManager.this;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (obj == null)
                return false;
            if (getClass() != obj.getClass())
                return false;
            SessionKey other = (SessionKey) obj;
            if (!getOwner().equals(other.getOwner()))
                return false;
            if (sessionId != other.sessionId)
                return false;
            if (channelType != other.channelType)
                return false;
            return true;
        }

        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            result = prime * result + getOwner().hashCode();
            result = prime * result + sessionId;
            result = prime * result + channelType;
            return result;
        }
    }

    /**
     * 请求更早的历史消息。
     */
    public void requestHistory(int chatType, int sessionIndex) {
        final int idx = resolveSessionId(chatType, sessionIndex);

        ChatSession session = getSession(chatType, idx);
        session.loading = true;
        ArrayList msgList = session.messages;
        long oldestMsgId = 0;
        for (int i = 0; i < msgList.size(); i++) {
            ChatMessage msg = (ChatMessage) msgList.get(i);
            if (msg.getMessageId() != 0) {
                oldestMsgId = msg.getMessageId();
                break;
            }
        }
        UnityChatPlugin.getChatHistory(chatType, idx, 1, oldestMsgId);
    }

    /**
     * 获取指定会话的消息列表。
     */
    public ArrayList getMessages(int chatType, int sessionId) {
        return getSession(chatType, sessionId).messages;
    }

    /**
     * 获取或创建指定会话。
     */
    public final ChatSession getSession(int channelType, int sessionId) {
        if (sessionId == -1) {
            Log.e("ChatMessageManager", "getChatSession invalid sessionId == -1, type="+channelType);
            return new ChatSession();
        }
        int sid = resolveSessionId(channelType, sessionId);
        SessionKey sessionKey = new SessionKey(channelType, sid);
        ChatSession session = (ChatSession) sessions.get(sessionKey);
        if (session == null) {
            session = new ChatSession();
            sessions.put(sessionKey, session);
            if (listener != null) {
                listener.onChanged();
            }
        }
        return session;
    }

    /**
     * 是否有未读消息。
     */
    public boolean hasUnread(int chatType, int sessionId) {
        ChatSession session = getSession(chatType, sessionId);
        return session.unreadCount > 0;
    }

    /**
     * 历史消息是否正在加载中。
     */
    public boolean isLoading(int chatType, int sessionId) {
        ChatSession session = getSession(chatType, sessionId);
        return session.loading;
    }

    /**
     * 删除指定会话。
     */
    public void removeSession(int chatType, int sessionId) {
        int idx = resolveSessionId(chatType, sessionId);

        SessionKey key = new SessionKey(chatType, idx);
        sessions.remove(key);
        if (listener != null) {
            listener.onChanged();
        }
    }

    /**
     * 设置会话列表变化监听。
     */
    public void setListener(ChangeListener changeListener) {
        this.listener = changeListener;
    }

    /**
     * 设置单个会话的消息更新回调。
     */
    public void setSessionCallback(int chatType, int sessionId, SessionCallback callback) {
        ChatSession session = getSession(chatType, sessionId);
        session.callback = callback;
    }

    /**
     * 是否存在有未读消息的会话（频道类型 0、1、4、5 除外）。
     */
    public boolean hasUnreadAnySession() {
        for (Object o : sessions.keySet()) {
            SessionKey k = (SessionKey) o;
            if (k.channelType != 1
                    && k.channelType != 0
                    && k.channelType != 5
                    && k.channelType != 4) {
                ChatSession session = (ChatSession) sessions.get(k);
                if (session.unreadCount > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 处理收到的批量消息。
     */
    public void receiveMessages(Batch batch, ChatMessage.MessageListener msgListener) {
        applyMessages(batch.chatType, batch.sessionId, batch.mode, batch.startTime, batch.entries, true, msgListener);
    }

    /**
     * 根据同步数据恢复会话列表。
     */
    public void restoreSessions(SessionSnapshot bundle, ChatMessage.MessageListener msgListener) {
        clearSessions();
        for (int i = 0; i < bundle.items.length; ++i) {
            Item item = bundle.items[i];
            int chatType = item.kind;
            int sessionId = item.sessionId;
            long latestTime = item.latestTime;
            int unreadCount = item.unreadCount;
            SyncBundle[] pbMessages = item.children;
            ProfileMessage senders = item.payload;

            if (senders != null) {
                ChatDataManager.getInstance().addProfile(senders);
            }
            ChatSession session = getSession(chatType, sessionId);
            session.unreadCount = unreadCount;
            applyMessages(chatType, sessionId, 0, latestTime, pbMessages, false, msgListener);
        }
    }

    /**
     * 是否还有更多历史消息可加载。
     */
    public boolean hasMoreHistory(int chatType, int sessionId) {
        ChatSession session = getSession(chatType, sessionId);
        return session.hasMore;
    }

    /**
     * 将所有会话及其最近三条消息序列化为 JSON 数组。
     */
    public JSONArray toJson() throws JSONException {
        JSONArray sessionArray = new JSONArray();

        Iterator iterator = sessions.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            SessionKey k = (SessionKey) entry.getKey();
            ChatSession session = (ChatSession) entry.getValue();
            ArrayList<ChatMessage> messages = session.messages;

            JSONObject sessionInfo = new JSONObject();
            JSONArray arrayMessage = new JSONArray();

            sessionInfo.put("channel_type", k.channelType);
            sessionInfo.put("session_id", k.sessionId);
            sessionInfo.put("message_list", arrayMessage);
            ArrayList<JSONObject> jsonObjects = new ArrayList<JSONObject>();
            for (int i = messages.size() - 1; i >= 0; --i) {
                if (i < messages.size() - 3) {
                    break;
                }
                JSONObject jsonObject = new JSONObject();
                ChatMessage message = messages.get(i);
                byte[] bytes = MessageBase.toBytes(message.data);
                if (message.data.text != null) {
                    SyncBundle bundle = SyncBundle.parseFrom(bytes);
                    bundle.text.key = TextChatMessage.parseColorTags(bundle.text.key).toString();
                    bytes = MessageBase.toBytes(bundle);
                }
                String encodedBytes = Base64.encodeToString(bytes, 0);
                try {
                    jsonObject.put("base64Data", encodedBytes);
                    jsonObject.put("translate", message.isAutoTranslate() ? "1" : "0");
                    jsonObject.put("translate_text", message.getTranslatedText().toString());
                } catch (Exception e) {
                    Log.e("tttt", "", e);
                }

                jsonObjects.add(0, jsonObject);
            }
            for (int i = 0; i < jsonObjects.size(); ++i) {
                arrayMessage.put(jsonObjects.get(i));
            }

            sessionArray.put(sessionInfo);
        }
        return sessionArray;
    }

    /**
     * 标记指定会话为已读。
     */
    public void markRead(int channelType, int sessionId) {
        int idx = resolveSessionId(channelType, sessionId);

        ChatSession session = getSession(channelType, idx);
        long lastRead = session.latestTime;
        for (int i = 0; i < session.messages.size(); ++i) {
            ChatMessage msg = session.messages.get(i);
            if (msg.getMessageId() > lastRead) {
                lastRead = msg.getMessageId();
            }
        }
        UnityChatPlugin.markRead(channelType, idx, lastRead);
        session.unreadCount = 0;

        if (listener != null) {
            listener.onChanged();
        }
    }

    /**
     * 将消息数组应用到会话中，处理新消息去重与插入。
     */
    public final void applyMessages(int chatType, int sessionId, int mode, long startTime, SyncBundle[] pbMessages, boolean countUnread, ChatMessage.MessageListener msgListener) {
        int sid = resolveSessionId(chatType, sessionId);
        ChatSession session = getSession(chatType, sid);
        ArrayList<ChatMessage> m = session.messages;
        boolean refreshAll = false;
        boolean backward = false;
        int oldSize = m.size();
        if (mode == 0) {
            if (oldSize > 0 && startTime > session.latestTime) {
                m.clear();
                refreshAll = true;
            }
        } else {
            backward = true;
            session.hasMore = (startTime != 0);
            session.loading = false;
        }

        for (int i = 0; i< pbMessages.length; ++i) {
            SyncBundle bundle = pbMessages[i];
            if (bundle.serverId > session.latestTime) {
                session.latestTime = bundle.serverId;
            }
        }

        int oldestIndex = m.size();
        for (int i = 0; i< pbMessages.length; ++i) {
            SyncBundle bundle = pbMessages[i];
            ChatMessage ms = ChatMessage.create(chatType, sid, bundle);
            int index = m.indexOf(ms);
            if (index >= 0) {
                m.remove(index);
                m.add(index, ms);
            } else if (!backward) {
                m.add(oldestIndex, ms);
                if (ms.needsTranslation()) {
                    ms.setListener(msgListener);
                }
                if (countUnread) {
                    ++ session.unreadCount;
                }
            } else {
                m.add(0, ms);
            }
            prefetchMedia(ms);
        }
        if (pbMessages.length > 0 && session.callback != null) {
            session.callback.onSessionUpdated(chatType, sid, oldSize == 0 || refreshAll);
        }
        if (pbMessages.length > 0 && listener != null) {
            listener.onChanged();
        }
    }

    /**
     * 预取消息中的语音媒体资源。
     */
    public final void prefetchMedia(ChatMessage message) {
        if (message instanceof VoiceChatMessage) {
            VoiceChatMessage voiceMsg = (VoiceChatMessage) message;
            String urlKey = voiceMsg.getCaption();
            EventBus.getInstance().download(urlKey, null);
        }
    }

    /**
     * 根据消息标识更新对应消息的消息 ID。
     */
    public void updateMessageId(boolean status, Attachment pbData) {
        String messageId = pbData.messageId;
        int chatType = pbData.chatType;
        int sessionId = pbData.sessionId;
        long serverId = pbData.timestamp;
        ChatSession session = getSession(chatType, sessionId);
        for (int i = 0; i< session.messages.size(); ++i) {
            ChatMessage ms = session.messages.get(i);
            if (messageId.equals(ms.getLabel())) {
                ms.setMessageId(serverId);
                break;
            }
        }
    }

    /**
     * 处理单条新消息推送。
     */
    public void onMessageReceived(Config info) {
        int chatType = info.type;
        int sessionId = resolveSessionId(chatType, info.index);
        ChatSession session = getSession(chatType, sessionId);

        SyncBundle child = info.child;
        if (child.serverId > session.latestTime) {
            session.latestTime = child.serverId;
        }

        ChatMessage ms = addMessage(chatType, sessionId, child);
        prefetchMedia(ms);

        session = getSession(chatType, sessionId);
        if (session.callback != null) {
            session.callback.onSessionUpdated(chatType, sessionId, false);
        }

        if (listener != null) {
            listener.onChanged();
        }
    }

    /**
     * 处理消息删除推送。
     */
    public void onMessageDeleted(Entry info) {
        deleteMessage(info.chatType, info.sessionId, info.messageId);
    }

    /**
     * 发送文本消息。
     */
    public void sendTextMessage(int chatType, int sessionId, String text, boolean status) {
        int idx = resolveSessionId(chatType, sessionId);

        String messageId = UUID.randomUUID().toString();

        Wrapper text_data = new Wrapper();
        text_data.clear();
        text_data.key = text;
        text_data.value = new AuthToken();
        text_data.value.clear();

        SyncBundle pbMessage = new SyncBundle();
        pbMessage.clear();
        pbMessage.eventType = 0;
        pbMessage.serverId = 0;
        pbMessage.label = messageId;
        pbMessage.sendTime = System.currentTimeMillis();
        pbMessage.status = status ? 1 : 0;
        pbMessage.text = text_data;
        pbMessage.sender = UnityChatPlugin.myself;
        ChatMessage message = addMessage(chatType, idx, pbMessage);
        message.checkTranslation();

        ChatSession session = getSession(chatType, idx);
        if (session.callback != null) {
            session.callback.onSessionUpdated(chatType, idx, true);
        }

        if (listener != null) {
            listener.onChanged();
        }
    }

    /**
     * 发送语音消息。
     */
    public void sendVoiceMessage(int chatType, int sessionId, String voiceKey, String progressKey, float duration) {
        int idx = resolveSessionId(chatType, sessionId);

        String messageId = UUID.randomUUID().toString();

        Reading voice_data = new Reading();
        voice_data.clear();
        voice_data.label = "";
        voice_data.ratio = duration;
        voice_data.unit = "";
        voice_data.detail = new AuthToken();
        voice_data.detail.clear();

        SyncBundle pbMessage = new SyncBundle();
        pbMessage.clear();
        pbMessage.eventType = 1;
        pbMessage.serverId = 0;
        pbMessage.label = messageId;
        pbMessage.sendTime = System.currentTimeMillis();
        pbMessage.status = 0;
        pbMessage.voice = voice_data;
        pbMessage.sender = UnityChatPlugin.myself;
        ChatMessage message = addMessage(chatType, idx, pbMessage);
        VoiceChatMessage voiceChatMessage = (VoiceChatMessage) message;
        voiceChatMessage.setVoiceKey(voiceKey);
        voiceChatMessage.setProgressKey(progressKey);
        message.checkTranslation();

        ChatSession session = getSession(chatType, idx);
        if (session.callback != null) {
            session.callback.onSessionUpdated(chatType, idx, true);
        }

        if (listener != null) {
            listener.onChanged();
        }
    }

    /**
     * 发送图片消息。
     */
    public void sendPhotoMessage(int chatType, int sessionId, String photoKey, int width, int height) {
        if (chatType == 0 || chatType == 4) {
            return;
        }

        String messageId = UUID.randomUUID().toString();

        ServerConfig photo_data = new ServerConfig();
        photo_data.clear();
        photo_data.title = "";
        photo_data.host = "";
        photo_data.height = height;
        photo_data.width = width;

        SyncBundle pbMessage = new SyncBundle();
        pbMessage.clear();
        pbMessage.eventType = 3;
        pbMessage.serverId = 0;
        pbMessage.label = messageId;
        pbMessage.sendTime = System.currentTimeMillis();
        pbMessage.status = 0;
        pbMessage.photo = photo_data;
        pbMessage.sender = UnityChatPlugin.myself;
        ChatMessage message = addMessage(chatType, sessionId, pbMessage);
        if (!(message instanceof PhotoChatMessage)) {
            return;
        }
        PhotoChatMessage photoChatMessage = (PhotoChatMessage) message;
        photoChatMessage.setPhotoKey(photoKey);
        message.checkTranslation();

        ChatSession session = getSession(chatType, sessionId);
        if (session.callback != null) {
            session.callback.onSessionUpdated(chatType, sessionId, true);
        }

        if (listener != null) {
            listener.onChanged();
        }
    }

    /**
     * 发送分享消息。
     */
    public void sendShareChat(int chatType, int sessionId, Label info) {
        int idx = resolveSessionId(chatType, sessionId);

        String chatId = UUID.randomUUID().toString();

        SyncBundle pbMessage = new SyncBundle();
        pbMessage.clear();
        pbMessage.eventType = 11;
        pbMessage.serverId = 0;
        pbMessage.label = chatId;
        pbMessage.sendTime = System.currentTimeMillis();
        pbMessage.status = 0;
        pbMessage.event = info;
        pbMessage.sender = UnityChatPlugin.myself;

        addMessage(chatType, idx, pbMessage);

        UnityChatPlugin.sendShareChatMessage(chatType, idx, chatId, info);

        ChatSession session = getSession(chatType, idx);
        if (session.callback != null) {
            session.callback.onSessionUpdated(chatType, idx, true);
        }

        if (listener != null) {
            listener.onChanged();
        }
    }

    /**
     * 发送邮件分享消息。
     */
    public void sendMailMessage(int chatType, int sessionId, MailInfo info) {
        int idx = resolveSessionId(chatType, sessionId);

        String messageId = UUID.randomUUID().toString();

        SyncBundle pbMessage = new SyncBundle();
        pbMessage.clear();
        pbMessage.eventType = 4;
        pbMessage.serverId = 0;
        pbMessage.label = messageId;
        pbMessage.sendTime = System.currentTimeMillis();
        pbMessage.status = 0;
        pbMessage.mail = info;
        pbMessage.sender = UnityChatPlugin.myself;
        MailMessage message = (MailMessage) addMessage(chatType, idx, pbMessage);
        message.checkTranslation();

        ChatSession session = getSession(chatType, idx);
        if (session.callback != null) {
            session.callback.onSessionUpdated(chatType, idx, true);
        }

        if (listener != null) {
            listener.onChanged();
        }
    }

    /**
     * 发送装备分享消息（消息类型取决于 count 是否为 0）。
     */
    public void sendEquipMessage(int chatType, int sessionId, PageSummary info) {
        int idx = resolveSessionId(chatType, sessionId);

        String messageId = UUID.randomUUID().toString();

        SyncBundle pbMessage = new SyncBundle();
        pbMessage.clear();
        pbMessage.eventType = ((info.count == 0) ? 6 : 10);
        pbMessage.serverId = 0;
        pbMessage.label = messageId;
        pbMessage.sendTime = System.currentTimeMillis();
        pbMessage.status = 0;
        pbMessage.equip = info;
        pbMessage.sender = UnityChatPlugin.myself;
        EquipMessage message = (EquipMessage) addMessage(chatType, idx, pbMessage);
        message.checkTranslation();

        ChatSession session = getSession(chatType, idx);
        if (session.callback != null) {
            session.callback.onSessionUpdated(chatType, idx, true);
        }

        if (listener != null) {
            listener.onChanged();
        }
    }

    /**
     * 发送声望任务分享消息。
     */
    public void sendFameTaskMessage(int chatType, int sessionId, UsageStats info) {
        int idx = resolveSessionId(chatType, sessionId);

        String messageId = UUID.randomUUID().toString();

        SyncBundle pbMessage = new SyncBundle();
        pbMessage.clear();
        pbMessage.eventType = 7;
        pbMessage.serverId = 0;
        pbMessage.label = messageId;
        pbMessage.sendTime = System.currentTimeMillis();
        pbMessage.status = 0;
        pbMessage.fameTask = info;
        pbMessage.sender = UnityChatPlugin.myself;
        FameTaskMessage message = (FameTaskMessage) addMessage(chatType, idx, pbMessage);
        message.checkTranslation();

        ChatSession session = getSession(chatType, idx);
        if (session.callback != null) {
            session.callback.onSessionUpdated(chatType, idx, true);
        }

        if (listener != null) {
            listener.onChanged();
        }
    }

    /**
     * 发送将领分享消息。
     */
    public void sendGeneralMessage(int chatType, int sessionId, DeviceInfo info) {
        int idx = resolveSessionId(chatType, sessionId);

        String messageId = UUID.randomUUID().toString();

        SyncBundle pbMessage = new SyncBundle();
        pbMessage.clear();
        pbMessage.eventType = 8;
        pbMessage.serverId = 0;
        pbMessage.label = messageId;
        pbMessage.sendTime = System.currentTimeMillis();
        pbMessage.status = 0;
        pbMessage.general = info;
        pbMessage.sender = UnityChatPlugin.myself;
        GeneralMessage message = (GeneralMessage) addMessage(chatType, idx, pbMessage);
        message.checkTranslation();

        ChatSession session = getSession(chatType, idx);
        if (session.callback != null) {
            session.callback.onSessionUpdated(chatType, idx, true);
        }

        if (listener != null) {
            listener.onChanged();
        }
    }

    /**
     * 发送坐标分享消息。
     */
    public void sendCoordMessage(int chatType, int sessionId, SessionEvent info) {
        int idx = resolveSessionId(chatType, sessionId);

        String messageId = UUID.randomUUID().toString();

        SyncBundle pbMessage = new SyncBundle();
        pbMessage.clear();
        pbMessage.eventType = 5;
        pbMessage.serverId = 0;
        pbMessage.label = messageId;
        pbMessage.sendTime = System.currentTimeMillis();
        pbMessage.status = 0;
        pbMessage.coord = info;
        pbMessage.sender = UnityChatPlugin.myself;
        CoordMessage message = (CoordMessage) addMessage(chatType, idx, pbMessage);
        message.checkTranslation();

        ChatSession session = getSession(chatType, idx);
        if (session.callback != null) {
            session.callback.onSessionUpdated(chatType, idx, true);
        }

        if (listener != null) {
            listener.onChanged();
        }
    }

    /**
     * 发送答题消息。
     */
    public void sendAnswerMessage(int chatType, int sessionId, DeviceProfile info) {
        int idx = resolveSessionId(chatType, sessionId);

        String messageId = UUID.randomUUID().toString();

        SyncBundle pbMessage = new SyncBundle();
        pbMessage.clear();
        pbMessage.eventType = 9;
        pbMessage.serverId = 0;
        pbMessage.label = messageId;
        pbMessage.sendTime = System.currentTimeMillis();
        pbMessage.status = 0;
        pbMessage.answer = info;
        pbMessage.sender = UnityChatPlugin.myself;
        AnswerMessage message = (AnswerMessage) addMessage(chatType, idx, pbMessage);
        message.checkTranslation();

        ChatSession session = getSession(chatType, idx);
        if (session.callback != null) {
            session.callback.onSessionUpdated(chatType, idx, true);
        }

        if (listener != null) {
            listener.onChanged();
        }
    }

    /**
     * 解析实际会话 ID，频道类型 4 的会话 ID 统一归一化为 0。
     */
    public final int resolveSessionId(int chatType, int sessionId) {
        return chatType == 4 ? 0 : sessionId;
    }

    /**
     * 清空所有会话。
     */
    public void clearSessions() {
        sessions.clear();
        if (listener != null) {
            listener.onChanged();
        }
    }

    /**
     * 删除指定会话中的某条消息。
     */
    public void deleteMessage(int chatType, int sessionId, String messageId) {
        int idx = resolveSessionId(chatType, sessionId);

        ChatSession session = getSession(chatType, idx);
        for (int i = 0; i < session.messages.size(); ++i) {
            ChatMessage current = session.messages.get(i);
            if (messageId.equals(current.getLabel())) {
                session.messages.remove(i);
                if (current.getMessageId() >= session.latestTime) {
                    session.latestTime = 0;
                    for (int j = 0; j < session.messages.size(); ++j) {
                        ChatMessage msg = session.messages.get(j);
                        if (msg.getMessageId() > session.latestTime) {
                            session.latestTime = msg.getMessageId();
                        }
                    }

                }
                break;
            }
        }
        if (session.callback != null) {
            session.callback.onSessionUpdated(chatType, idx, true);
        }

        if (listener != null) {
            listener.onChanged();
        }
    }

    /**
     * 向会话中添加消息，去重冲突时以新消息替换旧消息。
     */
    public final ChatMessage addMessage(int chatType, int sessionId, SyncBundle data) {
        ChatSession session = getSession(chatType, sessionId);
        ArrayList<ChatMessage> m = session.messages;
        ChatMessage message = ChatMessage.create(chatType, sessionId, data);
        int index = m.indexOf(message);
        if (index < 0) {
            m.add(message);
            if (!message.isSelf()) {
                session.unreadCount ++;
            }
        } else {
            m.remove(index);
            m.add(index, message);
        }
        return message;
    }

    /**
     * 内部会话数据结构。
     */
    public class ChatSession {
        public int unreadCount;
        public ArrayList<ChatMessage> messages = new ArrayList<ChatMessage>();
        public boolean hasMore = true;
        public boolean loading = false;
        public SessionCallback callback = null;
        public long latestTime = 0;
    }
}
