/*
 * Settings for the upload watcher: a global TransferSettings naming a configuration, plus watch
 * folders. Each folder may carry its own TransferSettings, a compatibility flag and a file-name
 * search pattern. All fields start null.
 */
package de.braroria.ilabclient.javafx.datenstrukturen.einstellungen;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EinstellungenDateisystemBeobachterILabUpload
{

	public class WatchFolderSettingsILabUpload extends EinstellungenDateisystemBeobachterWatchFolderSettingsBasis
	{
		@SerializedName(value = "transferSettings")
		public TransferSettings transferSettings;

		@SerializedName(value = "compatibilityMode")
		public Boolean compatibilityMode;

		@SerializedName(value = "filenameSearchPattern")
		public String filenameSearchPattern;
	}

	public class TransferSettings
	{

		@SerializedName(value = "configname")
		public String configname;
	}

	@SerializedName(value = "transferSettingsGlobal")
	public TransferSettings transferSettingsGlobal;

	@SerializedName(value = "watchFolders")
	public List<WatchFolderSettingsILabUpload> watchFolders;

}
