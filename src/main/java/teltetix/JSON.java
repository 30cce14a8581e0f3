/*
 * Exposes a JSON parsing and writing engine as a serializable JavaBean whose properties and
 * operations forward to one ie core built in the constructor. Config and the operations from
 * endArray to tryXPath, but not the property accessors, run a runtime key check through zh once
 * per instance before their first core call. Config answers a few names itself and passes the rest
 * to the core. The fire methods build an event object for the single registered JSONEventListener
 * and, when its handler throws, report the failure to its error handler and to the core.
 */
package teltetix;

import GarvoVia.ie;
import GarvoVia.rl;
import GarvoVia.wu;
import GarvoVia.zh;
import GarvoVia.zi;

/**
 * Bean facade over the core JSON engine; every public setter and method converts the core's rl
 * failures into TelteTixException tagged "JSON".
 */
public class JSON implements wu, java.io.Serializable {
	private transient String name = null;
	public String getAbout() {return AboutPropertyEditor.getAboutText();}
	/**
	 * Discards the value, so About always reads what AboutPropertyEditor supplies.
	 */
	public void setAbout(String value) {return;}

   /**
    * Element type codes 0 to 5, identical to the six declared on JSONElement, so a code from
    * either class names the same type.
    */
   public static final int etObject = 0;
   public static final int etArray = 1;
   public static final int etString = 2;
   public static final int etNumber = 3;
   public static final int etBool = 4;
   public static final int etNull = 5;

	/**
	 * Every getter and operation goes through this core, which the constructor either assigns or
	 * throws out of, so no finished instance holds null here.
	 */
	private ie core = null;
	private Object lock = null;

	/**
	 * Transient, so a deserialized bean starts with no listener and every fire method does nothing
	 * until one is added again.
	 */
	private transient JSONEventListener listener = null;
	/**
	 * Passes a null key, which leaves getRuntimeLicense to fall back to the machine key.
	 */
	public JSON(){this(null);}
	private String runtimeLicense = null;
	/**
	 * Set only after checkRuntimeKey returns, so if the check throws, the flag stays false and the
	 * next operation checks again.
	 */
	private boolean keyChecked = false;

	public JSON(String key){
		runtimeLicense = key;
		try{

			// The lock is created before the core because the ie constructor takes it, so this
			// bean and its core hold the same monitor object.
			lock = new Object();
			core = new ie(this, lock);

			// The bG flag is raised while the defaults below are applied and lowered once the
			// constructor finishes, also after a swallowed rl.
			core.bG = true;
			// The GUI availability reported by java.beans.Beans is passed on only when core.s()
			// returns true.
			if(core.s()) core.f(java.beans.Beans.isGuiAvailable());
			core.e_("TelteTix");
			core.bj("9249");
			// Defaults: buildDOM and validate on, overwrite off, and every string property empty.
			core.g(true);    //buildDOM
			core.e(""); //inputData
			core.g(""); //inputFile
			core.f(""); //outputData
			core.h(""); //outputFile
			core.h(false); //overwrite
			core.i(true); //validate
			core.i(""); //xElement
			core.j(""); //xErrorPath
			core.k(""); //xPath
			core.l(""); //xText

		}catch (rl xcoreCurrentException){
			// Once core exists, an rl here is swallowed and the bean is returned with the defaults
			// applied so far; only a failure in the ie constructor leaves core null and is
			// rethrown, which compiles without a throws clause only because rl is unchecked.
			if(core == null){
				throw(xcoreCurrentException);
			}
		}
		core.bG = false;
	}

	/**
	 * Getters call the core outside any try block, so unlike the setters they do not rewrap rl as
	 * TelteTixException.
	 */
	public boolean isBuildDOM() {return core.x();}
	public void setBuildDOM(boolean value) throws TelteTixException {
		try{
			core.g(value);
		}catch(rl xcoreException) {
			throw new TelteTixException(xcoreException, "JSON");
			}
			
  }

	public String getInputData() {return core.y();}
	public void setInputData(String value) throws TelteTixException {
		try{
			core.e(value);
		}catch(rl xcoreException) {
			throw new TelteTixException(xcoreException, "JSON");
			}
			
  }

	public String getInputFile() {return core.A();}
	public void setInputFile(String value) throws TelteTixException {
		try{
			// The methods core.g, core.h and core.i each have a String and a boolean overload, so
			// the argument type alone separates inputFile from buildDOM, as it does outputFile
			// from overwrite and xElement from validate.
			core.g(value);
		}catch(rl xcoreException) {
			throw new TelteTixException(xcoreException, "JSON");
			}
			
  }

	public String getOutputData() {return core.z();}
	public void setOutputData(String value) throws TelteTixException {
		try{
			core.f(value);
		}catch(rl xcoreException) {
			throw new TelteTixException(xcoreException, "JSON");
			}
			
  }

	public String getOutputFile() {return core.B();}
	public void setOutputFile(String value) throws TelteTixException {
		try{
			core.h(value);
		}catch(rl xcoreException) {
			throw new TelteTixException(xcoreException, "JSON");
			}
			
  }

	public boolean isOverwrite() {return core.C();}
	public void setOverwrite(boolean value) throws TelteTixException {
		try{
			core.h(value);
		}catch(rl xcoreException) {
			throw new TelteTixException(xcoreException, "JSON");
			}
			
  }

	public boolean isValidate() {return core.D();}
	public void setValidate(boolean value) throws TelteTixException {
		try{
			core.i(value);
		}catch(rl xcoreException) {
			throw new TelteTixException(xcoreException, "JSON");
			}
			
  }

	/**
	 * Builds a new writable JSONElementList around core.E() on every call, so two calls return
	 * distinct wrapper objects.
	 */
	public JSONElementList getXChildren() {return new JSONElementList(core.E(), false);}

	public String getXElement() {return core.F();}
	public void setXElement(String value) throws TelteTixException {
		try{
			core.i(value);
		}catch(rl xcoreException) {
			throw new TelteTixException(xcoreException, "JSON");
			}
			
  }

	public int getXElementType() {return core.H();}

	public String getXErrorPath() {return core.I();}
	public void setXErrorPath(String value) throws TelteTixException {
		try{
			core.j(value);
		}catch(rl xcoreException) {
			throw new TelteTixException(xcoreException, "JSON");
			}
			
  }

	/**
	 * XParent, XSubTree, XChildren and XElementType have getters only, matching the null write
	 * methods given for them in JSONBeanInfo.
	 */
	public String getXParent() {return core.J();}

	public String getXPath() {return core.K();}
	public void setXPath(String value) throws TelteTixException {
		try{
			core.k(value);
		}catch(rl xcoreException) {
			throw new TelteTixException(xcoreException, "JSON");
			}
			
  }

	public String getXSubTree() {return core.L();}

	public String getXText() {return core.M();}
	public void setXText(String value) throws TelteTixException {
		try{
			core.l(value);
		}catch(rl xcoreException) {
			throw new TelteTixException(xcoreException, "JSON");
			}
			
  }

	/**
	 * Returns the stored key when it is non-empty; otherwise asks zh for the machine key, stores
	 * whatever comes back, and yields an empty string when the result is null or the lookup
	 * throws.
	 */
	public String getRuntimeLicense() {
        if(runtimeLicense != null && runtimeLicense.length() > 0) return runtimeLicense;

        try{
            runtimeLicense = zh.checkMachineKey(68,JSON.class, new int[1]);
        } catch(Exception e){}

        return runtimeLicense == null ? "" : runtimeLicense;
    }
	/**
	 * Null and empty keys are ignored and keep the current key; for "-" the key is first stored
	 * and then cleared to null, so the next getRuntimeLicense asks zh for the machine key again.
	 */
	public void setRuntimeLicense(String key){
        if(key != null && key.length() > 0){
            runtimeLicense = key;
        }
        if("-".equals(key))
            runtimeLicense = null;
    }
	/**
	 * NodeID, BuildInfo, MajorVersion and LicenseInfo are matched case-insensitively and answered
	 * without the runtime key check or the core; any other name, null included, falls through to
	 * core.bl after the check.
	 */
	public String config(String propName) throws TelteTixException{
	    try{
	      if("NodeID".equalsIgnoreCase(propName)){
	        return zi.LIC_GETNODEID();
	      } else if ("BuildInfo".equalsIgnoreCase(propName)){
	        return "24.0.9249";
	      } else if ("MajorVersion".equalsIgnoreCase(propName)){
	        return "24";
	      } else if("LicenseInfo".equalsIgnoreCase(propName)){
	        return zh.getLicenseInfo(68,JSON.class,runtimeLicense,"");
	      }
	      // A name that, trimmed and lower-cased, starts with usefipscompliantapi and contains
	      // character code 61 past its first position must also pass checkFIPSLicense, which runs
	      // before the runtime key check.
	      if(propName!=null && propName.trim().toLowerCase().startsWith("usefipscompliantapi") && propName.indexOf(61) > 0) zh.checkFIPSLicense(runtimeLicense);
      if(!keyChecked){zh.checkRuntimeKey(68,JSON.class, runtimeLicense); keyChecked=true;}

     return core.bl(propName);
	    } catch(rl xcoreException)
	    {throw new TelteTixException(xcoreException, "JSON");
	    }
	}

	/**
	 * Every operation from here to tryXPath has this shape: the one-time key check, then exactly
	 * one core call, so the core is reached only after the check has returned.
	 */
	public void endArray() throws TelteTixException {
		try{
      if(!keyChecked){zh.checkRuntimeKey(68,JSON.class, runtimeLicense); keyChecked=true;}

      core.V();
		}catch(rl xcoreException) {
			throw new TelteTixException(xcoreException, "JSON");
		}
  }
	
	public void endObject() throws TelteTixException {
		try{
      if(!keyChecked){zh.checkRuntimeKey(68,JSON.class, runtimeLicense); keyChecked=true;}

      core.T();
		}catch(rl xcoreException) {
			throw new TelteTixException(xcoreException, "JSON");
		}
  }
	
	public void flush() throws TelteTixException {
		try{
      if(!keyChecked){zh.checkRuntimeKey(68,JSON.class, runtimeLicense); keyChecked=true;}

      core.Q();
		}catch(rl xcoreException) {
			throw new TelteTixException(xcoreException, "JSON");
		}
  }
	
	public boolean hasXPath(String xpath) throws TelteTixException {
		try{
      if(!keyChecked){zh.checkRuntimeKey(68,JSON.class, runtimeLicense); keyChecked=true;}

      return core.r(xpath);
		}catch(rl xcoreException) {
			throw new TelteTixException(xcoreException, "JSON");
		}
  }
	
	public void insertProperty(String name, String value, int valueType, int index) throws TelteTixException {
		try{
      if(!keyChecked){zh.checkRuntimeKey(68,JSON.class, runtimeLicense); keyChecked=true;}

      core.a(name, value, valueType, index);
		}catch(rl xcoreException) {
			throw new TelteTixException(xcoreException, "JSON");
		}
  }
	
	public void insertValue(String value, int valueType, int index) throws TelteTixException {
		try{
      if(!keyChecked){zh.checkRuntimeKey(68,JSON.class, runtimeLicense); keyChecked=true;}

      core.a(value, valueType, index);
		}catch(rl xcoreException) {
			throw new TelteTixException(xcoreException, "JSON");
		}
  }
	
	public void parse() throws TelteTixException {
		try{
      if(!keyChecked){zh.checkRuntimeKey(68,JSON.class, runtimeLicense); keyChecked=true;}

      core.P();
		}catch(rl xcoreException) {
			throw new TelteTixException(xcoreException, "JSON");
		}
  }
	
	public void putName(String value) throws TelteTixException {
		try{
      if(!keyChecked){zh.checkRuntimeKey(68,JSON.class, runtimeLicense); keyChecked=true;}

      core.m(value);
		}catch(rl xcoreException) {
			throw new TelteTixException(xcoreException, "JSON");
		}
  }
	
	public void putProperty(String name, String value, int valueType) throws TelteTixException {
		try{
      if(!keyChecked){zh.checkRuntimeKey(68,JSON.class, runtimeLicense); keyChecked=true;}

      core.a(name, value, valueType);
		}catch(rl xcoreException) {
			throw new TelteTixException(xcoreException, "JSON");
		}
  }
	
	public void putRaw(String value) throws TelteTixException {
		try{
      if(!keyChecked){zh.checkRuntimeKey(68,JSON.class, runtimeLicense); keyChecked=true;}

      core.o(value);
		}catch(rl xcoreException) {
			throw new TelteTixException(xcoreException, "JSON");
		}
  }
	
	public void putValue(String value, int valueType) throws TelteTixException {
		try{
      if(!keyChecked){zh.checkRuntimeKey(68,JSON.class, runtimeLicense); keyChecked=true;}

      core.a(value, valueType);
		}catch(rl xcoreException) {
			throw new TelteTixException(xcoreException, "JSON");
		}
  }
	
	public void remove() throws TelteTixException {
		try{
      if(!keyChecked){zh.checkRuntimeKey(68,JSON.class, runtimeLicense); keyChecked=true;}

      core.W();
		}catch(rl xcoreException) {
			throw new TelteTixException(xcoreException, "JSON");
		}
  }
	
	public void reset() throws TelteTixException {
		try{
      if(!keyChecked){zh.checkRuntimeKey(68,JSON.class, runtimeLicense); keyChecked=true;}

      core.O();
		}catch(rl xcoreException) {
			throw new TelteTixException(xcoreException, "JSON");
		}
  }
	
	public void save() throws TelteTixException {
		try{
      if(!keyChecked){zh.checkRuntimeKey(68,JSON.class, runtimeLicense); keyChecked=true;}

      core.R();
		}catch(rl xcoreException) {
			throw new TelteTixException(xcoreException, "JSON");
		}
  }
	
	public void setInputStream(java.io.InputStream inputData) throws TelteTixException {
		try{
      if(!keyChecked){zh.checkRuntimeKey(68,JSON.class, runtimeLicense); keyChecked=true;}

      core.a(inputData);
		}catch(rl xcoreException) {
			throw new TelteTixException(xcoreException, "JSON");
		}
  }
	
	/**
	 * Renames through core.q; the transient name field of this class is not touched.
	 */
	public void setName(String newname) throws TelteTixException {
		try{
      if(!keyChecked){zh.checkRuntimeKey(68,JSON.class, runtimeLicense); keyChecked=true;}

      core.q(newname);
		}catch(rl xcoreException) {
			throw new TelteTixException(xcoreException, "JSON");
		}
  }
	
	public void setOutputStream(java.io.OutputStream outputData) throws TelteTixException {
		try{
      if(!keyChecked){zh.checkRuntimeKey(68,JSON.class, runtimeLicense); keyChecked=true;}

      core.a(outputData);
		}catch(rl xcoreException) {
			throw new TelteTixException(xcoreException, "JSON");
		}
  }
	
	public void setValue(String value, int valueType) throws TelteTixException {
		try{
      if(!keyChecked){zh.checkRuntimeKey(68,JSON.class, runtimeLicense); keyChecked=true;}

      core.b(value, valueType);
		}catch(rl xcoreException) {
			throw new TelteTixException(xcoreException, "JSON");
		}
  }
	
	public void startArray() throws TelteTixException {
		try{
      if(!keyChecked){zh.checkRuntimeKey(68,JSON.class, runtimeLicense); keyChecked=true;}

      core.U();
		}catch(rl xcoreException) {
			throw new TelteTixException(xcoreException, "JSON");
		}
  }
	
	public void startObject() throws TelteTixException {
		try{
      if(!keyChecked){zh.checkRuntimeKey(68,JSON.class, runtimeLicense); keyChecked=true;}

      core.S();
		}catch(rl xcoreException) {
			throw new TelteTixException(xcoreException, "JSON");
		}
  }
	
	public boolean tryXPath(String xpath) throws TelteTixException {
		try{
      if(!keyChecked){zh.checkRuntimeKey(68,JSON.class, runtimeLicense); keyChecked=true;}

      return core.s(xpath);
		}catch(rl xcoreException) {
			throw new TelteTixException(xcoreException, "JSON");
		}
  }
	

	/**
	 * Runs no key check. The null test matters for finalize, since an instance whose ie
	 * constructor threw can still be finalized with core null.
	 */
	public void dispose() throws TelteTixException {
		try{
			if(core != null) core.eF();
		}catch(rl xcoreException) {
			throw new TelteTixException(xcoreException, "JSON");
    }

	}
	
	protected void finalize() throws java.lang.Throwable {
		try{
			// The call to super.finalize sits in finally, so a TelteTixException from dispose does
			// not skip it; that exception then propagates out of finalize.
			this.dispose();
		}finally{
			super.finalize();
		}
  }

	/**
	 * Each fire method does nothing without a listener. A Throwable from the handler is wrapped in
	 * an rl built with -1 and a message naming the handler, reported to listener.error through a
	 * JSONErrorEvent whose code and text are read back from that rl, and then handed to core.a.
	 */
	public void fireCharacters(String text) {
		if(listener != null){
			JSONCharactersEvent e = new JSONCharactersEvent(this);
			e.text = text;
			try{
				listener.characters(e);
			} catch(Throwable t){
				rl xcoreException = new rl(t, -1, "An unhandled error occurred in the Characters event handler: " + t.getMessage());
				JSONErrorEvent ee = new JSONErrorEvent(this);
				ee.errorCode = xcoreException.a();
				ee.description = xcoreException.getMessage();
				listener.error(ee);
				core.a(xcoreException);
			}
		}
	}
	public void fireEndDocument() {
		if(listener != null){
			JSONEndDocumentEvent e = new JSONEndDocumentEvent(this);
			try{
				listener.endDocument(e);
			} catch(Throwable t){
				rl xcoreException = new rl(t, -1, "An unhandled error occurred in the EndDocument event handler: " + t.getMessage());
				JSONErrorEvent ee = new JSONErrorEvent(this);
				ee.errorCode = xcoreException.a();
				ee.description = xcoreException.getMessage();
				listener.error(ee);
				core.a(xcoreException);
			}
		}
	}
	public void fireEndElement(String xpath) {
		if(listener != null){
			JSONEndElementEvent e = new JSONEndElementEvent(this);
			e.element = xpath;
			try{
				listener.endElement(e);
			} catch(Throwable t){
				rl xcoreException = new rl(t, -1, "An unhandled error occurred in the EndElement event handler: " + t.getMessage());
				JSONErrorEvent ee = new JSONErrorEvent(this);
				ee.errorCode = xcoreException.a();
				ee.description = xcoreException.getMessage();
				listener.error(ee);
				core.a(xcoreException);
			}
		}
	}
	/**
	 * A failing error handler is reported only to core.a, since sending it through listener.error
	 * again would rerun the handler that just threw.
	 */
	public void fireError(int errorCode, String description) {
		if(listener != null){
			JSONErrorEvent e = new JSONErrorEvent(this);
			e.errorCode = errorCode;
			e.description = description;
			try{
				listener.error(e);
			} catch(Throwable t){
				rl xcoreException = new rl(t, -1, "An unhandled error occurred in the Error event handler: " + t.getMessage());
				core.a(xcoreException);
			}
		}
	}
	public void fireIgnorableWhitespace(String text) {
		if(listener != null){
			JSONIgnorableWhitespaceEvent e = new JSONIgnorableWhitespaceEvent(this);
			e.text = text;
			try{
				listener.ignorableWhitespace(e);
			} catch(Throwable t){
				rl xcoreException = new rl(t, -1, "An unhandled error occurred in the IgnorableWhitespace event handler: " + t.getMessage());
				JSONErrorEvent ee = new JSONErrorEvent(this);
				ee.errorCode = xcoreException.a();
				ee.description = xcoreException.getMessage();
				listener.error(ee);
				core.a(xcoreException);
			}
		}
	}
	public void fireJSON(String xml) {
		if(listener != null){
			JSONJSONEvent e = new JSONJSONEvent(this);
			e.text = xml;
			try{
				listener.JSON(e);
			} catch(Throwable t){
				rl xcoreException = new rl(t, -1, "An unhandled error occurred in the JSON event handler: " + t.getMessage());
				JSONErrorEvent ee = new JSONErrorEvent(this);
				ee.errorCode = xcoreException.a();
				ee.description = xcoreException.getMessage();
				listener.error(ee);
				core.a(xcoreException);
			}
		}
	}
	public void fireStartDocument() {
		if(listener != null){
			JSONStartDocumentEvent e = new JSONStartDocumentEvent(this);
			try{
				listener.startDocument(e);
			} catch(Throwable t){
				rl xcoreException = new rl(t, -1, "An unhandled error occurred in the StartDocument event handler: " + t.getMessage());
				JSONErrorEvent ee = new JSONErrorEvent(this);
				ee.errorCode = xcoreException.a();
				ee.description = xcoreException.getMessage();
				listener.error(ee);
				core.a(xcoreException);
			}
		}
	}
	public void fireStartElement(String xpath) {
		if(listener != null){
			JSONStartElementEvent e = new JSONStartElementEvent(this);
			e.element = xpath;
			try{
				listener.startElement(e);
			} catch(Throwable t){
				rl xcoreException = new rl(t, -1, "An unhandled error occurred in the StartElement event handler: " + t.getMessage());
				JSONErrorEvent ee = new JSONErrorEvent(this);
				ee.errorCode = xcoreException.a();
				ee.description = xcoreException.getMessage();
				listener.error(ee);
				core.a(xcoreException);
			}
		}
	}

	/**
	 * Keeps a single listener: adding replaces any earlier one without throwing, and removing
	 * clears the slot whatever value is passed.
	 */
	public synchronized void addJSONEventListener(JSONEventListener value)
		throws java.util.TooManyListenersException {
		listener = value;
	}

	public synchronized void removeJSONEventListener(JSONEventListener value) {
		listener = null;
	}

}
