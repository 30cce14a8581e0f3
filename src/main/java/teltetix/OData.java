/*
 * Wraps a core object of type jw as a bean-style component: most property getters read straight
 * from core, and most property setters pass their value to core and turn an rl failure into a
 * TelteTixException. Object-valued properties are rebuilt as new public wrapper objects on each
 * read and unwrapped with a() on write. The operation methods, and config for keys it does not
 * answer itself, first run a one-time runtime key check using runtimeLicense and guarded by
 * runtimeChecked, then delegate to core. The public fire methods build event objects for the
 * single registered listener and send any handler exception to that listener's error handler and
 * then to core.
 */
package teltetix;

import GarvoVia.em;
import GarvoVia.fj;
import GarvoVia.gg;
import GarvoVia.jw;
import GarvoVia.kf;
import GarvoVia.kg;
import GarvoVia.kh;
import GarvoVia.kn;
import GarvoVia.rl;
import GarvoVia.xe;
import GarvoVia.zh;
import GarvoVia.zi;

import java.beans.Beans;
import java.io.Serializable;
import java.util.TooManyListenersException;

public class OData implements xe, Serializable {
    private transient String cachedText = null;

    /**
     * Codes for the AuthScheme property. setAuthScheme passes its int to core without checking it,
     * so what happens to a value outside 0 to 6 is decided by core. The constructor's core.t(0) is
     * the same call setAuthScheme makes, so a new instance starts by setting authBasic.
     */
    public static final int authBasic = 0;
    public static final int authDigest = 1;
    public static final int authProprietary = 2;
    public static final int authNone = 3;
    public static final int authNtlm = 4;
    public static final int authNegotiate = 5;
    public static final int authOAuth = 6;

    /**
     * Nothing in this class reads these codes. setODataVersion forwards its int to core.n with no
     * range check.
     */
    public static final int odV2 = 0;
    public static final int odV3 = 1;
    public static final int odV4 = 2;
    public static final int odAuto = 3;

    /**
     * setSSLProvider forwards its int to core.F unchecked. The constructor's core.F(0) is that
     * same call, so a new instance starts by selecting sslpAutomatic.
     */
    public static final int sslpAutomatic = 0;
    public static final int sslpPlatform = 1;
    public static final int sslpInternal = 2;

    /**
     * Assigned once in the constructor and never reassigned in this class; every property and
     * operation call goes through it. It stays null only when the jw constructor itself threw, and
     * that case is why dispose tests for null.
     */
    private jw core = null;
    /**
     * A fresh monitor handed to core at construction. This class never synchronizes on it
     * directly.
     */
    private Object lock = null;

    /**
     * Holds at most one listener. Because the field is transient, an instance restored by Java
     * serialization has no listener until one is added again.
     */
    private transient ODataEventListener eventListener = null;

/**
 * Key passed to the runtime check in the operation methods and to the LicenseInfo lookup in
 * config. getRuntimeLicense treats null and "" alike as unset.
 */
private String runtimeLicense = null;
/**
 * Set only after zh.checkRuntimeKey returns without throwing, so a failed check is repeated on the
 * next operation. Once true it is never cleared, not by setRuntimeLicense and not by reset.
 */
private boolean runtimeChecked = false;

public String getAbout() { return teltetix.AboutPropertyEditor.getAboutText(); }
/**
 * Ignores its argument, so writing the About property never changes what getAbout returns.
 */
public void setAbout(String v) {}

    /**
     * Same as passing a null key. The operation methods pass the field itself, so a null key
     * reaches zh.checkRuntimeKey unless getRuntimeLicense or setRuntimeLicense has filled the
     * field first.
     */
    public OData() {
        this((String)null);
    }

    public OData(String runtimeLicense) {
        this.runtimeLicense = runtimeLicense;
        try {
            lock = new Object();
            core = new jw(this, lock);
            // bG is true while the starting values below are applied. It is reset to false after
            // the try block, whether or not one of those calls failed.
            core.bG = true;

            // core.f receives whether java.beans reports a GUI, but only when core.s() returns
            // true.
            if (core.s()) {
                core.f(Beans.isGuiAvailable());
            }

            // Initialize the props
            core.e_("TelteTix");
            core.bj("9249");
            // These calls mirror the setters. ag is setAuthorization, t(0) is
            // setAuthScheme(authBasic), af is setPassword, F(0) is setSSLProvider(sslpAutomatic),
            // b(60) is setTimeout(60) and ae is setUser. A new instance therefore starts with
            // empty authorization, password and user strings and a timeout of 60.
            core.ag("");
            core.t(0);
            core.af("");
            core.F(0);
            core.b(60);
            core.ae("");
        } catch (rl e) {
            // An rl raised after core exists is swallowed, and the instance keeps whatever values
            // were applied before the failure. Only a failure while creating core escapes.
            // Exceptions of any type other than rl propagate either way.
            if (core == null) throw e; // not initialized yet; raise an exception
        }
        core.bG = false;
    }

    public String getAuthorization()  { return core.aK(); }

    /**
     * Every setter turns core's rl into TelteTixException tagged with this class name. Getters and
     * the constructor do not.
     */
    public void setAuthorization(String v) throws TelteTixException {
        try {
            core.ag(v);
        } catch (rl e) {
            throw new TelteTixException(e, "OData");
        }
    }



    public int getAuthScheme()  { return core.aO(); }

    public void setAuthScheme(int v) throws TelteTixException {
        try {
            core.t(v);
        } catch (rl e) {
            throw new TelteTixException(e, "OData");
        }
    }



    /**
     * Returns null when core.E() gives null. Otherwise it builds a new AtomChannel on every call,
     * so two reads never return the same wrapper object.
     */
    public AtomChannel getChannel()  { em cachedValue = core.E(); return cachedValue != null ? new AtomChannel(cachedValue) : null; }

    public void setChannel(AtomChannel v) throws TelteTixException {
        try {
            // The conditional has the static type of v.a(), so a null argument still selects the
            // same core.a overload as a non-null one. Null is passed to core unchanged.
            core.a(v != null ? v.a() : null);
        } catch (rl e) {
            throw new TelteTixException(e, "OData");
        }
    }



    /**
     * Builds a new list wrapper over core.bb() on each call. getParsedHeaders passes true as the
     * second argument, while this getter and the entry list getters pass false.
     */
    public HTTPCookieList getCookies()  { return new HTTPCookieList(core.bb(), false); }

    public String getEntryAuthor()  { return core.G(); }

    public void setEntryAuthor(String v) throws TelteTixException {
        try {
            core.i(v);
        } catch (rl e) {
            throw new TelteTixException(e, "OData");
        }
    }



    public int getEntryCount()  { return core.H(); }

    public String getEntryETag()  { return core.I(); }

    public void setEntryETag(String v) throws TelteTixException {
        try {
            core.j(v);
        } catch (rl e) {
            throw new TelteTixException(e, "OData");
        }
    }



    public String getEntryId()  { return core.F(); }

    public void setEntryId(String v) throws TelteTixException {
        try {
            core.h(v);
        } catch (rl e) {
            throw new TelteTixException(e, "OData");
        }
    }



    public int getEntryIndex()  { return core.K(); }

    /**
     * The valid range is decided by core. An index core rejects surfaces as TelteTixException.
     */
    public void setEntryIndex(int v) throws TelteTixException {
        try {
            core.m(v);
        } catch (rl e) {
            throw new TelteTixException(e, "OData");
        }
    }



    public ODataEntryLinkList getEntryLinks()  { return new ODataEntryLinkList(core.M(), false); }

    public ODataEntryPropertyList getEntryProperties()  { return new ODataEntryPropertyList(core.N(), false); }

    public String getEntrySummary()  { return core.O(); }

    public void setEntrySummary(String v) throws TelteTixException {
        try {
            core.k(v);
        } catch (rl e) {
            throw new TelteTixException(e, "OData");
        }
    }



    public String getEntryTitle()  { return core.P(); }

    public void setEntryTitle(String v) throws TelteTixException {
        try {
            // core.m is overloaded. This String call is separate from the int core.m used by
            // setEntryIndex, and only the argument type decides which property is written.
            core.m(v);
        } catch (rl e) {
            throw new TelteTixException(e, "OData");
        }
    }



    public String getEntryType()  { return core.Q(); }

    public void setEntryType(String v) throws TelteTixException {
        try {
            // core.n(String) here and core.n(int) in setODataVersion are different overloads.
            // Changing the type of v would silently retarget the call.
            core.n(v);
        } catch (rl e) {
            throw new TelteTixException(e, "OData");
        }
    }



    public String getEntryUpdated()  { return core.R(); }

    public String getEntryXML()  { return core.S(); }

    public void setEntryXML(String v) throws TelteTixException {
        try {
            core.o(v);
        } catch (rl e) {
            throw new TelteTixException(e, "OData");
        }
    }



    public Firewall getFirewall()  { gg cachedValue = core.cC(); return cachedValue != null ? new Firewall(cachedValue) : null; }

    public void setFirewall(Firewall v) throws TelteTixException {
        try {
            // Same null pass-through and overload selection as setChannel. Here the static type of
            // v.a() picks the core.a overload that takes a gg.
            core.a(v != null ? v.a() : null);
        } catch (rl e) {
            throw new TelteTixException(e, "OData");
        }
    }



    public boolean isIdle()  { return core.ax(); }

    public String getLocalHost()  { return core.l_(); }

    public void setLocalHost(String v) throws TelteTixException {
        try {
            core.f_(v);
        } catch (rl e) {
            throw new TelteTixException(e, "OData");
        }
    }



    public int getODataVersion()  { return core.ac(); }

    public void setODataVersion(int v) throws TelteTixException {
        try {
            // Because core.n is overloaded by parameter type, this int call sets a different
            // property from setEntryType's String call.
            core.n(v);
        } catch (rl e) {
            throw new TelteTixException(e, "OData");
        }
    }



    public String getOtherHeaders()  { return core.aV(); }

    public void setOtherHeaders(String v) throws TelteTixException {
        try {
            core.an(v);
        } catch (rl e) {
            throw new TelteTixException(e, "OData");
        }
    }



    public String getOtherQueryOptions()  { return core.U(); }

    public void setOtherQueryOptions(String v) throws TelteTixException {
        try {
            core.p(v);
        } catch (rl e) {
            throw new TelteTixException(e, "OData");
        }
    }



    /**
     * The only list getter that passes true as the wrapper's second argument.
     */
    public HeaderList getParsedHeaders()  { return new HeaderList(core.bc(), true); }

    public String getPassword()  { return core.aN(); }

    public void setPassword(String v) throws TelteTixException {
        try {
            core.af(v);
        } catch (rl e) {
            throw new TelteTixException(e, "OData");
        }
    }



    public Proxy getProxy()  { kn cachedValue = core.aC(); return cachedValue != null ? new Proxy(cachedValue) : null; }

    public void setProxy(Proxy v) throws TelteTixException {
        try {
            // Null passes through as in setChannel. The kn type of v.a() picks this core.a
            // overload over the ones for channel, firewall and certificate.
            core.a(v != null ? v.a() : null);
        } catch (rl e) {
            throw new TelteTixException(e, "OData");
        }
    }



    public String getQueryFilter()  { return core.W(); }

    public void setQueryFilter(String v) throws TelteTixException {
        try {
            core.q(v);
        } catch (rl e) {
            throw new TelteTixException(e, "OData");
        }
    }



    public String getQueryOrderBy()  { return core.X(); }

    public void setQueryOrderBy(String v) throws TelteTixException {
        try {
            core.r(v);
        } catch (rl e) {
            throw new TelteTixException(e, "OData");
        }
    }



    public String getQuerySelect()  { return core.Y(); }

    public void setQuerySelect(String v) throws TelteTixException {
        try {
            core.s(v);
        } catch (rl e) {
            throw new TelteTixException(e, "OData");
        }
    }



    public String getQuerySkip()  { return core.Z(); }

    public void setQuerySkip(String v) throws TelteTixException {
        try {
            // core.t(String) is not the core.t(int) that setAuthScheme and the constructor use.
            // The two calls write different properties.
            core.t(v);
        } catch (rl e) {
            throw new TelteTixException(e, "OData");
        }
    }



    public String getQuerySkipToken()  { return core.B(); }

    public void setQuerySkipToken(String v) throws TelteTixException {
        try {
            core.f(v);
        } catch (rl e) {
            throw new TelteTixException(e, "OData");
        }
    }



    public String getQueryTop()  { return core.aa(); }

    public void setQueryTop(String v) throws TelteTixException {
        try {
            core.v(v);
        } catch (rl e) {
            throw new TelteTixException(e, "OData");
        }
    }



    public String getResourcePath()  { return core.ab(); }

    public void setResourcePath(String v) throws TelteTixException {
        try {
            core.w(v);
        } catch (rl e) {
            throw new TelteTixException(e, "OData");
        }
    }



    /**
     * Returns null when core.ad() gives none. Otherwise each call wraps the result in a new
     * ODataSchemaAssociation.
     */
    public ODataSchemaAssociation getSchemaAssociation()  { kf cachedValue = core.ad(); return cachedValue != null ? new ODataSchemaAssociation(cachedValue) : null; }

    public int getSchemaAssociationCount()  { return core.ae(); }

    public int getSchemaAssociationIndex()  { return core.ai(); }

    public void setSchemaAssociationIndex(int v) throws TelteTixException {
        try {
            core.o(v);
        } catch (rl e) {
            throw new TelteTixException(e, "OData");
        }
    }



    public ODataSchemaEntity getSchemaEntity()  { kg cachedValue = core.dm(); return cachedValue != null ? new ODataSchemaEntity(cachedValue) : null; }

    public int getSchemaEntityCount()  { return core.dn(); }

    public int getSchemaEntityIndex()  { return core.do__2(); }

    public void setSchemaEntityIndex(int v) throws TelteTixException {
        try {
            // core.p(int) here is a different overload from the core.p(String) in
            // setOtherQueryOptions.
            core.p(v);
        } catch (rl e) {
            throw new TelteTixException(e, "OData");
        }
    }



    public String[] getSchemaKeys()  { return core.dp(); }

    public ODataSchemaProperty getSchemaProperty()  { kh cachedValue = core.dq(); return cachedValue != null ? new ODataSchemaProperty(cachedValue) : null; }

    public int getSchemaPropertyCount()  { return core.dr(); }

    public int getSchemaPropertyIndex()  { return core.ds(); }

    public void setSchemaPropertyIndex(int v) throws TelteTixException {
        try {
            // core.Q(int) writes, while the no-argument core.Q() in getEntryType reads a different
            // property.
            core.Q(v);
        } catch (rl e) {
            throw new TelteTixException(e, "OData");
        }
    }



    public ODataSchemaProperty getSchemaTypeField()  { kh cachedValue = core.du(); return cachedValue != null ? new ODataSchemaProperty(cachedValue) : null; }

    public int getSchemaTypeFieldCount()  { return core.dv(); }

    public int getSchemaTypeFieldIndex()  { return core.dw(); }

    public void setSchemaTypeFieldIndex(int v) throws TelteTixException {
        try {
            core.R(v);
        } catch (rl e) {
            throw new TelteTixException(e, "OData");
        }
    }



    public String getServiceRootURI()  { return core.dx(); }

    public void setServiceRootURI(String v) throws TelteTixException {
        try {
            core.y(v);
        } catch (rl e) {
            throw new TelteTixException(e, "OData");
        }
    }



    public Certificate getSSLAcceptServerCert()  { fj cachedValue = core.cs(); return cachedValue != null ? new Certificate(cachedValue) : null; }

    public void setSSLAcceptServerCert(Certificate v) throws TelteTixException {
        try {
            // Null passes through unchanged. The fj type of v.a() selects the certificate overload
            // of core.a.
            core.a(v != null ? v.a() : null);
        } catch (rl e) {
            throw new TelteTixException(e, "OData");
        }
    }



    public Certificate getSSLCert()  { fj cachedValue = core.cu(); return cachedValue != null ? new Certificate(cachedValue) : null; }

    public void setSSLCert(Certificate v) throws TelteTixException {
        try {
            // Uses core.b rather than core.a, unlike setSSLAcceptServerCert. The core.b(int) used
            // by setTimeout is a separate overload.
            core.b(v != null ? v.a() : null);
        } catch (rl e) {
            throw new TelteTixException(e, "OData");
        }
    }



    public int getSSLProvider()  { return core.cv(); }

    public void setSSLProvider(int v) throws TelteTixException {
        try {
            core.F(v);
        } catch (rl e) {
            throw new TelteTixException(e, "OData");
        }
    }



    /**
     * Read-only, with no matching setter, unlike getSSLCert and getSSLAcceptServerCert. It wraps
     * core.cr() in a new Certificate, or returns null.
     */
    public Certificate getSSLServerCert()  { fj cachedValue = core.cr(); return cachedValue != null ? new Certificate(cachedValue) : null; }

    public int getTimeout()  { return core.k(); }

    public void setTimeout(int v) throws TelteTixException {
        try {
            core.b(v);
        } catch (rl e) {
            throw new TelteTixException(e, "OData");
        }
    }



    public byte[] getTransferredData()  { return core.be(); }

    public String getUser()  { return core.aM(); }

    public void setUser(String v) throws TelteTixException {
        try {
            core.ae(v);
        } catch (rl e) {
            throw new TelteTixException(e, "OData");
        }
    }



  
    
    public String getRuntimeLicense() {
    	// A non-empty stored key is returned without any lookup. For example, with a key of "" or
    	// null, the code below asks zh.checkMachineKey and stores whatever comes back.
    	if (runtimeLicense != null && runtimeLicense.length() > 0) {
    		return runtimeLicense;
    	}
    	try {
    	  	// Any exception from the lookup is dropped and the field keeps its earlier value. A
    	  	// null result is stored and reported as "", and the lookup then runs again on the next
    	  	// call.
    	  	String key = zh.checkMachineKey(81, OData.class, new int[1]);
    	 	runtimeLicense = key;
    	} catch (Exception ex) {}
    	if (runtimeLicense == null) {
    		return "";
    	}
    	return runtimeLicense;
    }

    public void setRuntimeLicense(String key) {
    	// Worked cases: "abc" is stored, while null and "" leave the old key in place. "-" is
    	// first stored by this test and then cleared to null by the next one. runtimeChecked is
    	// not touched, so a key set after the first successful check is not checked again.
    	if (key != null && key.length() > 0) {
    		runtimeLicense = key;
    	}
    	if ("-".equals(key)) {
    		runtimeLicense = null;
    	}
    }


    /* Methods */

    public String config(String configurationString) throws TelteTixException {
        try {
            // Keys are matched case-insensitively. The four keys handled here return fixed or
            // zh-supplied text without consulting core and without the runtime check. A null
            // argument matches none of them and falls through to core.bl(null).
            if ("NodeID".equalsIgnoreCase(configurationString)) {
                return zi.LIC_GETNODEID();
            } else if ("BuildInfo".equalsIgnoreCase(configurationString)) {
                return "24.0.9249";
            } else if ("MajorVersion".equalsIgnoreCase(configurationString)) {
                return "24";
            } else if ("LicenseInfo".equalsIgnoreCase(configurationString)) {
                return zh.getLicenseInfo(81, OData.class, runtimeLicense, "");
            }else {        	
				// The prefix test uses the trimmed, lower-cased text, while the '=' test uses the
				// original string. For example, " UseFIPSCompliantAPI=true" triggers the FIPS
				// check, but a bare "UseFIPSCompliantAPI" with no '=' does not.
				if(configurationString !=null && configurationString.trim().toLowerCase().startsWith("usefipscompliantapi") && configurationString.indexOf('=') > 0) {
					 zh.checkFIPSLicense(runtimeLicense);
				}

            	// Runs only for keys not answered above. Only an rl from the check becomes a
            	// TelteTixException; an exception of any other type escapes unwrapped.
            	if(!runtimeChecked) {
            		zh.checkRuntimeKey(81, OData.class, runtimeLicense); 
            		runtimeChecked = true;
            	}
               return core.bl(configurationString);
            }
        } catch (rl e) {
            throw new TelteTixException(e, "OData");
        }
    }

    public void createEntry() throws TelteTixException {
        try {
	    	// Same one-time check as in config, and repeated in every operation method below
	    	// except dispose. runtimeLicense is passed as it stands, not through
	    	// getRuntimeLicense, so no machine-key lookup happens here.
	    	if(!runtimeChecked) {
	    		zh.checkRuntimeKey(81, OData.class, runtimeLicense);
	    		runtimeChecked = true;
	    	}
            core.dy();
        } catch (rl e) {
            throw new TelteTixException(e, "OData");
        }
    }

    public void customRequest(String method, String url, String content) throws TelteTixException {
        try {
	    	if(!runtimeChecked) {
	    		zh.checkRuntimeKey(81, OData.class, runtimeLicense);
	    		runtimeChecked = true;
	    	}
            // The three strings go to core unchanged, nulls included. This class does not validate
            // the method, url or content.
            core.a(method, url, content);
        } catch (rl e) {
            throw new TelteTixException(e, "OData");
        }
    }

    public void deleteEntry() throws TelteTixException {
        try {
	    	if(!runtimeChecked) {
	    		zh.checkRuntimeKey(81, OData.class, runtimeLicense);
	    		runtimeChecked = true;
	    	}
            core.dz();
        } catch (rl e) {
            throw new TelteTixException(e, "OData");
        }
    }

    public String getEntryProperty(String propertyName) throws TelteTixException {
        try {
	    	if(!runtimeChecked) {
	    		zh.checkRuntimeKey(81, OData.class, runtimeLicense);
	    		runtimeChecked = true;
	    	}
            // Returns core's text for the named property. Any rl from core, including for a name
            // core rejects, becomes a TelteTixException.
            return core.A(propertyName);
        } catch (rl e) {
            throw new TelteTixException(e, "OData");
        }
    }

    public void getSchema() throws TelteTixException {
        try {
	    	if(!runtimeChecked) {
	    		zh.checkRuntimeKey(81, OData.class, runtimeLicense);
	    		runtimeChecked = true;
	    	}
            core.dA();
        } catch (rl e) {
            throw new TelteTixException(e, "OData");
        }
    }

    public boolean hasXPath(String selectExpression) throws TelteTixException {
        try {
	    	if(!runtimeChecked) {
	    		zh.checkRuntimeKey(81, OData.class, runtimeLicense);
	    		runtimeChecked = true;
	    	}
            // Returns core's boolean for the expression. Only rl is converted, as in every method
            // here.
            return core.E(selectExpression);
        } catch (rl e) {
            throw new TelteTixException(e, "OData");
        }
    }

    public void queryService() throws TelteTixException {
        try {
	    	if(!runtimeChecked) {
	    		zh.checkRuntimeKey(81, OData.class, runtimeLicense);
	    		runtimeChecked = true;
	    	}
            core.dB();
        } catch (rl e) {
            throw new TelteTixException(e, "OData");
        }
    }

    public void reset() throws TelteTixException {
        try {
	    	if(!runtimeChecked) {
	    		zh.checkRuntimeKey(81, OData.class, runtimeLicense);
	    		runtimeChecked = true;
	    	}
            // Only core.ag() runs after the check. runtimeLicense, runtimeChecked and the listener
            // all survive a reset. This no-argument ag is a different overload from the ag(String)
            // used by setAuthorization.
            core.ag();
        } catch (rl e) {
            throw new TelteTixException(e, "OData");
        }
    }

    public void setEntryProperty(String propertyName, String propertyValue) throws TelteTixException {
        try {
	    	if(!runtimeChecked) {
	    		zh.checkRuntimeKey(81, OData.class, runtimeLicense);
	    		runtimeChecked = true;
	    	}
            // Passes the name and value to core.c. updateProperty below uses the separate core.d
            // with the same arguments.
            core.c(propertyName, propertyValue);
        } catch (rl e) {
            throw new TelteTixException(e, "OData");
        }
    }

    public void setSchemaEntity(String entityName) throws TelteTixException {
        try {
	    	if(!runtimeChecked) {
	    		zh.checkRuntimeKey(81, OData.class, runtimeLicense);
	    		runtimeChecked = true;
	    	}
            // core.B(String) is a different overload from the no-argument core.B() that
            // getQuerySkipToken reads.
            core.B(entityName);
        } catch (rl e) {
            throw new TelteTixException(e, "OData");
        }
    }

    public void setSchemaProperty(String propertyName) throws TelteTixException {
        try {
	    	if(!runtimeChecked) {
	    		zh.checkRuntimeKey(81, OData.class, runtimeLicense);
	    		runtimeChecked = true;
	    	}
            core.C(propertyName);
        } catch (rl e) {
            throw new TelteTixException(e, "OData");
        }
    }

    public void setSchemaType(String typeName) throws TelteTixException {
        try {
	    	if(!runtimeChecked) {
	    		zh.checkRuntimeKey(81, OData.class, runtimeLicense);
	    		runtimeChecked = true;
	    	}
            core.D(typeName);
        } catch (rl e) {
            throw new TelteTixException(e, "OData");
        }
    }

    public void updateEntry() throws TelteTixException {
        try {
	    	if(!runtimeChecked) {
	    		zh.checkRuntimeKey(81, OData.class, runtimeLicense);
	    		runtimeChecked = true;
	    	}
            core.dC();
        } catch (rl e) {
            throw new TelteTixException(e, "OData");
        }
    }

    public void updateProperty(String propertyName, String propertyValue) throws TelteTixException {
        try {
	    	if(!runtimeChecked) {
	    		zh.checkRuntimeKey(81, OData.class, runtimeLicense);
	    		runtimeChecked = true;
	    	}
            // Uses core.d, unlike setEntryProperty's core.c. The two calls are not
            // interchangeable.
            core.d(propertyName, propertyValue);
        } catch (rl e) {
            throw new TelteTixException(e, "OData");
        }
    }

    public void dispose() throws TelteTixException {
        try {
            // No runtime check runs here. The null test covers an instance whose jw constructor
            // threw, and finalize can still reach such an object.
            if (core != null) core.eF();
        } catch (rl e) {
            throw new TelteTixException(e, "OData");
        }
    }

    protected void finalize() throws Throwable {
        // super.finalize runs in the finally block even when dispose throws. The JVM ignores an
        // exception thrown out of finalize.
        try {
            dispose();
        } finally {
            super.finalize();
        }
    }

    /* Fire events */

    public void fireConnected(int statusCode, String description) {
        // Nothing is built when no listener is set. If the handler throws anything, including an
        // Error, it is wrapped in an rl with code -1 and a message naming the event. That rl is
        // reported to the same listener's error handler and then passed to core.a, so the caller
        // never sees it. If the error handler also throws, that exception escapes and core.a is
        // skipped.
        if (eventListener != null) {
            ODataConnectedEvent e = new ODataConnectedEvent(this);
            e.statusCode = statusCode;
            e.description = description;
            try {
                eventListener.connected(e);
            } catch (Throwable ex) {
                rl exception = new rl(ex, -1, "An unhandled error occurred in the Connected event handler: " + ex.getMessage());
                ODataErrorEvent errorEvent = new ODataErrorEvent(this);
                errorEvent.errorCode = exception.a();
                errorEvent.description = exception.getMessage();
                eventListener.error(errorEvent);
                core.a((Exception) exception);
            }
        }
    }

    public void fireDisconnected(int statusCode, String description) {
        // Same dispatch and failure path as fireConnected, with the status code and description
        // copied onto the event.
        if (eventListener != null) {
            ODataDisconnectedEvent e = new ODataDisconnectedEvent(this);
            e.statusCode = statusCode;
            e.description = description;
            try {
                eventListener.disconnected(e);
            } catch (Throwable ex) {
                rl exception = new rl(ex, -1, "An unhandled error occurred in the Disconnected event handler: " + ex.getMessage());
                ODataErrorEvent errorEvent = new ODataErrorEvent(this);
                errorEvent.errorCode = exception.a();
                errorEvent.description = exception.getMessage();
                eventListener.error(errorEvent);
                core.a((Exception) exception);
            }
        }
    }

    public void fireEndTransfer(int direction) {
        // Same dispatch and failure path as fireConnected. The direction int is passed through
        // unchanged.
        if (eventListener != null) {
            ODataEndTransferEvent e = new ODataEndTransferEvent(this);
            e.direction = direction;
            try {
                eventListener.endTransfer(e);
            } catch (Throwable ex) {
                rl exception = new rl(ex, -1, "An unhandled error occurred in the EndTransfer event handler: " + ex.getMessage());
                ODataErrorEvent errorEvent = new ODataErrorEvent(this);
                errorEvent.errorCode = exception.a();
                errorEvent.description = exception.getMessage();
                eventListener.error(errorEvent);
                core.a((Exception) exception);
            }
        }
    }

    public void fireEntity(String entitySetName) {
        // The entitySetName parameter is stored in the event's name field. The failure path is the
        // same as in fireConnected.
        if (eventListener != null) {
            ODataEntityEvent e = new ODataEntityEvent(this);
            e.name = entitySetName;
            try {
                eventListener.entity(e);
            } catch (Throwable ex) {
                rl exception = new rl(ex, -1, "An unhandled error occurred in the Entity event handler: " + ex.getMessage());
                ODataErrorEvent errorEvent = new ODataErrorEvent(this);
                errorEvent.errorCode = exception.a();
                errorEvent.description = exception.getMessage();
                eventListener.error(errorEvent);
                core.a((Exception) exception);
            }
        }
    }

    public void fireEntry(String id, String title, String summary, String eTag) {
        // Copies the four strings onto the event as given, nulls included, then follows
        // fireConnected's failure path.
        if (eventListener != null) {
            ODataEntryEvent e = new ODataEntryEvent(this);
            e.id = id;
            e.title = title;
            e.summary = summary;
            e.ETag = eTag;
            try {
                eventListener.entry(e);
            } catch (Throwable ex) {
                rl exception = new rl(ex, -1, "An unhandled error occurred in the Entry event handler: " + ex.getMessage());
                ODataErrorEvent errorEvent = new ODataErrorEvent(this);
                errorEvent.errorCode = exception.a();
                errorEvent.description = exception.getMessage();
                eventListener.error(errorEvent);
                core.a((Exception) exception);
            }
        }
    }

    public void fireError(int errorCode, String description) {
        // Unlike the other fire methods, a throwing error handler is not reported to error again,
        // since that would call the failing handler recursively. The wrapped rl goes straight to
        // core.a.
        if (eventListener != null) {
            ODataErrorEvent e = new ODataErrorEvent(this);
            e.errorCode = errorCode;
            e.description = description;
            try {
                eventListener.error(e);
            } catch (Throwable ex) {
                rl exception = new rl(ex, -1, "An unhandled error occurred in the Error event handler: " + ex.getMessage());
                core.a((Exception) exception);
            }
        }
    }

    public void fireHeader(String field, String value) {
        // One call per field and value pair, using fireConnected's failure path.
        if (eventListener != null) {
            ODataHeaderEvent e = new ODataHeaderEvent(this);
            e.field = field;
            e.value = value;
            try {
                eventListener.header(e);
            } catch (Throwable ex) {
                rl exception = new rl(ex, -1, "An unhandled error occurred in the Header event handler: " + ex.getMessage());
                ODataErrorEvent errorEvent = new ODataErrorEvent(this);
                errorEvent.errorCode = exception.a();
                errorEvent.description = exception.getMessage();
                eventListener.error(errorEvent);
                core.a((Exception) exception);
            }
        }
    }

    public void fireLog(int logLevel, String message, String logType) {
        // The level, message and type are copied as given, with the same failure path as
        // fireConnected.
        if (eventListener != null) {
            ODataLogEvent e = new ODataLogEvent(this);
            e.logLevel = logLevel;
            e.message = message;
            e.logType = logType;
            try {
                eventListener.log(e);
            } catch (Throwable ex) {
                rl exception = new rl(ex, -1, "An unhandled error occurred in the Log event handler: " + ex.getMessage());
                ODataErrorEvent errorEvent = new ODataErrorEvent(this);
                errorEvent.errorCode = exception.a();
                errorEvent.description = exception.getMessage();
                eventListener.error(errorEvent);
                core.a((Exception) exception);
            }
        }
    }

    public void fireProperty(String name, String typeName, boolean nullable) {
        // The nullable flag is copied as a plain boolean. Handler failures go to error and then to
        // core.a.
        if (eventListener != null) {
            ODataPropertyEvent e = new ODataPropertyEvent(this);
            e.name = name;
            e.typeName = typeName;
            e.nullable = nullable;
            try {
                eventListener.property(e);
            } catch (Throwable ex) {
                rl exception = new rl(ex, -1, "An unhandled error occurred in the Property event handler: " + ex.getMessage());
                ODataErrorEvent errorEvent = new ODataErrorEvent(this);
                errorEvent.errorCode = exception.a();
                errorEvent.description = exception.getMessage();
                eventListener.error(errorEvent);
                core.a((Exception) exception);
            }
        }
    }

    public void fireSetCookie(String name, String value, String expires, String domain, String path, boolean secure) {
        // All six cookie values are copied onto the event unchanged before the handler runs.
        if (eventListener != null) {
            ODataSetCookieEvent e = new ODataSetCookieEvent(this);
            e.name = name;
            e.value = value;
            e.expires = expires;
            e.domain = domain;
            e.path = path;
            e.secure = secure;
            try {
                eventListener.setCookie(e);
            } catch (Throwable ex) {
                rl exception = new rl(ex, -1, "An unhandled error occurred in the SetCookie event handler: " + ex.getMessage());
                ODataErrorEvent errorEvent = new ODataErrorEvent(this);
                errorEvent.errorCode = exception.a();
                errorEvent.description = exception.getMessage();
                eventListener.error(errorEvent);
                core.a((Exception) exception);
            }
        }
    }

    public void fireSSLServerAuthentication(byte[] certEncoded, String certSubject, String certIssuer, String status, boolean[] accept) {
        // accept is an in/out array whose slot 0 must exist when a listener is set, or indexing
        // fails. Its value seeds e.accept, and the handler may change e.accept.
        if (eventListener != null) {
            ODataSSLServerAuthenticationEvent e = new ODataSSLServerAuthenticationEvent(this);
            e.certEncoded = certEncoded;
            e.certSubject = certSubject;
            e.certIssuer = certIssuer;
            e.status = status;
            e.accept = accept[0];
            try {
                eventListener.SSLServerAuthentication(e);
            } catch (Throwable ex) {
                rl exception = new rl(ex, -1, "An unhandled error occurred in the SSLServerAuthentication event handler: " + ex.getMessage());
                ODataErrorEvent errorEvent = new ODataErrorEvent(this);
                errorEvent.errorCode = exception.a();
                errorEvent.description = exception.getMessage();
                eventListener.error(errorEvent);
                core.a((Exception) exception);
            }
            // Written back after the try, so the caller sees the handler's choice even when the
            // handler threw after setting it. For example, true in, the handler sets false and
            // throws, and false comes out. The write-back is skipped only if the error handler
            // throws too.
            accept[0] = e.accept;
        }
    }

    public void fireSSLStatus(String message) {
        // Same dispatch and failure path as fireConnected.
        if (eventListener != null) {
            ODataSSLStatusEvent e = new ODataSSLStatusEvent(this);
            e.message = message;
            try {
                eventListener.SSLStatus(e);
            } catch (Throwable ex) {
                rl exception = new rl(ex, -1, "An unhandled error occurred in the SSLStatus event handler: " + ex.getMessage());
                ODataErrorEvent errorEvent = new ODataErrorEvent(this);
                errorEvent.errorCode = exception.a();
                errorEvent.description = exception.getMessage();
                eventListener.error(errorEvent);
                core.a((Exception) exception);
            }
        }
    }

    public void fireStartTransfer(int direction) {
        // Same dispatch and failure path as fireConnected. It pairs with fireEndTransfer through
        // the shared direction value.
        if (eventListener != null) {
            ODataStartTransferEvent e = new ODataStartTransferEvent(this);
            e.direction = direction;
            try {
                eventListener.startTransfer(e);
            } catch (Throwable ex) {
                rl exception = new rl(ex, -1, "An unhandled error occurred in the StartTransfer event handler: " + ex.getMessage());
                ODataErrorEvent errorEvent = new ODataErrorEvent(this);
                errorEvent.errorCode = exception.a();
                errorEvent.description = exception.getMessage();
                eventListener.error(errorEvent);
                core.a((Exception) exception);
            }
        }
    }

    public void fireStatus(String HTTPVersion, int statusCode, String description) {
        // Copies the HTTP version, status code and description, then uses fireConnected's failure
        // path.
        if (eventListener != null) {
            ODataStatusEvent e = new ODataStatusEvent(this);
            e.HTTPVersion = HTTPVersion;
            e.statusCode = statusCode;
            e.description = description;
            try {
                eventListener.status(e);
            } catch (Throwable ex) {
                rl exception = new rl(ex, -1, "An unhandled error occurred in the Status event handler: " + ex.getMessage());
                ODataErrorEvent errorEvent = new ODataErrorEvent(this);
                errorEvent.errorCode = exception.a();
                errorEvent.description = exception.getMessage();
                eventListener.error(errorEvent);
                core.a((Exception) exception);
            }
        }
    }

    public void fireTransfer(int direction, long bytesTransferred, int percentDone, byte[] text) {
        if (eventListener != null) {
            // e.text holds the caller's array itself, not a copy, so changes the handler makes to
            // its bytes are visible to the caller.
            ODataTransferEvent e = new ODataTransferEvent(this);
            e.direction = direction;
            e.bytesTransferred = bytesTransferred;
            e.percentDone = percentDone;
            e.text = text;
            try {
                eventListener.transfer(e);
            } catch (Throwable ex) {
                rl exception = new rl(ex, -1, "An unhandled error occurred in the Transfer event handler: " + ex.getMessage());
                ODataErrorEvent errorEvent = new ODataErrorEvent(this);
                errorEvent.errorCode = exception.a();
                errorEvent.description = exception.getMessage();
                eventListener.error(errorEvent);
                core.a((Exception) exception);
            }
        }
    }

    /* Add/remove event listeners */

    public synchronized void addODataEventListener(ODataEventListener l) throws TooManyListenersException {
        // Only one listener is held, so a later call replaces the earlier one. The declared
        // TooManyListenersException is not raised here.
        this.eventListener = l;
    }

    public synchronized void removeODataEventListener(ODataEventListener l) {
        // After this, every fire method returns without building an event.
        this.eventListener = null;
    }

}
