/*
 * Thin wrapper over a ZalvaRo.im reference object, giving bean-style access to its URI, element,
 * hash algorithm, hash value and transforms. A reference list wraps and unwraps instances through
 * the package-private constructor and getInner, so changes made here reach the object the list
 * holds. Engine kb errors become BraraVikException without the "XMLSig" tag.
 */
package braravik;

public class XMLSigReference implements Cloneable {
  private ZalvaRo.im ref = null;
  
  public XMLSigReference() {
    ref = new ZalvaRo.im();
  }
  
  public XMLSigReference(String URI, String XMLElement, String hashAlgorithm, String hashValue, String transformAlgorithms) {
    ref = new ZalvaRo.im(URI, XMLElement, hashAlgorithm, hashValue, transformAlgorithms);
  }
  
  /**
   * Shares the given object rather than copying it, which is how list items stay live views.
   */
  XMLSigReference(ZalvaRo.im ref) {
    this.ref = ref;
  }
  
  ZalvaRo.im getInner() {
    return ref;
  }
  
  public String getHashAlgorithm() {
    return ref.d();
  }
  public void setHashAlgorithm(String hashAlgorithm) throws  BraraVikException {
    try {
      ref.c(hashAlgorithm);
    }
    catch (ZalvaRo.kb e) {
      throw new BraraVikException(e);
    }
  }
  /**
   * Read-only here; no setter exists for the hash value.
   */
  public String getHashValue() {
    return ref.e();
  }
  public String getTransformAlgorithms() {
    return ref.f();
  }
  public void setTransformAlgorithms(String transformAlgorithms) throws  BraraVikException {
    try {
      ref.e(transformAlgorithms);
    }
    catch (ZalvaRo.kb e) {
      throw new BraraVikException(e);
    }
  }
  public String getURI() {
    return ref.c();
  }
  public void setURI(String URI) throws  BraraVikException {
    try {
      ref.b(URI);
    }
    catch (ZalvaRo.kb e) {
      throw new BraraVikException(e);
    }
  }
  public String getXMLElement() {
    return ref.b();
  }
  public void setXMLElement(String XMLElement) throws  BraraVikException {
    try {
      ref.a(XMLElement);
    }
    catch (ZalvaRo.kb e) {
      throw new BraraVikException(e);
    }
  }
  
  /**
   * Wraps a clone of the inner object, so edits to the copy do not touch the original wrapper's
   * object.
   */
  public Object clone() throws CloneNotSupportedException {
    return new XMLSigReference((ZalvaRo.im)this.ref.clone());
  }
}
