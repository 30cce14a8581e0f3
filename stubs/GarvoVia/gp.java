package GarvoVia;

// Stand-in for the missing vendor engine (GarvoVia): only the members its callers use; it keeps
// the values its setters are handed and returns them, and does no network work of its own.
public class gp extends ConnectionStandIn {
	private boolean acceptData;
	private String authMethod;
	private byte[] requestBody;
	private byte[] responseBody;
	private int responseCompression;
	private boolean responseReadyToSend;
	private int responseStatus;
	private String user;

	public int E() {
		return responseStatus;
	}

	public int F() {
		return responseCompression;
	}

	public byte[] G() {
		return requestBody;
	}

	public byte[] I() {
		return responseBody;
	}

	public boolean J() {
		return responseReadyToSend;
	}

	public String K() {
		return authMethod;
	}

	public String L() {
		return user;
	}

	public void b(byte[] p0, int p1, int p2) {
	}

	public void c(byte[] p0) {
		this.responseBody = p0;
	}

	public boolean cO() {
		return acceptData;
	}

	public void g(int p0) {
		this.responseStatus = p0;
	}

	public void h(boolean p0) {
		this.responseReadyToSend = p0;
	}

	public void h(int p0) {
		this.responseCompression = p0;
	}
}
