/*
 * Describes the S3 bean's properties to JavaBeans builder tools. Each property is tied to getter
 * and setter names on the S3 class, with a short description, an optional hidden flag and an
 * optional custom editor. Introspection calls getPropertyDescriptors, which builds all descriptors
 * on each call and returns them as one array. If any named accessor cannot be resolved, the whole
 * array is dropped and null is returned, which under the BeanInfo contract tells the Introspector
 * to fall back to automatic analysis of the bean class.
 */
package teltetix;

import java.awt.Image;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class S3BeanInfo extends SimpleBeanInfo {

  /**
   * Every descriptor below resolves its accessor names against this class, so renaming a getter or
   * setter on S3 without changing the matching string here makes construction fail.
   */
  Class beanClass = S3.class;
  
  /**
   * Returns null for every requested icon kind, so tools show no icon for the bean.
   */
  public Image getIcon(int i) { 
    return null;
  }

  /**
   * Builds fresh descriptor objects on every call rather than caching them. The PropertyDescriptor
   * constructor that takes explicit method names looks those methods up right away and throws
   * IntrospectionException if one is missing. That is why a single bad name loses every property,
   * not just one.
   */
  public PropertyDescriptor[] getPropertyDescriptors() { 
    try {
      // About and RuntimeLicense are built first and get no short description, but they are placed
      // last in the returned array, after the alphabetical run.
      PropertyDescriptor _about = 
        new PropertyDescriptor("About", beanClass, "getAbout", "setAbout"); 
      // A custom editor class replaces the tool's default text field for this property. The same
      // pattern is used below for several enumerated properties, such as compressionMethod, whose
      // editor maps fixed tags to integer codes.
      _about.setPropertyEditorClass(S3AboutPropertyEditor.class);
      PropertyDescriptor _runtimeLicense = 
        new PropertyDescriptor("RuntimeLicense", beanClass, "getRuntimeLicense", "setRuntimeLicense"); 
      _runtimeLicense.setPropertyEditorClass(S3RuntimeLicensePropertyEditor.class);
      // The credentials, accessKey and secretKey, are left visible with no custom editor.
      // encryptionPassword is hidden further down.
      PropertyDescriptor _accessKey = 
        new PropertyDescriptor("accessKey", beanClass, "getAccessKey", "setAccessKey"); 
      _accessKey.setShortDescription("This property includes the access key to use for authentication.");
      PropertyDescriptor _accessPolicy = 
        new PropertyDescriptor("accessPolicy", beanClass, "getAccessPolicy", "setAccessPolicy"); 
      _accessPolicy.setShortDescription("This property includes the canned access policy to apply to a bucket or object.");
      _accessPolicy.setPropertyEditorClass(S3AccessPolicyPropertyEditor.class);
      PropertyDescriptor _bucket = 
        new PropertyDescriptor("bucket", beanClass, "getBucket", "setBucket"); 
      _bucket.setShortDescription("This property selects a bucket.");
      // Passing null as the write method makes the property read-only for tools. buckets, idle,
      // metadata, objects, parsedHeaders, parts, queryParams and SSLServerCert are all built this
      // way.
      PropertyDescriptor _buckets = 
        new PropertyDescriptor("buckets", beanClass, "getBuckets", null); 
      _buckets.setShortDescription("This property includes the collection of buckets.");
      // Hidden marks a property for tool-internal use, so builder property sheets normally leave
      // it out while introspection still reports it.
      _buckets.setHidden(true);
      PropertyDescriptor _compressionMethod = 
        new PropertyDescriptor("compressionMethod", beanClass, "getCompressionMethod", "setCompressionMethod"); 
      _compressionMethod.setShortDescription("Specifies an optional compression method.");
      _compressionMethod.setPropertyEditorClass(S3CompressionMethodPropertyEditor.class);
      PropertyDescriptor _contentDisposition = 
        new PropertyDescriptor("contentDisposition", beanClass, "getContentDisposition", "setContentDisposition"); 
      _contentDisposition.setShortDescription("This property includes content disposition to send for an object.");
      _contentDisposition.setHidden(true);
      PropertyDescriptor _contentType = 
        new PropertyDescriptor("contentType", beanClass, "getContentType", "setContentType"); 
      _contentType.setShortDescription("This property includes the content type to send for an object.");
      _contentType.setHidden(true);
      PropertyDescriptor _encryptionAlgorithm = 
        new PropertyDescriptor("encryptionAlgorithm", beanClass, "getEncryptionAlgorithm", "setEncryptionAlgorithm"); 
      _encryptionAlgorithm.setShortDescription("This property includes the encryption algorithm.");
      _encryptionAlgorithm.setPropertyEditorClass(S3EncryptionAlgorithmPropertyEditor.class);
      PropertyDescriptor _encryptionPassword = 
        new PropertyDescriptor("encryptionPassword", beanClass, "getEncryptionPassword", "setEncryptionPassword"); 
      _encryptionPassword.setShortDescription("This property includes the encryption password.");
      _encryptionPassword.setHidden(true);
      PropertyDescriptor _firewall = 
        new PropertyDescriptor("firewall", beanClass, "getFirewall", "setFirewall"); 
      _firewall.setShortDescription("A set of properties related to firewall access.");
      PropertyDescriptor _followRedirects = 
        new PropertyDescriptor("followRedirects", beanClass, "getFollowRedirects", "setFollowRedirects"); 
      _followRedirects.setShortDescription("This property determines what happens when the server issues a redirect.");
      _followRedirects.setPropertyEditorClass(S3FollowRedirectsPropertyEditor.class);
      // idle is read through an is-prefixed getter, which the explicit-name constructor accepts;
      // overwrite, useSSL and useVirtualHosting follow the same form.
      PropertyDescriptor _idle = 
        new PropertyDescriptor("idle", beanClass, "isIdle", null); 
      _idle.setShortDescription("The current status of the class.");
      PropertyDescriptor _localFile = 
        new PropertyDescriptor("localFile", beanClass, "getLocalFile", "setLocalFile"); 
      _localFile.setShortDescription("This property includes the location of the local file.");
      PropertyDescriptor _localHost = 
        new PropertyDescriptor("localHost", beanClass, "getLocalHost", "setLocalHost"); 
      _localHost.setShortDescription("The name of the local host or user-assigned IP interface through which connections are initiated or accepted.");
      // Read-only and hidden, so the metadata collection is reached only through its getter in
      // code, not edited in a property sheet.
      PropertyDescriptor _metadata = 
        new PropertyDescriptor("metadata", beanClass, "getMetadata", null); 
      _metadata.setShortDescription("This property includes a collection of metadata items.");
      _metadata.setHidden(true);
      PropertyDescriptor _objectData = 
        new PropertyDescriptor("objectData", beanClass, "getObjectData", "setObjectData"); 
      _objectData.setShortDescription("This property includes the data that were downloaded or that should be uploaded.");
      _objectData.setHidden(true);
      PropertyDescriptor _objectDelimiter = 
        new PropertyDescriptor("objectDelimiter", beanClass, "getObjectDelimiter", "setObjectDelimiter"); 
      _objectDelimiter.setShortDescription("This property includes the delimiter string to use when listing objects.");
      _objectDelimiter.setHidden(true);
      PropertyDescriptor _objectMarker = 
        new PropertyDescriptor("objectMarker", beanClass, "getObjectMarker", "setObjectMarker"); 
      _objectMarker.setShortDescription("This property includes a marker indicating what page of objects to return next.");
      _objectMarker.setHidden(true);
      PropertyDescriptor _objectPrefix = 
        new PropertyDescriptor("objectPrefix", beanClass, "getObjectPrefix", "setObjectPrefix"); 
      _objectPrefix.setShortDescription("This property includes a prefix used to restrict the results returned when listing objects.");
      _objectPrefix.setHidden(true);
      PropertyDescriptor _objects = 
        new PropertyDescriptor("objects", beanClass, "getObjects", null); 
      _objects.setShortDescription("This property includes a collection of objects.");
      _objects.setHidden(true);
      PropertyDescriptor _otherHeaders = 
        new PropertyDescriptor("otherHeaders", beanClass, "getOtherHeaders", "setOtherHeaders"); 
      _otherHeaders.setShortDescription("Other headers as determined by the user (optional).");
      _otherHeaders.setHidden(true);
      PropertyDescriptor _overwrite = 
        new PropertyDescriptor("overwrite", beanClass, "isOverwrite", "setOverwrite"); 
      _overwrite.setShortDescription("This property determines if local files are overwritten.");
      PropertyDescriptor _parsedHeaders = 
        new PropertyDescriptor("parsedHeaders", beanClass, "getParsedHeaders", null); 
      _parsedHeaders.setShortDescription("This property includes a collection of headers returned from the last request.");
      _parsedHeaders.setHidden(true);
      PropertyDescriptor _partMarker = 
        new PropertyDescriptor("partMarker", beanClass, "getPartMarker", "setPartMarker"); 
      _partMarker.setShortDescription("This property includes a marker indicating what page of parts to return next.");
      _partMarker.setHidden(true);
      PropertyDescriptor _parts = 
        new PropertyDescriptor("parts", beanClass, "getParts", null); 
      _parts.setShortDescription("This property includes a collection of multipart upload parts.");
      _parts.setHidden(true);
      PropertyDescriptor _proxy = 
        new PropertyDescriptor("proxy", beanClass, "getProxy", "setProxy"); 
      _proxy.setShortDescription("A set of properties related to proxy access.");
      // queryParams is read-only but, unlike most collection-style properties here, it is not
      // hidden.
      PropertyDescriptor _queryParams = 
        new PropertyDescriptor("queryParams", beanClass, "getQueryParams", null); 
      _queryParams.setShortDescription("This property includes the additional query parameters to be included in the request.");
      PropertyDescriptor _range = 
        new PropertyDescriptor("range", beanClass, "getRange", "setRange"); 
      _range.setShortDescription("This property includes the range of bytes to request.");
      _range.setHidden(true);
      PropertyDescriptor _region = 
        new PropertyDescriptor("region", beanClass, "getRegion", "setRegion"); 
      _region.setShortDescription("This property includes the region the class will make requests against.");
      PropertyDescriptor _secretKey = 
        new PropertyDescriptor("secretKey", beanClass, "getSecretKey", "setSecretKey"); 
      _secretKey.setShortDescription("This property includes the secret key to use for authentication.");
      PropertyDescriptor _serviceProvider = 
        new PropertyDescriptor("serviceProvider", beanClass, "getServiceProvider", "setServiceProvider"); 
      _serviceProvider.setShortDescription("This property includes the S3 service provider to use.");
      // serviceProvider is both hidden and given a custom editor, so the editor takes effect only
      // when a tool chooses to show hidden properties.
      _serviceProvider.setHidden(true);
      _serviceProvider.setPropertyEditorClass(S3ServiceProviderPropertyEditor.class);
      PropertyDescriptor _SSLAcceptServerCert = 
        new PropertyDescriptor("SSLAcceptServerCert", beanClass, "getSSLAcceptServerCert", "setSSLAcceptServerCert"); 
      _SSLAcceptServerCert.setShortDescription("Instructs the class to unconditionally accept the server certificate that matches the supplied certificate.");
      PropertyDescriptor _SSLCert = 
        new PropertyDescriptor("SSLCert", beanClass, "getSSLCert", "setSSLCert"); 
      _SSLCert.setShortDescription("The certificate to be used during Secure Sockets Layer (SSL) negotiation.");
      PropertyDescriptor _SSLProvider = 
        new PropertyDescriptor("SSLProvider", beanClass, "getSSLProvider", "setSSLProvider"); 
      _SSLProvider.setShortDescription("The Secure Sockets Layer/Transport Layer Security (SSL/TLS) implementation to use.");
      _SSLProvider.setPropertyEditorClass(S3SSLProviderPropertyEditor.class);
      // SSLServerCert is read-only and visible, so tools can display it but offer no way to set
      // it.
      PropertyDescriptor _SSLServerCert = 
        new PropertyDescriptor("SSLServerCert", beanClass, "getSSLServerCert", null); 
      _SSLServerCert.setShortDescription("The server certificate for the last established connection.");
      PropertyDescriptor _startByte = 
        new PropertyDescriptor("startByte", beanClass, "getStartByte", "setStartByte"); 
      _startByte.setShortDescription("This property includes the byte offset from which to resume the upload or download.");
      _startByte.setHidden(true);
      PropertyDescriptor _timeout = 
        new PropertyDescriptor("timeout", beanClass, "getTimeout", "setTimeout"); 
      _timeout.setShortDescription("The timeout for the class.");
      PropertyDescriptor _useSSL = 
        new PropertyDescriptor("useSSL", beanClass, "isUseSSL", "setUseSSL"); 
      _useSSL.setShortDescription("This method includes whether to use SSL/TLS when connecting.");
      _useSSL.setHidden(true);
      PropertyDescriptor _useVirtualHosting = 
        new PropertyDescriptor("useVirtualHosting", beanClass, "isUseVirtualHosting", "setUseVirtualHosting"); 
      _useVirtualHosting.setShortDescription("This property determines which URL style to use when making requests.");
      _useVirtualHosting.setHidden(true);
      PropertyDescriptor _versionId = 
        new PropertyDescriptor("versionId", beanClass, "getVersionId", "setVersionId"); 
      _versionId.setShortDescription("This property includes the object version to make requests against.");
      _versionId.setHidden(true);
      PropertyDescriptor _versionMarker = 
        new PropertyDescriptor("versionMarker", beanClass, "getVersionMarker", "setVersionMarker"); 
      _versionMarker.setShortDescription("This property includes a marker indicating what page of object versions to return next.");
      _versionMarker.setHidden(true);

      // The array order decides the order tools list the properties in. Only descriptors placed
      // here are published; a descriptor built above but left out of this array would be ignored.
      // The array holds 43 entries.
      PropertyDescriptor rv[] = {_accessKey, _accessPolicy, _bucket, _buckets, _compressionMethod, _contentDisposition, _contentType, _encryptionAlgorithm, _encryptionPassword, _firewall, _followRedirects, _idle, _localFile, _localHost, _metadata, _objectData, _objectDelimiter, _objectMarker, _objectPrefix, _objects, _otherHeaders, _overwrite, _parsedHeaders, _partMarker, _parts, _proxy, _queryParams, _range, _region, _secretKey, _serviceProvider, _SSLAcceptServerCert, _SSLCert, _SSLProvider, _SSLServerCert, _startByte, _timeout, _useSSL, _useVirtualHosting, _versionId, _versionMarker, _about, _runtimeLicense};
      return rv;
    }
    catch (IntrospectionException e) {
      e.printStackTrace();
      return null;
    }
  }
  
}
