package ZalvaRo;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the missing vendor engine: the core behind braravik.TripleDES, under the names
 * TripleDES uses. It keeps the values the setters hand it; the operations are not available (they
 * are only reached past the licence check).
 */
public class EncryptionEngine extends EngineStandIn {

	/** Set by TripleDES while it applies its defaults. */
	public boolean initializing;

	private int cipherMode;
	private String inputFile;
	private byte[] inputMessage;
	private byte[] iv;
	private byte[] key;
	private String keyPassword;
	private String outputFile;
	private byte[] outputMessage;
	private boolean overwrite;
	private int paddingMode;
	private boolean useHex;

	public EncryptionEngine(Object component, Object lock) {
		super(component, lock);
	}

	public boolean isDesignTime() { return c_(); }
	public void setGuiAvailable(boolean value) { f(value); }
	public void setProductName(String value) { M(value); }
	public void setBuild(String value) { a(value); }
	public String getEncoding() { return ao(); }
	public void reportError(EngineException e) { a(e); }
	public String config(String configurationString) { return O(configurationString); }
	public void dispose() { al(); }

	public int getCipherMode() { return cipherMode; }
	public void setCipherMode(int value) { cipherMode = value; }
	public String getInputFile() { return inputFile; }
	public void setInputFile(String value) { inputFile = value; }
	public byte[] getInputMessage() { return inputMessage; }
	public void setInputMessage(byte[] value) { inputMessage = value; }
	public byte[] getIV() { return iv; }
	public void setIV(byte[] value) { iv = value; }
	public byte[] getKey() { return key; }
	public void setKey(byte[] value) { key = value; }
	public String getKeyPassword() { return keyPassword; }
	public void setKeyPassword(String value) { keyPassword = value; }
	public String getOutputFile() { return outputFile; }
	public void setOutputFile(String value) { outputFile = value; }
	public byte[] getOutputMessage() { return outputMessage; }
	public boolean isOverwrite() { return overwrite; }
	public void setOverwrite(boolean value) { overwrite = value; }
	public int getPaddingMode() { return paddingMode; }
	public void setPaddingMode(int value) { paddingMode = value; }
	public boolean isUseHex() { return useHex; }
	public void setUseHex(boolean value) { useHex = value; }

	public void encrypt() { throw ohneEngine(); }
	public void decrypt() { throw ohneEngine(); }
	public byte[] encryptBlock(byte[] block, boolean last) { throw ohneEngine(); }
	public byte[] decryptBlock(byte[] block, boolean last) { throw ohneEngine(); }
	public void reset() { throw ohneEngine(); }
	public void setInputStream(InputStream in) { throw ohneEngine(); }
	public void setOutputStream(OutputStream out) { throw ohneEngine(); }
}
