package GarvoVia;

// Stand-in for the missing vendor engine (GarvoVia): only the members its callers use; it keeps
// the values its setters are handed and returns them, and does no network work of its own.
public class FreeBusyEntry extends ValueStandIn {
	private String busyRange;
	private String busyType;

	public String getBusyRange() {
		return busyRange;
	}

	public String getBusyType() {
		return busyType;
	}
}
