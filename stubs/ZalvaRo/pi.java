package ZalvaRo;

/**
 * Stand-in for the missing vendor engine: the callbacks through which the engine reports to
 * braravik.Salsa20.
 */
public interface pi {
	void fireError(int errorCode, String errorMessage);
	void fireProgress(long valueProcessed, int percentProcessed);
}
