package app.chat.message;

import app.messages.SyncBundle;

import com.lorrotor.androidplugin.ChatMessage;
import com.lorrotor.androidplugin.UnityChatPlugin;

import org.json.JSONException;
import org.json.JSONObject;

public class MonsterContractMessage extends ChatMessage {
    public MonsterContractMessage(int chatType, int sessionId, SyncBundle data) {
        super(chatType, sessionId, data);
    }

	@Override
	public boolean supportsTranslation() {
		return false;
	}

	@Override
	public String getText() {
		return UnityChatPlugin.getLanguage("monster_contract_tip8") + "\r\n" ;
	}

	public static class ContractInfo {
		public String info = "";
		public String msg = "";
		public String icon = "" ;

		public String getIconUrl() {
			return icon;
		}
		public String getName() {
			return info;
		}
		public String getPassId() {
			return msg;
		}
		public void setIcon(String icon) {
			this.icon = icon;
		}
		public void setInfo(String info) {
			this.info = info;
		}
		public void setMsg(String msg) {
			this.msg = msg;
		}
	}
	
	public ContractInfo contractInfo = null;

	public ContractInfo getContractInfo() {
		if (contractInfo == null) {
			loadContractInfo();
		}
		if (contractInfo == null) {
			contractInfo = new ContractInfo();
		}
		return contractInfo;
	}

    public void loadContractInfo() {
        String json = data.event.label;
        if (json == null || json.length() == 0) {
			contractInfo = new ContractInfo();
			return;
		}
		try {
			JSONObject obj = new JSONObject(json);
			ContractInfo ret = new ContractInfo();
			ret.setInfo(obj.optString("info", ""));
			ret.setMsg(obj.optString("msg", ""));
			ret.setIcon(obj.optString("icon",""));
			contractInfo = ret;
		} catch (JSONException e) {
			contractInfo = new ContractInfo();
		}
    }

}
