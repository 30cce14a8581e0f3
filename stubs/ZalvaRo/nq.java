package ZalvaRo;

/**
 * Stand-in for the missing vendor engine: the callbacks through which the engine reports to
 * braravik.Argon2.
 */
public interface nq {
	void fireError(int errorCode, String description);
}
