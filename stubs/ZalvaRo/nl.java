package ZalvaRo;

/**
 * Stand-in for the missing vendor engine: a byte receiver with a state number.
 */
public abstract class nl implements om {

	private int state;

	protected void a(int state) {
		this.state = state;
	}

	@Override
	public abstract void a(byte[] in, int offset, int length);
}
