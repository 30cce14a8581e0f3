package ZalvaRo;

/**
 * Stand-in for the missing vendor engine: the part all component cores share. It keeps what the
 * components hand it; no cryptographic operation is available, and the components reach none
 * before their licence check, which always refuses.
 */
public abstract class EngineStandIn {

	/** Set by the components while they apply their defaults. */
	public boolean Z;

	private boolean guiAvailable;
	private String productName;
	private String build;
	private kb lastError;

	protected EngineStandIn(Object component, Object lock) {
	}

	/** Design time, when the component is shown in a bean builder. */
	public boolean c_() {
		return java.beans.Beans.isDesignTime();
	}

	public void f(boolean guiAvailable) {
		this.guiAvailable = guiAvailable;
	}

	public void M(String productName) {
		this.productName = productName;
	}

	public void a(String build) {
		this.build = build;
	}

	/** The charset the string forms of the byte properties are encoded with. */
	public String ao() {
		return "UTF-8";
	}

	/** An error that a component's event handler raised. */
	public void a(kb error) {
		lastError = error;
	}

	public String O(String configurationString) {
		throw engineUnavailable();
	}

	public void al() {
	}

	protected static kb engineUnavailable() {
		return new EngineException(null, 101, "The BraraVik engine is not available (stand-in for the missing vendor engine).");
	}
}
