/*
 * Lists the TFTPClient bean's properties for JavaBeans introspection. Each descriptor names its
 * getter and setter on TFTPClient and adds tooltip text. About and RuntimeLicense get custom
 * editors that fetch their text from the license helpers.
 */
package teltetix;

import java.awt.Image;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class TFTPClientBeanInfo extends SimpleBeanInfo
{
	/**
	 * Every accessor name below is looked up on this class, so renaming a TFTPClient getter or
	 * setter requires changing the string here too.
	 */
	Class beanClass = TFTPClient.class;

	public Image getIcon(int iconType) 
	{
		return null;
	}

    public PropertyDescriptor[] getPropertyDescriptors()
	{
	  try
	  {
		PropertyDescriptor About = new PropertyDescriptor("About", beanClass, "getAbout", "setAbout");
		About.setPropertyEditorClass(TFTPClientAboutPropertyEditor.class);

		PropertyDescriptor RuntimeLicense = new PropertyDescriptor("RuntimeLicense", beanClass, "getRuntimeLicense", "setRuntimeLicense");
		RuntimeLicense.setPropertyEditorClass(TFTPClientRuntimeLicensePropertyEditor.class);

		// A null setter name makes idle read-only, matching the lone isIdle getter on TFTPClient.
		PropertyDescriptor idle = new PropertyDescriptor("idle", beanClass, "isIdle", null);
		idle.setShortDescription("The current status of the class.");

		PropertyDescriptor localFile = new PropertyDescriptor("localFile", beanClass, "getLocalFile", "setLocalFile");
		localFile.setShortDescription("This property includes a file on the local host to transfer the data to or from.");

		PropertyDescriptor localHost = new PropertyDescriptor("localHost", beanClass, "getLocalHost", "setLocalHost");
		localHost.setShortDescription("The name of the local host or user-assigned IP interface through which connections are initiated or accepted.");

		PropertyDescriptor maxRetransmits = new PropertyDescriptor("maxRetransmits", beanClass, "getMaxRetransmits", "setMaxRetransmits");
		maxRetransmits.setShortDescription("This property specifies the number of times to retry sending a failed packet before disconnecting.");

		PropertyDescriptor remoteFile = new PropertyDescriptor("remoteFile", beanClass, "getRemoteFile", "setRemoteFile");
		remoteFile.setShortDescription("This property includes the file on the remote host.");

		PropertyDescriptor retransmitTimeout = new PropertyDescriptor("retransmitTimeout", beanClass, "getRetransmitTimeout", "setRetransmitTimeout");
		retransmitTimeout.setShortDescription("This property includes the maximum time in seconds to wait for a reply packet from the server before retransmitting the last packet.");

		PropertyDescriptor TFTPPort = new PropertyDescriptor("TFTPPort", beanClass, "getTFTPPort", "setTFTPPort");
		TFTPPort.setShortDescription("This property specifies the User Datagram Protocol (UDP) port where the remote TFTP server is listening.");
		// TFTPPort remains usable from code; hiding it only keeps it out of ordinary property
		// sheets.
		TFTPPort.setHidden(true);

		PropertyDescriptor TFTPServer = new PropertyDescriptor("TFTPServer", beanClass, "getTFTPServer", "setTFTPServer");
		TFTPServer.setShortDescription("This property includes the address of the TFTP server to exchange files with.");

		PropertyDescriptor timeout = new PropertyDescriptor("timeout", beanClass, "getTimeout", "setTimeout");
		timeout.setShortDescription("The timeout for the class.");

		// The array holds 11 descriptors, one per property built above, with About and
		// RuntimeLicense last.
		PropertyDescriptor[] result = new PropertyDescriptor[]{idle, localFile, localHost, maxRetransmits, remoteFile, retransmitTimeout, TFTPPort, TFTPServer, timeout, About, RuntimeLicense};
		return result;
	  }
	  catch(IntrospectionException e)
	  {
		e.printStackTrace();
		// After a misspelled accessor name the whole array is lost. Returning null then makes the
		// Introspector fall back to plain reflection, which drops the descriptions, the hidden
		// flag and the custom editors.
		return null;
	  }
	}
}
