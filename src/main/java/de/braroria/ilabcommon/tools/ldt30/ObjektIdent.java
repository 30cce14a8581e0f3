/*
 * String constants for object identifiers, each value "Obj_" followed by four digits. Each
 * constant name repeats that number and adds a German label. The class has no methods or state and
 * is used only by reading these fields.
 */
package de.braroria.ilabcommon.tools.ldt30;

/**
 * The numbers are not contiguous, so only the listed identifiers have constants here. Where the
 * values are compared with equals against input, they must match exactly, including the
 * underscore, letter case and leading zeros.
 */
public class ObjektIdent
{
	
	// Vars:
	
	public static final String OBJ_0001_ABRECHNUNGSINFORMATION = "Obj_0001";
	public static final String OBJ_0002_ABRECHNUNG_GKV = "Obj_0002";
	public static final String OBJ_0003_ABRECHNUNG_PKV = "Obj_0003";
	public static final String OBJ_0004_ABRECHNUNG_IGEL = "Obj_0004";
	public static final String OBJ_0005_ABRECHNUNG_SONSTIGE_KOSTENUEBERNAHME = "Obj_0005";
	public static final String OBJ_0006_ABRECHNUNG_SELEKTIVVERTRAG = "Obj_0006";
	public static final String OBJ_0007_ANSCHRIFT = "Obj_0007";
	public static final String OBJ_0008_ADRESSAT = "Obj_0008";
	public static final String OBJ_0010_ANHANG = "Obj_0010";
	public static final String OBJ_0011_ANTIBIOGRAMM = "Obj_0011";
	public static final String OBJ_0013_AUFTRAGSINFORMATION = "Obj_0013";
	public static final String OBJ_0014_ARZTIDENTIFIKATION = "Obj_0014";
	public static final String OBJ_0017_BEFUNDINFORMATIONEN = "Obj_0017";
	public static final String OBJ_0019_BETRIEBSSTAETTE = "Obj_0019";
	public static final String OBJ_0022_EINSENDERIDENTIFIKATION = "Obj_0022";
	public static final String OBJ_0026_FEHLERMELDUNG_AUFMERKSAMKEIT = "Obj_0026";
	public static final String OBJ_0027_VERANLASSUNGSGRUND = "Obj_0027";
	public static final String OBJ_0031_KOMMUNIKATIONSDATEN = "Obj_0031";
	public static final String OBJ_0032_KOPFDATEN = "Obj_0032";
	public static final String OBJ_0034_KREBSFRUEHERKENNUNG_FRAUEN = "Obj_0034";
	public static final String OBJ_0035_LABORERGEBNISBERICHT = "Obj_0035";
	public static final String OBJ_0036_LABORKENNUNG = "Obj_0036";
	public static final String OBJ_0037_MATERIAL = "Obj_0037";
	public static final String OBJ_0040_MUTTERSCHAFT = "Obj_0040";
	public static final String OBJ_0041_NAMENSKENNUNG = "Obj_0041";
	public static final String OBJ_0042_NORMALWERT = "Obj_0042";
	public static final String OBJ_0043_ORGANISATION = "Obj_0043";
	public static final String OBJ_0045_PATIENT = "Obj_0045";
	public static final String OBJ_0047_PERSON = "Obj_0047";
	public static final String OBJ_0048_RGEMPFAENGER = "Obj_0048";
	public static final String OBJ_0050_SCHWANGERSCHAFT = "Obj_0050";
	public static final String OBJ_0051_SENDENDES_SYSTEM = "Obj_0051";
	public static final String OBJ_0053_TIER_SONSTIGES = "Obj_0053";
	public static final String OBJ_0054_TIMESTAMP = "Obj_0054";
	public static final String OBJ_0055_TRANSFUSIONSMEDIZIN_MUTTERSCHAFTSVORSORGE = "Obj_0055";
	public static final String OBJ_0056_TUMOR = "Obj_0056";
	public static final String OBJ_0058_UNTERSUCHUNGSABRECHNUNG = "Obj_0058";
	public static final String OBJ_0059_UNTERSUCHUNGSANFORDERUNG = "Obj_0059";
	public static final String OBJ_0060_UE_KLINISCHE_CHEMIE = "Obj_0060";
	public static final String OBJ_0061_UE_MIKROBIOLOGIE = "Obj_0061";
	public static final String OBJ_0062_UE_ZYTOLOGIE_KREBSVORSORGE = "Obj_0062";
	/**
	 * This value carries the same number as the Obj0063ZytologieDaten class name.
	 */
	public static final String OBJ_0063_UE_ZYTOLOGIE = "Obj_0063";
	public static final String OBJ_0068_FLIESSTEXT = "Obj_0068";
	public static final String OBJ_0069_KOERPERKENNGROESSEN = "Obj_0069";
	public static final String OBJ_0070_MEDIKAMENT = "Obj_0070";
	public static final String OBJ_0071_WIRKSTOFF = "Obj_0071";
	public static final String OBJ_0072_BAK = "Obj_0072";
	public static final String OBJ_0073_SONSTIGE_UNTERSUCHUNGSERGEBNISSE = "Obj_0073";
	public static final String OBJ_0100_DIAGNOSE = "Obj_0100";
}
