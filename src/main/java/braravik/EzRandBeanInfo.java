/*
 * Describes the EzRand bean's properties to java.beans introspection. Each PropertyDescriptor
 * binds a property name to getter and setter method names on EzRand. Some descriptors also carry a
 * custom editor, a short description or a hidden flag. getIcon returns null, so no icon is
 * supplied for any kind.
 */
package braravik;

public class EzRandBeanInfo extends java.beans.SimpleBeanInfo {

    Class beanClass = braravik.EzRand.class;

    public EzRandBeanInfo() {
    }

    @Override
    public java.awt.Image getIcon(int iconKind) {
        return null;
    }

    @Override
    public java.beans.PropertyDescriptor[] getPropertyDescriptors() {
        try {

            // About and RuntimeLicense use the license-aware editors defined alongside. Each
            // descriptor constructor looks up the named methods on EzRand and throws
            // IntrospectionException if one is absent.
            java.beans.PropertyDescriptor about = new java.beans.PropertyDescriptor("About", beanClass, "getAbout", "setAbout");
            about.setPropertyEditorClass(braravik.EzRandAboutPropertyEditor.class);

            java.beans.PropertyDescriptor runtimeLicense = new java.beans.PropertyDescriptor("RuntimeLicense", beanClass, "getRuntimeLicense", "setRuntimeLicense");
            runtimeLicense.setPropertyEditorClass(braravik.EzRandRuntimeLicensePropertyEditor.class);

            java.beans.PropertyDescriptor algorithm = new java.beans.PropertyDescriptor("algorithm", beanClass, "getAlgorithm", "setAlgorithm");
            algorithm.setShortDescription("The random number algorithm.");
            algorithm.setPropertyEditorClass(braravik.EzRandAlgorithmPropertyEditor.class);

            java.beans.PropertyDescriptor max = new java.beans.PropertyDescriptor("max", beanClass, "getMax", "setMax");
            max.setShortDescription("The exclusive upper bound.");

            java.beans.PropertyDescriptor min = new java.beans.PropertyDescriptor("min", beanClass, "getMin", "setMin");
            min.setShortDescription("The inclusive lower bound.");

            // A null write method name makes randBytes read-only, and it is also hidden from
            // builders that honour the flag.
            java.beans.PropertyDescriptor randBytes = new java.beans.PropertyDescriptor("randBytes", beanClass, "getRandBytes", null);
            randBytes.setShortDescription("The random byte array.");
            randBytes.setHidden(true);

            java.beans.PropertyDescriptor randBytesLength = new java.beans.PropertyDescriptor("randBytesLength", beanClass, "getRandBytesLength", "setRandBytesLength");
            randBytesLength.setShortDescription("The length of the byte array to be generated.");

            java.beans.PropertyDescriptor randInt = new java.beans.PropertyDescriptor("randInt", beanClass, "getRandInt", null);
            randInt.setShortDescription("The random integer.");

            java.beans.PropertyDescriptor seed = new java.beans.PropertyDescriptor("seed", beanClass, "getSeed", "setSeed");
            seed.setShortDescription("The seed.");
            seed.setHidden(true);

            // The returned array fixes the order tools receive the descriptors in, with About and
            // RuntimeLicense last.
            java.beans.PropertyDescriptor rv[] = {algorithm, max, min, randBytes, randBytesLength, randInt, seed, about, runtimeLicense};
            return rv;
        }
        catch (java.beans.IntrospectionException ex) {
            // On any lookup failure the trace is printed and null is returned, which tells the
            // Introspector to fall back to reflecting on EzRand itself.
            ex.printStackTrace();
            return null;
        }
    }

}
