/*
 * Describes XMLSig to bean tools: fourteen properties, with custom editors for About,
 * RuntimeLicense and canonicalizationMethod. Most engine settings are hidden from property sheets,
 * and references is read-only because it has no setter. On an IntrospectionException the stack
 * trace is printed and null is returned, which SimpleBeanInfo callers take as a request to fall
 * back to automatic introspection.
 */
package braravik;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class XMLSigBeanInfo extends SimpleBeanInfo {
  
  /**
   * Every descriptor is looked up by method name on this class, so renaming an XMLSig accessor
   * breaks introspection here.
   */
  Class beanClass = XMLSig.class;
  
  public java.beans.PropertyDescriptor [] getPropertyDescriptors() {
    try {
        PropertyDescriptor baseAbout = new PropertyDescriptor("About", beanClass, "getAbout", "setAbout");
        baseAbout.setPropertyEditorClass(XMLSigAboutPropertyEditor.class);
        PropertyDescriptor baseRuntimeLicense = new PropertyDescriptor("RuntimeLicense", beanClass, "getRuntimeLicense", "setRuntimeLicense");
        baseRuntimeLicense.setPropertyEditorClass(XMLSigRuntimeLicensePropertyEditor.class);
      PropertyDescriptor canonicalizationMethod = new PropertyDescriptor("canonicalizationMethod", beanClass, "getCanonicalizationMethod", "setCanonicalizationMethod");
      canonicalizationMethod.setShortDescription("The canonicalization method applied to the signature.");
      canonicalizationMethod.setHidden(true);
      canonicalizationMethod.setPropertyEditorClass(XMLSigCanonicalizationMethodPropertyEditor.class);
      PropertyDescriptor certificate = new PropertyDescriptor("certificate", beanClass, "getCertificate", "setCertificate");
      certificate.setShortDescription("The certificate used for signing.");
      PropertyDescriptor HMACKey = new PropertyDescriptor("HMACKey", beanClass, "getHMACKey", "setHMACKey");
      HMACKey.setShortDescription("The HMAC key used with the 'HMAC-SHA1' signing algorithm.");
      HMACKey.setHidden(true);
      PropertyDescriptor inputFile = new PropertyDescriptor("inputFile", beanClass, "getInputFile", "setInputFile");
      inputFile.setShortDescription("The XML file to process.");
      inputFile.setHidden(true);
      PropertyDescriptor inputXML = new PropertyDescriptor("inputXML", beanClass, "getInputXML", "setInputXML");
      inputXML.setShortDescription("The XML to process.");
      inputXML.setHidden(true);
      PropertyDescriptor outputFile = new PropertyDescriptor("outputFile", beanClass, "getOutputFile", "setOutputFile");
      outputFile.setShortDescription("The output file.");
      outputFile.setHidden(true);
      PropertyDescriptor outputXML = new PropertyDescriptor("outputXML", beanClass, "getOutputXML", "setOutputXML");
      outputXML.setShortDescription("The output XML after processing.");
      outputXML.setHidden(true);
      PropertyDescriptor overwrite = new PropertyDescriptor("overwrite", beanClass, "isOverwrite", "setOverwrite");
      overwrite.setShortDescription("Indicates whether or not the class should overwrite files.");
      // A null setter name makes references read-only to bean tools.
      PropertyDescriptor references = new PropertyDescriptor("references", beanClass, "getReferences", null);
      references.setShortDescription("A collection of references.");
      references.setHidden(true);
      PropertyDescriptor signatureXPath = new PropertyDescriptor("signatureXPath", beanClass, "getSignatureXPath", "setSignatureXPath");
      signatureXPath.setShortDescription("The XPath of the signature.");
      signatureXPath.setHidden(true);
      PropertyDescriptor signerCert = new PropertyDescriptor("signerCert", beanClass, "getSignerCert", "setSignerCert");
      signerCert.setShortDescription("The certificate used for signature verification.");
      PropertyDescriptor signingAlgorithm = new PropertyDescriptor("signingAlgorithm", beanClass, "getSigningAlgorithm", "setSigningAlgorithm");
      signingAlgorithm.setShortDescription("The signing algorithm.");
      signingAlgorithm.setHidden(true);

      // The order of this array is the order in which tools see the properties.
      PropertyDescriptor r[] = new PropertyDescriptor[] {
        canonicalizationMethod, 
        certificate, 
        HMACKey, 
        inputFile, 
        inputXML, 
        outputFile, 
        outputXML, 
        overwrite, 
        references, 
        signatureXPath, 
        signerCert, 
        signingAlgorithm, 
        baseAbout, 
        baseRuntimeLicense 
      };
      return r;
    }
    catch(IntrospectionException e) {
      e.printStackTrace();
      return null;
    }
 }

  /**
   * Null means no icon is offered for any kind.
   */
  public java.awt.Image getIcon(int iconKind) {
    return null;
  }
}
