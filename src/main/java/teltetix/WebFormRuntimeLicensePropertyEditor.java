/*
 * Before each text read, replaces the value with a GarvoVia.zh.checkMachineKey result, keeping the
 * old value if that call throws.
 */
package teltetix;

public class WebFormRuntimeLicensePropertyEditor extends GarvoVia.sg {
	public WebFormRuntimeLicensePropertyEditor() {
		super();
	}

	public String getAsText() {
		try {
			int[] key = new int[1];
			setValue(GarvoVia.zh.checkMachineKey(49, WebForm.class, key));
		}
		catch (Exception ex) {}
		return super.getAsText();
	}
}
