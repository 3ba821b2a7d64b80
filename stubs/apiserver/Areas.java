/*
 * Part of the API server stand-in (see ApiServer): registers each area's endpoints.
 */
package apiserver;

final class Areas {
    private Areas() {
    }

    static void register(ApiServer server) {
        GiftApi.register(server);
        ImkitApi.register(server);
        ChattingApi.register(server);
        VoiceApi.register(server);
    }
}
