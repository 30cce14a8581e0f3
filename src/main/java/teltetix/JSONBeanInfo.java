/*
 * Describes JSON to java.beans introspection with seventeen property descriptors, each tied by
 * name to JSON accessor methods. The data properties get short descriptions, and About,
 * RuntimeLicense and XElementType get custom editors.
 */
package teltetix;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class JSONBeanInfo extends SimpleBeanInfo {
	/**
	 * Every descriptor below resolves its getter and setter names against this class, so renaming
	 * a JSON accessor breaks the lookup.
	 */
	Class beanClass = JSON.class;
	public java.awt.Image getIcon(int iconType){
		// No icon is supplied for any icon type.
		return null;
	}
	public PropertyDescriptor[] getPropertyDescriptors() {

		try{
			// About and RuntimeLicense use JSON-specific property editors and get no short
			// description.
			PropertyDescriptor pdAbout = new PropertyDescriptor("About", beanClass, "getAbout", "setAbout");
			pdAbout.setPropertyEditorClass(JSONAboutPropertyEditor.class);
			PropertyDescriptor pdRuntimeLicense = new PropertyDescriptor("RuntimeLicense", beanClass, "getRuntimeLicense", "setRuntimeLicense");
			pdRuntimeLicense.setPropertyEditorClass(JSONRuntimeLicensePropertyEditor.class);

			PropertyDescriptor buildDOM = new PropertyDescriptor("buildDOM", beanClass, "isBuildDOM", "setBuildDOM");
			buildDOM.setShortDescription("When True, an internal object model of the JSON document is created.");
	
			PropertyDescriptor inputData = new PropertyDescriptor("inputData", beanClass, "getInputData", "setInputData");
			inputData.setShortDescription("This property includes the JSON data to parse.");
	
			PropertyDescriptor inputFile = new PropertyDescriptor("inputFile", beanClass, "getInputFile", "setInputFile");
			inputFile.setShortDescription("This property specifies the file to process.");
	
			PropertyDescriptor outputData = new PropertyDescriptor("outputData", beanClass, "getOutputData", "setOutputData");
			outputData.setShortDescription("This property includes the output JSON after processing.");
	
			PropertyDescriptor outputFile = new PropertyDescriptor("outputFile", beanClass, "getOutputFile", "setOutputFile");
			outputFile.setShortDescription("This is the path to a local file where the output will be written.");
	
			PropertyDescriptor overwrite = new PropertyDescriptor("overwrite", beanClass, "isOverwrite", "setOverwrite");
			overwrite.setShortDescription("This property indicates whether or not the class should overwrite files.");
	
			PropertyDescriptor validate = new PropertyDescriptor("validate", beanClass, "isValidate", "setValidate");
			validate.setShortDescription("This property controls whether documents are validated during parsing.");
	
			// A null write method makes a property read-only; XChildren is also marked hidden from
			// builder tools.
			PropertyDescriptor xChildren = new PropertyDescriptor("XChildren", beanClass, "getXChildren", null);
			xChildren.setShortDescription("This property includes a collection of child elements of the current element.");
			xChildren.setHidden(true);	
	
			PropertyDescriptor xElement = new PropertyDescriptor("XElement", beanClass, "getXElement", "setXElement");
			xElement.setShortDescription("This property includes the name of the current element.");
	
			// Read-only, and shown through JSONXElementTypePropertyEditor instead of as a plain
			// int.
			PropertyDescriptor xElementType = new PropertyDescriptor("XElementType", beanClass, "getXElementType", null);
			xElementType.setShortDescription("This property indicates the data type of the current element.");
			xElementType.setPropertyEditorClass(JSONXElementTypePropertyEditor.class);
	
			PropertyDescriptor xErrorPath = new PropertyDescriptor("XErrorPath", beanClass, "getXErrorPath", "setXErrorPath");
			xErrorPath.setShortDescription("This property includes an XPath to check the server response for errors.");
	
			PropertyDescriptor xParent = new PropertyDescriptor("XParent", beanClass, "getXParent", null);
			xParent.setShortDescription("The parent of the current element.");
	
			PropertyDescriptor xPath = new PropertyDescriptor("XPath", beanClass, "getXPath", "setXPath");
			xPath.setShortDescription("This property provides a way to point to a specific element in the response.");
	
			PropertyDescriptor xSubTree = new PropertyDescriptor("XSubTree", beanClass, "getXSubTree", null);
			xSubTree.setShortDescription("This property includes a snapshot of the current element in the document.");
	
			PropertyDescriptor xText = new PropertyDescriptor("XText", beanClass, "getXText", "setXText");
			xText.setShortDescription("This property includes the text of the current element.");
	
			// Every descriptor built above must appear in this array; one left out is not
			// reported.
			PropertyDescriptor[] result = {buildDOM,inputData,inputFile,outputData,outputFile,overwrite,validate,xChildren,xElement,xElementType,xErrorPath,xParent,xPath,xSubTree,xText, pdAbout, pdRuntimeLicense};
			return result;
		}catch(IntrospectionException introspectionException){
			introspectionException.printStackTrace();
			return null;
		}
	}

}
