package ZalvaRo;

/**
 * Stand-in for the missing vendor engine: the callbacks through which the engine reports to
 * braravik.JWS.
 */
public interface pa {
	void fireError(int errorCode, String description);
	void fireHeaderParam(String name, String value, int dataType);
	void fireSignerInfo(String keyId, String algorithm);
}
