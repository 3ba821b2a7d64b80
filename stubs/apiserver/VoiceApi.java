/*
 * Part of the API server stand-in (see ApiServer): the endpoints of the voice package, with state
 * seeded from seed/voice.json.
 */
package apiserver;

final class VoiceApi {
    private VoiceApi() {
    }

    static void register(ApiServer server) {
    }
}
