package ZalvaRo;

/**
 * Stand-in for the missing vendor engine: a byte receiver with a state number.
 */
public abstract class nl implements om {

	private int zustand;

	protected void a(int zustand) {
		this.zustand = zustand;
	}

	@Override
	public abstract void a(byte[] in, int offset, int length);
}
