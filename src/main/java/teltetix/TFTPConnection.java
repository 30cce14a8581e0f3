package teltetix;

import GarvoVia.pe;
import GarvoVia.rl;

public class TFTPConnection implements Cloneable
{
  private pe connection = null;


  TFTPConnection(pe w)
  {
    this.connection = w;
  }


  pe getInner()
  {
    return this.connection;
  }


  /* Available on Server */
  /**
    Server end connection ID.
  */
  public String getConnectionId()
  {
    return this.connection.a();
  }



  /* Available on Server */
  /**
    The output stream where downloaded data should be stored.
  */
  public void setDownloadStream(java.io.OutputStream value) throws TelteTixException
  {
    try
    {
      this.connection.a(value);
    }
    catch(rl wrap)
    {
      TelteTixException ew = new TelteTixException(wrap);
      throw ew;

    }
  }


  /* Available on Server */
  /**
    The file contents.
  */
  public byte[] getFileData()
  {
    return this.connection.k();
  }

  /* Available on Server */
  /**
    The file contents.
  */
  public void setFileData(byte[] value) throws TelteTixException
  {
    try
    {
      // A clone is handed on, so later changes to the caller's array do not reach the stored file
      // data; null passes through as null.
      this.connection.a(value != null ? (byte[])value.clone() : null);
    }
    catch(rl wrap)
    {
      TelteTixException ew = new TelteTixException(wrap);
      throw ew;

    }
  }


  /**
    Array of data to send.
  */
  public void setFileData(byte[] value, int size, int offset) throws TelteTixException
  {
    try
    {
      // Unlike the single-array overload, the array is passed without a copy, so the caller should
      // not modify it afterwards.
      this.connection.a(value, size, offset);
    }
    catch(rl wrap)
    {
      TelteTixException ew = new TelteTixException(wrap);
      throw ew;

    }
  }


  /* Available on Server */
  /**
    The file contents.
  */
  public void setFileData(String value) throws TelteTixException
  {
    try
    {
      // Uses the platform default charset, so the bytes stored depend on the JVM's encoding; a
      // null value throws NullPointerException here, not TelteTixException.
      this.connection.a(value.getBytes());
    }
    catch(rl wrap)
    {
      TelteTixException ew = new TelteTixException(wrap);
      throw ew;

    }
  }



  /* Available on Server */
  /**
    The name of the file being uploaded or downloaded.
  */
  public String getFileName()
  {
    return this.connection.d();
  }



  /* Available on Server */
  /**
    The name of the local file to upload from or to store the downloaded contents in.
  */
  public String getLocalFile()
  {
    return this.connection.b();
  }

  /* Available on Server */
  /**
    The name of the local file to upload from or to store the downloaded contents in.
  */
  public void setLocalFile(String value) throws TelteTixException
  {
    try
    {
      // Same overloaded name as the stream and byte setters; Java picks the overload from the
      // static argument type, so a null literal needs a cast.
      this.connection.a(value);
    }
    catch(rl wrap)
    {
      TelteTixException ew = new TelteTixException(wrap);
      throw ew;

    }
  }



  /* Available on Server */
  /**
    The host name or IP address of the remote client.
  */
  public String getRemoteHost()
  {
    return this.connection.e();
  }


  /* Available on Server */
  /**
    The port of the remote client.
  */
  public int getRemotePort()
  {
    return this.connection.f();
  }



  /* Available on Server */
  /**
    This is the transfer mode.
  */
  public String getTransferMode()
  {
    return this.connection.c();
  }


  /* Available on Server */
  /**
    The input stream to upload data from.
  */
  public void setUploadStream(java.io.InputStream value) throws TelteTixException
  {
    try
    {
      this.connection.a(value);
    }
    catch(rl wrap)
    {
      TelteTixException ew = new TelteTixException(wrap);
      throw ew;

    }
  }



  public Object clone() throws CloneNotSupportedException
  {
    // Deep copy: the inner connection is cloned too, so the copy and the original do not share
    // state through the same inner object.
    TFTPConnection c = new TFTPConnection((pe)this.connection.clone());
    return c;
  }


}
