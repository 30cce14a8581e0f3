package ZalvaRo;

/**
 * Stand-in for the missing vendor engine: the callbacks through which the engine reports to
 * braravik.CMS.
 */
public interface oa {
	void fireError(int errorCode, String description);
	void fireLog(int logLevel, String message, String logType);
	void fireRecipientInfo(String issuer, String serialNumber, String subjectKeyIdentifier, String encryptionAlgorithm);
	void fireSignerCertInfo(String issuer, String serialNumber, String subjectKeyIdentifier, byte[] certEncoded);
}
