package ZalvaRo;

/**
 * Stand-in for the missing vendor engine: the callbacks through which the engine reports to
 * braravik.AES.
 */
public interface no {
	void fireError(int errorCode, String description);
	void fireProgress(long bytesProcessed, int percentProcessed);
}
