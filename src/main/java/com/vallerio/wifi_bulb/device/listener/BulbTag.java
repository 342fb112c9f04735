/*
 * Declares an empty interface with no methods, usable as a type marker.
 */
package com.vallerio.wifi_bulb.device.listener;

public interface BulbTag {
}
