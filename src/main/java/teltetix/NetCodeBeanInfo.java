/*
 * Describes the NetCode bean's properties to JavaBeans introspection and builder tools.
 * getPropertyDescriptors binds each property name to explicit getter and setter names on NetCode,
 * adds tooltip text, hides the raw data properties, and assigns custom editors to About,
 * RuntimeLicense and format. If any accessor cannot be resolved, the whole array is abandoned
 * rather than returned in part.
 */
package teltetix;

import java.beans.PropertyDescriptor;

/**
 * BeanInfo for NetCode control.
 */
public class NetCodeBeanInfo extends java.beans.SimpleBeanInfo {

  /**
   * Class checked for every accessor name below; a name it lacks, or one with the wrong signature,
   * makes descriptor construction throw IntrospectionException.
   */
  Class beanClass = NetCode.class;
  
  /**
   * Null for every icon kind, so tools fall back to their default icon.
   */
  public java.awt.Image getIcon(int iconKind) {
    return null;
  }

  /**
   * Builds new descriptors on each call. The result order is the order in pds: About and
   * RuntimeLicense are built first but placed last.
   */
  public PropertyDescriptor[] getPropertyDescriptors() {
    PropertyDescriptor about, runtimeLicense, 
    		decodedDataProp, decodedFileProp, encodedDataProp, encodedFileProp, fileCnt, fileName, format, mode, overwrite, progressStep;
    
    try {
      about = new PropertyDescriptor("About", beanClass, "getAbout", "setAbout");
      about.setPropertyEditorClass(NetCodeAboutPropertyEditor.class);
      runtimeLicense = new PropertyDescriptor("RuntimeLicense", beanClass, "getRuntimeLicense", "setRuntimeLicense");
      runtimeLicense.setPropertyEditorClass(NetCodeRuntimeLicensePropertyEditor.class);
    
      decodedDataProp = new PropertyDescriptor("decodedData", beanClass, "getDecodedData", "setDecodedData");

      decodedDataProp.setShortDescription("This property includes the decoded data.");
      // Hidden descriptors stay in the array but are flagged so tools can omit them from ordinary
      // property sheets; encodedData is treated the same way.
      decodedDataProp.setHidden(true);
      decodedFileProp = new PropertyDescriptor("decodedFile", beanClass, "getDecodedFile", "setDecodedFile");
      decodedFileProp.setShortDescription("This property includes the filename of the decoded data.");

      encodedDataProp = new PropertyDescriptor("encodedData", beanClass, "getEncodedData", "setEncodedData");

      encodedDataProp.setShortDescription("This property includes the encoded data.");
      encodedDataProp.setHidden(true);
      encodedFileProp = new PropertyDescriptor("encodedFile", beanClass, "getEncodedFile", "setEncodedFile");
      encodedFileProp.setShortDescription("This property includes the filename of the encoded data.");

      // A null write-method name makes fileCnt read-only, so tools can show it but have no setter
      // to call.
      fileCnt = new PropertyDescriptor("fileCnt", beanClass, "getFileCnt", null);
      fileCnt.setShortDescription("This property shows the number of encoded files the class has read from or written into.");

      fileName = new PropertyDescriptor("fileName", beanClass, "getFileName", "setFileName");
      fileName.setShortDescription("This property includes the destination filename for the encoded data.");

      format = new PropertyDescriptor("format", beanClass, "getFormat", "setFormat");

      format.setShortDescription("This property includes the type of encoding to be used.");
      format.setPropertyEditorClass(NetCodeFormatPropertyEditor.class);
      
      mode = new PropertyDescriptor("mode", beanClass, "getMode", "setMode");

      mode.setShortDescription("This property includes the UNIX-style filemode when uuencoding and uudecoding.");
      overwrite = new PropertyDescriptor("overwrite", beanClass, "isOverwrite", "setOverwrite");
      overwrite.setShortDescription("This property controls whether created file(s) should overwrite already existing file(s).");
      progressStep = new PropertyDescriptor("progressStep", beanClass, "getProgressStep", "setProgressStep");

      progressStep.setShortDescription("This property controls the granularity at which the Progress event is fired. Values are 0-100.");
      PropertyDescriptor[] pds = {
      decodedDataProp,
      decodedFileProp,
      encodedDataProp,
      encodedFileProp,
      fileCnt,
      fileName,
      format,
      mode,
      overwrite,
      progressStep,
      about, runtimeLicense
      };
      return pds;
    }
    catch (java.beans.IntrospectionException ex) {
      // One bad accessor name ends up here. Returning null instead of a partial array makes the
      // Introspector fall back to its own reflection-based analysis of NetCode.
      ex.printStackTrace();
      return null;
    }
  }

}
