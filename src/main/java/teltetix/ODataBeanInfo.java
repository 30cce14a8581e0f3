/*
 * Supplies JavaBeans metadata for the OData class so that visual builders and the
 * java.beans.Introspector see a chosen property list instead of one found by reflection.
 * getPropertyDescriptors binds each property name to getter and setter methods on OData that are
 * named explicitly. It also adds a short description, marks many properties hidden, and attaches
 * editor classes to the enumerated and About/RuntimeLicense properties. A null setter name makes a
 * property read-only. If any named method cannot be resolved, the whole list is dropped and null
 * is returned, so the Introspector falls back to its own reflection-based analysis.
 */
package teltetix;

import java.awt.Image;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

/**
 * Extends SimpleBeanInfo, so every BeanInfo query not overridden here, such as events, methods or
 * the bean descriptor, keeps the base answer of null and is left to the Introspector.
 */
public class ODataBeanInfo extends java.beans.SimpleBeanInfo {

	/**
	 * Every descriptor below is bound to this class, and the method names passed to each
	 * PropertyDescriptor are looked up on it; renaming or retyping an OData accessor without
	 * updating the matching string makes the constructor throw IntrospectionException.
	 */
	Class beanClass = OData.class;
	
	/**
	 * Returns null for every iconType, so no icon is supplied in any of the four BeanInfo icon
	 * sizes and colour modes.
	 */
	public Image getIcon(int iconType) { return null; }
	
	/**
	 * Builds a new set of descriptors and a new array on each call, so a caller that edits or
	 * reorders the result does not affect later calls.
	 */
	public PropertyDescriptor [] getPropertyDescriptors() {
		// All descriptors are created inside one try block, so a single failed method lookup
		// abandons every descriptor, not only the one that failed.
		try {
			
   // About and RuntimeLicense use capitalised names and, unlike the rest, carry no short
   // description; they rely on the editor classes attached to them.
   PropertyDescriptor about = new PropertyDescriptor("About", beanClass, "getAbout", "setAbout" );
   // setPropertyEditorClass makes the descriptor create this editor class for the property instead
   // of one found for the property's type.
   about.setPropertyEditorClass(ODataAboutPropertyEditor.class);
   PropertyDescriptor runtimeLicense = new PropertyDescriptor("RuntimeLicense", beanClass, "getRuntimeLicense", "setRuntimeLicense" );
   // This editor recomputes its value each time its text is requested, so the text shown for
   // RuntimeLicense is refreshed on every display.
   runtimeLicense.setPropertyEditorClass(ODataRuntimeLicensePropertyEditor.class);
   // The method names are given explicitly, so the property name is only the key that builders
   // display and match on; it does not have to follow from the accessor names.
   PropertyDescriptor _authorization = new PropertyDescriptor("authorization", beanClass, "getAuthorization", "setAuthorization" );
   _authorization.setShortDescription("This property includes the Authorization string to be sent to the server.");
   PropertyDescriptor _authScheme = new PropertyDescriptor("authScheme", beanClass, "getAuthScheme", "setAuthScheme" );
   _authScheme.setShortDescription("This property specifies the authentication scheme to use when server authentication is required.");
   _authScheme.setPropertyEditorClass(ODataAuthSchemePropertyEditor.class);
   PropertyDescriptor _channel = new PropertyDescriptor("channel", beanClass, "getChannel", "setChannel" );
   _channel.setShortDescription("This includes the feed elements of a feed.");
   // A null write method name makes the descriptor read-only: the getter must still exist, but
   // builders get no setter to assign cookies.
   PropertyDescriptor _cookies = new PropertyDescriptor("cookies", beanClass, "getCookies", null );
   _cookies.setShortDescription("A collection of cookies.");
   // Hidden descriptors are still returned and still readable through the Introspector; setHidden
   // only flags them as meant for tools and not to be shown to people, so property sheets may
   // leave them out.
   _cookies.setHidden(true);
   PropertyDescriptor _entryAuthor = new PropertyDescriptor("entryAuthor", beanClass, "getEntryAuthor", "setEntryAuthor" );
   _entryAuthor.setShortDescription("This property includes the author of the current entry in an OData feed.");
   _entryAuthor.setHidden(true);
   // Count properties such as entryCount, schemaEntityCount and schemaPropertyCount are read-only,
   // while the matching Index properties have setters; the short descriptions pair each index with
   // the "current" entry, entity, property or field.
   PropertyDescriptor _entryCount = new PropertyDescriptor("entryCount", beanClass, "getEntryCount", null );
   _entryCount.setShortDescription("This property includes the number of entries contained within an OData feed.");
   _entryCount.setHidden(true);
   PropertyDescriptor _entryETag = new PropertyDescriptor("entryETag", beanClass, "getEntryETag", "setEntryETag" );
   _entryETag.setShortDescription("This property includes the ETag of the current entry in an OData feed.");
   _entryETag.setHidden(true);
   PropertyDescriptor _entryId = new PropertyDescriptor("entryId", beanClass, "getEntryId", "setEntryId" );
   _entryId.setShortDescription("This property includes the Id of the current entry in an OData feed.");
   _entryId.setHidden(true);
   PropertyDescriptor _entryIndex = new PropertyDescriptor("entryIndex", beanClass, "getEntryIndex", "setEntryIndex" );
   _entryIndex.setShortDescription("This property includes the index of the current entry in an OData feed.");
   _entryIndex.setHidden(true);
   // entryLinks and entryProperties are read-only yet left visible: builders can show these
   // collections but have no setter to replace them.
   PropertyDescriptor _entryLinks = new PropertyDescriptor("entryLinks", beanClass, "getEntryLinks", null );
   _entryLinks.setShortDescription("This property includes a collection of links in the current OData entry.");
   PropertyDescriptor _entryProperties = new PropertyDescriptor("entryProperties", beanClass, "getEntryProperties", null );
   _entryProperties.setShortDescription("This property includes a collection of elements in the current OData entry.");
   PropertyDescriptor _entrySummary = new PropertyDescriptor("entrySummary", beanClass, "getEntrySummary", "setEntrySummary" );
   _entrySummary.setShortDescription("This property includes a summary of the current entry in an OData feed.");
   _entrySummary.setHidden(true);
   PropertyDescriptor _entryTitle = new PropertyDescriptor("entryTitle", beanClass, "getEntryTitle", "setEntryTitle" );
   _entryTitle.setShortDescription("This property includes the title of the current entry in an OData feed.");
   _entryTitle.setHidden(true);
   PropertyDescriptor _entryType = new PropertyDescriptor("entryType", beanClass, "getEntryType", "setEntryType" );
   _entryType.setShortDescription("This property includes the entry category or type.");
   _entryType.setHidden(true);
   // Read-only and visible, unlike the writable entry fields around it, which are all hidden.
   PropertyDescriptor _entryUpdated = new PropertyDescriptor("entryUpdated", beanClass, "getEntryUpdated", null );
   _entryUpdated.setShortDescription("This property includes the date-time when a current entry in an OData feed was updated.");
   PropertyDescriptor _entryXML = new PropertyDescriptor("entryXML", beanClass, "getEntryXML", "setEntryXML" );
   _entryXML.setShortDescription("This property includes the raw XML of the current entry in an OData feed.");
   _entryXML.setHidden(true);
   PropertyDescriptor _firewall = new PropertyDescriptor("firewall", beanClass, "getFirewall", "setFirewall" );
   _firewall.setShortDescription("A set of properties related to firewall access.");
   // A boolean property whose read method uses the "is" prefix; naming "isIdle" explicitly avoids
   // depending on that convention, and the null setter keeps it read-only.
   PropertyDescriptor _idle = new PropertyDescriptor("idle", beanClass, "isIdle", null );
   _idle.setShortDescription("The current status of the class.");
   PropertyDescriptor _localHost = new PropertyDescriptor("localHost", beanClass, "getLocalHost", "setLocalHost" );
   _localHost.setShortDescription("The name of the local host or user-assigned IP interface through which connections are initiated or accepted.");
   // The name keeps the capital letters of "ODataVersion" exactly as given, and builders key on
   // this exact string, so lookups by name must use the same case.
   PropertyDescriptor _ODataVersion = new PropertyDescriptor("ODataVersion", beanClass, "getODataVersion", "setODataVersion" );
   _ODataVersion.setShortDescription("This property includes the OData version.");
   _ODataVersion.setHidden(true);
   // The attached editor maps the Integer codes 0 to 3 to "odV2", "odV3", "odV4" and "odAuto", so
   // this property is edited by choosing one of those names.
   _ODataVersion.setPropertyEditorClass(ODataODataVersionPropertyEditor.class);
   PropertyDescriptor _otherHeaders = new PropertyDescriptor("otherHeaders", beanClass, "getOtherHeaders", "setOtherHeaders" );
   _otherHeaders.setShortDescription("Other headers as determined by the user (optional).");
   _otherHeaders.setHidden(true);
   PropertyDescriptor _otherQueryOptions = new PropertyDescriptor("otherQueryOptions", beanClass, "getOtherQueryOptions", "setOtherQueryOptions" );
   _otherQueryOptions.setShortDescription("This property includes additional query options to be used when querying a service.");
   _otherQueryOptions.setHidden(true);
   PropertyDescriptor _parsedHeaders = new PropertyDescriptor("parsedHeaders", beanClass, "getParsedHeaders", null );
   _parsedHeaders.setShortDescription("This property includes a collection of headers returned from the last request.");
   _parsedHeaders.setHidden(true);
   PropertyDescriptor _password = new PropertyDescriptor("password", beanClass, "getPassword", "setPassword" );
   _password.setShortDescription("This property includes a password if authentication is to be used.");
   PropertyDescriptor _proxy = new PropertyDescriptor("proxy", beanClass, "getProxy", "setProxy" );
   _proxy.setShortDescription("A set of properties related to proxy access.");
   PropertyDescriptor _queryFilter = new PropertyDescriptor("queryFilter", beanClass, "getQueryFilter", "setQueryFilter" );
   _queryFilter.setShortDescription("This property selects only the entries that satisfy the specified filter (expression).");
   _queryFilter.setHidden(true);
   PropertyDescriptor _queryOrderBy = new PropertyDescriptor("queryOrderBy", beanClass, "getQueryOrderBy", "setQueryOrderBy" );
   _queryOrderBy.setShortDescription("This property includes the value used to order entries when querying a service.");
   _queryOrderBy.setHidden(true);
   PropertyDescriptor _querySelect = new PropertyDescriptor("querySelect", beanClass, "getQuerySelect", "setQuerySelect" );
   _querySelect.setShortDescription("This property selects only the specified properties to be returned in an entry when querying a service.");
   _querySelect.setHidden(true);
   PropertyDescriptor _querySkip = new PropertyDescriptor("querySkip", beanClass, "getQuerySkip", "setQuerySkip" );
   _querySkip.setShortDescription("This property includes the number of entries to skip when querying a service.");
   _querySkip.setHidden(true);
   PropertyDescriptor _querySkipToken = new PropertyDescriptor("querySkipToken", beanClass, "getQuerySkipToken", "setQuerySkipToken" );
   _querySkipToken.setShortDescription("This property includes the token given by an OData server when the last query result collection is too large.");
   _querySkipToken.setHidden(true);
   PropertyDescriptor _queryTop = new PropertyDescriptor("queryTop", beanClass, "getQueryTop", "setQueryTop" );
   _queryTop.setShortDescription("This property selects the first N entries when querying a service.");
   _queryTop.setHidden(true);
   PropertyDescriptor _resourcePath = new PropertyDescriptor("resourcePath", beanClass, "getResourcePath", "setResourcePath" );
   _resourcePath.setShortDescription("This property includes the resource path of an OData service.");
   _resourcePath.setHidden(true);
   // Every schema collection (association, entity, keys, property, type field) and every schema
   // count is read-only and hidden; only the four schema Index properties accept values from a
   // builder.
   PropertyDescriptor _schemaAssociation = new PropertyDescriptor("schemaAssociation", beanClass, "getSchemaAssociation", null );
   _schemaAssociation.setShortDescription("This property includes the navigation properties and their corresponding associations contained within an entity of a service schema.");
   _schemaAssociation.setHidden(true);
   PropertyDescriptor _schemaAssociationCount = new PropertyDescriptor("schemaAssociationCount", beanClass, "getSchemaAssociationCount", null );
   _schemaAssociationCount.setShortDescription("This property includes the number of navigation properties contained within an OData schema entity.");
   _schemaAssociationCount.setHidden(true);
   PropertyDescriptor _schemaAssociationIndex = new PropertyDescriptor("schemaAssociationIndex", beanClass, "getSchemaAssociationIndex", "setSchemaAssociationIndex" );
   _schemaAssociationIndex.setShortDescription("This property includes the index of the current navigation property in an OData schema entity.");
   _schemaAssociationIndex.setHidden(true);
   PropertyDescriptor _schemaEntity = new PropertyDescriptor("schemaEntity", beanClass, "getSchemaEntity", null );
   _schemaEntity.setShortDescription("This property includes the entities contained within a service schema.");
   _schemaEntity.setHidden(true);
   PropertyDescriptor _schemaEntityCount = new PropertyDescriptor("schemaEntityCount", beanClass, "getSchemaEntityCount", null );
   _schemaEntityCount.setShortDescription("This property includes the number of entities contained within an OData schema.");
   _schemaEntityCount.setHidden(true);
   PropertyDescriptor _schemaEntityIndex = new PropertyDescriptor("schemaEntityIndex", beanClass, "getSchemaEntityIndex", "setSchemaEntityIndex" );
   _schemaEntityIndex.setShortDescription("This property includes the index of the current entity in an OData schema.");
   _schemaEntityIndex.setHidden(true);
   PropertyDescriptor _schemaKeys = new PropertyDescriptor("schemaKeys", beanClass, "getSchemaKeys", null );
   _schemaKeys.setShortDescription("This property includes the keys for a schema entity.");
   _schemaKeys.setHidden(true);
   PropertyDescriptor _schemaProperty = new PropertyDescriptor("schemaProperty", beanClass, "getSchemaProperty", null );
   _schemaProperty.setShortDescription("This property includes the properties contained within an entity of a service schema.");
   _schemaProperty.setHidden(true);
   PropertyDescriptor _schemaPropertyCount = new PropertyDescriptor("schemaPropertyCount", beanClass, "getSchemaPropertyCount", null );
   _schemaPropertyCount.setShortDescription("This property includes the number of properties contained within an OData schema entity.");
   _schemaPropertyCount.setHidden(true);
   PropertyDescriptor _schemaPropertyIndex = new PropertyDescriptor("schemaPropertyIndex", beanClass, "getSchemaPropertyIndex", "setSchemaPropertyIndex" );
   _schemaPropertyIndex.setShortDescription("This property includes the index of the current property in an OData schema entity.");
   _schemaPropertyIndex.setHidden(true);
   PropertyDescriptor _schemaTypeField = new PropertyDescriptor("schemaTypeField", beanClass, "getSchemaTypeField", null );
   _schemaTypeField.setShortDescription("This property includes the fields (properties) contained within a complex type.");
   _schemaTypeField.setHidden(true);
   PropertyDescriptor _schemaTypeFieldCount = new PropertyDescriptor("schemaTypeFieldCount", beanClass, "getSchemaTypeFieldCount", null );
   _schemaTypeFieldCount.setShortDescription("This property includes the number of properties contained within an OData schema complex type.");
   _schemaTypeFieldCount.setHidden(true);
   PropertyDescriptor _schemaTypeFieldIndex = new PropertyDescriptor("schemaTypeFieldIndex", beanClass, "getSchemaTypeFieldIndex", "setSchemaTypeFieldIndex" );
   _schemaTypeFieldIndex.setShortDescription("This property includes the index of the current field (property) in an OData schema complex type.");
   _schemaTypeFieldIndex.setHidden(true);
   // serviceRootURI and resourcePath are flagged hidden even though both have setters.
   PropertyDescriptor _serviceRootURI = new PropertyDescriptor("serviceRootURI", beanClass, "getServiceRootURI", "setServiceRootURI" );
   _serviceRootURI.setShortDescription("This property includes the root URI of an OData service.");
   _serviceRootURI.setHidden(true);
   // Of the four SSL properties, all are visible and only SSLServerCert is read-only.
   PropertyDescriptor _SSLAcceptServerCert = new PropertyDescriptor("SSLAcceptServerCert", beanClass, "getSSLAcceptServerCert", "setSSLAcceptServerCert" );
   _SSLAcceptServerCert.setShortDescription("Instructs the class to unconditionally accept the server certificate that matches the supplied certificate.");
   PropertyDescriptor _SSLCert = new PropertyDescriptor("SSLCert", beanClass, "getSSLCert", "setSSLCert" );
   _SSLCert.setShortDescription("The certificate to be used during Secure Sockets Layer (SSL) negotiation.");
   PropertyDescriptor _SSLProvider = new PropertyDescriptor("SSLProvider", beanClass, "getSSLProvider", "setSSLProvider" );
   _SSLProvider.setShortDescription("The Secure Sockets Layer/Transport Layer Security (SSL/TLS) implementation to use.");
   // ODataSSLProviderPropertyEditor stores the Integer codes 0, 1 and 2 and shows them as
   // "sslpAutomatic", "sslpPlatform" and "sslpInternal".
   _SSLProvider.setPropertyEditorClass(ODataSSLProviderPropertyEditor.class);
   PropertyDescriptor _SSLServerCert = new PropertyDescriptor("SSLServerCert", beanClass, "getSSLServerCert", null );
   _SSLServerCert.setShortDescription("The server certificate for the last established connection.");
   PropertyDescriptor _timeout = new PropertyDescriptor("timeout", beanClass, "getTimeout", "setTimeout" );
   _timeout.setShortDescription("The timeout for the class.");
   // transferredData, like parsedHeaders, is read-only and hidden; the descriptions tie both to
   // the last response or request.
   PropertyDescriptor _transferredData = new PropertyDescriptor("transferredData", beanClass, "getTransferredData", null );
   _transferredData.setShortDescription("This property includes the contents of the last response from the server.");
   _transferredData.setHidden(true);
   PropertyDescriptor _user = new PropertyDescriptor("user", beanClass, "getUser", "setUser" );
   _user.setShortDescription("This property includes a user name if authentication is to be used.");
			
			// The underscored descriptors are listed in alphabetical order ignoring case
			// (authorization before authScheme, ODataVersion before otherHeaders), and About and
			// RuntimeLicense are appended after them.
			return new PropertyDescriptor [] { 
			
			_authorization,
			_authScheme,
			_channel,
			_cookies,
			_entryAuthor,
			_entryCount,
			_entryETag,
			_entryId,
			_entryIndex,
			_entryLinks,
			_entryProperties,
			_entrySummary,
			_entryTitle,
			_entryType,
			_entryUpdated,
			_entryXML,
			_firewall,
			_idle,
			_localHost,
			_ODataVersion,
			_otherHeaders,
			_otherQueryOptions,
			_parsedHeaders,
			_password,
			_proxy,
			_queryFilter,
			_queryOrderBy,
			_querySelect,
			_querySkip,
			_querySkipToken,
			_queryTop,
			_resourcePath,
			_schemaAssociation,
			_schemaAssociationCount,
			_schemaAssociationIndex,
			_schemaEntity,
			_schemaEntityCount,
			_schemaEntityIndex,
			_schemaKeys,
			_schemaProperty,
			_schemaPropertyCount,
			_schemaPropertyIndex,
			_schemaTypeField,
			_schemaTypeFieldCount,
			_schemaTypeFieldIndex,
			_serviceRootURI,
			_SSLAcceptServerCert,
			_SSLCert,
			_SSLProvider,
			_SSLServerCert,
			_timeout,
			_transferredData,
			_user,
			about,
			runtimeLicense 
			
			};
		}
		catch (IntrospectionException ex) {
			// The failure is only printed to standard error; callers get no exception and must
			// treat null as "no explicit descriptors".
			ex.printStackTrace();
			// Returning null, which the BeanInfo contract allows, makes the Introspector derive
			// properties by reflection, so the hidden flags, descriptions and editor classes are
			// all lost at once.
			return null;
		}
	}

}
