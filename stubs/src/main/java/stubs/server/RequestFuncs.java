/*
 * Part of the stand-in server (see StubServer): the funCodes of the owner's requests: repairs, complaints, praise, their follow-up, yellow pages and visitor passes.
 */
package stubs.server;

final class RequestFuncs {

	private RequestFuncs() {
	}

	static void register(StubServer server) {
	}
}
