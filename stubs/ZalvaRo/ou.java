package ZalvaRo;

/**
 * Stand-in for the missing vendor engine: the callbacks through which the engine reports to
 * braravik.EzRand.
 */
public interface ou {
	void fireError(int errorCode, String description);
}
