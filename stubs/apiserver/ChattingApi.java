/*
 * Part of the API server stand-in (see ApiServer): the endpoints of the chatting package, with state
 * seeded from seed/chatting.json.
 */
package apiserver;

final class ChattingApi {
    private ChattingApi() {
    }

    static void register(ApiServer server) {
    }
}
