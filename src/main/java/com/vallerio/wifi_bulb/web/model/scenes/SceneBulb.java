package com.vallerio.wifi_bulb.web.model.scenes;

/**
 * A bulb as a scene upload names it: address and name only, without the database row id.
 */
public class SceneBulb {
    //fields
    private String address;
    private String name;

    //ctors
    public SceneBulb(String address, String name) {
        this.address = address;
        this.name = name;
    }
}
