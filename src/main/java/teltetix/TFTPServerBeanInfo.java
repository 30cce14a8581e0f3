/*
 * Describes TFTPServer's bean properties to builder tools. getPropertyDescriptors builds nine
 * descriptors, each bound by name to a getter and, where writable, a setter. getIcon reports no
 * icon.
 */
package teltetix;

public class TFTPServerBeanInfo extends java.beans.SimpleBeanInfo
{
  /**
   * Every descriptor resolves its accessor names against this class, so they must match
   * TFTPServer's public methods exactly.
   */
  Class beanClass = TFTPServer.class;


  /**
  * No icon is provided.
  */
  public java.awt.Image getIcon(int iconType)
  {
    return null;
  }




  /**
  * PropertyDescriptors.
  */
  public java.beans.PropertyDescriptor[] getPropertyDescriptors()
  {
    // The array has exactly nine slots. Indices 0 to 6 hold the ordinary properties, and 7 and 8
    // hold About and RuntimeLicense, which get custom editors. Adding a property needs a larger
    // array and a free index.
    java.beans.PropertyDescriptor[] pds = new java.beans.PropertyDescriptor[9];

    java.beans.PropertyDescriptor descriptor = null;

    try
    {
      descriptor = new java.beans.PropertyDescriptor("About", beanClass, "getAbout", "setAbout");
      descriptor.setPropertyEditorClass(TFTPServerAboutPropertyEditor.class);
      pds[7] = descriptor;
      descriptor = new java.beans.PropertyDescriptor("RuntimeLicense", beanClass, "getRuntimeLicense", "setRuntimeLicense");
      descriptor.setPropertyEditorClass(TFTPServerRuntimeLicensePropertyEditor.class);
      pds[8] = descriptor;


      // A null setter name makes the property read-only, and setHidden keeps it out of ordinary
      // property sheets.
      descriptor = new java.beans.PropertyDescriptor("connections", beanClass, "getConnections", null);
      descriptor.setShortDescription("This property is a collection of currently connected clients.");
      descriptor.setHidden(true);
      pds[0] = descriptor;


      descriptor = new java.beans.PropertyDescriptor("listening", beanClass, "isListening", null);
      descriptor.setShortDescription("This property indicates whether the class is listening for incoming connections on LocalPort.");
      descriptor.setHidden(true);
      pds[1] = descriptor;


      descriptor = new java.beans.PropertyDescriptor("localDir", beanClass, "getLocalDir", "setLocalDir");
      descriptor.setShortDescription("This property defines the local file directory for the server.");
      descriptor.setHidden(true);
      pds[2] = descriptor;


      descriptor = new java.beans.PropertyDescriptor("localHost", beanClass, "getLocalHost", "setLocalHost");
      descriptor.setShortDescription("The name of the local host or user-assigned IP interface through which connections are initiated or accepted.");
      pds[3] = descriptor;


      descriptor = new java.beans.PropertyDescriptor("localPort", beanClass, "getLocalPort", "setLocalPort");
      descriptor.setShortDescription("This property includes the port that the server will listen on.");
      pds[4] = descriptor;


      descriptor = new java.beans.PropertyDescriptor("maxRetransmits", beanClass, "getMaxRetransmits", "setMaxRetransmits");
      descriptor.setShortDescription("This property specifies the number of times to retry sending a failed packet before disconnecting.");
      pds[5] = descriptor;


      descriptor = new java.beans.PropertyDescriptor("retransmitTimeout", beanClass, "getRetransmitTimeout", "setRetransmitTimeout");
      descriptor.setShortDescription("This property includes the maximum time in seconds to wait for a reply packet from the server before retransmitting the last packet.");
      pds[6] = descriptor;


    }
    catch(java.beans.IntrospectionException ex)
    {
      // Any IntrospectionException, such as an accessor name TFTPServer lacks, makes the whole
      // result null rather than a partial array, so the Introspector falls back to plain
      // reflection.
      ex.printStackTrace();
      return null;
    }
    return pds;
  }


}
