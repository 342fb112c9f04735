package com.vallerio.wifi_bulb.database;

/**
 * Empty class with no fields or methods, so it holds no state.
 */
public class Database {
}
