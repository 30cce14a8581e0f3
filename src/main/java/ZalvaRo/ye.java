/*
 * Calls a(2) on construction and a(0) whenever byte data is passed in.
 */
package ZalvaRo;

class ye extends nl {

	public ye() {
		super();
		a(2);
	}

	@Override
	public void a(byte[] in, int offset, int length) {
		a(0);
	}
}
