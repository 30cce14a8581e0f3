package ZalvaRo;

/**
 * Stand-in for the missing vendor engine: the callbacks through which the engine reports to
 * braravik.ElGamal.
 */
public interface oq {
	void fireError(int e, String es);
}
