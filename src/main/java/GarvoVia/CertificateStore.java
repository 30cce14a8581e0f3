/*
 * Wraps a java.security.KeyStore so callers can open a certificate store from a file or from
 * bytes. Certificates can be found by issuer and serial, by subject text or by a byte pattern,
 * then described, added, deleted or exported. Store types 6 and up go to the superclass in many
 * methods; types 2 to 5 are handled here, and with no open keystore the class falls back to one
 * cached certificate. a(int, byte[], String) opens the store, and a(String, byte[]) records an
 * alias and certificate bytes in d and i, which e(), exportPfx, exportCertificate and
 * exportPrivateKey later reuse. Changes go through saveStore, which refreshes storeData only for
 * the in-memory types 3 and 5.
 */
package GarvoVia;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.PublicKey;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.security.interfaces.DSAPublicKey;
import java.security.interfaces.ECPublicKey;
import java.security.interfaces.RSAPublicKey;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

public class CertificateStore extends ou implements xu
{
	/**
	 * Set only by a successful a(int, byte[], String) and cleared by b(); while it is null,
	 * lookups can only use the cached certificate.
	 */
	private KeyStore keyStore = null;
	/**
	 * Cached certificate, set by a(X509Certificate), by b(X509Certificate) on each a(String,
	 * byte[]) call, or decoded from i on demand in e().
	 */
	private X509Certificate certificate = null;
	protected String alias = "";
	/**
	 * While empty, c(String) uses bp as the key password.
	 */
	private String keyPassword = "";
	
	/**
	 * Holds the path or bytes given to a(int, byte[], String); for types 3 and 5 saveStore
	 * replaces it with the store written back out.
	 */
	private byte[] storeData = bo;
	private Vector certificates = new Vector();
	
	public void e(boolean clear)
	{
		// Clearing drops the keystore and the cached certificate before the superclass handles the
		// same flag.
		if(clear)
	    	b();
	    		
		super.e(clear);
	}
	
	public String getStorePassword()
	{
		// A null password becomes "", so callers can test its length without a null check.
		return (g != null) ? g : "";	
	}
	
	public void setKeyPassword(String keyPassword)
	{
		this.keyPassword = keyPassword;	
	}
	
	public X509Certificate e()
    {   	
    	// i is decoded with fh.c only while nothing is cached; later calls return the same object
    	// until a(X509Certificate) or b() replaces it.
    	if(certificate == null && i != null && i.length > 0)
			certificate = fh.c(i);
    		
        return certificate;
    }

    
    public void a(X509Certificate certificate)
    {    
    	this.certificate = certificate;
    }

    
    public int d()
    {   		  		
    	// Below type 6 the result is -1 when a certificate is cached and 0 otherwise.
    	if (e >= 6)
    		return super.d();
    	
    	if(certificate != null)  
        	return -1;
	  				
		return 0;    	
    }

    
	public fj[] g(String alias) 
	{
		if (e >= 6)
    		return super.g(alias);
    	
		Vector certs = new Vector();

		// The key entry's chain is tried first; h returns null for a certificate entry, an unknown
		// alias or any keystore error.
		Certificate[] xColl = h(alias);						

		// A certificate entry has no chain, so its list holds its own certificate; an unknown alias
		// lists none.
		if(xColl == null)
		{
			try
			{
				xColl = new Certificate[] { getCertificateByAlias(alias) };
			}
			catch(KeyStoreException ex)
			{
				xColl = new Certificate[0];
			}
		}

		// Entries that are not X.509 are skipped, so the result can be shorter than the chain.
		for (int i = 0; i < xColl.length; i++)
       	{    		
       		if(!(xColl[i] instanceof X509Certificate))
       			continue;
       			
       		try
       		{
       			certs.add(new fj(e, storeData, g, ((X509Certificate)xColl[i]).getSubjectDN().getName()));
       		}	
       		catch(rl ex)
       		{
       			// Only error code 272 from the fj constructor leads to the fallback that builds
       			// the entry from the certificate's encoded bytes; any other code is rethrown
       			// unchanged.
       			if(ex.a() != 272)
       				throw ex;
       			
       			try
       			{
       				certs.add(new fj(((X509Certificate)xColl[i]).getEncoded()));
       			}
       			catch(Exception ex2)
       			{
       				throw new rl(ex2);	
       			}
       		}		
           	
       	}	
		
       	return (fj[]) certs.toArray(new fj[0]);
	}

	
    public void a(int storeType, byte[] storeData, String password)
    {
    	if (storeType >= 6)
    	{
    		super.a(storeType, storeData, password);
    		return;
    	}
    	
    	// b() runs before any check, so a failed open leaves no keystore or cached certificate,
    	// while e, storeData and g keep the values from the last successful open.
    	b();
		
		 // Types below 2 are refused with code 702.
		 if (storeType < 2)
        {
            String emsg = "Functionality not available: cannot open certificate store type \"" + storeType + "\" in Java.";
            throw new rl(702, emsg);
        }

        InputStream xIS = null;
        switch(storeType)
        {
	        // Types 2 and 4 read storeData as a file path, converted by rj.o.
	        case 2:
	        case 4:
	           
	            try
	            {
	            	xIS = new FileInputStream(rj.o(storeData));	
	            }
	            catch(Exception e)
	            {
	            	String emsg = "Cannot open certificate store: " + rl.a(e);
	            	throw new rl(271, emsg);
	            }
	            
	            break;
	            
	        case 3:
	        case 5:
			    
				// Types 3 and 5 read storeData as the store bytes, first converted by rj.d when
				// rj.l returns true for them.
				if(rj.l(storeData))
					storeData = rj.d(storeData);
				   
				xIS = new ByteArrayInputStream(storeData);
						
		    	break;
		    default: break;
        }
              
        try
        {
        	// fh.b chooses the KeyStore from the store type and b; pw stays null for an empty
        	// password, which only types 4 and 5 accept.
        	keyStore = fh.b(storeType, b);
			
			char[] pw = null;
		    
			if(password != null && password.length() > 0)
				pw = password.toCharArray();
			
			// You cannot use blank password for KeyStore object *.pfx files.
			else if(storeType == 2 || storeType == 3)
				throw new rl(271, "Cannot open PFX files using empty passwords: this functionality is unavailable when using JDK-provided keystores.");
				
        	// Any failure while loading, a wrong password included, is reported as code 271 with
        	// the cause's message.
        	keyStore.load(xIS, pw); 
        }
        catch(Exception e)
        {
        	String emsg = "Cannot open certificate store: " + rl.a(e);
        	throw new rl(271, emsg);
        }
        finally
        {
        	try
            {
            	// The stream is closed whether loading succeeded or not, and errors from closing
            	// are ignored.
            	if(xIS != null)
	            	xIS.close();
            }
            catch(IOException e){}
        }
        
        // The store was opened successfully, set the private data members.
        e = storeType;
        this.storeData = storeData;
        this.g = password;
        b = b;
    }

    
    public ss a(String alias, byte[] encodedCert) 
    {
    	// d and i are set before the type check, so they hold the latest values for every store
    	// type.
    	this.d = alias;  
    	i =  rj.c(encodedCert);
  	
    	if (e >= 6)
    		return super.a(alias, encodedCert);
    	
    	// The alias becomes the subject search text and encodedCert the byte pattern; the
    	// certificate found becomes the cached one through b(X509Certificate).
    	return b(findCertificate("", "", alias, encodedCert));
    }

    
    public X509Certificate findCertificate(String issuer, String serialNumber, String subject, byte[] md5hash)
    {
		if(keyStore == null)
		{
			// With no keystore only the cached certificate can match, and only by exact subject
			// name with empty issuer, serial and hash.
			if(certificate != null && 
				certificate.getSubjectDN().getName().equals(subject) && 
				issuer.length() == 0 && serialNumber.length() == 0  && md5hash.length == 0)
				return certificate;
				
			return null;			
		}
		
        // Issuer and serial count only when both are non-empty; with no usable criterion the
        // result is null.
        if((issuer == null || issuer.length() == 0 || serialNumber == null || serialNumber.length() == 0) && 
	        (subject == null || subject.length() == 0) &&
	        (md5hash == null || md5hash.length == 0))
		{
			return null;	
		}
        
        if(subject != null)
        	subject = fh.e(subject).toLowerCase();
				
         try
        {	
			for (Enumeration xKeyIt = keyStore.aliases(); xKeyIt.hasMoreElements();)
	        {
				String alias = (String) xKeyIt.nextElement();
					
				// Only key and trusted-certificate entries are checked, in the keystore's
				// enumeration order, and the first match wins.
				if(!keyStore.isKeyEntry(alias) && !keyStore.isCertificateEntry(alias))
					continue;
					
				Certificate temp = keyStore.getCertificate(alias);
					
	            if (temp == null || !(temp instanceof X509Certificate))
	            	continue;
	
	            X509Certificate curCert = (X509Certificate)temp;
						
				if (issuer != null && issuer.length() > 0 && serialNumber != null && serialNumber.length() > 0)
				{
					// The serial is compared with toString(16), so it must be lowercase hex
					// without leading zeros: serial 255 matches only "ff", not "FF" or "00ff".
					if(issuer.equals(curCert.getIssuerDN().toString()) && serialNumber.equals(curCert.getSerialNumber().toString(16)))
						return curCert;
				}
				else if (subject != null && subject.length() > 0)
				{	
					// A search text of "*" returns the first X.509 certificate. Otherwise
					// containment is enough, so the text "test" matches a subject that normalizes
					// to "cn=test server".
					if(subject.equals("*"))
						return curCert;
					else if(fh.e(curCert.getSubjectDN().getName()).toLowerCase().indexOf(subject) >= 0)
						return curCert;
				}
					
				// A certificate that failed the issuer/serial or subject test is still tried
				// against md5hash, first with rj.a and then with rt.e.
				byte[] encodedCert = curCert.getEncoded();
					
				if(rj.a(encodedCert, md5hash))
					return curCert;
				else if(rt.e(encodedCert, md5hash))
					return curCert;
	       	}
       	}
       	catch(Exception e)
       	{
       		String emsg = "Cannot find specified certificate: " + rl.a(e);
       		throw new rl(272, emsg);
       	}
        	
		// With an open keystore and no match, the method throws code 272 rather than returning
		// null.
		throw new rl(272, "Cannot find specified certificate.");
	}
    
    
    private ss b(X509Certificate cert)
    {		   
    	// The cache is overwritten even with null, so a null result also clears it.
    	this.certificate = cert;
    	
    	ss certInfo = new ss();
    	 
    	// A null certificate yields an empty ss.
    	if(cert == null)
    		return certInfo;
    		
    	// If encoding fails, the hashes are computed over bo.
    	byte[] encodedCert = bo;
		try
		{
			encodedCert = cert.getEncoded();	
		}
		catch(Exception e)
		{
		}
	    certInfo.a(encodedCert);
	    certInfo.k(fh.a("MD5", encodedCert));
	    certInfo.l(fh.a("SHA1", encodedCert));
	    certInfo.m(fh.a("SHA256", encodedCert));
    
		certInfo.c(fu.a(cert.getNotBefore(), "dd-MMM-yyyy HH:mm:ss"));
		certInfo.d(fu.a(cert.getNotAfter(), "dd-MMM-yyyy HH:mm:ss"));

		//certificate exts
		Vector extensions = new Vector();			
		String oid = null;		
		Set critOID = cert.getCriticalExtensionOIDs();
		Iterator iter;
        
		// Critical extensions are added first, then non-critical ones, each with its raw
		// getExtensionValue bytes and its criticality flag.
		if (critOID != null)
		{
		
            iter = critOID.iterator();
			while(iter.hasNext())
			{
				oid = (String) iter.next();
				extensions.add(new ff(oid, cert.getExtensionValue(oid), true));
			}
		}
		
		Set nonCritOID = cert.getNonCriticalExtensionOIDs();
		if (nonCritOID != null)
		{
		
            iter = nonCritOID.iterator();
			while(iter.hasNext())
			{
				oid = (String) iter.next();
				extensions.add(new ff(oid, cert.getExtensionValue(oid), false));
			}
		}
		certInfo.a(extensions);			
    	
    	certInfo.e(cert.getIssuerDN().toString());
    	certInfo.b(cert.getIssuerX500Principal().getName("RFC2253")); 

		try
		{
			if (keyStore != null)
			{
				// getCertificateAlias gives the first entry holding an equal certificate. With a
				// provider named "BC", the store's first alias replaces it whatever that entry
				// holds; errors leave the alias unset.
				String alias = keyStore.getCertificateAlias(cert);
				certInfo.f(alias);
				
				Provider provider = keyStore.getProvider();
				if (provider != null && "BC".equals(provider.getName()))
				{
					Enumeration en = keyStore.aliases();
					if (en.hasMoreElements())
					{
						alias = (String) en.nextElement();
						certInfo.f(alias);
					}
				}
			}
		}
		catch(Exception ex)
		{}
	    
    	byte[] pubKey = bo;
	   	PublicKey key = cert.getPublicKey();
	   	if(key != null)
	   		pubKey = key.getEncoded();
	   		    	
	    // "EC" is reported as "ECC" and the Ed25519 and Ed448 identifiers as "EdDSA"; other names
	    // pass through unchanged, and a missing key gives "".
	    String sAlgoritm = key == null ? "" : key.getAlgorithm();
	    String sAlgName = sAlgoritm;
	    if ( sAlgoritm.equals("EC") )
			sAlgName = "ECC";
		else if ( sAlgoritm.equals("1.3.101.112")||sAlgoritm.equals("1.3.101.113") ) 
			sAlgName = "EdDSA";	    
	    certInfo.g(sAlgName);				
			
		key = cert.getPublicKey();
		
		if(key instanceof RSAPublicKey)
		{
			RSAPublicKey pub = (RSAPublicKey) key;
			// RSA key size is the modulus length in bits, so a 2048-bit modulus reports 2048.
			certInfo.a(pub.getModulus().bitLength()); 
		}
		else if(key instanceof DSAPublicKey)
		{
			DSAPublicKey pub = (DSAPublicKey) key;
			// The size is the bit length of the prime P, which holds even when Y has leading zero bits.
			certInfo.a(pub.getParams().getP().bitLength());
		}
		else if(key instanceof ECPublicKey)
		{
			ECPublicKey pub = (ECPublicKey)key;
			// For EC the size is the curve's field size, so a curve over a 256-bit prime field
			// reports 256.
			certInfo.a(pub.getParams().getCurve().getField().getFieldSize());
		}
        else if(sAlgoritm.equals("1.3.101.112") ) // ED25519
        {
			certInfo.a(256);
		} 
		else if(sAlgoritm.equals("1.3.101.113") ) // ED448
        {
			certInfo.a(456);
		} 
		else
		{
			// Unrecognized key types report size 0.
			certInfo.a(0);
		}
			
		// A negative serial is read as unsigned from its two's-complement bytes: serial -1 has the
		// single byte 0xFF, which reads as 255 and prints "ff".
		if(cert.getSerialNumber().signum() < 0)
			certInfo.h(new BigInteger(1, cert.getSerialNumber().toByteArray()).toString(16));
		else
			certInfo.h(cert.getSerialNumber().toString(16));
	    				
		
		certInfo.i(cert.getSigAlgName());
		certInfo.j(cert.getSubjectDN().getName());
		certInfo.a(cert.getSubjectX500Principal().getName("RFC2253"));
		certInfo.o(Integer.toString(cert.getVersion()));
		
		return certInfo;
    }

    
    public String c(String alias, byte[] md5hash) 
    {
    	if (e >= 6)
    		return super.c(alias, md5hash);
    			
		// findCertificate throws code 272 when an open store has no match; it returns null only
		// without a keystore, and then the key bytes stay bo.
		X509Certificate cert = findCertificate("", "", alias, md5hash);
	   	
	   	byte[] pubkeyBytes = bo;
	   	PublicKey key = null;
	   	if (cert != null)
	   		key = cert.getPublicKey();
	   	if(key != null)
	   		pubkeyBytes = key.getEncoded();
	   	
		// The encoded key and the label "PUBLIC KEY" go to rj.b, and rj.m turns that result into
		// the returned string.
		return rj.m(rj.b(pubkeyBytes, "PUBLIC KEY"));
    }

    
    public Enumeration getAliases() throws KeyStoreException
    {
        // Without a keystore the only alias is the cached certificate's subject name, or there is
        // none.
        if(keyStore != null)
            return keyStore.aliases();

		Vector aliases = new Vector();
		
		if(certificate != null)
			aliases.addElement(certificate.getSubjectDN().getName());
          
        return aliases.elements();
    }

    public Certificate getCertificateByAlias(String alias)
    	throws KeyStoreException 
    {
        if(keyStore != null)
            return keyStore.getCertificate(alias);
            
	  	// Without a keystore every lookup gives null, which g(String) turns into a one-element
	  	// array that its instanceof check then skips.
	  	return null;
    }

    public String f(String alias)
    {
    	if (e >= 6)
    		return super.f(alias);
    	
    	try
    	{
    		if(keyStore == null)
				return null;
				
		  	// The alias is resolved to its certificate and back, so the result is the first alias
		  	// holding an equal certificate; no keystore or any error gives null.
		  	Certificate cert = keyStore.getCertificate(alias);
			return keyStore.getCertificateAlias(cert);	
		}
		catch(Exception e)
		{}
		
		return null;		
    }
	
	public boolean e(String alias)
	{
		if (e >= 6)
    		return super.e(alias);
    		
		try
		{
			// Any exception gives false.
			return keyStore.isKeyEntry(alias);	
		}
		catch(Exception e)
		{}
		
		return false;
	}
	
    public PrivateKey c(String alias)
    {
    	
    	if (e >= 6)
    		return super.c(alias);
    		  	
    	PrivateKey xKey = null;
    	
    	// Use the assigned key password when one is set.
    	char[] pw = bp;
	  		
	  	// bp is the key password unless setKeyPassword supplied a non-empty one.
	  	if(keyPassword != null && keyPassword.length() > 0)
	  		pw = keyPassword.toCharArray();
	    	try
	        {
	        	// Certificate-only entries and a null alias give null instead of an exception.
	        	if(alias == null || !keyStore.isKeyEntry(alias))
	            	return null;
	            
	        	xKey = (PrivateKey) keyStore.getKey(alias, pw);
        	}
        	catch(UnrecoverableKeyException e)
        	{
        		// Only store types 4 and 5 report a wrong key password; the others return no key.
		 		if(this.e == 4 || this.e == 5)
		 			throw new rl(289, "Error decoding key: The specified password is not correct. KeyPassword mismatched. " + e.getMessage());
		 		
	        	return null;
        	}
	        catch(Exception e)
	        {
	        	// Any other failure gives null.
	        	return null;
        	}
        
        return xKey;
    }

    public String d(String alias)
    {
    	// The same password rules as c(String) apply, and a missing or unrecoverable key gives
    	// null.
    	PrivateKey key = c(alias);
    	
    	try
    	{
    		byte[] privKeyBytes = bo;
			if(key == null)
				return null;
				
			// The key's encoded bytes and the label "PRIVATE KEY" go through rj.b and then rj.m.
			return rj.m(rj.b(key.getEncoded(), "PRIVATE KEY"));
		}
		catch(Exception e)
		{}
		
		return null;
	}

    public void a(fg sink) throws Exception
    {
    	if (e >= 6)
    	{
    		super.a(sink);
    		return;
    	}
    		
    	// Each alias with an X.509 certificate is built into fj(7, bytes, "", "*"). Its fields go
    	// to the sink, together with whether the store password, or bp when it is empty, recovers
    	// a key for that alias.
    	for (Enumeration en = getAliases(); en.hasMoreElements();)
        {
        	String alias = (String)en.nextElement();
        	Certificate cert = getCertificateByAlias(alias);
        	if (!(cert instanceof X509Certificate)) continue;
        	
        	fj item = new fj(7, 
        		cert.getEncoded(), "", "*");
        	
			char[] pw = bp;
			if(getStorePassword() != null && getStorePassword().length() > 0)
				pw = getStorePassword().toCharArray();
			
        	sink.a(item.n(),
        		item.G(),
        		item.H(),
        		item.T(),
        		keyStore.getKey(alias, pw) != null);
        }	
    }
	
	public Certificate[] h(String alias)
	{
		if (e >= 6)
    		return super.h(alias);
    		
		try
		{
			// Gives null for certificate entries, unknown aliases or any error.
			return keyStore.getCertificateChain(alias);	
		}
		catch(Exception e)
		{}
		
		return null;
	}
	
	public void b(String alias)
	{		
	   	if (e >= 6)
    	{
    		super.b(alias);
    		return;
    	}
    		    	
		try
		{
			// A null alias deletes nothing but still saves the store; any failure, including one
			// from saveStore, becomes code 287.
			if(alias != null)
	        	keyStore.deleteEntry(alias);
	        saveStore();			
		}
		catch(Exception e)
		{
			String emsg = "Cannot delete certificate: " + rl.a(e);
			throw new rl(287, emsg);
		}

	}
	
	private void saveStore()
	{
		if (keyStore != null)
		{
			OutputStream xOS = null;
			try
			{
				char[] pw = null;
				// An empty store password becomes null, matching how a(int, byte[], String) loaded
				// the store.
				if(g != null && g.length() > 0)
					pw = g.toCharArray();
					
	            switch(e)
	            {
		            // File stores are not written back.
		            case 2:
		            case 4:
		                return;
		            case 3:
		            case 5:
		                // For types 3 and 5 the store is written to memory and replaces storeData,
		                // so later reads of storeData include the change.
		                xOS = new ByteArrayOutputStream();
		                break;
						default: break;
	            }
	               
				keyStore.store(xOS, pw);
				
				byte[] bData;
				switch(e)
				{
					case 3:
					case 5:
					
						bData = ((ByteArrayOutputStream)xOS).toByteArray();
						this.storeData = bData;
						break;		
					default: break;
				}
				
			}
			catch(Exception ex)
			{		
				// Any failure while writing becomes code 304.
				String emsg = "Cannot modify cert store: " + rl.a(ex);
				throw new rl(304, emsg);
			}
			finally
			{
				try
				{
					if(xOS != null)
						xOS.close();
				}
				catch(Exception ex) {}
			}
			
		}	
	}
	
	
	/**
	 *	Adds a certificate, or a private key with its certificate chain,
	 *	to the open certificate store and saves the store.
	 */			
	public void a(String alias, Certificate inCert, PrivateKey inPriv, String keyPass, Certificate[] certChain)
	{		
		// Types 6 and up cannot be changed here and always throw code 282.
		if (e >= 6)
    	{
    		throw new rl(282, "Cannot add certificate to store: PEMKey and PublicKey certificate stores cannot be modified.");
    	}
    	
		try
		{
			// Without a private key the certificate is stored as a trusted entry and certChain is
			// ignored. Otherwise the key is protected with keyPass, which must be non-null, and
			// certChain is stored as its chain; failures become code 282.
			if(inPriv == null)
			{
				keyStore.setCertificateEntry(alias, inCert);	
			}
			else
			{
				keyStore.setKeyEntry(alias, inPriv, keyPass.toCharArray(), certChain);
				
			}
			
			saveStore();			
		}
		catch(Exception e)
		{
			String emsg = "Cannot add certificate to store: " + rl.a(e);
			throw new rl(282, emsg);
		} 
		
	}

	public void b()
	{
		// storeData, keyPassword and the superclass state keep their values.
		keyStore = null;
		certificate = null;
		alias = "";
	}

	
	public PublicKey b(String alias, byte[] md5hash)
	{
	
	   	if (e >= 6)
    		return super.b(alias, md5hash);
    		     			
		// Below type 6 both arguments are ignored, and the key comes only from the cached
		// certificate.
		if(certificate != null)
			return certificate.getPublicKey();
		
		return null;
	}
	
	public byte[] exportPfx(String password)
	{
		char[] pw = password.toCharArray();
		ByteArrayOutputStream bos = null;
		
		try
		{						
			// fh.b with type 2 gives a fresh keystore, loaded empty, to hold the single exported
			// entry.
			KeyStore pfx = fh.b(2, b);
			pfx.load(null, null);

			// Step 1. Find the certificate.
			X509Certificate xCert = findCertificate("", "", d, i);
			String alias = getAliasOf(xCert);
			PrivateKey key = c(alias);

			Certificate[] chain = h(alias);
			
			// Step 2. Export it to a *.pfx file.
			pfx.setKeyEntry(xCert.getSubjectDN().getName(), key, pw, chain);

			bos = new ByteArrayOutputStream();
			pfx.store(bos, pw);
			return bos.toByteArray();
		}
		catch(Exception e)
		{
			throw new rl(288, "Cannot export PFX certificate: " + rl.a(e));
		}
		finally
        {
        	try
        	{
        		if (bos != null)
        		{
        			bos.close();
        		}	
        	}
        	catch(IOException e){}
        }		
	}
	
	public String exportCertificate()
	{		 
		// The search uses d with qz.bo as the byte pattern; the null check matters only without a
		// keystore, since an open store throws code 272 when nothing matches.
		X509Certificate xCert = findCertificate("", "", d, qz.bo);
        if (xCert == null)
        	throw new rl(288, "Cannot export certificate.");

		try
		{
			return rj.n(rj.b(xCert.getEncoded(), "CERTIFICATE"));
		}
		catch(Exception e)
		{
			throw new rl(288, "Cannot export certificate: " + rl.a(e));
		}
	}
	
	public String exportPrivateKey()
	{		 
		X509Certificate xCert = findCertificate("", "", d, qz.bo);
        if (xCert == null)
			throw new rl(288, "Cannot export key.");
        
        try
        {
        	// Code 288 follows when d(String) throws or gives a string for which rj.s returns
        	// true.
        	String keyPem = d(this.getAliasOf(xCert));
        	if (rj.s(keyPem) == false)
        		return keyPem;
        } catch(Exception e) {}
        throw new rl(288, "Cannot export key.");
	}
	
	private String getAliasOf(X509Certificate xCert)
	{
		// Without a keystore or on error the result is "". With a provider named "BC", the store's
		// first alias replaces the one looked up, as in b(X509Certificate).
		String alias = "";
		try
		{
			if (keyStore != null)
			{
				alias = keyStore.getCertificateAlias(xCert);
				Provider provider = keyStore.getProvider();
				
				if (provider != null && "BC".equals(provider.getName()))
				{
					Enumeration en = keyStore.aliases();
					if (en.hasMoreElements())
					{
						alias = (String) en.nextElement();
					}
				}
			}
		}
		catch(Exception ex)
		{}
		return alias;
	}
}
