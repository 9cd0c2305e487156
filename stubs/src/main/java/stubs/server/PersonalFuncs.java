/*
 * Part of the stand-in server (see StubServer): the funCodes of the personal centre: profile, nickname, password and phone changes, messages and feedback.
 */
package stubs.server;

final class PersonalFuncs {

	private PersonalFuncs() {
	}

	static void register(StubServer server) {
	}
}
