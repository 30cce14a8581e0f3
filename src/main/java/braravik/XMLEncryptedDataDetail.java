package braravik;

import ZalvaRo.ij;
import ZalvaRo.kb;

/**
 * Details of one piece of encrypted XML data.
 */
public class XMLEncryptedDataDetail implements Cloneable {
	
	/**
	 * Scope values: 0 means the whole element, 1 means only its content.
	 */
	public static final int sElement = 0;
	public static final int sContent = 1;
	
	private ij delegate = null;
	
	//**************************************************************************
	// Constructors
	//**************************************************************************
    
	public XMLEncryptedDataDetail() {
		delegate = new ij();
	}
	
	public XMLEncryptedDataDetail(String id, String MIMEType, int scope, String XMLElement) {
		delegate = new ij(id, MIMEType, scope, XMLElement);
	}

	/**
	 * Shares the given object without copying, so changes go to the list that owns it.
	 */
	XMLEncryptedDataDetail(ij value) {
		delegate = value;
	}
	
	/**
	 * Exposes the backing object so the list can store it directly.
	 */
	ij delegate() {
		return delegate;
	}

	//**************************************************************************
	// Properties
	//**************************************************************************
    
	/**
	 * Returns or sets the id of the encrypted data.
	 */
	public String getId() { return delegate.d(); }
	public void setId(String value) throws BraraVikException {
		try {
			delegate.b(value);
		} catch (kb e) {
			throw new BraraVikException(e);
		}
	}
	
	/**
	 * Returns or sets the MIME type of the encrypted data.
	 */
	public String getMIMEType() { return delegate.e(); }
	public void setMIMEType(String value) throws BraraVikException {
		try {
			delegate.c(value);
		} catch (kb e) {
			throw new BraraVikException(e);
		}
	}
	
	/**
	 * Returns or sets the scope of the encrypted data: <b>0</b> (Element) or <b>1</b> (Content).
	 */
	public int getScope() { return delegate.b(); }
	/**
	 * The accepted values are sElement and sContent.
	 */
	public void setScope(int value) throws BraraVikException {
		try {
			delegate.a(value);
		} catch (kb e) {
			throw new BraraVikException(e);
		}
	}
	
	/**
	 * Returns or sets the XML element of the encrypted data.
	 */
	public String getXMLElement() { return delegate.c(); }
	public void setXMLElement(String value) throws BraraVikException {
		try {
			delegate.a(value);
		} catch (kb e) {
			throw new BraraVikException(e);
		}
	}
	
	/* Creates a new XMLEncryptedDataDetail backed by a copy of the underlying detail */
	public Object clone() throws CloneNotSupportedException {
		// Copies the backing object, so the clone can be edited without affecting the original.
		return new XMLEncryptedDataDetail((ij) delegate.clone());
	}
}
