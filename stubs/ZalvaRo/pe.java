package ZalvaRo;

/**
 * Stand-in for the missing vendor engine: the callbacks through which the engine reports to
 * braravik.Rijndael.
 */
public interface pe {
	void fireError(int errorCode, String errorText);
	void fireProgress(long bytesProcessed, int percentProcessed);
}
