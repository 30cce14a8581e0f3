package ZalvaRo;

/**
 * Stand-in for the missing vendor engine: the callbacks through which the engine reports to
 * braravik.ChaCha.
 */
public interface ny {
	void fireError(int errorCode, String description);
	void fireProgress(long bytesProcessed, int percentProcessed);
}
