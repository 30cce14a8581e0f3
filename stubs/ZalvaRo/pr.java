package ZalvaRo;

/**
 * Stand-in for the missing vendor engine: the callbacks through which the engine reports to
 * braravik.XMLEncrypt.
 */
public interface pr {
	void fireEncryptedDataInfo(java.lang.String encryptedDataId, int scope, java.lang.String MIMEType);
	void fireError(int errorCode, java.lang.String description);
	void fireProgress(long bytesProcessed, int percentProcessed, int operation, boolean[] isEOF);
	void fireStatus(java.lang.String message);
}
