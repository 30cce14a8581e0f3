package ZalvaRo;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the missing vendor engine: the core behind braravik.TripleDES, a block cipher core
 * (see BlockCipherStandIn) under the names TripleDES uses.
 */
public class EncryptionEngine extends BlockCipherStandIn {

	/** Set by TripleDES while it applies its defaults. */
	public boolean initializing;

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

	public int getCipherMode() { return e(); }
	public void setCipherMode(int value) { b(value); }
	public String getInputFile() { return k(); }
	public void setInputFile(String value) { b(value); }
	public byte[] getInputMessage() { return i(); }
	public void setInputMessage(byte[] value) { e(value); }
	public byte[] getIV() { return c(); }
	public void setIV(byte[] value) { c(value); }
	public byte[] getKey() { return d(); }
	public void setKey(byte[] value) { d(value); }
	public String getKeyPassword() { return s(); }
	public void setKeyPassword(String value) { d(value); }
	public String getOutputFile() { return m(); }
	public void setOutputFile(String value) { c(value); }
	public byte[] getOutputMessage() { return j(); }
	public boolean isOverwrite() { return p(); }
	public void setOverwrite(boolean value) { b(value); }
	public int getPaddingMode() { return f(); }
	public void setPaddingMode(int value) { c(value); }
	public boolean isUseHex() { return o(); }
	public void setUseHex(boolean value) { a(value); }

	public void encrypt() { B(); }
	public void decrypt() { C(); }
	public byte[] encryptBlock(byte[] block, boolean last) { return a(block, last); }
	public byte[] decryptBlock(byte[] block, boolean last) { return b(block, last); }
	public void reset() { D(); }
	public void setInputStream(InputStream in) { a(in); }
	public void setOutputStream(OutputStream out) { a(out); }
}
