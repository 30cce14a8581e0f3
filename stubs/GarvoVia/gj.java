package GarvoVia;

// Stand-in for the missing vendor engine (GarvoVia): only the members its callers use; it keeps
// the values its setters are handed and returns them, and does no network work of its own.
public class gj extends ValueStandIn {
	private boolean canPost;
	private long firstArticle;
	private String group;
	private long lastArticle;

	public String a() {
		return group;
	}

	public long b() {
		return firstArticle;
	}

	public long c() {
		return lastArticle;
	}

	public boolean d() {
		return canPost;
	}
}
