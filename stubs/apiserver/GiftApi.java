/*
 * Part of the API server stand-in (see ApiServer): the endpoints of the gift package, with state
 * seeded from seed/gift.json.
 */
package apiserver;

final class GiftApi {
    private GiftApi() {
    }

    static void register(ApiServer server) {
    }
}
