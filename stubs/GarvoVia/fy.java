package GarvoVia;

// Stand-in for the missing vendor engine (GarvoVia): only the members its callers use; it keeps
// the values its setters are handed and returns them, and does no network work of its own.
public class fy extends ValueStandIn {
	private String clientAddress;
	private int clientPort;
	private String currentDirectory;
	private String currentFileName;
	private byte[] fileData;
	private String id;
	private boolean idle;
	private String lastCommand;
	private String rootDir;
	private int timeout;
	private int transferMode;
	private String userName;

	public String E() {
		return id;
	}

	public String F() {
		return userName;
	}

	public String G() {
		return rootDir;
	}

	public String I() {
		return currentDirectory;
	}

	public String J() {
		return currentFileName;
	}

	public String K() {
		return clientAddress;
	}

	public int L() {
		return clientPort;
	}

	public boolean M() {
		return idle;
	}

	public String N() {
		return lastCommand;
	}

	public int O() {
		return transferMode;
	}

	public byte[] U() {
		return fileData;
	}

	public void b(byte[] p0, int p1, int p2) {
	}

	public void c(byte[] p0) {
		this.fileData = p0;
	}

	public int k() {
		return timeout;
	}
}
