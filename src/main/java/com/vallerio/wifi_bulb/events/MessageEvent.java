/*
 * Immutable holder for one ChatMessage, set at construction and read only through getMessage; the
 * message is stored by reference.
 */
package com.vallerio.wifi_bulb.events;

import com.vallerio.wifi_bulb.web.model.ChatMessage;

/**
 * Message event
 */
public class MessageEvent {

    private final ChatMessage message;


    public MessageEvent(ChatMessage message) {
        this.message = message;
    }

    public ChatMessage getMessage() {
        return message;
    }

}
