/*
 * Part of the API server stand-in (see ApiServer): the endpoints of the gift package, with state
 * seeded from seed/gift.json: the gifts, each user's backpack, the seats of each room and the
 * SVGA list. Sending a gift takes its price from the sender's diamonds or its count from the
 * sender's backpack.
 */
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Registers gift, backpack, SVGA and seat-info endpoints over the parsed gift seed, which the
 * handlers change in place so later calls see the result. The chat1011 and chat1009 routes page
 * their list by the seed's page_size, while the chat2001 routes return it whole. A send multiplies
 * gift_num by the receivers in get_id; a paid send goes through Accounts.spend. A backpack send
 * lowers the matching entry or removes it, and refuses with 4002 when no entry holds enough.
 */
final class GiftApi {
    private GiftApi() {
    }

    static void register(ApiServer server) {
        JsonObject seed = server.seed("gift");
        server.route("chat1011/gift_list", params -> page(seed, seed.getAsJsonArray("gifts"), params));
        server.route("chat2001/gift_list", params -> seed.getAsJsonArray("gifts"));
        server.route("chat1009/my_backpack", params -> page(seed, backpack(server, seed, params), params));
        server.route("chat2001/my_backpack", params -> backpack(server, seed, params));
        server.route("info/svga", params -> seed.getAsJsonArray("svga"));
        server.route("gift/gift_info", params -> giftInfo(server, seed, params));
        server.route("chat2002/gift_send", params -> {
            long price = gift(seed, params.get("gift_id")).get("price").getAsLong();
            return diamonds(server.accounts.spend(params, price * count(params)));
        });
        server.route("chat2002/backpack_gift_send", params -> {
            JsonObject user = server.accounts.user(params);
            JsonArray entries = entries(seed, user);
            int needed = count(params);
            for (int i = 0; i < entries.size(); i++) {
                JsonObject entry = entries.get(i).getAsJsonObject();
                if (entry.get("id").getAsString().equals(params.get("gift_id"))) {
                    int number = entry.get("number").getAsInt();
                    if (number < needed) {
                        break;
                    }
                    entry.addProperty("number", number - needed);
                    if (number == needed) {
                        entries.remove(i);
                    }
                    return diamonds(user.get("diamonds").getAsLong());
                }
            }
            throw new ApiServer.Refusal(4002, "背包礼物数量不足");
        });
    }

    /** The gift count times the receivers (get_id holds their ids, comma separated). */
    private static int count(Map<String, String> params) {
        return Integer.parseInt(params.get("gift_num")) * params.get("get_id").split(",").length;
    }

    private static JsonObject gift(JsonObject seed, String id) throws ApiServer.Refusal {
        for (JsonElement gift : seed.getAsJsonArray("gifts")) {
            if (gift.getAsJsonObject().get("id").getAsString().equals(id)) {
                return gift.getAsJsonObject();
            }
        }
        throw new ApiServer.Refusal(404, "礼物不存在");
    }

    private static JsonArray entries(JsonObject seed, JsonObject user) {
        JsonObject backpacks = seed.getAsJsonObject("backpacks");
        String id = user.get("user_id").getAsString();
        if (!backpacks.has(id)) {
            backpacks.add(id, new JsonArray());
        }
        return backpacks.getAsJsonArray(id);
    }

    /** The caller's backpack as gifts, each with the number held. */
    private static JsonArray backpack(ApiServer server, JsonObject seed, Map<String, String> params)
            throws ApiServer.Refusal {
        JsonArray gifts = new JsonArray();
        for (JsonElement entry : entries(seed, server.accounts.user(params))) {
            JsonObject gift = gift(seed, entry.getAsJsonObject().get("id").getAsString()).deepCopy();
            gift.add("number", entry.getAsJsonObject().get("number"));
            gifts.add(gift);
        }
        return gifts;
    }

    /** Page "page" (from 1) of the list, as {"data": [...]}. */
    private static JsonObject page(JsonObject seed, JsonArray all, Map<String, String> params) {
        int size = seed.get("page_size").getAsInt();
        int from = (Integer.parseInt(params.get("page")) - 1) * size;
        JsonArray data = new JsonArray();
        for (int i = Math.max(from, 0); i < Math.min(from + size, all.size()); i++) {
            data.add(all.get(i));
        }
        JsonObject page = new JsonObject();
        page.add("data", data);
        return page;
    }

    /** The room's host and seats, and the given user with type -1 when not seated. */
    private static JsonObject giftInfo(ApiServer server, JsonObject seed, Map<String, String> params)
            throws ApiServer.Refusal {
        JsonArray seats = seed.getAsJsonObject("rooms").getAsJsonArray(params.get("room_id"));
        if (seats == null) {
            throw new ApiServer.Refusal(404, "房间不存在");
        }
        JsonArray list = new JsonArray();
        boolean seated = false;
        for (JsonElement seat : seats) {
            String userId = seat.getAsJsonObject().get("user_id").getAsString();
            seated |= userId.equals(params.get("user_id"));
            list.add(entry(server.accounts.byId(userId), seat.getAsJsonObject().get("type").getAsInt()));
        }
        JsonObject user = params.get("user_id") == null ? null : server.accounts.byId(params.get("user_id"));
        if (!seated && user != null) {
            list.add(entry(user, -1));
        }
        JsonObject info = new JsonObject();
        info.add("list", list);
        return info;
    }

    private static JsonObject entry(JsonObject user, int type) {
        JsonObject entry = new JsonObject();
        entry.add("user_id", user.get("user_id"));
        entry.add("nickname", user.get("nickname"));
        entry.add("face", user.get("face"));
        entry.addProperty("type", type);
        return entry;
    }

    private static JsonObject diamonds(long diamonds) {
        JsonObject bean = new JsonObject();
        bean.addProperty("diamonds", diamonds);
        return bean;
    }
}
