package ZalvaRo;

/**
 * Stand-in for the missing vendor engine: the engine's exception, carrying an error code.
 */
public class kb extends RuntimeException {

	private final int code;

	public kb(int code, String message) {
		super(message);
		this.code = code;
	}

	public kb(Throwable cause, int code, String message) {
		super(message, cause);
		this.code = code;
	}

	public int a() {
		return code;
	}
}
