package ZalvaRo;

/**
 * Stand-in for the missing vendor engine: the callbacks through which the engine reports to
 * braravik.PBKDF.
 */
public interface pc {
	void fireError(int errorCode, String description);
}
