package GarvoVia;

// Stand-in for the missing vendor engine (GarvoVia): only the members its callers use; it keeps
// the values its setters are handed and returns them, and does no network work of its own.
public class LockEntry extends ValueStandIn {
	private String lockType;
	private String owner;
	private String scope;
	private int timeout;
	private String token;

	public String getLockType() {
		return lockType;
	}

	public String getOwner() {
		return owner;
	}

	public String getScope() {
		return scope;
	}

	public int getTimeout() {
		return timeout;
	}

	public String getToken() {
		return token;
	}

	public void setLockType(String p0) {
		this.lockType = p0;
	}

	public void setOwner(String p0) {
		this.owner = p0;
	}

	public void setScope(String p0) {
		this.scope = p0;
	}

	public void setTimeout(int p0) {
		this.timeout = p0;
	}

	public void setToken(String p0) {
		this.token = p0;
	}
}
