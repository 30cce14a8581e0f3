/*
 * Describes PBKDF's properties to bean tools. Each descriptor binds a property name to PBKDF's
 * getter and setter by method name and adds short descriptions and custom editors. The key,
 * password and salt are hidden from property sheets. The returned array lists the eight engine
 * properties before About and RuntimeLicense.
 */
package braravik;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class PBKDFBeanInfo extends SimpleBeanInfo {
  /**
   * Every descriptor below resolves its accessor names against this class.
   */
  Class beanClass = PBKDF.class;

  /**
   * No icon is supplied for any icon kind.
   */
  public java.awt.Image getIcon(int iconKind) {
    return null;
  }

  public PropertyDescriptor[] getPropertyDescriptors() {
    try {
      // PropertyDescriptor looks the named methods up by reflection, so renaming a PBKDF accessor
      // makes this constructor throw IntrospectionException.
      PropertyDescriptor _about = new PropertyDescriptor("About", beanClass, "getAbout", "setAbout");
      _about.setPropertyEditorClass(PBKDFAboutPropertyEditor.class);
      PropertyDescriptor _runtimeLicense = new PropertyDescriptor("RuntimeLicense", beanClass, "getRuntimeLicense", "setRuntimeLicense");
      _runtimeLicense.setPropertyEditorClass(PBKDFRuntimeLicensePropertyEditor.class);
      PropertyDescriptor algorithm = new PropertyDescriptor("algorithm", beanClass, "getAlgorithm", "setAlgorithm");
      algorithm.setShortDescription("The underlying pseudorandom function.");
      algorithm.setPropertyEditorClass(PBKDFAlgorithmPropertyEditor.class);
      PropertyDescriptor iterations = new PropertyDescriptor("iterations", beanClass, "getIterations", "setIterations");
      iterations.setShortDescription("The number of iterations to perform.");
      // A null setter name makes key read-only, which matches PBKDF having getKey but no setKey.
      PropertyDescriptor key = new PropertyDescriptor("key", beanClass, "getKey", null);
      key.setShortDescription("The derived key.");
      key.setHidden(true);
      PropertyDescriptor keyLength = new PropertyDescriptor("keyLength", beanClass, "getKeyLength", "setKeyLength");
      keyLength.setShortDescription("The desired length in bits of the derived key.");
      PropertyDescriptor password = new PropertyDescriptor("password", beanClass, "getPassword", "setPassword");
      password.setShortDescription("The password from which a derived key is generated.");
      password.setHidden(true);
      PropertyDescriptor salt = new PropertyDescriptor("salt", beanClass, "getSalt", "setSalt");
      salt.setShortDescription("The cryptographic salt.");
      salt.setHidden(true);
      PropertyDescriptor useHex = new PropertyDescriptor("useHex", beanClass, "isUseHex", "setUseHex");
      useHex.setShortDescription("Whether the key is hex encoded.");
      PropertyDescriptor version = new PropertyDescriptor("version", beanClass, "getVersion", "setVersion");
      version.setShortDescription("The PBKDF version.");
      version.setPropertyEditorClass(PBKDFVersionPropertyEditor.class);

      PropertyDescriptor[] pds = new PropertyDescriptor[] {
        algorithm,
        iterations,
        key,
        keyLength,
        password,
        salt,
        useHex,
        version,

        _about, _runtimeLicense
      };
      return pds;
    }
    catch (IntrospectionException ex) {
      ex.printStackTrace();
    }
    // Returning null lets the Introspector fall back to discovering PBKDF's properties by
    // reflection, without these editors or descriptions.
    return null;
  }
}
