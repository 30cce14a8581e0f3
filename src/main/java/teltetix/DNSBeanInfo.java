/*
 * Describes the DNS bean to bean tools. It maps each property to its getter and setter, marks
 * several as hidden, and attaches custom editors for About, RuntimeLicense, protocol, queryType
 * and recordSource. Properties built with a null setter (idle, records, status, statusCode) are
 * read-only to those tools. The returned array's order sets the listing order.
 */
package teltetix;

import java.awt.Image;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class DNSBeanInfo extends SimpleBeanInfo {

    /**
     * Each descriptor below resolves its method names against this class. A misspelt name makes
     * the whole method take the IntrospectionException path.
     */
    Class beanClass = DNS.class;
    
    /**
     * A null return means bean tools get no icon for any iconKind.
     */
    public Image getIcon(int iconKind) {
      return null;
    }
    
      public PropertyDescriptor[] getPropertyDescriptors() {
        try {
          PropertyDescriptor _about = new PropertyDescriptor("About", beanClass, "getAbout", "setAbout");
          _about.setPropertyEditorClass(teltetix.DNSAboutPropertyEditor.class);
          
          PropertyDescriptor _runtimeLicense = new PropertyDescriptor("RuntimeLicense", beanClass, "getRuntimeLicense", "setRuntimeLicense");
          _runtimeLicense.setPropertyEditorClass(teltetix.DNSRuntimeLicensePropertyEditor.class);
          
          PropertyDescriptor dNSPort = new PropertyDescriptor("DNSPort", beanClass, "getDNSPort", "setDNSPort");
          dNSPort.setShortDescription("This is the port to connect to on the DNS server.");
          dNSPort.setHidden(true);             
          
          PropertyDescriptor dNSServer = new PropertyDescriptor("DNSServer", beanClass, "getDNSServer", "setDNSServer");
          dNSServer.setShortDescription("This is the address of the DNS server.");
          dNSServer.setHidden(true);             
          
          // Because the getter name is given explicitly, the lower-case property name here only
          // affects display. It does not affect method lookup.
          PropertyDescriptor idle = new PropertyDescriptor("idle", beanClass, "isIdle", null);
          idle.setShortDescription("The current status of the class.");
          
          PropertyDescriptor localHost = new PropertyDescriptor("localHost", beanClass, "getLocalHost", "setLocalHost");
          localHost.setShortDescription("The name of the local host or user-assigned IP interface through which connections are initiated or accepted.");
          
          PropertyDescriptor protocol = new PropertyDescriptor("protocol", beanClass, "getProtocol", "setProtocol");
          protocol.setShortDescription("This protocol is used for the DNS request.");
          protocol.setPropertyEditorClass(DNSProtocolPropertyEditor.class);          
          
          PropertyDescriptor queryType = new PropertyDescriptor("queryType", beanClass, "getQueryType", "setQueryType");
          queryType.setShortDescription("This is the type of record to query.");
          queryType.setHidden(true);             
          queryType.setPropertyEditorClass(DNSQueryTypePropertyEditor.class);          
          
          PropertyDescriptor records = new PropertyDescriptor("records", beanClass, "getRecords", null);
          records.setShortDescription("This is the collection of records in the last response.");
          records.setHidden(true);             
          
          PropertyDescriptor recordSource = new PropertyDescriptor("recordSource", beanClass, "getRecordSource", "setRecordSource");
          recordSource.setShortDescription("The source of records provided in the Records properties.");
          recordSource.setHidden(true);             
          recordSource.setPropertyEditorClass(DNSRecordSourcePropertyEditor.class);          
          
          PropertyDescriptor recursive = new PropertyDescriptor("recursive", beanClass, "isRecursive", "setRecursive");
          recursive.setShortDescription("This determines whether to ask the DNSServer to recursively query other servers.");
          recursive.setHidden(true);             
          
          PropertyDescriptor requestId = new PropertyDescriptor("requestId", beanClass, "getRequestId", "setRequestId");
          requestId.setShortDescription("This is the Id of the current DNS request.");
          requestId.setHidden(true);             
          
          PropertyDescriptor status = new PropertyDescriptor("status", beanClass, "getStatus", null);
          status.setShortDescription("This is a standard string interpretation of StatusCode .");
          status.setHidden(true);             
          
          PropertyDescriptor statusCode = new PropertyDescriptor("statusCode", beanClass, "getStatusCode", null);
          statusCode.setShortDescription("This contains the success or error code for the DNS query.");
          statusCode.setHidden(true);             
          
          PropertyDescriptor timeout = new PropertyDescriptor("timeout", beanClass, "getTimeout", "setTimeout");
          timeout.setShortDescription("This property includes the timeout for the class.");
          
          return new PropertyDescriptor[] {
          	dNSPort,
          	dNSServer,
          	idle,
          	localHost,
          	protocol,
          	queryType,
          	records,
          	recordSource,
          	recursive,
          	requestId,
          	status,
          	statusCode,
          	timeout,
          	_about,
          	_runtimeLicense
          };
        }
        catch (IntrospectionException ex) {
          // Per the BeanInfo contract, returning null tells the Introspector to fall back to
          // reflecting on DNS directly. That means none of the hidden flags or editors above take
          // effect.
          ex.printStackTrace();
          return null;
        }
      }  
    
}
