package ZalvaRo;

/**
 * Stand-in for the missing vendor engine: the callbacks through which the engine reports to
 * braravik.CAST.
 */
public interface nv {
	void fireError(int errorCode, java.lang.String description);
	void fireProgress(long bytesProcessed, int percentProcessed);
}
