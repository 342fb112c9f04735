/*
 * Holds one scene action's lighting state (a hex colour string, a colour-mode flag, an enabled
 * flag and a white level) together with the bulbs it applies to. The single-bulb constructor fills
 * in defaults, while the full constructor takes every value from the caller. The setters and
 * getters then read and change the fields in place.
 */
package com.vallerio.wifi_bulb.web.model.scenes;

import com.vallerio.wifi_bulb.database.data.scene.SceneBulb;

import java.util.Collections;
import java.util.List;

public class SceneBehavior {
    //fields
    private String colorHex;
    private boolean isColorMode = false;
    private boolean isEnable = true;
    private int alphaWhite = 100;
    private List<SceneBulb> bulbsArray;

    //ctors
    public SceneBehavior(SceneBulb bulb) {
        // Collections.singletonList gives a fixed one-element list, so adding or removing bulbs
        // through getBulbsArray throws UnsupportedOperationException; colour mode stays false,
        // enabled true and alphaWhite 100 from the field initialisers.
        bulbsArray = Collections.singletonList(bulb);
        colorHex = "#C0C0C0";
    }

    public SceneBehavior(String colorHex,
                         boolean isColorMode,
                         boolean isEnable,
                         int alphaWhite,
                         List<SceneBulb> bulbsArray) {
        this.colorHex = colorHex;
        this.isColorMode = isColorMode;
        this.isEnable = isEnable;
        this.alphaWhite = alphaWhite;
        // The list reference is stored as passed, so later changes the caller makes to it show
        // through getBulbsArray.
        this.bulbsArray = bulbsArray;
    }

    public void setColorHex(String colorHex) {
        this.colorHex = colorHex;
    }

    public void setIsColorMode(boolean colorMode) {
        isColorMode = colorMode;
    }

    public void setIsEnabled(boolean enabled) {
        isEnable = enabled;
    }

    public void setAlphaWhite(int value) {
        alphaWhite = value;
    }

    //getters
    public String getColorHex() {
        return colorHex;
    }

    public boolean getIsColorMode() {
        return isColorMode;
    }

    public boolean getIsEnabled() {
        return isEnable;
    }

    public int getAlphaWhite() {
        return alphaWhite;
    }

    public List<SceneBulb> getBulbsArray() {
        return bulbsArray;
    }
}
