/*
 * Wraps the coordinate data in the bundle, exposing its fields through getters. getText formats
 * the map name and position. Translation is never requested. When translation is marked finished,
 * the coord data is passed to UnityChatPlugin.sendCoordChatMessage.
 */
package app.chat.message;

import com.lorrotor.androidplugin.ChatMessage;
import com.lorrotor.androidplugin.UnityChatPlugin;

import app.messages.SyncBundle;

public class CoordMessage extends ChatMessage {

    public CoordMessage(int channel, int index, SyncBundle bundle) {
        super(channel, index, bundle);
    }

    public int getX() {
        return data.coord.x;
    }

    public int getY() {
        return data.coord.y;
    }

    public String getMapName() {
        return data.coord.mapName;
    }

    public int getLevel() {
        return data.coord.level;
    }

    public int getSourceId() {
        return data.coord.sourceId;
    }

    public int getType() {
        return data.coord.type;
    }

    public int getCoordStatus() {
        return data.coord.status;
    }

    @Override
    public String getText() {
        // For example, map name "Vale" with x 10 and y 20 gives "Vale ( 10,20 )".
        return data.coord.mapName + " ( " + getX() + "," + getY() + " )";
    }

    @Override
    public void markTranslateFinished() {
        super.markTranslateFinished();
        UnityChatPlugin.sendCoordChatMessage(getChannelType(), getIndex(), getLabel(), data.coord);
    }

    @Override
    public boolean supportsTranslation() {
        return false;
    }
}
