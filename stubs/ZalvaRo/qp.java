package ZalvaRo;

/**
 * Stand-in for the missing vendor engine: the licence checks. Every check refuses, whatever key,
 * file or setting is given; no key is made and nothing is decoded.
 */
public class qp extends qq {

	/** Error code the refusals report (shown by the installer as letter 'B'). */
	private static final int NO_LICENSE = 1;

	/** An EngineException, so that the components catching either engine exception get it. */
	private static kb refused(Class component) {
		String name = component != null ? component.getSimpleName() : "BraraVik";
		return new EngineException(null, NO_LICENSE, "No valid license for " + name + " was found (the stand-in licence check always refuses).");
	}

	public static void checkRuntimeKey(int product, Class component, String runtimeLicense) {
		throw refused(component);
	}

	public static String checkMachineKey(int product, Class component, int[] error) {
		error[0] = NO_LICENSE;
		throw refused(component);
	}

	public static String checkMachineKey(int product, Class component, int[] error, String[] report, boolean quiet) {
		error[0] = NO_LICENSE;
		throw refused(component);
	}

	public static void checkFIPSLicense(String runtimeLicense) {
		throw refused(null);
	}

	/**
	 * Fixed text here, whatever product, component or licence is given.
	 */
	public static String getLicenseInfo(int product, Class component, String runtimeLicense, String extra) {
		return "No valid license found.";
	}

	/** The installer's key preparation: the stand-in leaves the bytes as they are. */
	protected static void a(byte[] key, byte first, byte second) {
	}

	protected static void e(byte[] key, int offset) {
	}

	/** Signature check of a product key: never valid. */
	protected static int LIC_VERSIG(byte[] key, byte[] key2, byte[] remKey, byte[] pubKey) {
		return NO_LICENSE;
	}

	protected static int LIC_CHECK_DTKEY_VERSION(byte[] key, char productType) {
		return NO_LICENSE;
	}

	protected static int LIC_CHECK_DTKEY_BLDDATE(byte[] key, int build) {
		return NO_LICENSE;
	}

	/**
	 * Fixed 0 here, whatever the key holds.
	 */
	protected static int LIC_DATE_TO_BUILD_NUM(byte[] key) {
		return 0;
	}
}
