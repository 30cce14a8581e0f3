/*
 * Describes the properties of WebForm to JavaBeans introspection and builder tools.
 * getPropertyDescriptors builds one descriptor per property, each with a getter, an optional
 * setter, a short description, an optional hidden flag and, where values are coded or special, a
 * custom editor class. The descriptors go into a vector in a fixed order and are copied into the
 * returned array. About and RuntimeLicense are always the last two. No icon is supplied for any
 * kind.
 */
package teltetix;

public class WebFormBeanInfo extends java.beans.SimpleBeanInfo {
	@SuppressWarnings("rawtypes")
	Class beanClass = WebForm.class;

	@SuppressWarnings({"unchecked", "deprecation"})
	public java.beans.PropertyDescriptor[] getPropertyDescriptors() {
		try {
			java.util.Vector<java.beans.PropertyDescriptor> pds = new java.util.Vector<java.beans.PropertyDescriptor>();
			java.beans.PropertyDescriptor pd;

			// About and RuntimeLicense are created first but listed last
			java.beans.PropertyDescriptor aboutPd = new java.beans.PropertyDescriptor("About", beanClass, "getAbout", "setAbout");
			// Attaching an editor class means builder tools edit this value through
			// WebFormAboutPropertyEditor instead of a default editor for its type.
			aboutPd.setPropertyEditorClass(teltetix.WebFormAboutPropertyEditor.class);

			java.beans.PropertyDescriptor licensePd = new java.beans.PropertyDescriptor("RuntimeLicense", beanClass, "getRuntimeLicense", "setRuntimeLicense");
			// WebFormRuntimeLicensePropertyEditor refreshes its value whenever a tool reads it as
			// text.
			licensePd.setPropertyEditorClass(teltetix.WebFormRuntimeLicensePropertyEditor.class);

			pd = new java.beans.PropertyDescriptor("accept", beanClass, "getAccept", "setAccept");
			pd.setShortDescription("This property includes a list of acceptable MIME types for the request.");
			pds.add(pd);

			pd = new java.beans.PropertyDescriptor("authorization", beanClass, "getAuthorization", "setAuthorization");
			pd.setShortDescription("This property includes the Authorization string to be sent to the server.");
			pds.add(pd);

			pd = new java.beans.PropertyDescriptor("authScheme", beanClass, "getAuthScheme", "setAuthScheme");
			pd.setShortDescription("This property specifies the authentication scheme to use when server authentication is required.");
			// The editor shows the stored value by name, and the setter receives whatever value
			// that editor produces.
			pd.setPropertyEditorClass(teltetix.WebFormAuthSchemePropertyEditor.class);
			pds.add(pd);

			// A null setter makes the property read-only. The hidden flag lets tools leave it out
			// of ordinary property sheets.
			pd = new java.beans.PropertyDescriptor("connected", beanClass, "isConnected", null);
			pd.setShortDescription("Whether the class is connected.");
			pd.setHidden(true);
			pds.add(pd);

			pd = new java.beans.PropertyDescriptor("contentType", beanClass, "getContentType", "setContentType");
			pd.setShortDescription("This property includes the content type for posts and puts.");
			pd.setHidden(true);
			pds.add(pd);

			pd = new java.beans.PropertyDescriptor("cookies", beanClass, "getCookies", null);
			pd.setShortDescription("A collection of cookies.");
			pd.setHidden(true);
			pds.add(pd);

			pd = new java.beans.PropertyDescriptor("encoding", beanClass, "getEncoding", "setEncoding");
			pd.setShortDescription("This property determines the encoding type for the form data.");
			pd.setPropertyEditorClass(teltetix.WebFormEncodingPropertyEditor.class);
			pds.add(pd);

			pd = new java.beans.PropertyDescriptor("firewall", beanClass, "getFirewall", "setFirewall");
			pd.setShortDescription("A set of properties related to firewall access.");
			pds.add(pd);

			pd = new java.beans.PropertyDescriptor("followRedirects", beanClass, "getFollowRedirects", "setFollowRedirects");
			pd.setShortDescription("Determines what happens when the server issues a redirect.");
			pd.setPropertyEditorClass(teltetix.WebFormFollowRedirectsPropertyEditor.class);
			pds.add(pd);

			// Read-only and hidden: tools can read formVars through getFormVars but cannot assign
			// it through this descriptor.
			pd = new java.beans.PropertyDescriptor("formVars", beanClass, "getFormVars", null);
			pd.setShortDescription("This property includes the form variables for the current request.");
			pd.setHidden(true);
			pds.add(pd);

			pd = new java.beans.PropertyDescriptor("from", beanClass, "getFrom", "setFrom");
			pd.setShortDescription("This property includes the email address of the HTTP agent (optional).");
			pd.setHidden(true);
			pds.add(pd);

			// Read-only but not hidden, so tools may show idle without being able to set it.
			pd = new java.beans.PropertyDescriptor("idle", beanClass, "isIdle", null);
			pd.setShortDescription("The current status of the class.");
			pds.add(pd);

			pd = new java.beans.PropertyDescriptor("localFile", beanClass, "getLocalFile", "setLocalFile");
			pd.setShortDescription("This property includes the path to a local file for downloading. If the file exists, it is overwritten.");
			pds.add(pd);

			pd = new java.beans.PropertyDescriptor("localHost", beanClass, "getLocalHost", "setLocalHost");
			pd.setShortDescription("The name of the local host or user-assigned IP interface through which connections are initiated or accepted.");
			pds.add(pd);

			pd = new java.beans.PropertyDescriptor("otherHeaders", beanClass, "getOtherHeaders", "setOtherHeaders");
			pd.setShortDescription("Other headers as determined by the user (optional).");
			pd.setHidden(true);
			pds.add(pd);

			pd = new java.beans.PropertyDescriptor("parsedHeaders", beanClass, "getParsedHeaders", null);
			pd.setShortDescription("This property includes a collection of headers returned from the last request.");
			pd.setHidden(true);
			pds.add(pd);

			pd = new java.beans.PropertyDescriptor("password", beanClass, "getPassword", "setPassword");
			pd.setShortDescription("This property includes a password if authentication is to be used.");
			pds.add(pd);

			pd = new java.beans.PropertyDescriptor("proxy", beanClass, "getProxy", "setProxy");
			pd.setShortDescription("A set of properties related to proxy access.");
			pds.add(pd);

			pd = new java.beans.PropertyDescriptor("referer", beanClass, "getReferer", "setReferer");
			pd.setShortDescription("This property includes the referer URL/document (optional).");
			pd.setHidden(true);
			pds.add(pd);

			pd = new java.beans.PropertyDescriptor("SSLAcceptServerCert", beanClass, "getSSLAcceptServerCert", "setSSLAcceptServerCert");
			pd.setShortDescription("Instructs the class to unconditionally accept the server certificate that matches the supplied certificate.");
			pds.add(pd);

			pd = new java.beans.PropertyDescriptor("SSLCert", beanClass, "getSSLCert", "setSSLCert");
			pd.setShortDescription("The certificate to be used during Secure Sockets Layer (SSL) negotiation.");
			pds.add(pd);

			pd = new java.beans.PropertyDescriptor("SSLProvider", beanClass, "getSSLProvider", "setSSLProvider");
			pd.setShortDescription("The Secure Sockets Layer/Transport Layer Security (SSL/TLS) implementation to use.");
			pd.setPropertyEditorClass(teltetix.WebFormSSLProviderPropertyEditor.class);
			pds.add(pd);

			// Read-only and visible, unlike the other read-only response properties such as
			// statusLine and transferredData, which are hidden.
			pd = new java.beans.PropertyDescriptor("SSLServerCert", beanClass, "getSSLServerCert", null);
			pd.setShortDescription("The server certificate for the last established connection.");
			pds.add(pd);

			pd = new java.beans.PropertyDescriptor("statusLine", beanClass, "getStatusLine", null);
			pd.setShortDescription("This property is the first line of the last server response.");
			pd.setHidden(true);
			pds.add(pd);

			pd = new java.beans.PropertyDescriptor("timeout", beanClass, "getTimeout", "setTimeout");
			pd.setShortDescription("The timeout for the class.");
			pds.add(pd);

			pd = new java.beans.PropertyDescriptor("transferredData", beanClass, "getTransferredData", null);
			pd.setShortDescription("This property includes the contents of the last response from the server.");
			pd.setHidden(true);
			pds.add(pd);

			pd = new java.beans.PropertyDescriptor("transferredDataLimit", beanClass, "getTransferredDataLimit", "setTransferredDataLimit");
			pd.setShortDescription("This property specifies the maximum amount of data to be transferred.");
			pds.add(pd);

			pd = new java.beans.PropertyDescriptor("transferredHeaders", beanClass, "getTransferredHeaders", null);
			pd.setShortDescription("The full set of headers as received from the server.");
			pd.setHidden(true);
			pds.add(pd);

			// The property name "URL" is given explicitly along with both method names, so nothing
			// is derived from the name's capitalisation.
			pd = new java.beans.PropertyDescriptor("URL", beanClass, "getURL", "setURL");
			pd.setShortDescription("This property specifies the URL to post information to.");
			pds.add(pd);

			pd = new java.beans.PropertyDescriptor("user", beanClass, "getUser", "setUser");
			pd.setShortDescription("This property includes a user name if authentication is to be used.");
			pds.add(pd);

			// There are 30 properties before this point, so About sits at index 30 and
			// RuntimeLicense at index 31 of the 32-element result.
			pds.add(aboutPd);
			pds.add(licensePd);

			// The array is sized from the vector, so adding or removing a pds.add call changes the
			// length with no other edits needed.
			java.beans.PropertyDescriptor[] result = new java.beans.PropertyDescriptor[pds.size()];
			pds.copyInto(result);
			return result;
		}
		catch (java.beans.IntrospectionException ex) {
			// A failure in any single descriptor discards all of them. Returning null from a
			// BeanInfo tells the Introspector to fall back to its own reflection-based analysis of
			// WebForm.
			ex.printStackTrace();
			return null;
		}
	}

	/**
	 * Returns null for every iconKind, meaning no icon is provided.
	 */
	public java.awt.Image getIcon(int iconKind) {
		return null;
	}
}
