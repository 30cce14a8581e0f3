/*
 * Encodes its name, header and payload into a fresh bo, with a leading 1 or 0 flag saying whether
 * the payload follows, then writes the result to out.
 */
package ZalvaRo;

class z extends r {

	String name;
	byte[] header;
	byte[] payload;

	public z() {
		c = 0x30;
	}

	@Override
	public void a(bo out) throws kb {

		// A null and an empty payload both give flag 0 and no payload entry.
		boolean hasEContent = (payload != null && payload.length > 0);

		bo enc = new bo();
		enc.B();
		enc.h(hasEContent ? 1 : 0);
		enc.B();
		enc.b(name);
		enc.C();
		enc.k(4);
		enc.a(header, 4);
		enc.A();
		if (hasEContent) {
			enc.a(payload, 129);
		}
		enc.C();

		out.a(enc.w());
	}
}
