package ZalvaRo;

/**
 * Stand-in for the missing vendor engine: the callbacks through which the engine reports to
 * braravik.RSA.
 */
public interface pf {
	void fireError(int errorCode, String errorMessage);
	void fireProgress(long bytesProcessed, int percentProcessed);
}
