/*
 * JSON-mapped settings for cleaning directories: a list of entries, each with directories, a
 * subdirectory flag and a maximum age in days. The public fields have no defaults, so any of them
 * may be null.
 */
package de.braroria.ilabclient.javafx.datenstrukturen.einstellungen;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EinstellungenCleaner
{

	@SerializedName(value = "directoryConfigurations")
	public List<DirectoryConfigurationsCleaner> directoryConfigurations;

	public class DirectoryConfigurationsCleaner
	{

		@SerializedName(value = "directories")
		public String[] directories;

		@SerializedName(value = "includeSubdirectories")
		public Boolean includeSubdirectories;

		@SerializedName(value = "maxAgeDays")
		public Integer maxAgeDays;
	}

}
