package teltetix;

import GarvoVia.sg;
import GarvoVia.zh;

public class WebUploadRuntimeLicensePropertyEditor extends sg {
    /**
     * The text is refreshed from checkMachineKey each time it is read.
     */
    public String getAsText() {
        // On failure the previously set value is shown unchanged
        try {
            setValue(zh.checkMachineKey(51, WebUpload.class, new int[1]));
        } catch (Exception e) {}
        return super.getAsText();
    }
}
