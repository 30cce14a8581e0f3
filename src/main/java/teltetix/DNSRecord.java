package teltetix;

import GarvoVia.fp;
import GarvoVia.rl;

/**
 * Wrapper around a core fp record; the public constructor makes an empty one, the package one
 * shares an existing record.
 */
public class DNSRecord implements Cloneable {
	
  public static final int rtAddress = 1;                 
                                                           
  public static final int rtNS = 2;                      
                                                           
  public static final int rtMD = 3;                      
                                                           
  public static final int rtMF = 4;                      
                                                           
  public static final int rtCName = 5;                   
                                                           
  public static final int rtSOA = 6;                     
                                                           
  public static final int rtMailBox = 7;                 
                                                           
  public static final int rtMailGroup = 8;               
                                                           
  public static final int rtMR = 9;                      
                                                           
  public static final int rtNULL = 10;                   
                                                           
  public static final int rtWKS = 11;                    
                                                           
  public static final int rtPointer = 12;                
                                                           
  public static final int rtHostInfo = 13;               
                                                           
  public static final int rtMailInfo = 14;               
                                                           
  public static final int rtMX = 15;                     
                                                           
  public static final int rtText = 16;                   
                                                           
  public static final int rtRP = 17;                     
                                                           
  public static final int rtAFSDB = 18;                  
                                                           
  public static final int rtX25 = 19;                    
                                                           
  public static final int rtISDN = 20;                   
                                                           
  public static final int rtRT = 21;                     
                                                           
  public static final int rtAAAA = 28;                   
                                                           
  public static final int rtSRV = 33;                    
                                                           
  public static final int rtNAPTR = 35;                  
  
  private fp record = null;
  
  public DNSRecord() {
    record = new fp();
  }
  
  /**
   * The record is shared, not copied, so changes through this wrapper reach the list it came from.
   */
  DNSRecord(fp record) {
    this.record = record;
  }
  
  fp getRecord() {
    return record;
  } 
  
  /**
   *  The domain on which the query was performed.
   *
   */
  public String getDomain() {
    return record.b();
  }

  /**
   *  The number of fields stored in the resource record.
   *
   */
  public int getFieldCount() {
    return record.c();
  }

  /**
   *  The index of the current field.
   *
   */
  public int getFieldIndex() {
    return record.d();
  }
  /**
   * FieldName and FieldValue read the field selected here; an out-of-range index surfaces as
   * TelteTixException.
   */
  public void setFieldIndex(int iFieldIndex) throws TelteTixException {
    try {
      record.a(iFieldIndex);
    }
    catch (rl __ipwe) { throw new TelteTixException(__ipwe); }
  }
  
  /**
   *  The name of the field at the current FieldIndex.
   *
   */
  public String getFieldName() {
    return record.e();
  }

  /**
   *  The value of the field at the current FieldIndex.
   *
   */
  public byte[] getFieldValue() {
    return record.i();
  }

  /**
   *  The data of the resource record encapsulated within this DNSRecord.
   *
   */
  public byte[] getRecordData() {
    return record.a();
  }

  /**
   *  The resource record type.
   *
   */
  public int getRecordType() {
    return record.g();
  }

  /**
   *  The resource record type as a string.
   *
   */
  public String getRecordTypeName() {
    return record.h();
  }

  /**
   *  The TTL (time to live) of this resource record.
   *
   */
  public int getTTL() {
    return record.f();
  }
  
  /**
   * The copy wraps a clone of the core record, so it no longer shares state with the original.
   */
  public Object clone() throws CloneNotSupportedException {
    return new DNSRecord((fp) record.clone());
  }
}
