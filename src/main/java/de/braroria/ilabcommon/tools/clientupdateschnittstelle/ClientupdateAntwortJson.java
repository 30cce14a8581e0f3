/*
 * Describes the reply of the client update interface: a list of resources, each an id with an
 * optional language and content, and a list of update entries, one per platform. Gson fills both
 * lists from the "ressourcen" and "updates" keys. The nested classes hold data only and contain no
 * selection logic. Choosing which resource or update applies is therefore done by whoever reads
 * the object.
 */
package de.braroria.ilabcommon.tools.clientupdateschnittstelle;

import com.google.gson.annotations.SerializedName;

import de.braroria.ilabcommon.models.annotationen.JsonRoot;

import java.util.List;

@JsonRoot
public class ClientupdateAntwortJson {

	/**
	 * One resource entry; the empty constructor gives Gson a constructor to call, and the other
	 * two let code build entries with or without a language.
	 */
	public static class Ressource {

		@SerializedName("id")
		private String id;

		@SerializedName("sprache")
		private String sprache;

		@SerializedName("inhalt")
		private String inhalt;

		public Ressource() {

		}

		/**
		 * Leaves sprache null, so an entry built this way carries no language.
		 */
		public Ressource(String id, String inhalt) {
			this.id = id;
			this.inhalt = inhalt;
		}

		public Ressource(String id, String sprache, String inhalt) {
			this.id = id;
			this.sprache = sprache;
			this.inhalt = inhalt;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getSprache() {
			return sprache;
		}

		public void setSprache(String sprache) {
			this.sprache = sprache;
		}

		public String getInhalt() {
			return inhalt;
		}

		public void setInhalt(String inhalt) {
			this.inhalt = inhalt;
		}

	}

	/**
	 * One update offered for a platform, holding the version, display name and version, file name,
	 * launch parameters, download URL and description text.
	 */
	public static class PlattformUpdate {

		/**
		 * Placeholder token for the installation directory; this class only defines it and never
		 * replaces it anywhere.
		 */
		public static final String MUSTER_INSTALLATIONSVERZEICHNIS = "{installationsverzeichnis}";

		/**
		 * Placeholder token for the program arguments, likewise only defined here and never
		 * substituted by this class.
		 */
		public static final String MUSTER_PROGRAMMARGUMENTE = "{programmargumente}";

		public static enum Plattform {

			@SerializedName("WINDOWS")
			WINDOWS,

			@SerializedName("MAC")
			MAC,

			@SerializedName("LINUX")
			LINUX,

			/**
			 * Fourth value besides the three named platforms; Gson maps a JSON value outside all
			 * four to null, not to this constant.
			 */
			@SerializedName("UNBEKANNT")
			UNBEKANNT;

		}

		@SerializedName("plattform")
		private Plattform plattform;

		@SerializedName("version")
		private String version;

		@SerializedName("anzeigeName")
		private String anzeigeName;

		@SerializedName("anzeigeVersion")
		private String anzeigeVersion;

		@SerializedName("dateiname")
		private String dateiname;

		/**
		 * Keeps the order of the JSON array; a missing key leaves the list null.
		 */
		@SerializedName("parameter")
		private List<String> parameter;

		@SerializedName("url")
		private String url;

		@SerializedName("textBeschreibung")
		private String textBeschreibung;

		public PlattformUpdate() {

		}

		/**
		 * Sets only the platform; every other field stays null until its setter is called.
		 */
		public PlattformUpdate(Plattform plattform) {
			this.plattform = plattform;
		}

		public Plattform getPlattform() {
			return plattform;
		}

		public void setPlattform(Plattform plattform) {
			this.plattform = plattform;
		}

		public String getVersion() {
			return version;
		}

		public void setVersion(String version) {
			this.version = version;
		}

		public String getAnzeigeName() {
			return anzeigeName;
		}

		public void setAnzeigeName(String anzeigeName) {
			this.anzeigeName = anzeigeName;
		}

		public String getAnzeigeVersion() {
			return anzeigeVersion;
		}

		public void setAnzeigeVersion(String anzeigeVersion) {
			this.anzeigeVersion = anzeigeVersion;
		}

		public String getDateiname() {
			return dateiname;
		}

		public void setDateiname(String dateiname) {
			this.dateiname = dateiname;
		}

		public List<String> getParameter() {
			return parameter;
		}

		public void setParameter(List<String> parameter) {
			this.parameter = parameter;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String getTextBeschreibung() {
			return textBeschreibung;
		}

		public void setTextBeschreibung(String textBeschreibung) {
			this.textBeschreibung = textBeschreibung;
		}

	}

	/**
	 * Both lists stay null when their key is missing from the JSON, so callers should check them
	 * before iterating.
	 */
	@SerializedName("ressourcen")
	private List<Ressource> ressourcen;

	@SerializedName("updates")
	private List<PlattformUpdate> updates;

	public List<Ressource> getRessourcen() {
		return ressourcen;
	}

	public void setRessourcen(List<Ressource> ressourcen) {
		this.ressourcen = ressourcen;
	}

	public List<PlattformUpdate> getUpdates() {
		return updates;
	}

	public void setUpdates(List<PlattformUpdate> updates) {
		this.updates = updates;
	}

}
