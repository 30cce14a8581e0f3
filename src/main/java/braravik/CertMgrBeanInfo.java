/*
 * Describes CertMgr's properties to JavaBeans tools. Each call to getPropertyDescriptors builds
 * ten descriptors that map property names to CertMgr's getter and setter methods. It also attaches
 * short descriptions, hides some properties, and gives About, RuntimeLicense and certStoreType
 * their own property editors.
 */
package braravik;

import java.awt.Image;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class CertMgrBeanInfo extends SimpleBeanInfo
{

  Class beanClass = CertMgr.class;

  public Image getIcon(int iconType)
  {
    // Null means no icon is supplied for any requested icon type.
    return null;
  }

  public PropertyDescriptor[] getPropertyDescriptors() {
    try {
      // The size must match the ten slots filled below, so adding a property means growing this
      // array and assigning the new index.
      PropertyDescriptor[] pds = new PropertyDescriptor[10];
      PropertyDescriptor pd;

      // The About and RuntimeLicense descriptors are built first but stored last, in slots 8 and
      // 9.
      PropertyDescriptor aboutPd = new PropertyDescriptor("About", beanClass, "getAbout", "setAbout");
      aboutPd.setPropertyEditorClass(CertMgrAboutPropertyEditor.class);

      PropertyDescriptor licensePd = new PropertyDescriptor("RuntimeLicense", beanClass, "getRuntimeLicense", "setRuntimeLicense");
      licensePd.setPropertyEditorClass(CertMgrRuntimeLicensePropertyEditor.class);

      pd = new PropertyDescriptor("cert", beanClass, "getCert", "setCert");
      pd.setShortDescription("This is the currently selected certificate.");
      pds[0] = pd;

      // A null write-method name makes certExtensions read-only; exportedCert is read-only the
      // same way.
      pd = new PropertyDescriptor("certExtensions", beanClass, "getCertExtensions", null);
      pd.setShortDescription("This is a list of extensions used by the currently selected certificate.");
      pd.setHidden(true);
      pds[1] = pd;

      pd = new PropertyDescriptor("certStore", beanClass, "getCertStore", "setCertStore");
      pd.setShortDescription("This is the certificate store to search for certificates.");
      pd.setHidden(true);
      pds[2] = pd;

      pd = new PropertyDescriptor("certStorePassword", beanClass, "getCertStorePassword", "setCertStorePassword");
      pd.setShortDescription("This is the password for the certificate store (if any).");
      pds[3] = pd;

      pd = new PropertyDescriptor("certStoreType", beanClass, "getCertStoreType", "setCertStoreType");
      pd.setShortDescription("This is the type of certificate store for CertStore .");
      pd.setPropertyEditorClass(CertMgrCertStoreTypePropertyEditor.class);
      pds[4] = pd;

      pd = new PropertyDescriptor("exportedCert", beanClass, "getExportedCert", null);
      pd.setShortDescription("This is the exported certificate string.");
      pd.setHidden(true);
      pds[5] = pd;

      pd = new PropertyDescriptor("exportFormat", beanClass, "getExportFormat", "setExportFormat");
      pd.setShortDescription("This is the format to which the certificate is exported.");
      pds[6] = pd;

      // The boolean getter uses the is-prefix, so this name must match CertMgr's method exactly or
      // the constructor throws.
      pd = new PropertyDescriptor("exportPrivateKey", beanClass, "isExportPrivateKey", "setExportPrivateKey");
      pd.setShortDescription("This controls whether to export the private key.");
      pds[7] = pd;

      pds[8] = aboutPd;
      pds[9] = licensePd;

      return pds;
    }
    catch (IntrospectionException e) {
      e.printStackTrace();
      // A null result from a BeanInfo tells the Introspector to fall back to automatic
      // reflection-based analysis rather than using a partial array.
      return null;
    }
  }

}
