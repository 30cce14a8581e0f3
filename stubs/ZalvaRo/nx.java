package ZalvaRo;

/**
 * Stand-in for the missing vendor engine: the callbacks through which the engine reports to
 * braravik.CertMgr.
 */
public interface nx {
	void fireCertChain(byte[] certEncoded, String certSubject, String certIssuer, String certSerialNumber, int trustStatus, int trustInfo);
	void fireCertList(byte[] certEncoded, String certSubject, String certIssuer, String certSerialNumber, boolean hasPrivateKey);
	void fireError(int errorCode, String description);
	void fireKeyList(String keyContainer, int keyType, String algId, int keyLen);
	void fireLog(int logLevel, String message, String logType);
	void fireStoreList(String certStore);
}
