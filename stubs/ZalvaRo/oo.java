package ZalvaRo;

/**
 * Stand-in for the missing vendor engine: the callbacks through which the engine reports to
 * braravik.DSA.
 */
public interface oo {
	void fireError(int errorCode, String description);
	void fireProgress(long bytesProcessed, int percentProcessed);
}
