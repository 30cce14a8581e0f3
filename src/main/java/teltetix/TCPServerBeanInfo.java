/*
 * Describes the TCPServer bean's properties to JavaBeans introspection and builder tools.
 * getPropertyDescriptors pairs each property name with its getter and setter on TCPServer and
 * attaches tooltip text. It marks some properties hidden and assigns custom editors to About,
 * RuntimeLicense, SSLProvider and SSLStartMode. Those editors turn stored integer codes into
 * symbolic names and fill in the license text on demand.
 */
package teltetix;

import java.awt.Image;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class TCPServerBeanInfo extends SimpleBeanInfo
{
	/**
	 * Every descriptor is resolved against this class, so each getter and setter name below must
	 * exist on TCPServer with matching types.
	 */
	Class beanClass = TCPServer.class;

	/**
	 * Returning null tells tools the bean has no icon of any requested size or color type.
	 */
	public Image getIcon(int iconType) 
	{
		return null;
	}

    /**
     * Each PropertyDescriptor constructor looks up the named methods by reflection. A single wrong
     * or missing name throws IntrospectionException and aborts the whole array, not just that one
     * property.
     */
    public PropertyDescriptor[] getPropertyDescriptors()
	{
	  try
	  {
		PropertyDescriptor About = new PropertyDescriptor("About", beanClass, "getAbout", "setAbout");
		About.setPropertyEditorClass(TCPServerAboutPropertyEditor.class);

		PropertyDescriptor RuntimeLicense = new PropertyDescriptor("RuntimeLicense", beanClass, "getRuntimeLicense", "setRuntimeLicense");
		RuntimeLicense.setPropertyEditorClass(TCPServerRuntimeLicensePropertyEditor.class);

		PropertyDescriptor connectionBacklog = new PropertyDescriptor("connectionBacklog", beanClass, "getConnectionBacklog", "setConnectionBacklog");
		connectionBacklog.setShortDescription("This property includes the maximum number of pending connections maintained by the Transmission Control Protocol (TCP)/IP subsystem.");
		// Hidden properties stay in the array and keep working from code; setHidden only asks
		// tools to leave them out of ordinary property sheets.
		connectionBacklog.setHidden(true);

		// A null setter name makes connections read-only, so tools can show it but offer no way to
		// assign it; listening below is built the same way.
		PropertyDescriptor connections = new PropertyDescriptor("connections", beanClass, "getConnections", null);
		connections.setShortDescription("This property includes a collection of currently connected clients.");

		PropertyDescriptor defaultEOL = new PropertyDescriptor("defaultEOL", beanClass, "getDefaultEOL", "setDefaultEOL");
		defaultEOL.setShortDescription("This property includes a default end-of-line (EOL) value to be used by incoming connections.");
		defaultEOL.setHidden(true);

		PropertyDescriptor defaultIdleTimeout = new PropertyDescriptor("defaultIdleTimeout", beanClass, "getDefaultIdleTimeout", "setDefaultIdleTimeout");
		defaultIdleTimeout.setShortDescription("This property includes the default idle timeout for inactive clients.");

		PropertyDescriptor defaultMaxLineLength = new PropertyDescriptor("defaultMaxLineLength", beanClass, "getDefaultMaxLineLength", "setDefaultMaxLineLength");
		defaultMaxLineLength.setShortDescription("The property includes the default maximum line length value for inbound connections.");

		// Boolean properties name their is-prefixed getters explicitly; keepAlive, linger,
		// listening and the SSL flags below follow the same pattern.
		PropertyDescriptor defaultSingleLineMode = new PropertyDescriptor("defaultSingleLineMode", beanClass, "isDefaultSingleLineMode", "setDefaultSingleLineMode");
		defaultSingleLineMode.setShortDescription("This property tells the class whether or not to treat new connections as line oriented.");

		PropertyDescriptor defaultTimeout = new PropertyDescriptor("defaultTimeout", beanClass, "getDefaultTimeout", "setDefaultTimeout");
		defaultTimeout.setShortDescription("This property includes an initial timeout value to be used by incoming connections.");

		PropertyDescriptor keepAlive = new PropertyDescriptor("keepAlive", beanClass, "isKeepAlive", "setKeepAlive");
		keepAlive.setShortDescription("When True, KEEPALIVE packets are enabled (for long connections).");

		PropertyDescriptor linger = new PropertyDescriptor("linger", beanClass, "isLinger", "setLinger");
		linger.setShortDescription("When set to True, connections are terminated gracefully.");

		PropertyDescriptor listening = new PropertyDescriptor("listening", beanClass, "isListening", null);
		listening.setShortDescription("This property indicates whether the class is listening for incoming connections on LocalPort.");
		listening.setHidden(true);

		PropertyDescriptor localHost = new PropertyDescriptor("localHost", beanClass, "getLocalHost", "setLocalHost");
		localHost.setShortDescription("The name of the local host or user-assigned IP interface through which connections are initiated or accepted.");

		PropertyDescriptor localPort = new PropertyDescriptor("localPort", beanClass, "getLocalPort", "setLocalPort");
		localPort.setShortDescription("This property includes the Transmission Control Protocol (TCP) port in the local host where the class listens.");

		PropertyDescriptor SSLAuthenticateClients = new PropertyDescriptor("SSLAuthenticateClients", beanClass, "isSSLAuthenticateClients", "setSSLAuthenticateClients");
		SSLAuthenticateClients.setShortDescription("If set to True, the server asks the client(s) for a certificate.");

		PropertyDescriptor SSLCert = new PropertyDescriptor("SSLCert", beanClass, "getSSLCert", "setSSLCert");
		SSLCert.setShortDescription("The certificate to be used during Secure Sockets Layer (SSL) negotiation.");

		PropertyDescriptor SSLEnabled = new PropertyDescriptor("SSLEnabled", beanClass, "isSSLEnabled", "setSSLEnabled");
		SSLEnabled.setShortDescription("This property indicates whether Transport Layer Security/Secure Sockets Layer (TLS/SSL) is enabled.");
		SSLEnabled.setHidden(true);

		PropertyDescriptor SSLProvider = new PropertyDescriptor("SSLProvider", beanClass, "getSSLProvider", "setSSLProvider");
		SSLProvider.setShortDescription("The Secure Sockets Layer/Transport Layer Security (SSL/TLS) implementation to use.");
		// SSLProvider and SSLStartMode are stored as integers; their editors swap those codes for
		// symbolic tag names and offer the tags as a fixed pick list.
		SSLProvider.setPropertyEditorClass(TCPServerSSLProviderPropertyEditor.class);

		PropertyDescriptor SSLStartMode = new PropertyDescriptor("SSLStartMode", beanClass, "getSSLStartMode", "setSSLStartMode");
		SSLStartMode.setShortDescription("This property determines how the class starts the Secure Sockets Layer (SSL) negotiation.");
		SSLStartMode.setPropertyEditorClass(TCPServerSSLStartModePropertyEditor.class);

		// Each of the 19 descriptors built above appears exactly once, with About and
		// RuntimeLicense placed after the connection and SSL settings.
		PropertyDescriptor[] result = new PropertyDescriptor[]{connectionBacklog, connections, defaultEOL, defaultIdleTimeout, defaultMaxLineLength, defaultSingleLineMode, defaultTimeout, keepAlive, linger, listening, localHost, localPort, SSLAuthenticateClients, SSLCert, SSLEnabled, SSLProvider, SSLStartMode, About, RuntimeLicense};
		return result;
	  }
	  catch(IntrospectionException e)
	  {
		e.printStackTrace();
		// Returning null from getPropertyDescriptors makes the Introspector fall back to plain
		// reflection on TCPServer. A bad accessor name therefore loses the descriptions, hidden
		// flags and custom editors instead of failing outright.
		return null;
	  }
	}
}
