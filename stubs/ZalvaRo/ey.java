package ZalvaRo;

/**
 * Stand-in for the missing vendor engine: the data behind braravik.CertExtension; it only holds the
 * values it is given.
 */
public class ey extends ValueStandIn {

	private boolean critical;
	private String oid;
	private byte[] value;

	public ey() {
	}

	public ey(String OID, byte[] value, boolean critical) {
		this.oid = OID;
		this.value = value;
		this.critical = critical;
	}

	public boolean c() { return critical; }
	public String a() { return oid; }
	public byte[] b() { return value; }
}
