package ZalvaRo;

/**
 * Stand-in for the missing vendor engine: the callbacks through which the engine reports to
 * braravik.XMLSig.
 */
public interface pt {
	void fireError(int errorCode, String description);
	void fireProgress(long bytesProcessed, int percentProcessed, int operation, boolean[] isEOF);
	void fireSignatureInfo(String ID, boolean documentSigner);
	void fireStatus(String statusMessage);
}
