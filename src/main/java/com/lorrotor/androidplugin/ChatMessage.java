/*
 * Wraps a SyncBundle as a chat message. create picks the subclass from the bundle's event type,
 * and the subclass supplies the text. This base class derives sender details, avatar and frame
 * URLs, ordering and equality from the bundle and from the local user in UnityChatPlugin.myself.
 * It also tracks translations: the constructor loads stored ones from getExtraJson and, for
 * messages that need it, asks EventBus for the user's language. Replies come back through
 * onTranslated and onTranslateError, which fill translations or failedLanguages and notify the
 * single listener; for other senders' messages the listener is then dropped. For own messages,
 * requestTranslations asks for every pre-translate language and a 5-second timeout marks the work
 * finished.
 */
package com.lorrotor.androidplugin;

import app.chat.message.AnswerMessage;
import app.chat.message.BabylonMessage;
import app.chat.message.BanquetMessage;
import app.chat.message.ContractMessage;
import app.chat.message.CoordMessage;
import app.chat.message.EquipMessage;
import app.chat.message.FameTaskMessage;
import app.chat.message.GeneralMessage;
import app.chat.message.GoldProspectingMessage;
import app.chat.message.GodsOfferChatMessage;
import app.chat.message.KeyedMessage;
import app.chat.message.MailMessage;
import app.chat.message.MonsterContractMessage;
import app.chat.message.PhotoChatMessage;
import app.chat.message.PromoChatMessage;
import app.chat.message.StealthUnitChatMessage;
import app.chat.message.StoreChatMessage;
import app.chat.message.TeamMessage;
import app.chat.message.TextChatMessage;
import app.chat.message.VoiceChatMessage;
import app.messages.SyncBundle;
import app.model.LabelEntry;
import app.model.ProfileMessage;
import app.net.EventBus;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class ChatMessage implements Comparable, 
                                             EventBus.TranslateErrorListener, 
                                             EventBus.TranslateResultListener 
{
    public int channelType;
    public int channelIndex;
    public SyncBundle data;
	/**
	 * Maps a language code to the translated text. The constructor and onTranslated store String
	 * keys and values.
	 */
	public HashMap translations = new HashMap();
	
	
    /**
     * Languages whose request reported an error. isTranslationComplete counts them as answered, so
     * one failure cannot hold completion back. A later success removes the language again.
     */
    public final Set failedLanguages = new HashSet();
    public boolean autoTranslate;
    
    /**
     * Set to true only by markTranslateFinished and never reset to false in this class.
     */
    public boolean translateFinished;
    /**
     * Only one listener is held, so setListener replaces any earlier one. The translation paths
     * set it to null once they are done with it.
     */
    public MessageListener listener;
 
    /**
     * Overridden methods called here (getExtraJson, getSourceLanguage, getText) run before the
     * subclass constructor body. They can rely only on data and the fields assigned above.
     */
    public ChatMessage(int channelType, int channelIndex, SyncBundle data){
        autoTranslate = false;
    	translateFinished = false;

		this.channelType=channelType;
		this.channelIndex=channelIndex;
		this.data = data;

        // The extras are a JSON object whose keys are languages and whose values are stored
        // translations. Any parse error, including the null names() that an empty object gives, is
        // caught, and whatever was read before the error stays in translations.
        String extras = getExtraJson();
        if (extras != null) {
            try {
                JSONObject jsonObject = new JSONObject(extras);

                // 获取所有保名
                JSONArray names = jsonObject.names();
                for (int i = 0; i < names.length(); i++) {
                    // 获取属性名
                    String key = names.getString(i);

                    // 获取属性值
                    String value = jsonObject.getString(key);
					translations.put(key, value);
                }
            } catch (Exception e) {

            }
        }

        // 频道类型1使用联盟频道的自动翻译开关
        boolean autoTranslateEnabled = channelType == 1 ? UnityChatPlugin.enableGuildChannelAutoTranslate : UnityChatPlugin.enableWorldChannelAutoTranslate;

        // Example: the user language is "en", the source is "fr", world auto-translate is on and
        // the sender is someone else, so the result is true. The base getSourceLanguage returns
        // "", so unless a subclass overrides it, any non-empty user language counts as different.
        autoTranslate = !UnityChatPlugin.getUserLanguageForGoogle().equals(getSourceLanguage()) && autoTranslateEnabled && !isSelf();

        // A translation stored in the extras makes needsTranslation false, so no request is sent
        // for a language the message already has.
        if(needsTranslation()){
            requestTranslation();
        }
    }
    public abstract CharSequence getText();

    /**
     * A subclass that returns false stays out of needsTranslation and checkTranslation's requests,
     * and isTranslationComplete then reports true.
     */
    public boolean supportsTranslation(){
        return true;
    }

    public boolean isTranslationComplete(){
    	// Only messages with no server id (0) wait for pre-translation. Example: with languages
    	// {"en","de"}, "en" translated and "de" failed gives true; with "de" still pending it
    	// gives false.
    	if(data.serverId == 0 && supportsTranslation()){
            boolean completed = true;
            String[] languages = UnityChatPlugin.preTranslateLanguage;
            for(int i=0;i<languages.length;++i){
                completed = completed &&
                        (translations.containsKey(languages[i]) ||
                                failedLanguages.contains(languages[i]));
            }
            return completed;
        }else{
            return true;
        }
    }
    public boolean needsTranslation(){
    	return !hasUserLanguageTranslation() &&
               !isSelf() &&
                data.eventType!=2 &&
                supportsTranslation();
    }
    /**
     * Each pre-translate language gets its own request with id 0. Failures are cleared first so a
     * new round starts from scratch.
     */
    public void requestTranslations(){
        failedLanguages.clear();
        String[] languages = UnityChatPlugin.preTranslateLanguage;
        for(int i=0;i<languages.length;++i){
            EventBus.getInstance().translate(0,languages[i],getText().toString(),this);
        }
        // After 5000 ms the message is marked finished if replies have not done so already. That
        // also drops the listener, so late replies for own messages notify no one.
        EventBus.getInstance().schedule(5000, new EventBus.TimeoutCallback() {
            @Override
            public void onTimeout() {
                if(!translateFinished){
                    markTranslateFinished();
                }
            }
        });
    }
    /**
     * The completeness test runs right after the requests are sent. So a message that already
     * counts as complete, such as one that does not support translation, is marked finished at
     * once.
     */
    public void checkTranslation(){
        if(supportsTranslation()){
            requestTranslations();
        }
        if(isTranslationComplete() && !translateFinished){
            markTranslateFinished();
        }
    }
    /**
     * Unlike requestTranslations, this asks only for the user's language and uses the server id as
     * the request id.
     */
    public void requestTranslation(){
    	String language = UnityChatPlugin.getUserLanguageForGoogle();
        EventBus.getInstance().translate(getMessageId(),language,getText().toString(),this);
    }
    public void markTranslateFinished(){
        // Dropping the listener here is what keeps later translation events from reaching the
        // view.
        translateFinished = true;
        listener = null;
    }
    public boolean isSelf(){
        boolean self = false;
        if(data.sender==null){
            self = false;
        }else if(UnityChatPlugin.myself==null){
            self = false;
        }else{
            // A message counts as one's own when the sender's uid matches the local
            // user's.
            self = data.sender.uid == UnityChatPlugin.myself.uid;
        }
        return self;
    }
    public boolean isOnRight(){
        boolean right = false;
        if(data.sender==null){
            right = false;
        }else if(UnityChatPlugin.myself==null){
            right = false;
        }else {
            if (data.sender.uid == UnityChatPlugin.myself.uid) {
                // Own messages sit on the right unless the layout is arab. Other senders sit on
                // the right only when it is arab. Missing sender or user put the message on
                // the left.
                right = !UnityChatPlugin.arab;
            } else {
                if (UnityChatPlugin.arab) {
                    right = true;
                }
            }
        }
        return right;
    }
    /**
     * The default null means there are no stored translations. A subclass returning JSON feeds the
     * constructor's loop.
     */
    public String getExtraJson(){
        return null;
    }
    
    public String getSenderNick(){
    	String nick = "";
    	if(data.sender==null){
    		nick = "";
    	}else{
            // For own messages the name comes from UnityChatPlugin.myself rather than from the
            // bundle's sender.
            if (isSelf()) nick = UnityChatPlugin.myself.name;
            else nick = data.sender.name;
    	}
    	return nick;
    }
    public String getLabel(){
    	return data.label;
    }
    /**
     * 0 stands for a missing sender.
     */
    public int getSenderUid() {
        int uid = 0;
        if(data.sender==null){
            uid = 0;
        }else{
            uid = data.sender.uid;
        }
        return uid;
    }
    public boolean isAutoTranslate() {
        return autoTranslate;
    }
    public void setAutoTranslate(boolean autoTranslate) {
        this.autoTranslate = autoTranslate;
    }

    public int getChannelType() {
        return channelType;
    }

    public int getIndex() {
        return channelIndex;
    }

    public long getMessageId() {
        return data.serverId;
    }

    public long getTimestamp() {
        return data.sendTime;
    }

    public int getStatus(){
        return data.status;
    }

    public int getMessageKind() {
        if(data.eventType==11){
            // Event type 11 reports its event.count, such as 101 to 112, as the kind. Without
            // an event it reports 11.
            return data.event!=null?data.event.count:data.eventType;
        }else {
            return data.eventType;
        }
    }

    public String getSenderIcon() {
        String icon = "";
    	if(data.sender==null){
    		icon = "";
    	}else{
            if (isSelf()) {
                icon = UnityChatPlugin.myself.locale;
            }else {
                icon = data.sender.locale;
            }
    	}
    	return icon;
    }
    /**
     * The default "" lets onTranslated report the detected source once through onSourceChanged,
     * which does nothing here.
     */
    public String getSourceLanguage() {
        return "";
    }
    public void onSourceChanged(String newSource){
        
    }
    public boolean hasUserLanguageTranslation(){
        String targetLanguage = UnityChatPlugin.getUserLanguageForGoogle();
        return translations.containsKey(targetLanguage);
    }
    
    public CharSequence getTranslatedText()
    {
    	String userLanguage = UnityChatPlugin.getUserLanguageForGoogle();
    	// A missing translation gives "" rather than null.
    	String customText =(String) translations.get(userLanguage);
    	if(customText==null){
    		customText = "";
    	}
        return customText;
    }
    public int getSenderLevel() {
        int value = 0;
        if(data.sender==null){
            value = 0;
        }else{
            value = data.sender.flags;
        }
        return value;
    }
    /**
     * A missing sender gives -1 here, while level and grade default to 0.
     */
    public int getSenderRank() {
        int value = -1;
        if(data.sender==null){
            value = -1;
        }else{
            value = data.sender.tier;
        }
        return value;
    }
    public int getSenderGrade() {
        int value = 0;
        if(data.sender==null){
            value = 0;
        }else{
            if(isSelf()){
                value = UnityChatPlugin.myself.width;
            }else{
                value = data.sender.width;
            }
        }
        return value;
    }
    public boolean isVip(){
        boolean vip = false;
        if(data.sender==null){
            vip = false;
        }else{
            if(isSelf()){
                vip = UnityChatPlugin.myself.startIndex != 0;
            }else{
                vip = data.sender.startIndex != 0;
            }
        }
        return vip;
    }
    public String getAvatarUrl() {
        String source = "";
        if(data.sender==null){
            source = "";
        }else {
            if (isSelf()) source = UnityChatPlugin.myself.avatar;
            else source = data.sender.avatar;
        }
        return source;
    }
    /**
     * isSelf returns true only when myself is non-null, so myself can be read directly in this
     * branch. Example: avatar "cdn/a/roleavatar/p.png", avatarFrame 3 and frames open give
     * "cdn/a/roleavatar/frame_base_3.webp". split(...)[0] keeps the text before the first
     * "roleavatar", or the whole avatar string if it is absent.
     */
    public String getAvatarFrameUrl() {
        String source = "";
        if(isSelf()){
            // isAvatarFrameOpen off gives ".png", on gives ".webp". Unlike the graph URL, avatarFrame 0 still
            // yields "frame_base_0".
            source = UnityChatPlugin.myself.avatar.split("roleavatar")[0] + "roleavatar/frame_base_" +UnityChatPlugin.myself.avatarFrame+(!UnityChatPlugin.isAvatarFrameOpen() ? ".png" : ".webp");
        }else{
            if(data.sender==null){
                source = "";
            }else{
                source = data.sender.avatar.split("roleavatar")[0] + "roleavatar/frame_base_" +data.sender.avatarFrame+(!UnityChatPlugin.isAvatarFrameOpen() ? ".png" : ".webp");
            }
        }
        return source;
    }
    public String getAvatarFrameGraphUrl() {
        String source = "";
        if(isSelf()){
            // avatarFrame 0 means no frame graph, and the URL is "".
            source = UnityChatPlugin.myself.avatarFrame==0 ? "" : UnityChatPlugin.myself.avatar.split("roleavatar")[0] + "roleavatar/frame_graph_" +UnityChatPlugin.myself.avatarFrame+(!UnityChatPlugin.isAvatarFrameOpen() ? ".png" : ".webp");
        }else{
            if(data.sender==null){
                source = "";
            }else{
                source = data.sender.avatarFrame==0 ? "" : data.sender.avatar.split("roleavatar")[0] + "roleavatar/frame_graph_" +data.sender.avatarFrame+(!UnityChatPlugin.isAvatarFrameOpen() ? ".png" : ".webp");
            }
        }
        return source;
    }
    /**
     * Example: avatar "cdn/a/roleavatar/p.png" and level 5 give "cdn/a/roleavatar/title/p5.png".
     */
    public String getTitleUrl(int level) {
        String source = "";
        if(isSelf()){
            source = UnityChatPlugin.myself.avatar.split("roleavatar")[0] +"roleavatar/title/p"+ level + ".png";
        }else{
            if(data.sender==null){
                source = "";
            }else{
                source = data.sender.avatar.split("roleavatar")[0] +"roleavatar/title/p"+ level + ".png";
            }
        }
        return source;
    }
    /**
     * Writing into the bundle changes the results of equals and compareByTime for this message.
     */
    public void setMessageId(long id) {
        data.serverId = id;
    }
    public void setListener(MessageListener listener) {
        this.listener = listener;
    }

    public boolean equals(Object obj) {
        String label = getLabel();
        long messageId = getMessageId();

        if (this == obj){
            return true;
        }
        if (obj == null){
            return false;
        }
        if (getClass() != obj.getClass()){
            return false;
        }
        ChatMessage other = (ChatMessage) obj;
        // Messages of the same class are equal when both labels are non-null and equal, or
        // when both ids are non-zero and equal. A null label against a non-null one is never
        // equal.
        if (label == null) {
            if (other.data.label != null) {
                return false;
            }
        } else if (label.equals(other.data.label)) {
            return true;
        }
        if (messageId != 0 && messageId == other.data.serverId) {
            if (other.data.serverId != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // equals matches on the label or on the id alone, so two equal messages may share
        // only one of them: the class is all that equal messages always hash alike.
        return getClass().hashCode();
    }

    @Override
    public void onTranslateError(String targetLanguage) {
        // For own messages, the failure is recorded, and the listener is notified only once every
        // pre-translate language has either succeeded or failed.
        if(isSelf()){
            failedLanguages.add(targetLanguage);
            if(isTranslationComplete()){
                if(listener!=null){
                    listener.onMessageChanged(this);
                }
                if(!translateFinished){
                    markTranslateFinished();
                }
            }
        }else{
            // For other senders' messages, a single error turns auto-translation off. The listener
            // is detached before the call, so it is told at most once.
            autoTranslate = false;
            MessageListener target = listener;
            listener = null;
            if(target!=null){
                target.onMessageChanged(this);
            }
        }
    }
    @Override
    public void onTranslated(String translation,String source,String targetLanguage) {
        // A success after an earlier failure takes the language out of failedLanguages, so
        // completion is judged on the latest reply.
        failedLanguages.remove(targetLanguage);
    	String oldSource = this.getSourceLanguage();
    	// The detected source is passed on only while no source is known yet, so later replies do
    	// not overwrite it.
    	if("".equals(oldSource)||oldSource==null){
    		this.onSourceChanged(source);
    	} 	
    	
    	// update target
        translations.put(targetLanguage,translation);

        if(isSelf()){
            if(isTranslationComplete()){
                if(listener!=null){
                    listener.onMessageChanged(this);
                }
                if(!translateFinished){
                    markTranslateFinished();
                }
            }
        }else{
            // Each result for another sender's message notifies the listener once and then drops
            // it. Later results reach no one until setListener is called again.
            MessageListener target = listener;
            if(target!=null){
                target.onMessageChanged(this);
            }
            listener = null;
        }
    }
    
    /**
     * other must be a ChatMessage, and the order is the one compareByTime gives.
     */
    public int compareTo(Object other) {
        return compareByTime((ChatMessage)other);
    }

    /**
     * Uses the local profile for own messages. It returns the first non-empty SkinBubbleName among
     * entries with count 1 that have not yet expired, or "" when there is none.
     */
    public String getBubbleName() {
        ProfileMessage cr = data.sender;
        if (isSelf()) {
            cr = UnityChatPlugin.myself;
        }
        if (cr == null) {
            return "";
        }
        String name = "";
        if(cr.entries!=null && cr.entries.length>0){
            for (int i = 0; i < cr.entries.length; i++) {
                LabelEntry entry = cr.entries[i];
                // expireTime is compared with the current time in seconds.
                if(entry.count == 1 && entry.expireTime > System.currentTimeMillis()/1000){
                    name = UnityChatPlugin.SkinBubbleName(cr.entries[i].label);
                    if (!TextUtils.isEmpty(name)) {
                        break;
                    }
                    
                }
            }
        }
        return name;
    }

    /**
     * Orders by server id, with unsent messages (id 0) after every sent one. Example: 0 against 42
     * gives 1, 42 against 0 gives -1, and 0 against 0 gives 0.
     */
    public int compareByTime(ChatMessage other){
        long myId = getMessageId();
        long yourId = other.getMessageId();
        if(myId==0 || yourId==0){
            if(myId==0 && yourId==0){
                return 0;
            }else
            if(myId==0){
                return 1;
            }else{
                return -1;
            }
        }else if(myId>yourId){
            return 1;
        }else if(myId<yourId){
            return -1;
        }else{
            return 0;
        }
    }

    /**
     * Event type 11 with an event.count not listed below (such as 105) gives a TextChatMessage.
     * Types 6 and 10 both give EquipMessage, and any type not listed, such as 2, gives
     * TextChatMessage.
     */
    public static ChatMessage create(int channelType, int channelIndex, SyncBundle data){
    	switch (data.eventType) {
			case 11:
				// 按event.count区分消息类型; without an event it is a text message
				switch (data.event != null ? data.event.count : 0) {
					case 101:
						return new GodsOfferChatMessage(channelType, channelIndex, data);
					case 102:
						return new GoldProspectingMessage(channelType, channelIndex, data);
					case 103:
						return new PromoChatMessage(channelType, channelIndex, data);
					case 104:
						return new StoreChatMessage(channelType, channelIndex, data);
					case 106:
						return new ContractMessage(channelType, channelIndex, data);
					case 107:
						return new MonsterContractMessage(channelType, channelIndex, data);
					case 108:
						return new BanquetMessage(channelType, channelIndex, data);
					case 109:
						return new TeamMessage(channelType, channelIndex, data);
					case 110:
						return new BabylonMessage(channelType, channelIndex, data);
                    case 111:
                        return new StealthUnitChatMessage(channelType, channelIndex, data);
					case 112:
						return new KeyedMessage(channelType, channelIndex, data);
				}
				return new TextChatMessage(channelType, channelIndex, data);
    		case 1:
    			return new VoiceChatMessage(channelType, channelIndex, data);
    		case 3:
    			return new PhotoChatMessage(channelType, channelIndex, data);
    		case 4:
    			return new MailMessage(channelType, channelIndex, data);
    		case 5:
    			return new CoordMessage(channelType, channelIndex, data);
    		case 6:
    		case 10:
    			return new EquipMessage(channelType,channelIndex,data);
			case 7:
				return new FameTaskMessage(channelType,channelIndex,data);
    		case 8:
    			return new GeneralMessage(channelType,channelIndex,data);
			case 9:
				return new AnswerMessage(channelType,channelIndex,data);
            default:
                return new TextChatMessage(channelType,channelIndex,data);
        }
    }
    /**
     * Told when a message's translation state changes. The translation paths may drop a listener,
     * after which setListener must be called again.
     */
    public interface MessageListener {
        void onMessageChanged(ChatMessage message);
    }
}
