/*
 * Holds client settings that are read from a JSON string: the authentication mode with an extra
 * certificate flag, a TLS algorithm string, a lab id and lab address, a set of on/off switches,
 * and two optional separator and field-list formats. erstelleVonString is the way in. Blank input
 * yields an object with the field defaults declared here, and any other input is handed to
 * JsonHelper.konvertiereJsonZuObjekt, with a conversion error yielding null. The getters return
 * the stored values unchanged, except isZertifikatErforderlich, which combines the authentication
 * mode with the separate flag.
 */
package de.braroria.ilabclient.javafx.datenstrukturen.einstellungen;

import de.braroria.ilabclient.common.tools.JsonHelper;
import de.braroria.ilabcommon.tools.CommonHelpers;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Deprecated
public class ITechLabsSettings {

	private static final Logger LOG = LogManager.getLogger();

	private String updateLabId;

	@Deprecated
	public enum Authentifizierung {
		BENUTZERNAME_KENNWORT, KENNWORT_MIT_ZERTIFIKAT
	}

	/**
	 * Objects built by the no-argument constructor, such as the one erstelleVonString returns for
	 * blank input, start with user name and password authentication.
	 */
	private Authentifizierung authentifizierung = Authentifizierung.BENUTZERNAME_KENNWORT;
	/**
	 * Only adds a certificate requirement on top of the mode. isZertifikatErforderlich ORs it with
	 * KENNWORT_MIT_ZERTIFIKAT, so setting it to false cannot switch the certificate off while that
	 * mode is selected.
	 */
	private boolean zertifikatErforderlich = false; // nur ergänzend für Zertifikatsabfrage bei
													// Benutzername_Kennwort
	private String tlsAlgorithmenAktivieren;

	/**
	 * Defaults for a new object: archive, print and export start enabled, and the remaining six
	 * switches start disabled.
	 */
	private boolean vorschauabrufAktiv = false;
	private boolean befundArchivAktiv = true;
	private boolean befundDruckAktiv = true;
	private boolean befundExportAktiv = true;
	private boolean htmlKopierenAktiv = false;
	private boolean zytologiemodusAktiv = false;
	private boolean kumulativansichtAktiv = false;
	private boolean befundSchriftgroesseEinstellbar = false;
	private boolean laborPdfAktiv = false;

	/**
	 * Non-static inner class, so an instance can only be created with an enclosing settings
	 * object, e.g. settings.new LgFormat8405(); LgFormat9901 has the same shape.
	 */
	@Deprecated
	public class LgFormat8405 {
		public final String getTrennzeichen() {
			return trennzeichen;
		}

		public final void setTrennzeichen(String trennzeichen) {
			this.trennzeichen = trennzeichen;
		}

		public final List<String> getFelder() {
			return felder;
		}

		public final void setFelder(List<String> felder) {
			this.felder = felder;
		}

		/**
		 * A new format separates with a comma and has an empty field list. setFelder stores the
		 * given list itself, so later changes to that list show through getFelder.
		 */
		private String trennzeichen = ",";
		private List<String> felder = new ArrayList<String>();
	}

	/**
	 * Stays null until a format is set, so callers have to check for null before reading separator
	 * or fields; the same holds for lgFormat9901.
	 */
	private LgFormat8405 lgFormat8405 = null;

	@Deprecated
	public class LgFormat9901 {

		public final String getTrennzeichen() {
			return trennzeichen;
		}

		public final void setTrennzeichen(String trennzeichen) {
			this.trennzeichen = trennzeichen;
		}

		public final List<String> getFelder() {
			return felder;
		}

		public final void setFelder(List<String> felder) {
			this.felder = felder;
		}

		private String trennzeichen = ",";
		private List<String> felder = new ArrayList<String>();
	}

	private LgFormat9901 lgFormat9901 = null;

	private String labIP = null;

	// Getter und Setter
	public String getUpdateLabId() {
		return updateLabId;
	}

	public void setUpdateLabId(String updateLabId) {
		this.updateLabId = updateLabId;
	}

	public final LgFormat8405 getLgFormat8405() {
		return lgFormat8405;
	}

	public final void setLgFormat8405(LgFormat8405 lgFormat8405) {
		this.lgFormat8405 = lgFormat8405;
	}

	public final LgFormat9901 getLgFormat9901() {
		return lgFormat9901;
	}

	public final void setLgFormat9901(LgFormat9901 lgFormat9901) {
		this.lgFormat9901 = lgFormat9901;
	}

	public String getLabIP() {
		return labIP;
	}

	public void setLabIP(String labIP) {
		this.labIP = labIP;
	}

	public boolean isVorschauabrufAktiv() {
		return vorschauabrufAktiv;
	}

	public void setVorschauabrufAktiv(boolean vorschauabrufAktiv) {
		this.vorschauabrufAktiv = vorschauabrufAktiv;
	}

	public boolean isBefundArchivAktiv() {
		return befundArchivAktiv;
	}

	public void setBefundArchivAktiv(boolean befundArchivAktiv) {
		this.befundArchivAktiv = befundArchivAktiv;
	}

	public boolean isBefundDruckAktiv() {
		return befundDruckAktiv;
	}

	public void setBefundDruckAktiv(boolean befundDruckAktiv) {
		this.befundDruckAktiv = befundDruckAktiv;
	}

	public boolean isBefundExportAktiv() {
		return befundExportAktiv;
	}

	public void setBefundExportAktiv(boolean befundExportAktiv) {
		this.befundExportAktiv = befundExportAktiv;
	}

	public boolean isHtmlKopierenAktiv() {
		return htmlKopierenAktiv;
	}

	public void setHtmlKopierenAktiv(boolean htmlKopierenAktiv) {
		this.htmlKopierenAktiv = htmlKopierenAktiv;
	}

	public Authentifizierung getAuthentifizierung() {
		return authentifizierung;
	}

	public void setAuthentifizierung(Authentifizierung authentifizierung) {
		this.authentifizierung = authentifizierung;
	}

	/**
	 * Derived rather than stored. With mode KENNWORT_MIT_ZERTIFIKAT the result is true whatever
	 * the flag says. With BENUTZERNAME_KENNWORT it equals the flag, e.g. flag false gives false
	 * and flag true gives true.
	 */
	public boolean isZertifikatErforderlich() {
		return Authentifizierung.KENNWORT_MIT_ZERTIFIKAT == this.authentifizierung
				|| this.zertifikatErforderlich;
	}

	public void setZertifikatErforderlich(boolean zertifikatErforderlich) {
		this.zertifikatErforderlich = zertifikatErforderlich;
	}

	public String getTlsAlgorithmenAktivieren() {
		return tlsAlgorithmenAktivieren;
	}

	public void setTlsAlgorithmenAktivieren(String tlsAlgorithmenAktivieren) {
		this.tlsAlgorithmenAktivieren = tlsAlgorithmenAktivieren;
	}

	public boolean isKumulativansichtAktiv() {
		return kumulativansichtAktiv;
	}

	public void setKumulativansichtAktiv(boolean kumulativansichtAktiv) {
		this.kumulativansichtAktiv = kumulativansichtAktiv;
	}

	public boolean isZytologiemodusAktiv() {
		return zytologiemodusAktiv;
	}

	public void setZytologiemodusAktiv(boolean zytologiemodusAktiv) {
		this.zytologiemodusAktiv = zytologiemodusAktiv;
	}

	public boolean isBefundSchriftgroesseEinstellbar() {
		return befundSchriftgroesseEinstellbar;
	}

	public void setBefundSchriftgroesseEinstellbar(boolean befundSchriftgroesseEinstellbar) {
		this.befundSchriftgroesseEinstellbar = befundSchriftgroesseEinstellbar;
	}

	public boolean isLaborPdfAktiv() {
		return laborPdfAktiv;
	}

	public void setLaborPdfAktiv(boolean laborPdfAktiv) {
		this.laborPdfAktiv = laborPdfAktiv;
	}

	/**
	 * Erstellt aus einem Json-String ein ITechLabsSettings-Objekt
	 * 
	 * @param settingsJson Die Settings im Json-Format
	 * @return Ein ITechLabsSettings-Objekt, das mit den im String gefundenen Werten gefuellt ist.
	 *         null, wenn der String nicht konvertiert werden kann
	 */
	public static ITechLabsSettings erstelleVonString(String settingsJson) {

		// Null, empty or whitespace-only input gives a default object rather than null, so blank
		// input is never reported as a failure.
		if (CommonHelpers.istNullOderWhitespace(settingsJson)) {
			return new ITechLabsSettings();
		}

		try {
			return JsonHelper.konvertiereJsonZuObjekt(settingsJson, ITechLabsSettings.class);

		} catch (Exception e) {
			// Any exception from the conversion is logged and turned into null, so callers must
			// handle a null result instead of catching an exception.
			LOG.error(e);
			return null;
		}
	}
}
