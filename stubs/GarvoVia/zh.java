package GarvoVia;

/**
 * Stand-in for the missing vendor engine (GarvoVia): the licence check. The real check is not
 * available, so every check refuses, whatever key, file, setting or date is given. No key is made.
 */
public class zh {
	public static final int LICENCE_REFUSED = 5001;

	static CoreException refusal(Class component) {
		String name = component == null ? "TelteTix" : component.getSimpleName();
		return new CoreException(LICENCE_REFUSED, "TelteTix licence check refused for " + name
				+ ": no valid TelteTix runtime licence (the licence check of this build always refuses).");
	}

	public static void checkRuntimeKey(int product, Class component, String runtimeKey) {
		throw refusal(component);
	}

	public static String checkMachineKey(int product, Class component, int[] status) {
		throw refusal(component);
	}

	public static void checkMachineKey(int product, Class component, int[] codes, String[] texts, boolean flag) {
		throw refusal(component);
	}

	public static String getLicenseInfo(int product, Class component, String runtimeKey, String extra) {
		throw refusal(component);
	}

	public static void checkFIPSLicense(String runtimeKey) {
		throw new CoreException(LICENCE_REFUSED, "TelteTix FIPS licence check refused: no valid TelteTix FIPS licence"
				+ " (the licence check of this build always refuses).");
	}
}
