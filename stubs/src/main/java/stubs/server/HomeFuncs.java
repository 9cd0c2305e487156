/*
 * Part of the stand-in server (see StubServer): the funCodes of the home screen and the notices.
 */
package stubs.server;

final class HomeFuncs {

	private HomeFuncs() {
	}

	static void register(StubServer server) {
	}
}
