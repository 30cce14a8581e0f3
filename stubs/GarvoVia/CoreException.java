package GarvoVia;

// Stand-in for the missing vendor engine (GarvoVia): the engine exception under its long name.
public class CoreException extends rl {
	public CoreException(Throwable cause, int code, String message) {
		super(cause, code, message);
	}

	public CoreException(int code, String message) {
		super(code, message);
	}

	public int getCode() {
		return a();
	}
}
