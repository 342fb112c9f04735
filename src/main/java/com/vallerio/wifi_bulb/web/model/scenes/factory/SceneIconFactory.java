/*
 * Declares an empty class with no fields or methods.
 */
package com.vallerio.wifi_bulb.web.model.scenes.factory;

public class SceneIconFactory {
}
