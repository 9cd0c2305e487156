/*
 * Part of the stand-in server (see StubServer): the funCodes of bills, orders, bank cards and payment; the bank behind payment is a stand-in that answers unpaid.
 */
package stubs.server;

final class BillFuncs {

	private BillFuncs() {
	}

	static void register(StubServer server) {
	}
}
