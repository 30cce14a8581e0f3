/*
 * Describes CertMgr's properties to bean builder tools. getPropertyDescriptors builds one
 * descriptor per exposed property, adds short descriptions, hides some of them from property
 * sheets, and attaches custom editors for About, RuntimeLicense and certStoreType.
 */
package teltetix;

/*
 * Custom BeanInfo class for CertMgr Control.
 */
public class CertMgrBeanInfo extends java.beans.SimpleBeanInfo {
  
  /**
   * Every descriptor below is resolved against this class, so each named accessor must exist on
   * CertMgr with that exact name.
   */
  Class beanClass = CertMgr.class;


  public CertMgrBeanInfo() {}

  @Override
  public java.awt.Image getIcon(int iconType) { return null; }

  @Override
  public java.beans.PropertyDescriptor[] getPropertyDescriptors() {
    try {
      // About gets its own editor class; setAbout exists only so this descriptor can name a
      // setter.
      java.beans.PropertyDescriptor aboutProp = new java.beans.PropertyDescriptor("About", beanClass, "getAbout", "setAbout");
      aboutProp.setPropertyEditorClass(CertMgrAboutPropertyEditor.class);
      java.beans.PropertyDescriptor runtimeLicenseProp = new java.beans.PropertyDescriptor("RuntimeLicense", beanClass, "getRuntimeLicense", "setRuntimeLicense");
      runtimeLicenseProp.setPropertyEditorClass(CertMgrRuntimeLicensePropertyEditor.class);

      java.beans.PropertyDescriptor cert = new java.beans.PropertyDescriptor("cert", beanClass, "getCert", "setCert");

      cert.setShortDescription("This is the currently selected certificate.");
      // A null setter name makes this property read-only; exportedCert is built the same way.
      java.beans.PropertyDescriptor certExtensions = new java.beans.PropertyDescriptor("certExtensions", beanClass, "getCertExtensions", null);

      certExtensions.setShortDescription("This is a list of extensions used by the currently selected certificate.");
      certExtensions.setHidden(true);
      // CertMgr has three setCertStore overloads, and the descriptor resolves the one-argument
      // byte[] form because the setter must take the getter's return type.
      java.beans.PropertyDescriptor certStore = new java.beans.PropertyDescriptor("certStore", beanClass, "getCertStore", "setCertStore");

      certStore.setShortDescription("This is the certificate store to search for certificates.");
      certStore.setHidden(true);
      java.beans.PropertyDescriptor certStorePassword = new java.beans.PropertyDescriptor("certStorePassword", beanClass, "getCertStorePassword", "setCertStorePassword");

      certStorePassword.setShortDescription("This is the password for the certificate store (if any).");
      java.beans.PropertyDescriptor certStoreType = new java.beans.PropertyDescriptor("certStoreType", beanClass, "getCertStoreType", "setCertStoreType");

      certStoreType.setShortDescription("This is the type of certificate store for CertStore .");
      certStoreType.setPropertyEditorClass(CertMgrCertStoreTypePropertyEditor.class);
      java.beans.PropertyDescriptor exportedCert = new java.beans.PropertyDescriptor("exportedCert", beanClass, "getExportedCert", null);

      exportedCert.setShortDescription("This is the exported certificate string.");
      exportedCert.setHidden(true);
      java.beans.PropertyDescriptor exportFormat = new java.beans.PropertyDescriptor("exportFormat", beanClass, "getExportFormat", "setExportFormat");

      exportFormat.setShortDescription("This is the format to which the certificate is exported.");
      // The boolean getter uses the "is" prefix, and it is named here explicitly.
      java.beans.PropertyDescriptor exportPrivateKey = new java.beans.PropertyDescriptor("exportPrivateKey", beanClass, "isExportPrivateKey", "setExportPrivateKey");

      exportPrivateKey.setShortDescription("This controls whether to export the private key.");
      // The order of this array is the order tools receive. About and RuntimeLicense are placed
      // last.
      return new java.beans.PropertyDescriptor[] {cert, certExtensions, certStore, certStorePassword, certStoreType, exportedCert, exportFormat, exportPrivateKey, aboutProp, runtimeLicenseProp};
    } catch (java.beans.IntrospectionException ex) {
      // If any accessor is missing, the trace is printed and null is returned, which tells the
      // Introspector to fall back to automatic analysis of CertMgr.
      ex.printStackTrace();
      return null;
    }
  }

};
