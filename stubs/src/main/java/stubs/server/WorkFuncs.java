/*
 * Part of the stand-in server (see StubServer): the funCodes of the worker side: work orders, workers, dispatching, handling and visitor passes read by scan.
 */
package stubs.server;

final class WorkFuncs {

	private WorkFuncs() {
	}

	static void register(StubServer server) {
	}
}
