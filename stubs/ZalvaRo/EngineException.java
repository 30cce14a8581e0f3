package ZalvaRo;

/**
 * Stand-in for the missing vendor engine: the engine exception under the name TripleDES uses.
 */
public class EngineException extends kb {

	public EngineException(Throwable cause, int code, String message) {
		super(cause, code, message);
	}

	public int getErrorCode() {
		return a();
	}
}
