/*
 * Same shape as the upload settings without the extra folder fields: a global configuration name
 * and per-folder transfer settings that hold only a configname. All fields start null.
 */
package de.braroria.ilabclient.javafx.datenstrukturen.einstellungen;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EinstellungenDateisystemBeobachterImportTemporaer
{
	public class WatchFolderSettingsImportTemporaer extends EinstellungenDateisystemBeobachterWatchFolderSettingsBasis
	{
		@SerializedName(value = "transferSettings")
		public TransferSettings transferSettings;
	}

	public class TransferSettings
	{
		@SerializedName(value = "configname")
		public String configname;
	}

	@SerializedName(value = "transferSettingsGlobal")
	public TransferSettings transferSettingsGlobal;

	@SerializedName(value = "watchFolders")
	public List<WatchFolderSettingsImportTemporaer> watchFolders;
}
