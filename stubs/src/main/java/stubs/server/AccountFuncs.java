/*
 * Part of the stand-in server (see StubServer): the funCodes of registering, the SMS code, the password, the location pickers and owner authentication.
 */
package stubs.server;

final class AccountFuncs {

	private AccountFuncs() {
	}

	static void register(StubServer server) {
	}
}
