/*
 * Part of the API server stand-in (see ApiServer): the endpoints of the chatting package, with state
 * seeded from seed/chatting.json.
 */
package apiserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/**
 * Registers four chatting endpoints whose handlers read and change the one parsed chatting seed
 * kept by ApiServer, so posted messages, friend replies and bought hammers last for the server's
 * lifetime. Every handler but emoji_list first resolves the caller from the request token through
 * Accounts, and the room lookup refuses an unknown room_id with code 4040.
 */
final class ChattingApi {
    private ChattingApi() {
    }

    static void register(ApiServer server) {
        JsonObject seed = server.seed("chatting");

        // A locked room needs its password; the answer carries the user's role (2 owner, 1 manager,
        // 0 none) and record state (2: the user's microphone is closed, 1: open).
        server.route("chatting/join_room", params -> {
            JsonObject user = server.accounts.user(params);
            JsonObject room = room(seed, params.get("room_id"));
            String password = room.get("password").getAsString();
            String given = params.getOrDefault("password", "");
            if (!password.isEmpty() && !password.equals(given)) {
                throw given.isEmpty() ? new ApiServer.Refusal(4010, "请输入房间密码")
                        : new ApiServer.Refusal(4011, "房间密码错误");
            }
            JsonPrimitive userId = user.getAsJsonPrimitive("user_id");
            JsonObject answer = new JsonObject();
            answer.add("room_id", room.get("room_id"));
            answer.addProperty("user_role", room.get("owner_id").equals(userId) ? 2
                    : room.getAsJsonArray("managers").contains(userId) ? 1 : 0);
            answer.addProperty("record_state", room.getAsJsonArray("mic_closed").contains(userId) ? 2 : 1);
            return answer;
        });

        // The message joins the room's list.
        server.route("chatting/room_message", params -> {
            JsonObject user = server.accounts.user(params);
            JsonObject message = new JsonObject();
            message.addProperty("opt", Integer.parseInt(params.get("opt")));
            message.addProperty("content", params.get("content"));
            message.add("from_user_id", user.get("user_id"));
            room(seed, params.get("room_id")).getAsJsonArray("messages").add(message);
            return message;
        });

        // Action 0 agrees (the two become friends), 1 denies; either way the application is gone.
        server.route("chatting/friend_apply_reply", params -> {
            String me = server.accounts.user(params).get("user_id").getAsString();
            JsonPrimitive applicant = new JsonPrimitive(Integer.parseInt(params.get("user_id")));
            if (!seed.getAsJsonObject("friend_applies").getAsJsonArray(me).remove(applicant)) {
                throw new ApiServer.Refusal(4004, "申请不存在");
            }
            if ("0".equals(params.get("action"))) {
                seed.getAsJsonObject("friends").getAsJsonArray(me).add(applicant);
            }
            return new JsonObject();
        });

        // The diamonds fall by count times price; too few are refused by Accounts.spend.
        server.route("chatting/buy_hammer", params -> {
            String me = server.accounts.user(params).get("user_id").getAsString();
            int num = Integer.parseInt(params.get("num"));
            long diamonds = server.accounts.spend(params, (long) num * seed.get("hammer_price").getAsInt());
            JsonObject hammers = seed.getAsJsonObject("hammers");
            hammers.addProperty(me, hammers.get(me).getAsInt() + num);
            JsonObject answer = new JsonObject();
            answer.addProperty("diamonds", diamonds);
            answer.add("hammers", hammers.get(me));
            return answer;
        });

        server.route("chatting/emoji_list", params -> {
            JsonObject answer = new JsonObject();
            answer.add("list", seed.getAsJsonArray("emojis"));
            return answer;
        });
    }

    private static JsonObject room(JsonObject seed, String roomId) throws ApiServer.Refusal {
        for (JsonElement room : seed.getAsJsonArray("rooms")) {
            if (room.getAsJsonObject().get("room_id").getAsString().equals(roomId)) {
                return room.getAsJsonObject();
            }
        }
        throw new ApiServer.Refusal(4040, "房间不存在");
    }
}
