package com.vallerio.wifi_bulb.web.model.spotify;

/**
 * Reply of the token swap and refresh calls. No caller reads a field of it.
 */
public class AuthResponse {
}
