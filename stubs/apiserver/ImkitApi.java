/*
 * Part of the API server stand-in (see ApiServer): the endpoints of the imkit package, with state
 * seeded from seed/imkit.json.
 */
package apiserver;

final class ImkitApi {
    private ImkitApi() {
    }

    static void register(ApiServer server) {
    }
}
