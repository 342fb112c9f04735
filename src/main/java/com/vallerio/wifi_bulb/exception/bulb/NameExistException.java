package com.vallerio.wifi_bulb.exception.bulb;

/**
 * Another stored lamp already has this name.
 */
public class NameExistException extends Exception {
}
