package GarvoVia;

// Stand-in for the missing vendor engine (GarvoVia): only the members its callers use; it keeps
// the values its setters are handed and returns them, and does no network work of its own.
public class jl extends ValueStandIn {
	private String date;
	private String flags;
	private String from;
	private String messageId;
	private long size;
	private String subject;

	public String a() {
		return messageId;
	}

	public String b() {
		return subject;
	}

	public String c() {
		return date;
	}

	public String d() {
		return from;
	}

	public String e() {
		return flags;
	}

	public long f() {
		return size;
	}
}
