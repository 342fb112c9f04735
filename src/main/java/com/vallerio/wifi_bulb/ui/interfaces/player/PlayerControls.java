package com.vallerio.wifi_bulb.ui.interfaces.player;

/**
 * Host of the scene settings screen: its four buttons open the icon, name and behaviour steps
 * and delete the scene.
 */
public interface PlayerControls {
    void onPlay();

    void onEditName();

    void onNext();

    void onPrevious();
}
