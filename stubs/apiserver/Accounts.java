/*
 * Part of the API server stand-in (see ApiServer): the users of seed/common.json, found by the
 * token that ParamsEncoder adds to every request, with their diamond balances.
 */
package apiserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

public final class Accounts {
    private final JsonObject seed;

    Accounts(JsonObject seed) {
        this.seed = seed;
    }

    void register(ApiServer server) {
        server.route("user/login_log", params -> {
            user(params).addProperty("last_login_log", System.currentTimeMillis());
            return null;
        });
    }

    /** The user whose token the request carries; an unknown or missing token is refused. */
    public JsonObject user(Map<String, String> params) throws ApiServer.Refusal {
        JsonObject user = find(params.get("token"));
        if (user == null) {
            throw new ApiServer.Refusal(401, "请先登录");
        }
        return user;
    }

    /** The user with this id, or null. */
    public JsonObject byId(String userId) {
        for (JsonElement element : seed.getAsJsonArray("users")) {
            if (element.getAsJsonObject().get("user_id").getAsString().equals(userId)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    boolean isVisitor(Map<String, String> params) {
        JsonObject user = find(params.get("token"));
        return user != null && user.has("visitor") && user.get("visitor").getAsBoolean();
    }

    /** Takes the price from the user's diamonds, or refuses when they are too few. */
    public long spend(Map<String, String> params, long price) throws ApiServer.Refusal {
        JsonObject user = user(params);
        long diamonds = user.get("diamonds").getAsLong();
        if (price > diamonds) {
            throw new ApiServer.Refusal(4001, "余额不足");
        }
        user.addProperty("diamonds", diamonds - price);
        return diamonds - price;
    }

    private JsonObject find(String token) {
        if (token == null || token.isEmpty()) {
            return null;
        }
        for (JsonElement element : seed.getAsJsonArray("users")) {
            if (token.equals(element.getAsJsonObject().get("token").getAsString())) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }
}
