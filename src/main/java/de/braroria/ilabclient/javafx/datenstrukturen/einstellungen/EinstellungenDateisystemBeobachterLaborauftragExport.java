/*
 * Holds the settings for exporting lab orders from watched folders: one global TransferSettings
 * and a list of watched folders, each pairing the inherited folder paths and flags with its own
 * TransferSettings.
 */
package de.braroria.ilabclient.javafx.datenstrukturen.einstellungen;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EinstellungenDateisystemBeobachterLaborauftragExport {

    public class WatchFolderSettingsLaborauftragExport extends EinstellungenDateisystemBeobachterWatchFolderSettingsBasis {

        @SerializedName("transferSettings")
        public TransferSettings transferSettings;

    }

    public static class TransferSettings {

        @SerializedName("exportDirectory")
        public String exportDirectory;

        @SerializedName("exportFilename")
        public String exportFilename;

        /**
         * Read from a JSON array of strings; with no key the field stays null, not an empty array.
         */
        @SerializedName("finalExportDirectories")
        public String[] finalExportDirectories;

        @SerializedName("finalExportFilename")
        public String finalExportFilename;

        @SerializedName("mode")
        public String mode;

    }

    @SerializedName("transferSettingsGlobal")
    public TransferSettings transferSettingsGlobal;

    @SerializedName("watchFolders")
    public List<WatchFolderSettingsLaborauftragExport> watchFolders;

}
