/*
 * Describes DSA's properties to bean tools: one descriptor per property, with short descriptions,
 * custom editors for About, RuntimeLicense and hashAlgorithm, and hashSignature, hashValue and
 * inputMessage marked hidden. The returned array lists the DSA properties first, with About and
 * RuntimeLicense last. If any descriptor cannot be built, the stack trace is printed and null is
 * returned, so introspection falls back to default analysis of the class.
 */
package braravik;

import java.awt.Image;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class DSABeanInfo extends java.beans.SimpleBeanInfo {

  /**
   * Every descriptor below resolves its getter and setter names against this class.
   */
  Class beanClass = braravik.DSA.class;

  public java.awt.Image getIcon(int iconKind) {
    // Null means no icon is offered for any icon kind.
    return null;
  }

  public java.beans.PropertyDescriptor[] getPropertyDescriptors() {
    try {
            
      // Throws IntrospectionException if DSA lacks a method with the given name, so renaming any
      // accessor on DSA breaks every descriptor here.
      java.beans.PropertyDescriptor About = new java.beans.PropertyDescriptor("About", beanClass, "getAbout", "setAbout");
      About.setPropertyEditorClass(DSAAboutPropertyEditor.class);
      java.beans.PropertyDescriptor RuntimeLicense = new java.beans.PropertyDescriptor("RuntimeLicense", beanClass, "getRuntimeLicense", "setRuntimeLicense");
      RuntimeLicense.setPropertyEditorClass(DSARuntimeLicensePropertyEditor.class);
      java.beans.PropertyDescriptor certificate = new java.beans.PropertyDescriptor("certificate", beanClass, "getCertificate","setCertificate");
      certificate.setShortDescription("The certificate used for signing.");
      java.beans.PropertyDescriptor hashAlgorithm = new java.beans.PropertyDescriptor("hashAlgorithm", beanClass, "getHashAlgorithm","setHashAlgorithm");
      hashAlgorithm.setShortDescription("The hash algorithm used for hash computation.");
      hashAlgorithm.setPropertyEditorClass(DSAHashAlgorithmPropertyEditor.class);
      // DSA has several setHashSignature overloads; the descriptor chooses the one whose single
      // parameter matches the getter's byte[] return type.
      java.beans.PropertyDescriptor hashSignature = new java.beans.PropertyDescriptor("hashSignature", beanClass, "getHashSignature","setHashSignature");
      hashSignature.setShortDescription("The hash signature.");
      // Hidden byte-array properties are kept out of ordinary property sheets but stay reachable
      // through code.
      hashSignature.setHidden(true);
      java.beans.PropertyDescriptor hashValue = new java.beans.PropertyDescriptor("hashValue", beanClass, "getHashValue","setHashValue");
      hashValue.setShortDescription("The hash value of the data.");
      hashValue.setHidden(true);
      java.beans.PropertyDescriptor inputFile = new java.beans.PropertyDescriptor("inputFile", beanClass, "getInputFile","setInputFile");
      inputFile.setShortDescription("The file to process.");
      java.beans.PropertyDescriptor inputMessage = new java.beans.PropertyDescriptor("inputMessage", beanClass, "getInputMessage","setInputMessage");
      inputMessage.setShortDescription("The message to process.");
      inputMessage.setHidden(true);
      java.beans.PropertyDescriptor key = new java.beans.PropertyDescriptor("key", beanClass, "getKey","setKey");
      key.setShortDescription("The DSA key.");
      java.beans.PropertyDescriptor signerCert = new java.beans.PropertyDescriptor("signerCert", beanClass, "getSignerCert","setSignerCert");
      signerCert.setShortDescription("The certificate used for signature verification.");
      java.beans.PropertyDescriptor signerKey = new java.beans.PropertyDescriptor("signerKey", beanClass, "getSignerKey","setSignerKey");
      signerKey.setShortDescription("The public key used to verify the signature.");
      java.beans.PropertyDescriptor useHex = new java.beans.PropertyDescriptor("useHex", beanClass, "isUseHex","setUseHex");
      useHex.setShortDescription("Whether HashValue and HashSignature are hex encoded.");
    java.beans.PropertyDescriptor[] props = new java.beans.PropertyDescriptor[] {
      certificate ,
      hashAlgorithm ,
      hashSignature ,
      hashValue ,
      inputFile ,
      inputMessage ,
      key ,
      signerCert ,
      signerKey ,
      useHex ,
      About, RuntimeLicense
    };
    return props;
    } catch (java.beans.IntrospectionException e) {
      e.printStackTrace();
      return null;
    }
  }



}
