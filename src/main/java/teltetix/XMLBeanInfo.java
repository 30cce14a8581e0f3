/*
 * Describes the properties of the XML bean to JavaBeans introspection tools.
 * getPropertyDescriptors builds one PropertyDescriptor per property and binds each name to
 * accessor methods that are looked up on XML by name. It adds a short description to most of them,
 * hides several read-only collection properties, and gives About and RuntimeLicense custom editor
 * classes. getIcon supplies no icon. If any accessor lookup fails, the caller gets null instead of
 * a partial array.
 */
package teltetix;

import java.awt.Image;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * <b>BeanInfo class for the XML bean.</b>
 */
public class XMLBeanInfo extends SimpleBeanInfo {
	// Bean descriptor information.
	Class beanClass = XML.class;	

	/**
	 * Returns null for every iconKind, which under the SimpleBeanInfo contract means the bean
	 * offers no icon of any size.
	 */
	public Image getIcon(int iconKind) {
		return null;
	}

  /**
   * Returns the property descriptors for this bean.
   */
  public PropertyDescriptor[] getPropertyDescriptors() {
    // Each PropertyDescriptor constructor looks up the named getter and setter on beanClass by
    // reflection. A single missing or mismatched method throws IntrospectionException and jumps to
    // the catch, so renaming an accessor on XML must be mirrored in these strings.
    try {
      // About and RuntimeLicense get property editor classes instead of short descriptions, so
      // builder tools show and edit them through those editors.
      PropertyDescriptor About_pd = new PropertyDescriptor("About", beanClass, "getAbout", "setAbout");
      About_pd.setPropertyEditorClass(XMLAboutPropertyEditor.class);
      
      PropertyDescriptor RuntimeLicense_pd = new PropertyDescriptor("RuntimeLicense", beanClass, "getRuntimeLicense", "setRuntimeLicense");
      RuntimeLicense_pd.setPropertyEditorClass(XMLRuntimeLicensePropertyEditor.class);

      // Boolean properties name is-prefixed getters (isBuildDOM, isOverwrite, isValidate), and the
      // string must match the method name exactly.
      PropertyDescriptor buildDOM_pd = new PropertyDescriptor("buildDOM", beanClass, "isBuildDOM", "setBuildDOM");
      buildDOM_pd.setShortDescription("When set to True, this property creates an internal object model of the XML document.");    
      
      PropertyDescriptor inputData_pd = new PropertyDescriptor("inputData", beanClass, "getInputData", "setInputData");
      inputData_pd.setShortDescription("This property specifies the XML data to parse.");    
      
      PropertyDescriptor inputFile_pd = new PropertyDescriptor("inputFile", beanClass, "getInputFile", "setInputFile");
      inputFile_pd.setShortDescription("This property specifies the file to process.");    
      
      // Passing null as the setter name makes the property read-only. The namespaces, XAttributes,
      // XChildren, XComments, XParent and XSubTree properties are all built this way.
      PropertyDescriptor namespaces_pd = new PropertyDescriptor("namespaces", beanClass, "getNamespaces", null);
      namespaces_pd.setShortDescription("This property includes a collection of namespaces in the current namespace stack.");    
      // setHidden asks tools to leave this property out of normal property sheets. XParent and
      // XSubTree are read-only but not hidden.
      namespaces_pd.setHidden(true);
      
      PropertyDescriptor outputData_pd = new PropertyDescriptor("outputData", beanClass, "getOutputData", "setOutputData");
      outputData_pd.setShortDescription("The output XML after processing.");    
      
      PropertyDescriptor outputFile_pd = new PropertyDescriptor("outputFile", beanClass, "getOutputFile", "setOutputFile");
      outputFile_pd.setShortDescription("This property includes the path to a local file where the output will be written.");   
      
      PropertyDescriptor overwrite_pd = new PropertyDescriptor("overwrite", beanClass, "isOverwrite", "setOverwrite");
      overwrite_pd.setShortDescription("This property indicates whether or not the class should overwrite files.");   
      
      PropertyDescriptor validate_pd = new PropertyDescriptor("validate", beanClass, "isValidate", "setValidate");
      validate_pd.setShortDescription("This property controls whether documents are validated during parsing.");    
      
      PropertyDescriptor XAttributes_pd = new PropertyDescriptor("XAttributes", beanClass, "getXAttributes", null);
      XAttributes_pd.setShortDescription("This property includes a collection of attributes of the current element.");    
      XAttributes_pd.setHidden(true);
      
      PropertyDescriptor XChildren_pd = new PropertyDescriptor("XChildren", beanClass, "getXChildren", null);
      XChildren_pd.setShortDescription("This property includes a collection of child elements of the currently selected XML element.");    
      XChildren_pd.setHidden(true);
      
      PropertyDescriptor XComments_pd = new PropertyDescriptor("XComments", beanClass, "getXComments", null);
      XComments_pd.setShortDescription("This property includes a collection of comments of the current element.");   
      XComments_pd.setHidden(true);
      
      PropertyDescriptor XElement_pd = new PropertyDescriptor("XElement", beanClass, "getXElement", "setXElement");
      XElement_pd.setShortDescription("This property includes the name of the current element.");   
      
      PropertyDescriptor XMLDeclaration_pd = new PropertyDescriptor("XMLDeclaration", beanClass, "getXMLDeclaration", "setXMLDeclaration");
      XMLDeclaration_pd.setShortDescription("This property specifies details of the XML declaration.");   
      
      PropertyDescriptor XNamespace_pd = new PropertyDescriptor("XNamespace", beanClass, "getXNamespace", "setXNamespace");
      XNamespace_pd.setShortDescription("This property includes the namespace of the current element.");   
      
      PropertyDescriptor XParent_pd = new PropertyDescriptor("XParent", beanClass, "getXParent", null);
      XParent_pd.setShortDescription("This property includes the parent of the current element.");   
      
      PropertyDescriptor XPath_pd = new PropertyDescriptor("XPath", beanClass, "getXPath", "setXPath");
      XPath_pd.setShortDescription("This property provides a way to point to a specific element in the document.");   
      
      PropertyDescriptor XPrefix_pd = new PropertyDescriptor("XPrefix", beanClass, "getXPrefix", "setXPrefix");
      XPrefix_pd.setShortDescription("This property includes the prefix of the current element.");  
      
      PropertyDescriptor XSubTree_pd = new PropertyDescriptor("XSubTree", beanClass, "getXSubTree", null);
      XSubTree_pd.setShortDescription("This property includes a snapshot of the current element in the document.");  
      
      PropertyDescriptor XText_pd = new PropertyDescriptor("XText", beanClass, "getXText", "setXText");
      XText_pd.setShortDescription("This property includes the text of the current element.");
      
      // The array holds 21 descriptors, and tools list them in this order. About and
      // RuntimeLicense are created first but placed last.
      PropertyDescriptor rv[] = { buildDOM_pd, inputData_pd, inputFile_pd, namespaces_pd, outputData_pd, outputFile_pd, overwrite_pd, validate_pd, XAttributes_pd, 
      															XChildren_pd, XComments_pd, XElement_pd, XMLDeclaration_pd, XNamespace_pd, XParent_pd, XPath_pd, XPrefix_pd, XSubTree_pd, XText_pd,
      															About_pd, RuntimeLicense_pd };
      															return rv;

    }
    catch (IntrospectionException e) {
      // Returning null tells the Introspector to fall back on automatic analysis of XML, so a
      // failed lookup loses the descriptions and editors instead of failing the caller.
      e.printStackTrace();
      return null;
    }
  }
}
