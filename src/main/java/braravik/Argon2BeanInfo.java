/*
 * Describes Argon2 to bean introspection with one descriptor per property, giving its accessor
 * names, a short description and, for About, RuntimeLicense and algorithm, a custom editor.
 */
package braravik;

import java.awt.Image;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class Argon2BeanInfo extends SimpleBeanInfo {

  Class beanClass = Argon2.class;

  /*
   * Get the bean's icons 
   *  
   */
  public Image getIcon(int iconKind) {
    // No icon is supplied for any kind.
    return null;
  }

  /*
   * Get the bean's property descriptors 
   *  
   */
  public PropertyDescriptor[] getPropertyDescriptors() {
    try {
      // Each descriptor resolves its accessors by name, so renaming a getter or setter in Argon2
      // makes this throw IntrospectionException.
      PropertyDescriptor aboutPd = new PropertyDescriptor("About", beanClass, "getAbout", "setAbout");
      aboutPd.setPropertyEditorClass(Argon2AboutPropertyEditor.class);
      PropertyDescriptor licpd = new PropertyDescriptor("RuntimeLicense", beanClass, "getRuntimeLicense", "setRuntimeLicense");
      licpd.setPropertyEditorClass(Argon2RuntimeLicensePropertyEditor.class);
      PropertyDescriptor algorithmPd = new PropertyDescriptor("algorithm", beanClass, "getAlgorithm", "setAlgorithm");
      algorithmPd.setShortDescription("The variant used to derive the key.");
      algorithmPd.setPropertyEditorClass(Argon2AlgorithmPropertyEditor.class);
      PropertyDescriptor iterationsPd = new PropertyDescriptor("iterations", beanClass, "getIterations", "setIterations");
      iterationsPd.setShortDescription("Number of iterations to perform.");
      // The null setter makes key read-only; it is also hidden from editors, along with password
      // and salt.
      PropertyDescriptor keyPd = new PropertyDescriptor("key", beanClass, "getKey", null);
      keyPd.setShortDescription("The derived key.");
      keyPd.setHidden(true);
      PropertyDescriptor keyLengthPd = new PropertyDescriptor("keyLength", beanClass, "getKeyLength", "setKeyLength");
      keyLengthPd.setShortDescription("The desired length of the derived key (in bytes).");
      PropertyDescriptor memoryCostPd = new PropertyDescriptor("memoryCost", beanClass, "getMemoryCost", "setMemoryCost");
      memoryCostPd.setShortDescription("The memory usage in kilobytes.");
      PropertyDescriptor parallelismPd = new PropertyDescriptor("parallelism", beanClass, "getParallelism", "setParallelism");
      parallelismPd.setShortDescription("The degree of parallelism.");
      PropertyDescriptor passwordPd = new PropertyDescriptor("password", beanClass, "getPassword", "setPassword");
      passwordPd.setShortDescription("The password from which a derived key is generated.");
      passwordPd.setHidden(true);
      PropertyDescriptor saltPd = new PropertyDescriptor("salt", beanClass, "getSalt", "setSalt");
      saltPd.setShortDescription("The cryptographic salt used during key creation.");
      saltPd.setHidden(true);
      PropertyDescriptor useHexPd = new PropertyDescriptor("useHex", beanClass, "isUseHex", "setUseHex");
      useHexPd.setShortDescription("Whether the key is hex encoded.");
      // Eleven descriptors: the nine engine-backed properties plus About and RuntimeLicense.
      PropertyDescriptor[] pds = new PropertyDescriptor[] {
        algorithmPd,
        iterationsPd,
        keyPd,
        keyLengthPd,
        memoryCostPd,
        parallelismPd,
        passwordPd,
        saltPd,
        useHexPd,
        aboutPd,
        licpd
      };

      return pds;
    } catch (IntrospectionException e) {
      e.printStackTrace();
      // After the stack trace is printed, returning null tells the Introspector to fall back to
      // automatic analysis of Argon2's methods.
      return null;
    }
  }
}
