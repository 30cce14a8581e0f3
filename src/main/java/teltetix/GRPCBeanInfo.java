/*
 * Describes the GRPC bean's properties to JavaBeans introspection through getPropertyDescriptors,
 * and reports no icon through getIcon. Each descriptor ties a property name to getter and setter
 * method names that are looked up on GRPC; a null setter name makes the property read-only. Some
 * descriptors also carry a short description, a hidden flag, or a custom editor class that turns a
 * stored int into named tags.
 */
package teltetix;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

public class GRPCBeanInfo extends java.beans.SimpleBeanInfo {
 
    /**
     * Every descriptor below is resolved against this class, so GRPC must declare each named
     * getter and setter with a matching signature.
     */
    Class beanClass = GRPC.class;
    /**
     * Returns null for every icon kind, so no icon is offered for this bean.
     */
    public java.awt.Image getIcon(int iconKind) { return null; }

    /**
     * Builds a new array on each call. If any named accessor is missing or mismatched, the
     * PropertyDescriptor constructor throws IntrospectionException and the method returns null,
     * which tells the introspector to fall back to analysing GRPC by reflection.
     */
    public PropertyDescriptor[] getPropertyDescriptors() {

        try {
// About and RuntimeLicense get only a custom editor and no short description; they sit at the end
// of the returned array, after the other properties.
PropertyDescriptor About_prop = new PropertyDescriptor("About", beanClass, "getAbout", "setAbout");
      About_prop.setPropertyEditorClass(GRPCAboutPropertyEditor.class);
      PropertyDescriptor RuntimeLicense_prop = new PropertyDescriptor("RuntimeLicense", beanClass, "getRuntimeLicense", "setRuntimeLicense");
      RuntimeLicense_prop.setPropertyEditorClass(GRPCRuntimeLicensePropertyEditor.class);
            PropertyDescriptor authorization_prop = new PropertyDescriptor("authorization", beanClass, "getAuthorization", "setAuthorization");
	    authorization_prop.setShortDescription("This is the authorization string to be sent to the server.");
            // The null write method makes this property read-only, and isConnected is used as its
            // boolean getter.
            PropertyDescriptor connected_prop = new PropertyDescriptor("connected", beanClass, "isConnected", null);
	    connected_prop.setShortDescription("This property shows whether the class is connected.");
	    // A hidden property is flagged for tool use only, so property sheets may leave it out of
	    // what they show the user.
	    connected_prop.setHidden(true);
            PropertyDescriptor firewall_prop = new PropertyDescriptor("firewall", beanClass, "getFirewall", "setFirewall");
	    firewall_prop.setShortDescription("A set of properties related to firewall access.");
            PropertyDescriptor followRedirects_prop = new PropertyDescriptor("followRedirects", beanClass, "getFollowRedirects", "setFollowRedirects");
	    followRedirects_prop.setShortDescription("This property determines what happens when the server issues a redirect.");
	    // This editor shows the stored int 0, 1 or 2 as frNever, frAlways or frSameScheme.
	    followRedirects_prop.setPropertyEditorClass(GRPCFollowRedirectsPropertyEditor.class);
            PropertyDescriptor GRPCTimeout_prop = new PropertyDescriptor("GRPCTimeout", beanClass, "getGRPCTimeout", "setGRPCTimeout");
	    GRPCTimeout_prop.setShortDescription("The gRPC timeout.");
            PropertyDescriptor idle_prop = new PropertyDescriptor("idle", beanClass, "isIdle", null);
	    idle_prop.setShortDescription("The current status of the class.");
            // messageData, parsedHeaders, transferredData and transferredHeaders are all read-only
            // and hidden, and according to their descriptions they hold results of the last
            // exchange with the server.
            PropertyDescriptor messageData_prop = new PropertyDescriptor("messageData", beanClass, "getMessageData", null);
	    messageData_prop.setShortDescription("This property contains the message in a raw format.");
	    messageData_prop.setHidden(true);
            // otherHeaders is hidden like the result properties but stays writable, because it has
            // a setter.
            PropertyDescriptor otherHeaders_prop = new PropertyDescriptor("otherHeaders", beanClass, "getOtherHeaders", "setOtherHeaders");
	    otherHeaders_prop.setShortDescription("This property includes other headers as determined by the user (optional).");
	    otherHeaders_prop.setHidden(true);
            PropertyDescriptor parsedHeaders_prop = new PropertyDescriptor("parsedHeaders", beanClass, "getParsedHeaders", null);
	    parsedHeaders_prop.setShortDescription("This property includes a collection of headers returned from the last request.");
	    parsedHeaders_prop.setHidden(true);
            PropertyDescriptor proxy_prop = new PropertyDescriptor("proxy", beanClass, "getProxy", "setProxy");
	    proxy_prop.setShortDescription("A set of properties related to proxy access.");
            PropertyDescriptor SSLAcceptServerCert_prop = new PropertyDescriptor("SSLAcceptServerCert", beanClass, "getSSLAcceptServerCert", "setSSLAcceptServerCert");
	    SSLAcceptServerCert_prop.setShortDescription("Instructs the class to unconditionally accept the server certificate that matches the supplied certificate.");
            PropertyDescriptor SSLCert_prop = new PropertyDescriptor("SSLCert", beanClass, "getSSLCert", "setSSLCert");
	    SSLCert_prop.setShortDescription("The certificate to be used during Secure Sockets Layer (SSL) negotiation.");
            PropertyDescriptor SSLProvider_prop = new PropertyDescriptor("SSLProvider", beanClass, "getSSLProvider", "setSSLProvider");
	    SSLProvider_prop.setShortDescription("The Secure Sockets Layer/Transport Layer Security (SSL/TLS) implementation to use.");
	    // This editor shows the stored int 0, 1 or 2 as sslpAutomatic, sslpPlatform or
	    // sslpInternal.
	    SSLProvider_prop.setPropertyEditorClass(GRPCSSLProviderPropertyEditor.class);
            // SSLServerCert, status, statusDescription and statusLine have no setter, so callers
            // can only read them after a connection.
            PropertyDescriptor SSLServerCert_prop = new PropertyDescriptor("SSLServerCert", beanClass, "getSSLServerCert", null);
	    SSLServerCert_prop.setShortDescription("The server certificate for the last established connection.");
            PropertyDescriptor status_prop = new PropertyDescriptor("status", beanClass, "getStatus", null);
	    status_prop.setShortDescription("This property includes the gRPC status code.");
            PropertyDescriptor statusDescription_prop = new PropertyDescriptor("statusDescription", beanClass, "getStatusDescription", null);
	    statusDescription_prop.setShortDescription("This property includes a unicode string description of an error, which is physically encoded as UTF-8 followed by percent-encoding.");
            PropertyDescriptor statusLine_prop = new PropertyDescriptor("statusLine", beanClass, "getStatusLine", null);
	    statusLine_prop.setShortDescription("This property is the first line of the last server response.");
	    statusLine_prop.setHidden(true);
            PropertyDescriptor timeout_prop = new PropertyDescriptor("timeout", beanClass, "getTimeout", "setTimeout");
	    timeout_prop.setShortDescription("The timeout for the class.");
            PropertyDescriptor transferredData_prop = new PropertyDescriptor("transferredData", beanClass, "getTransferredData", null);
	    transferredData_prop.setShortDescription("This property includes the contents of the last response from the server.");
	    transferredData_prop.setHidden(true);
            PropertyDescriptor transferredDataLimit_prop = new PropertyDescriptor("transferredDataLimit", beanClass, "getTransferredDataLimit", "setTransferredDataLimit");
	    transferredDataLimit_prop.setShortDescription("This property specifies the maximum amount of data to be transferred.");
            PropertyDescriptor transferredHeaders_prop = new PropertyDescriptor("transferredHeaders", beanClass, "getTransferredHeaders", null);
	    transferredHeaders_prop.setShortDescription("This property includes the complete set of headers as received from the server.");
	    transferredHeaders_prop.setHidden(true);
            PropertyDescriptor URL_prop = new PropertyDescriptor("URL", beanClass, "getURL", "setURL");
	    URL_prop.setShortDescription("This property includes the URL to post.");
            // XCount is read-only; its description ties its value to the field currently selected
            // through the writable XPath property.
            PropertyDescriptor XCount_prop = new PropertyDescriptor("XCount", beanClass, "getXCount", null);
	    XCount_prop.setShortDescription("This property includes the number of packed fields or instances of the field specified by XPath .");
            PropertyDescriptor XPath_prop = new PropertyDescriptor("XPath", beanClass, "getXPath", "setXPath");
	    XPath_prop.setShortDescription("This property provides a way to point to a specific field in the message.");

            // Only descriptors placed in this array are reported, so a new property needs both a
            // descriptor above and an entry here; the array currently holds 26 entries.
            PropertyDescriptor rv[] = {authorization_prop, connected_prop, firewall_prop, followRedirects_prop, GRPCTimeout_prop, idle_prop, messageData_prop, otherHeaders_prop, parsedHeaders_prop, proxy_prop, SSLAcceptServerCert_prop, SSLCert_prop, SSLProvider_prop, SSLServerCert_prop, status_prop, statusDescription_prop, statusLine_prop, timeout_prop, transferredData_prop, transferredDataLimit_prop, transferredHeaders_prop, URL_prop, XCount_prop, XPath_prop,              About_prop,              RuntimeLicense_prop            };
            return rv;
        }
        catch (IntrospectionException ex) {
            // The trace is printed and null is returned, so the IntrospectionException never
            // reaches the caller.
            ex.printStackTrace();
            return null;
        }
    }

}
