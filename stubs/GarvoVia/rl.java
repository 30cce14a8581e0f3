package GarvoVia;

// Stand-in for the missing vendor engine (GarvoVia): the engine's exception with its error code.
public class rl extends RuntimeException {
	private final int code;

	public rl(Throwable cause, int code, String message) {
		super(message, cause);
		this.code = code;
	}

	public rl(int code, String message) {
		this(null, code, message);
	}

	public rl(Throwable cause) {
		this(cause, -1, cause == null ? null : cause.getMessage());
	}

	public int a() {
		return code;
	}

	// Message text of any exception, its class name when it has none.
	public static String a(Throwable e) {
		return e.getMessage() != null ? e.getMessage() : e.getClass().getName();
	}
}
