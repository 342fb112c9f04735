package com.vallerio.wifi_bulb.events;

/**
 * Mode event
 */
public class ModeEvent {

    private static final String TAG_DEFAULT = "default";
    public final String sourceTag;
    public final boolean newProtocol;

    /**
     * Constructor of this class
     *
     * @param sourceTag   source tag
     * @param newProtocol if set up new protocol mode
     */
    public ModeEvent(String sourceTag, boolean newProtocol) {
        this.sourceTag = sourceTag;
        this.newProtocol = newProtocol;
    }

    /**
     * Constructor of this class
     *
     * @param newProtocol if set up new protocol mode
     */
    public ModeEvent(boolean newProtocol) {
        // Events built without a tag carry "default", so they look the same as events sent with
        // that tag explicitly.
        this(TAG_DEFAULT, newProtocol);
    }


}
