/*
 * Part of the API server stand-in (see ApiServer): the endpoints of the voice package, with state
 * seeded from seed/voice.json: the config file (its main is this server), the app version, the
 * rooms by type, and removing an entry from the blacklist of seed/imkit.json.
 */
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

final class VoiceApi {
    private VoiceApi() {
    }

    static void register(ApiServer server) {
        JsonObject seed = server.seed("voice");
        server.route("xxh/master", params -> {
            JsonObject config = seed.getAsJsonObject("config").deepCopy();
            config.addProperty("main", server.url());
            JsonObject answer = new JsonObject();
            answer.add("data", config);
            return new ApiServer.RawJson(answer);
        });
        server.route("app/version", params -> seed.get("version"));
        server.route("chat1001/room_list", params -> {
            server.accounts.user(params);
            JsonPrimitive type = new JsonPrimitive(Integer.valueOf(params.get("type")));
            JsonArray rooms = new JsonArray();
            for (JsonElement room : seed.getAsJsonArray("rooms")) {
                if (room.getAsJsonObject().getAsJsonArray("types").contains(type)) {
                    rooms.add(room);
                }
            }
            return rooms;
        });
        server.route("chat1005/black_remove", params -> {
            String me = server.accounts.user(params).get("user_id").getAsString();
            // the one blacklist, which the blacklist check reads too (seed/imkit.json)
            JsonArray blacklist = server.seed("imkit").getAsJsonArray("blacklist");
            for (JsonElement element : blacklist) {
                JsonObject entry = element.getAsJsonObject();
                if (entry.get("user_id").getAsString().equals(me) && entry.get("black_id").getAsString().equals(params.get("user_id"))) {
                    blacklist.remove(entry);
                    return new JsonObject();
                }
            }
            throw new ApiServer.Refusal(4004, "该用户不在黑名单中");
        });
    }
}
