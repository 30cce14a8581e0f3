package GarvoVia;

/**
 * Stand-in for the missing vendor engine (GarvoVia): the name and file name the file parts share (gd,
 * gf, ji: file attachments, file variables, MIME parts), kept as they are given.
 */
public abstract class FilePartStandIn extends ValueStandIn {
	protected String fileName;
	protected String name;

	public String a() {
		return fileName;
	}

	public void a(String p0) {
		this.name = p0;
	}

	public void b(String p0) {
		this.fileName = p0;
	}

	public String p() {
		return name;
	}
}
