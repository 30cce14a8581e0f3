package ZalvaRo;

/**
 * Stand-in for the missing vendor engine: the callbacks through which the engine reports to
 * braravik.JWE.
 */
public interface oz {
	void fireError(int errorCode, String description);
	void fireHeaderParam(String name, String value, int encoding);
	void fireRecipientInfo(String keyId, String algorithm);
}
