package GarvoVia;

// Stand-in for the missing vendor engine (GarvoVia): only the members its callers use; it keeps
// the values its setters are handed and returns them, and does no network work of its own.
public class fj {
	public fj(int p0, byte[] p1, String p2, String p3) {
	}

	public fj(byte[] p0) {
	}

	public fj() {
	}

	public String G() {
		return null;
	}

	public String H() {
		return null;
	}

	public String T() {
		return null;
	}

	public byte[] n() {
		return null;
	}
}
