/*
 * Part of the API server stand-in (see ApiServer): the endpoints of the imkit package, with state
 * seeded from seed/imkit.json (the blacklist: each entry says user_id has put black_id on it).
 */
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class ImkitApi {
    private ImkitApi() {
    }

    static void register(ApiServer server) {
        JsonObject seed = server.seed("imkit");
        // is_black is 1 when either of the two has put the other on the blacklist
        server.route("chat1005/if_black", params -> {
            String me = server.accounts.user(params).get("user_id").getAsString();
            String other = params.get("user_id");
            int black = 0;
            for (JsonElement element : seed.getAsJsonArray("blacklist")) {
                String owner = element.getAsJsonObject().get("user_id").getAsString();
                String blacked = element.getAsJsonObject().get("black_id").getAsString();
                if (owner.equals(me) && blacked.equals(other) || owner.equals(other) && blacked.equals(me)) {
                    black = 1;
                }
            }
            JsonObject bean = new JsonObject();
            bean.addProperty("is_black", black);
            return bean;
        });
        // the users of user_ids (comma separated) that exist
        server.route("chat2002/user_batch_info", params -> {
            JsonArray users = new JsonArray();
            for (String id : params.get("user_ids").split(",")) {
                JsonObject user = server.accounts.byId(id.trim());
                if (user != null) {
                    JsonObject info = new JsonObject();
                    info.add("user_id", user.get("user_id"));
                    info.add("nickname", user.get("nickname"));
                    info.add("face", user.get("face"));
                    users.add(info);
                }
            }
            return users;
        });
    }
}
