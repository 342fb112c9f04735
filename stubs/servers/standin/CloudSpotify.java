// Stand-in cloud, Spotify part (written from SpotifyApi and the Spotify picker's screens): the Web API
// look-ups the picker uses (me/playlists, playlists/{id}/tracks, me/albums, albums/{id}/tracks,
// me/tracks) over a small catalogue it holds and pages through with offset/limit, for Bearer tokens
// it issued (swap/refresh) or the stand-in Spotify sign-in issued; there is no Spotify here.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Supplier;

import static standin.StandInCloud.obj;

final class CloudSpotify {
    private static final class Track {
        final String id, name;
        final int ms, number;
        final Album album;

        Track(String id, String name, int ms, int number, Album album) {
            this.id = id;
            this.name = name;
            this.ms = ms;
            this.number = number;
            this.album = album;
        }
    }

    private static final class Album {
        final String id, name, artist, released;
        final List<Track> tracks = new ArrayList<>();

        Album(String id, String name, String artist, String released) {
            this.id = id;
            this.name = name;
            this.artist = artist;
            this.released = released;
        }
    }

    private final Supplier<String> baseUrl;
    private final Set<String> accessTokens = new HashSet<>();
    private final Set<String> refreshTokens = new HashSet<>();
    private final Set<String> usedCodes = new HashSet<>();
    private final Map<String, Album> albums = new LinkedHashMap<>();
    private final Map<String, Track> tracks = new LinkedHashMap<>();
    private final Map<String, String> playlistNames = new LinkedHashMap<>();
    private final Map<String, List<String>> playlistTracks = new LinkedHashMap<>();
    private final List<String> savedAlbums = Arrays.asList("a1", "a2");
    private final List<String> savedTracks = Arrays.asList("a1t2", "a2t1", "a3t3");

    CloudSpotify(Supplier<String> baseUrl) {
        this.baseUrl = baseUrl;
        album("a1", "Night Drive", "The Loopbacks", "2017-05-12", "Port 5577", 201000, "Checksum", 187000, "Broadcast", 243000, "Handshake", 178000);
        album("a2", "Warm White", "Kelvin Lumen", "2018-02-01", "Sunrise", 222000, "Gradual", 199000, "Strobe", 131000, "Jump", 176000, "Sunset", 270000);
        album("a3", "Colour Wheel", "The Hues", "2016-09-30", "Red", 180000, "Green", 195000, "Blue", 210000);
        playlist("p1", "Party Lights", "a1t1", "a2t3", "a2t4", "a3t1", "a1t3");
        playlist("p2", "Calm Evening", "a2t1", "a2t2", "a2t5");
    }

    private void album(String id, String name, String artist, String released, Object... songs) {
        Album a = new Album(id, name, artist, released);
        for (int i = 0; i < songs.length; i += 2) {
            Track t = new Track(id + "t" + (i / 2 + 1), (String) songs[i], (Integer) songs[i + 1], i / 2 + 1, a);
            a.tracks.add(t);
            tracks.put(t.id, t);
        }
        albums.put(id, a);
    }

    private void playlist(String id, String name, String... trackIds) {
        playlistNames.put(id, name);
        playlistTracks.put(id, Arrays.asList(trackIds));
    }

    void addRoutes(Map<String, StandInCloud.Route> routes) {
        routes.put("POST /spotify/swap", call -> {
            JsonObject body = call.json().getAsJsonObject();
            String code = body.has("code") ? body.get("code").getAsString() : "";
            if (code.isEmpty() || !usedCodes.add(code)) return new StandInCloud.Reply(400, obj("error", "invalid_grant"));
            String refresh = newToken();
            refreshTokens.add(refresh);
            return tokens(refresh);
        });
        routes.put("POST /spotify/refresh", call -> {
            JsonObject body = call.json().getAsJsonObject();
            String refresh = body.has("refresh_token") ? body.get("refresh_token").getAsString() : null;
            return refreshTokens.contains(refresh) ? tokens(null) : new StandInCloud.Reply(400, obj("error", "invalid_grant"));
        });
    }

    private JsonObject tokens(String refresh) {
        String access = newToken();
        accessTokens.add(access);
        return obj("access_token", access, "token_type", "Bearer", "expires_in", 3600, "refresh_token", refresh);
    }

    private static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** GET /v1/...: the Web API look-ups, for a known Bearer token. */
    Object webApi(StandInCloud.Call call) {
        if (call.bearer == null || !accessTokens.contains(call.bearer) && !signedIn(call.bearer)) return error(401, "Invalid access token");
        if (!call.method.equals("GET")) return error(405, "Method not allowed");
        String[] p = call.path.substring(4).split("/");
        List<JsonObject> items = new ArrayList<>();
        if (p.length == 2 && p[0].equals("me") && p[1].equals("playlists")) {
            for (String id : playlistNames.keySet()) items.add(playlist(id));
        } else if (p.length == 2 && p[0].equals("me") && p[1].equals("albums")) {
            // Every saved album, saved track and playlist entry gets the same fixed added_at in
            // this stub, while Spotify gives the time each item was actually added.
            for (String id : savedAlbums) items.add(obj("added_at", "2018-03-01T12:00:00Z", "album", album(albums.get(id), true)));
        } else if (p.length == 2 && p[0].equals("me") && p[1].equals("tracks")) {
            for (String id : savedTracks) items.add(obj("added_at", "2018-03-01T12:00:00Z", "track", track(tracks.get(id), true)));
        } else if (p.length == 3 && p[0].equals("albums") && p[2].equals("tracks") && albums.containsKey(p[1])) {
            for (Track t : albums.get(p[1]).tracks) items.add(track(t, false));
        } else if (p.length == 3 && p[0].equals("playlists") && p[2].equals("tracks") && playlistTracks.containsKey(p[1])) {
            for (String id : playlistTracks.get(p[1])) items.add(obj("added_at", "2018-03-01T12:00:00Z", "track", track(tracks.get(id), true)));
        } else {
            return error(404, "Non existing id");
        }
        // A limit above 50 is quietly cut to 50 here, and the page's limit field reports 50;
        // Spotify instead rejects a limit above 50 with a 400 error.
        return page(call.path, items, number(call.param("offset"), 0), Math.min(number(call.param("limit"), 20), 50));
    }

    private JsonObject page(String path, List<JsonObject> all, int offset, int limit) {
        JsonArray items = new JsonArray();
        for (JsonObject item : all.subList(Math.min(offset, all.size()), Math.min(offset + limit, all.size()))) items.add(item);
        String url = baseUrl.get() + path + "?offset=%d&limit=%d";
        return obj("href", String.format(url, offset, limit), "items", items, "limit", limit, "offset", offset,
                "total", all.size(), "next", offset + limit < all.size() ? String.format(url, offset + limit, limit) : null,
                "previous", offset > 0 ? String.format(url, Math.max(0, offset - limit), limit) : null);
    }

    private JsonObject playlist(String id) {
        String href = baseUrl.get() + "/v1/playlists/" + id;
        return obj("id", id, "name", playlistNames.get(id), "href", href, "uri", "spotify:playlist:" + id,
                "snapshot_id", String.valueOf(playlistTracks.get(id).hashCode()), "images", new JsonArray(),
                "tracks", obj("href", href + "/tracks", "total", playlistTracks.get(id).size()));
    }

    private JsonObject album(Album a, boolean withTracks) {
        JsonArray artists = new JsonArray();
        artists.add(artist(a));
        JsonObject o = obj("id", a.id, "name", a.name, "href", baseUrl.get() + "/v1/albums/" + a.id, "uri", "spotify:album:" + a.id,
                "type", "album", "album_type", "album", "release_date", a.released, "release_date_precision", "day",
                "total_tracks", a.tracks.size(), "artists", artists, "images", new JsonArray());
        if (withTracks) {
            List<JsonObject> list = new ArrayList<>();
            for (Track t : a.tracks) list.add(track(t, false));
            o.add("tracks", page("/v1/albums/" + a.id + "/tracks", list, 0, 50));
        }
        return o;
    }

    private JsonObject track(Track t, boolean withAlbum) {
        JsonArray artists = new JsonArray();
        artists.add(artist(t.album));
        return obj("id", t.id, "name", t.name, "href", baseUrl.get() + "/v1/tracks/" + t.id, "uri", "spotify:track:" + t.id,
                "type", "track", "duration_ms", t.ms, "track_number", t.number, "artists", artists,
                "album", withAlbum ? album(t.album, false) : null);
    }

    private JsonObject artist(Album a) {
        String id = "r" + a.id;
        return obj("id", id, "name", a.artist, "type", "artist", "uri", "spotify:artist:" + id,
                "href", baseUrl.get() + "/v1/artists/" + id);
    }

    /** A token of the stand-in Spotify sign-in (LoginActivity): 32 random hex digits, then their name-based UUID. */
    private static boolean signedIn(String token) {
        return token.length() == 64 && token.substring(32).equals(UUID.nameUUIDFromBytes(token.substring(0, 32).getBytes()).toString().replace("-", ""));
    }

    private static Object error(int status, String message) {
        return new StandInCloud.Reply(status, obj("error", obj("status", status, "message", message)));
    }

    private static int number(String value, int fallback) {
        try {
            return value == null ? fallback : Math.max(0, Integer.parseInt(value));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
