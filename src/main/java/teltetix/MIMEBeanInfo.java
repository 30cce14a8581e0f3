/*
 * Describes MIME to java.beans introspection with nine PropertyDescriptors. Each names its
 * accessors explicitly, most carry a short description, and About and RuntimeLicense get custom
 * property editors.
 */
package teltetix;

import java.awt.Image;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class MIMEBeanInfo extends SimpleBeanInfo {
  /**
   * Every descriptor resolves its accessor names against this class, so renaming a MIME getter or
   * setter makes construction throw IntrospectionException.
   */
  Class beanClass = MIME.class;

  public PropertyDescriptor[] getPropertyDescriptors() {
    try {
      PropertyDescriptor _about = new PropertyDescriptor("About", beanClass, "getAbout", "setAbout" );
      _about.setPropertyEditorClass(MIMEAboutPropertyEditor.class);
      PropertyDescriptor _runtimeLicense = new PropertyDescriptor("RuntimeLicense", beanClass, "getRuntimeLicense", "setRuntimeLicense" );
      _runtimeLicense.setPropertyEditorClass(MIMERuntimeLicensePropertyEditor.class);
      PropertyDescriptor _boundary = new PropertyDescriptor("boundary", beanClass, "getBoundary", "setBoundary");
      _boundary.setShortDescription("This property includes the boundary separating the MIME parts. It has a maximum length of 80 bytes.");
      PropertyDescriptor _contentType = new PropertyDescriptor("contentType", beanClass, "getContentType", "setContentType");
      _contentType.setShortDescription("This property includes the value of the content-type header of the message that was encoded/decoded.");
      PropertyDescriptor _contentTypeAttr = new PropertyDescriptor("contentTypeAttr", beanClass, "getContentTypeAttr", "setContentTypeAttr");
      _contentTypeAttr.setShortDescription("This property includes the attributes of the content-type header of the message that was encoded or decoded.");
      // Because getMessage returns byte[], the writer found for "setMessage" is the byte[]
      // overload, not the String or range ones; the property is also marked hidden for tools.
      PropertyDescriptor _message = new PropertyDescriptor("message", beanClass, "getMessage", "setMessage");
      _message.setShortDescription("This property contains the encoded message text or a path to a file that contains the encoded message text.");
      _message.setHidden(true);
      // A null writer name makes messageHeaders read-only to bean tools; parts below is set up the
      // same way.
      PropertyDescriptor _messageHeaders = new PropertyDescriptor("messageHeaders", beanClass, "getMessageHeaders", null);
      _messageHeaders.setShortDescription("This property includes the headers of the MIME message.");
      PropertyDescriptor _messageHeadersString = new PropertyDescriptor("messageHeadersString", beanClass, "getMessageHeadersString", "setMessageHeadersString");
      _messageHeadersString.setShortDescription("This property includes the string version of the MIME message headers.");
      PropertyDescriptor _parts = new PropertyDescriptor("parts", beanClass, "getParts", null);
      _parts.setShortDescription("This property contains information about all parts of a MIME message.");

      PropertyDescriptor ret[] = {
        _boundary
        ,_contentType
        ,_contentTypeAttr
        ,_message
        ,_messageHeaders
        ,_messageHeadersString
        ,_parts
        ,_about
        ,_runtimeLicense
      };
      return ret;
    }
    catch (IntrospectionException e){
      // Following the SimpleBeanInfo contract, returning null makes the Introspector fall back to
      // automatic analysis of MIME.
      e.printStackTrace();
      return null;
    }
  }

  public java.awt.Image getIcon(int iconKind) {
    // No icon is supplied for any iconKind.
    return null;
  }
}
