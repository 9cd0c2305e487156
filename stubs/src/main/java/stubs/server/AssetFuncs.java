/*
 * Part of the stand-in server (see StubServer): the funCodes of houses, carports and nearby shops.
 */
package stubs.server;

final class AssetFuncs {

	private AssetFuncs() {
	}

	static void register(StubServer server) {
	}
}
