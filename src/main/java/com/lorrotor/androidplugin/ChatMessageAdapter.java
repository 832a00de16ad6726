package com.lorrotor.androidplugin;

/**
 * ChatMessageAdapter is ScrollState (the adapter of a message list) under the name ChatTabDialog uses.
 */
public class ChatMessageAdapter extends ScrollState {
}
