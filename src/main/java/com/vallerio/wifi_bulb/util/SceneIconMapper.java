/*
 * Maps the fifteen scene icon names sceneIcon21 to sceneIcon35 to drawable resources, with
 * ic_custom as the fallback.
 */
package com.vallerio.wifi_bulb.util;

import com.vallerio.wifi_bulb.R;

public class SceneIconMapper {
    public static int getIconResource(String iconRelativePath) {
        // A null name throws NullPointerException, because a switch on a String calls its
        // hashCode; matching is exact and case-sensitive.
        switch (iconRelativePath) {
            case "sceneIcon21":
                return R.drawable.ic_action_movie;
            case "sceneIcon22":
                return R.drawable.ic_custom;
            case "sceneIcon23":
                return R.drawable.ic_fitness;
            case "sceneIcon24":
                return R.drawable.ic_good_morning;
            case "sceneIcon25":
                return R.drawable.ic_good_night;
            case "sceneIcon26":
                return R.drawable.ic_party;
            case "sceneIcon27":
                return R.drawable.ic_read;
            case "sceneIcon28":
                return R.drawable.ic_romantic_dinner;
            case "sceneIcon29":
                return R.drawable.ic_romantic_movie;
            case "sceneIcon30":
                return R.drawable.ic_turn_off;
            case "sceneIcon31":
                return R.drawable.ic_sport_tv;
            case "sceneIcon32":
                return R.drawable.ic_sunrise;
            case "sceneIcon33":
                return R.drawable.ic_turn_on;
            case "sceneIcon34":
                return R.drawable.ic_video_games;
            case "sceneIcon35":
                return R.drawable.ic_yoga;
        }
        // Any unmatched name, such as sceneIcon20 or sceneIcon36, gets ic_custom, the same icon as
        // sceneIcon22, so the result alone cannot tell an unknown name from that scene.
        return R.drawable.ic_custom;
    }
}
