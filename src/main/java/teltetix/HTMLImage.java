package teltetix;

import GarvoVia.gk;
import GarvoVia.rl;

/**
  This type holds the image data.<p>

**/
public class HTMLImage implements Cloneable {

  private gk inner = null;

  public HTMLImage() { inner = new gk(); }
  public HTMLImage( String theImageType ) { inner = new gk( theImageType ); }

  /**
   * Wraps the given inner element directly, so the caller and this object share it.
   */
  HTMLImage( gk inner ) {
    this.inner = inner;
  }

  gk inner() { return inner; }
  
  /**
    The image bytes.<p>

  **/
  public byte[] getData(){
    return inner.c();
  }
  public void setData( byte[] theData )throws TelteTixException{
    try{
      // Copies the array first, so later edits by the caller do not change the stored image. null
      // is passed through as null.
      inner.a( theData != null ? (byte[]) theData.clone() : null );
    } catch ( rl e ) {
      // Each setter wraps the inner rl failure in TelteTixException.
      throw new TelteTixException(e);
    }
  }
  public void setData( byte[] theData, int theOffset, int theLength )throws TelteTixException{
    try{
      // Passes the caller's array together with its offset and length, with no copy made here.
      inner.a( theData, theOffset, theLength );
    } catch ( rl e ) {
      throw new TelteTixException(e);
    }
  }
  public void setData( String theData )throws TelteTixException{
    try{
      // getBytes() uses the platform default charset, so the stored bytes can differ between
      // machines.
      inner.a( theData.getBytes() );
    } catch ( rl e ) {
      throw new TelteTixException(e);
    }
  }
  
  /**
    The path to the image file.<p>

  **/
  public String getFile(){
    return inner.a();
  }
  public void setFile( String theFile )throws TelteTixException{
    try{
      inner.a( theFile );
    } catch ( rl e ) {
      throw new TelteTixException(e);
    }
  }
  
  /**
    The id of the image.<p>

  **/
  public String getId(){
    return inner.e();
  }
  public void setId( String theId )throws TelteTixException{
    try{
      inner.d( theId );
    } catch ( rl e ) {
      throw new TelteTixException(e);
    }
  }
  
  /**
    The image type.<p>

  **/
  public String getImageType(){
    return inner.b();
  }
  public void setImageType( String theImageType )throws TelteTixException{
    try{
      inner.b( theImageType );
    } catch ( rl e ) {
      throw new TelteTixException(e);
    }
  }
  
  /**
    Implements the Cloneable interface to make a deep copy of this object.

  **/
  public Object clone() 
        throws CloneNotSupportedException {
      // Clones the inner element, so changes to the copy do not reach this image.
      return new HTMLImage((gk) inner.clone());
  }

}
