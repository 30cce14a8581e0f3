/*
 * Defines a catalogue of field codes as public static final String constants, with no methods, no
 * instance state and nothing that changes at run time. Each constant's value repeats the four
 * digits that follow FK_ in its name, zero-padded to four characters. The constants run in
 * strictly ascending order of that number, from "0001" to "9981". Every initializer is a string
 * literal, so each field is a compile-time constant. Such a constant can serve as a switch case
 * label, and the compiler copies its value into any class that refers to it.
 */
package de.braroria.ilabcommon.tools.ldt30;

//CHECKSTYLE:OFF
public class Feldkennung {
	/**
	 * The value is kept as a String so the leading zeros survive. Integer.parseInt("0001") yields
	 * 1 and Integer.toString(1) yields "1", so a round trip through an int would shorten the code
	 * to one character, and it would no longer equal this constant.
	 */
	public final static String FK_0001_VERSION_XDT = "0001";
	/**
	 * Every value here is exactly four ASCII digits, so plain String order matches numeric order:
	 * "0080".compareTo("0081") is negative, just as 80 < 81. A code written without padding breaks
	 * this, since "80".compareTo("0081") is positive because '8' sorts after '0'.
	 */
	public final static String FK_0080_ID_FALLAKTE_ODER_STUDIE = "0080";
	public final static String FK_0081_BEZEICHNUNG_FALLAKTE_ODER_STUDIE = "0081";
	/**
	 * Codes are not contiguous: after "0081" the next value is "0103". A code that has no constant
	 * here cannot be named through this class. Supporting one means inserting a new constant at
	 * its numeric position with the same FK_ digits naming pattern.
	 */
	public final static String FK_0103_SOFTWARENAME = "0103";
	/**
	 * Each value has length four, so a four-character input such as "0105" can match a constant
	 * here, while a shorter input such as "105" matches none of them.
	 */
	public final static String FK_0105_KBV_PRUEFNUMMER = "0105";
	public final static String FK_0132_SOFTWAREVERSION = "0132";
	/**
	 * Keep the name's digits and the literal in step when editing, because nothing in the class
	 * checks one against the other. A mismatch such as FK_0200 holding "0201" would still compile.
	 * It would give two constants the same value, and any String switch that lists both as case
	 * labels would fail to compile on the duplicate.
	 */
	public final static String FK_0200_BETRIEBSSTAETTEN_ID = "0200";
	public final static String FK_0201_BSNR_ODER_NBSNR = "0201";
	public final static String FK_0203_NBSNR_BEZEICHNUNG = "0203";
	public final static String FK_0204_STATUS_BETRIEBSSTAETTE = "0204";
	/**
	 * FK_0212_LANR and FK_4241_LANR_ERSTVERANLASSER share the LANR label but hold "0212" and
	 * "4241". The same holds for FK_0223 and FK_4248, whose labels differ only by the trailing
	 * ERSTVERANLASSER word.
	 */
	public final static String FK_0212_LANR = "0212";
	public final static String FK_0213_INSTITUTIONSKENNZEICHEN_BETRIEBSSTAETTE = "0213";
	/**
	 * FK_0222_ASV_TEAMNUMMER and FK_4225_ASV_TEAMNUMMER_ERSTVERANLASSER share most of their label
	 * but hold different codes, "0222" and "4225". Pick the constant by its number, not by a text
	 * search on the label.
	 */
	public final static String FK_0222_ASV_TEAMNUMMER = "0222";
	public final static String FK_0223_PSEUDO_LANR_KRANKENHAUSAERZTE = "0223";
	public final static String FK_0306_VERTRAGS_ID_BEHANDELNDER_ARZT = "0306";
	/**
	 * FK_0307_ARZT_ID_EINES_ARZTES and FK_0308_ARZT_ID_TYP are neighbours with different values.
	 * Code that handles one does not get the other for free.
	 */
	public final static String FK_0307_ARZT_ID_EINES_ARZTES = "0307";
	public final static String FK_0308_ARZT_ID_TYP = "0308";
	public final static String FK_0600_NAME_DER_EINRICHTUNG_DES_AUFTRAGGEBERS = "0600";
	/**
	 * Values with leading digit 1 run from "1202" to "1252". No value here starts with 2, so the
	 * next constant jumps to "3000".
	 */
	public final static String FK_1202_ADRESSTYP = "1202";
	public final static String FK_1250_ORGANISATION_FIRMA = "1250";
	public final static String FK_1251_ORGANISATION_RECHTSFORM = "1251";
	public final static String FK_1252_ORGANISATION_FUNKTIONSBEZEICHNUNG_PERSON = "1252";
	/**
	 * From here the leading digit is 3, running up to "3689" before the jump to "4104".
	 */
	public final static String FK_3000_PATIENTENNUMMER = "3000";
	public final static String FK_3100_NAMENSZUSATZ = "3100";
	public final static String FK_3101_NACHNAME = "3101";
	public final static String FK_3102_VORNAME = "3102";
	/**
	 * FK_3103_GEBURTSDATUM and FK_7351_GEBURTSDATUM end in the same label yet hold "3103" and
	 * "7351". Only the digits in the name tell them apart, so any mapping from labels to constants
	 * must key on the full name.
	 */
	public final static String FK_3103_GEBURTSDATUM = "3103";
	public final static String FK_3104_TITEL = "3104";
	/**
	 * FK_3105_VERSICHERTENNUMMER, FK_3119_VERSICHERTEN_ID and FK_7261_SONSTIGE_VERSICHERUNGSNUMMER
	 * carry similar wording but hold "3105", "3119" and "7261". A comparison against the wrong one
	 * simply returns false.
	 */
	public final static String FK_3105_VERSICHERTENNUMMER = "3105";
	public final static String FK_3107_STRASSE = "3107";
	public final static String FK_3108_VERSICHERTENART = "3108";
	public final static String FK_3109_HAUSNUMMER = "3109";
	public final static String FK_3110_GESCHLECHT = "3110";
	public final static String FK_3112_PLZ = "3112";
	public final static String FK_3113_ORT = "3113";
	public final static String FK_3114_WOHNSITZLAENDERCODE = "3114";
	public final static String FK_3115_ANSCHRIFTENZUSATZ = "3115";
	public final static String FK_3116_WOP = "3116";
	public final static String FK_3119_VERSICHERTEN_ID = "3119";
	public final static String FK_3120_VORSATZWORT = "3120";
	public final static String FK_3121_POSTFACH_PLZ = "3121";
	public final static String FK_3122_POSTFACH_ORT = "3122";
	public final static String FK_3123_POSTFACH = "3123";
	public final static String FK_3124_POSTFACH_WOHNSITZLAENDERCODE = "3124";
	public final static String FK_3130_EINSCHREIBESTATUS_SELEKTIVVERTRAEGE = "3130";
	public final static String FK_3131_TEILNAHME_VON = "3131";
	public final static String FK_3132_TEILNAME_BIS = "3132";
	public final static String FK_3133_DATUM_ANTRAGSTELLUNG = "3133";
	public final static String FK_3134_BEZEICHNUNG_SELEKTIVVERTRAG = "3134";
	/**
	 * Several names carry free-text wording under different codes: FK_3312_FREITEXT is "3312",
	 * FK_5009_FREIER_BEGRUENDUNGSTEXT is "5009" and FK_7272_FREITEXT_ZUM_TIMESTAMP is "7272". They
	 * are separate values and are not interchangeable in a comparison.
	 */
	public final static String FK_3312_FREITEXT = "3312";
	public final static String FK_3313_HPV_IMPFUNG = "3313";
	public final static String FK_3314_HPV_HR_TEST = "3314";
	public final static String FK_3315_JAHR_DES_TESTS = "3315";
	public final static String FK_3316_HPV_HR_TESTERGEBNIS = "3316";
	public final static String FK_3317_HPV_TYP_16_18 = "3317";
	public final static String FK_3318_HPV_TEST = "3318";
	public final static String FK_3319_KO_TEST = "3319";
	public final static String FK_3320_ZEITRAUM_SOFORT = "3320";
	public final static String FK_3321_ZEITRAUM_IN_MONATEN = "3321";
	public final static String FK_3322_ALTERSKATEGORIE = "3322";
	public final static String FK_3412_BLUTGRUPPE_EUROCODE = "3412";
	public final static String FK_3413_ANTIKOERPERSUCHTEST = "3413";
	public final static String FK_3414_SPEZIFITAET_WEITERE_ERYTHROZYTENANTIGENE = "3414";
	public final static String FK_3415_SPEZIFITAET_ERYTHROZYTENANTIKOERPER = "3415";
	public final static String FK_3416_SPEZIFITAET_HLA_HPA_HNA_ANTIGENE = "3416";
	public final static String FK_3417_SPEZIFITAET_HLA_HPA_HNA_ANTIKOERPER = "3417";
	public final static String FK_3418_DIREKTER_COOMBSTEST_DCT = "3418";
	public final static String FK_3419_ERGEBNIS_KREUZPROBE = "3419";
	public final static String FK_3420_ANFORDERUNG_NHP = "3420";
	public final static String FK_3424_THERAPIEBEGINN = "3424";
	public final static String FK_3425_THERAPIEENDE = "3425";
	public final static String FK_3471_ENTBINDUNGSTERMIN = "3471";
	public final static String FK_3473_UE_DURCH_AUFTRAGSLABORATORIUM_ERSTELLT = "3473";
	public final static String FK_3564_TEXT = "3564";
	public final static String FK_3620_BERUF_DER_PERSON = "3620";
	public final static String FK_3621_AKTUELLE_BERUFLICHE_TAETIGKEIT = "3621";
	/**
	 * Umlauts in these labels are spelled AE, OE and UE, as in GROESSE here or PRUEFSUMME and
	 * UEBERWEISUNG further down. A text search for a constant must use that spelling to find it.
	 */
	public final static String FK_3622_GROESSE_DES_PATIENTEN = "3622";
	public final static String FK_3623_GEWICHT_DES_PATIENTEN = "3623";
	public final static String FK_3628_MUTTERSPRACHE = "3628";
	public final static String FK_3664_ANZAHL_GEBURTEN = "3664";
	public final static String FK_3666_ANZAHL_KINDER = "3666";
	public final static String FK_3668_ANZAHL_SCHWANGERSCHAFTEN = "3668";
	public final static String FK_3689_STATUS_DER_MEDIKATION = "3689";
	/**
	 * Any class that reads one of these fields gets the literal copied in at compile time. After
	 * changing a value here, every class that uses it has to be recompiled, or it keeps the old
	 * code.
	 */
	public final static String FK_4104_ABRECHNUNGS_VKNR = "4104";
	public final static String FK_4106_KOSTENTRAEGER_ABRECHNUNGSBEREICH_KTAB = "4106";
	public final static String FK_4108_ZULASSUNGSNUMMER = "4108";
	public final static String FK_4109_LETZTER_EINLESETAG_VERSICHERTENKARTE_QUARTAL = "4109";
	public final static String FK_4110_VERSICHERUNGSSCHUTZ_ENDE = "4110";
	public final static String FK_4111_KOSTENTRAEGER_KENNUNG = "4111";
	public final static String FK_4121_GEBUEHRENORDNUNG = "4121";
	public final static String FK_4122_ABRECHNUNGSGEBIET = "4122";
	public final static String FK_4124_SKT_ZUSATZANGABEN = "4124";
	public final static String FK_4126_SKT_ZUSATZBEMERKUNG = "4126";
	public final static String FK_4131_BESONDERE_PERSONENGRUPPEN = "4131";
	public final static String FK_4132_DMP_KENNZEICHNUNG = "4132";
	public final static String FK_4133_VERSICHERUNGSSCHUTZ_BEGINN = "4133";
	public final static String FK_4134_KOSTENTRAEGERNAME = "4134";
	public final static String FK_4202_UNFALL_UNFALLFOLGEN = "4202";
	public final static String FK_4204_EINGESCHRAENKTER_LEISTUNGSANSPRUCH_SGB_V = "4204";
	public final static String FK_4207_DIAGNOSE_VERDACHTSDIAGNOSE = "4207";
	public final static String FK_4208_BEFUND_MEDIKATION = "4208";
	public final static String FK_4210_SER = "4210";
	public final static String FK_4217_NBSNR_ERSTVERANLASSER = "4217";
	public final static String FK_4221_KURATIV_PRAEVENTIV_ESS = "4221";
	public final static String FK_4225_ASV_TEAMNUMMER_ERSTVERANLASSER = "4225";
	public final static String FK_4229_AUSNAHMEINDIKATION_KNAPPSCHAFTSKENNZIFFER = "4229";
	public final static String FK_4231_KONTROLLUNTERSUCHUNG_BEKANNTE_INFEKTION = "4231";
	public final static String FK_4239_SCHEINUNTERGRUPPE = "4239";
	public final static String FK_4241_LANR_ERSTVERANLASSER = "4241";
	public final static String FK_4248_PSEUDO_LANR_KRANKENHAUSAERZTE_ERSTVERANLASSER = "4248";
	/**
	 * Leading digit 5 covers just the three values "5001", "5005" and "5009".
	 */
	public final static String FK_5001_GEBUEHRENNUMMER_GNR = "5001";
	public final static String FK_5005_MULTIPLIKATOR = "5005";
	public final static String FK_5009_FREIER_BEGRUENDUNGSTEXT = "5009";
	/**
	 * Values with leading digit 6 run from "6001" to "6329".
	 */
	public final static String FK_6001_ICD_CODE = "6001";
	public final static String FK_6003_DIAGNOSESICHERHEIT = "6003";
	public final static String FK_6004_LOKALISATION = "6004";
	public final static String FK_6006_DIAGNOSEERLAEUTERUNG = "6006";
	public final static String FK_6008_DIAGNOSEAUSNAHMETATBESTAND = "6008";
	public final static String FK_6206_PHARMAZENTRALNUMMER_PZN = "6206";
	public final static String FK_6207_REZEPTUR = "6207";
	public final static String FK_6208_HANDELSNAME_ARZNEIMITTEL = "6208";
	public final static String FK_6212_ARZNEIMITTELWIRKSTOFF_WIRKSTOFF = "6212";
	public final static String FK_6214_WIRKSTOFFKLASSIFIKATION_CODESYSTEM = "6214";
	public final static String FK_6221_KENNZEICHNUNG_FREMDBEFUND = "6221";
	public final static String FK_6224_WIRKSTOFFCODE = "6224";
	public final static String FK_6303_DATEIFORMAT = "6303";
	public final static String FK_6305_VERWEIS_AUF_DATEI = "6305";
	public final static String FK_6327_BILDINHALT_DOKUMENTENINHALT = "6327";
	public final static String FK_6328_DATEICODIERUNG = "6328";
	/**
	 * FK_6329 and FK_8242 both end in BASE64KODIERTE_ANLAGE but hold "6329" and "8242". Each
	 * constant matches only its own code.
	 */
	public final static String FK_6329_INHALT_DATEI_BASE64KODIERTE_ANLAGE = "6329";
	/**
	 * From "7251" onward the leading digit is 7, ending with "7922" before the 8 range begins.
	 */
	public final static String FK_7251_BEZEICHNUNG_VERWENDETER_KATALOG = "7251";
	public final static String FK_7253_KOSTENUEBERNAHMEERKLAERUNG_AUFTRAGGEBER_LIEGT_VOR = "7253";
	public final static String FK_7258_ID_KATALOG_DURCHGEFUEHRTE_LEISTUNGEN = "7258";
	public final static String FK_7259_ID_KATALOG_ABRECHENBARE_LEISTUNGEN = "7259";
	public final static String FK_7260_ID_KATALOG_ANFORDERBARE_LEISTUNGEN = "7260";
	public final static String FK_7261_SONSTIGE_VERSICHERUNGSNUMMER = "7261";
	public final static String FK_7262_STATUS_DER_DRINGLICHKEIT = "7262";
	/**
	 * FK_7263_TEST_ID, FK_7365_ANALYSEN_ID and FK_8410_TEST_IDENT all name an identifier yet hold
	 * "7263", "7365" and "8410". Matching a parsed code against the wrong one fails without any
	 * error, because the comparison simply returns false.
	 */
	public final static String FK_7263_TEST_ID = "7263";
	public final static String FK_7264_TEST_GERAET_UID = "7264";
	public final static String FK_7265_ABSENDER_DATENSATZ = "7265";
	public final static String FK_7266_LABORART = "7266";
	public final static String FK_7267_ID_AUFTRAGGEBER = "7267";
	public final static String FK_7268_FACHRICHTUNG_STATIONSKENNUNG = "7268";
	public final static String FK_7272_FREITEXT_ZUM_TIMESTAMP = "7272";
	public final static String FK_7273_ZEITZONE = "7273";
	public final static String FK_7275_ID_VERWENDETE_TERMINOLOGIE = "7275";
	public final static String FK_7276_ID_VERWENDETER_NUMMERNPOOL = "7276";
	/**
	 * Adjacent codes such as "7278" and "7279" differ only in the last digit. A one-character slip
	 * in a literal here still compiles, so check the literal against the name's digits when
	 * editing.
	 */
	public final static String FK_7278_DATUM_TIMESTAMP = "7278";
	public final static String FK_7279_UHRZEIT_TIMESTAMP = "7279";
	public final static String FK_7280_GRUND_DER_BENACHRICHTIGUNG = "7280";
	public final static String FK_7281_NACHWEISVERFAHREN = "7281";
	public final static String FK_7285_KEIM_NUMMER = "7285";
	public final static String FK_7286_RESISTENZ_METHODE = "7286";
	public final static String FK_7287_WIRKSTOFF_IDENT = "7287";
	public final static String FK_7288_WIRKSTOFF_GENERIC_NUMMER = "7288";
	public final static String FK_7289_MHK_BREAKPOINT_WERT = "7289";
	public final static String FK_7290_RESISTENZ_INTERPRETATION = "7290";
	public final static String FK_7292_LOKALISATION_PROBENMATERIAL = "7292";
	public final static String FK_7293_EINHEIT_MENGENANGABE = "7293";
	public final static String FK_7295_TAG_UNTERSUCHUNG = "7295";
	public final static String FK_7296_WIEDERHOLUNGSUNTERSUCHUNG = "7296";
	public final static String FK_7297_DATUM_LETZTE_UNTERSUCHUNG = "7297";
	public final static String FK_7298_NR_LETZTER_ZYTOLOGISCHER_BEFUND = "7298";
	public final static String FK_7299_GRUPPE_LETZTER_BEFUND = "7299";
	public final static String FK_7301_ERGEBNISSTATUS = "7301";
	public final static String FK_7302_TESTMETHODE = "7302";
	public final static String FK_7303_ABRECHNUNGSINFO_UNTERSUCHUNG = "7303";
	public final static String FK_7304_ERGEBNIS_ID = "7304";
	/**
	 * FK_7304_ERGEBNIS_ID and FK_7305_BEFUND_ID are adjacent and similarly named. Their values
	 * "7304" and "7305" are what distinguish them in a comparison.
	 */
	public final static String FK_7305_BEFUND_ID = "7305";
	public final static String FK_7306_DARSTELLUNG_ERGEBNISWERTE = "7306";
	public final static String FK_7310_ART_DES_MATERIALS = "7310";
	public final static String FK_7311_ORGANISCHES_MATERIAL = "7311";
	public final static String FK_7312_ANORGANISCHES_MATERIAL = "7312";
	public final static String FK_7313_ART_RASSE_MATERIAL = "7313";
	public final static String FK_7314_NAME_KENNUNG = "7314";
	/**
	 * FK_7315_ALTER and FK_7326_ALTER_IN differ only by the IN suffix and hold "7315" and "7326".
	 * FK_8421_EINHEIT_MESSWERT and FK_8419_EINHEIT_MESSWERT_IN likewise hold "8421" and "8419". In
	 * both pairs the suffix is what tells the constants apart.
	 */
	public final static String FK_7315_ALTER = "7315";
	public final static String FK_7316_NORMALWERT_LISTENBEZEICHNUNG = "7316";
	public final static String FK_7317_NORMALWERT_LISTENZEILE = "7317";
	public final static String FK_7318_NAHRUNGSAUFNAHME_BEI_MATERIALENTNAHME = "7318";
	public final static String FK_7319_IDENTIFIKATIONSNUMMER_QUELLE = "7319";
	public final static String FK_7320_RECALL_EMPFOHLEN = "7320";
	public final static String FK_7321_STATUS_EINSENDER = "7321";
	public final static String FK_7326_ALTER_IN = "7326";
	public final static String FK_7328_ZUSAETZLICHE_NAMENSZEILE = "7328";
	public final static String FK_7329_NORMALBEREICHSRELEVANTES_GESCHLECHT = "7329";
	public final static String FK_7330_TELEFONNUMMER = "7330";
	public final static String FK_7331_MOBILTELEFONNUMMER = "7331";
	public final static String FK_7332_ALTERNATIVE_ELEKTRONISCHE_POSTADRESSE = "7332";
	public final static String FK_7333_FAXNUMMER = "7333";
	public final static String FK_7334_WEBADRESSE = "7334";
	public final static String FK_7335_E_MAIL_ADRESSE = "7335";
	public final static String FK_7336_GYN_OP_STRAHLEN_ODER_CHEMOTHERAPIE = "7336";
	public final static String FK_7337_ART_DER_GYN_OP_STRAHLEN_ODER_CHEMOTHERAPIE = "7337";
	public final static String FK_7338_DATUM_GYN_OP = "7338";
	public final static String FK_7339_GRAVIDITAET = "7339";
	public final static String FK_7340_SPEZIFIZIERUNG_ALTERNATIVE_ELEKTRONISCHE_POSTADRESSE = "7340";
	public final static String FK_7351_GEBURTSDATUM = "7351";
	public final static String FK_7352_URL_KATALOG = "7352";
	public final static String FK_7354_KEIM_IDENTIFIZIERUNG = "7354";
	public final static String FK_7355_KEIM_NAME = "7355";
	public final static String FK_7356_KEIM_OID = "7356";
	public final static String FK_7357_WACHSTUM = "7357";
	public final static String FK_7358_NAME_KLARTEXT = "7358";
	public final static String FK_7359_WIRKSTOFF_OID = "7359";
	public final static String FK_7361_KEIM_ID_IM_KATALOG = "7361";
	public final static String FK_7362_ABRECHNUNGSART_PKV = "7362";
	/**
	 * Paired names do not imply neighbouring codes. FK_7363_ALARMWERT_UNTERE_GRENZE is "7363" but
	 * FK_7371_ALARMWERT_OBERE_GRENZE is "7371", whereas the NORMALWERT bounds FK_8461 and FK_8462
	 * are adjacent. Never derive one code from another by adding 1.
	 */
	public final static String FK_7363_ALARMWERT_UNTERE_GRENZE = "7363";
	public final static String FK_7364_PROBENGEFAESS_IDENT = "7364";
	public final static String FK_7365_ANALYSEN_ID = "7365";
	public final static String FK_7366_LANGBEZEICHNUNG_ANGEFORDERTE_LEISTUNG = "7366";
	public final static String FK_7367_SENSITIVITAET = "7367";
	public final static String FK_7368_ZELLMATERIAL_NICHT_VERWERTBAR = "7368";
	public final static String FK_7369_MHK_EINHEIT = "7369";
	public final static String FK_7370_WIRKSTOFF_ODER_HANDELSNAME = "7370";
	public final static String FK_7371_ALARMWERT_OBERE_GRENZE = "7371";
	public final static String FK_7372_TUMORKLASSIFIKATION = "7372";
	public final static String FK_7373_GRADING = "7373";
	public final static String FK_7374_STADIUM = "7374";
	public final static String FK_7375_JAHR_DER_TUMORDIAGNOSE = "7375";
	public final static String FK_7376_LOKALISATION_TUMOR = "7376";
	public final static String FK_7377_MASSE = "7377";
	public final static String FK_7378_FARBE = "7378";
	public final static String FK_7379_INFILTRATIONSTIEFE = "7379";
	public final static String FK_7380_PATH_GYNAEKOLOGISCHE_BLUTUNGEN_AUSFLUSS = "7380";
	public final static String FK_7381_SONSTIGER_AUSFLUSS = "7381";
	public final static String FK_7382_IUP = "7382";
	public final static String FK_7383_OVULATIONSHEMMER_SONSTIGE_HORMONANWENDUNG = "7383";
	public final static String FK_7384_SONSTIGE_HORMONANWENDUNG_KLINISCHER_BEFUND = "7384";
	public final static String FK_7385_VULVA_INSPEKTION_AUFFAELLIG = "7385";
	public final static String FK_7386_PORTIO_UND_VAGINA_AUFFAELLIG = "7386";
	public final static String FK_7387_INNERES_GENITALE_AUFFAELLIG = "7387";
	public final static String FK_7388_INGUINALE_LYMPHKNOTEN_AUFFAELLIG = "7388";
	public final static String FK_7389_BEHANDLUNGSBEDUERFTIGE_NEBENBEFUNDE = "7389";
	public final static String FK_7390_HAUT = "7390";
	public final static String FK_7391_MAMMA_AUFFAELLIG = "7391";
	public final static String FK_7392_AXILLAERE_LYMPHKNOTEN_AUFFAELLIG = "7392";
	public final static String FK_7393_REKTUM_KOLON_BLUT_ODER_SCHLEIM = "7393";
	public final static String FK_7394_NEU_AUFGETRETENE_UNREGELMAESSIGKEITEN = "7394";
	public final static String FK_7395_REKTUM_KOLON_TASTBEFUND_AUFFAELLIG = "7395";
	public final static String FK_7396_STUHLTEST_ZURUECKGEGEBEN = "7396";
	public final static String FK_7397_STUHLTEST_POSITIV = "7397";
	public final static String FK_7398_RR_BLUTDRUCK = "7398";
	public final static String FK_7399_RR_ZWEITE_MESSUNG = "7399";
	public final static String FK_7400_HPV_BEFUND = "7400";
	public final static String FK_7401_HIGH_RISK = "7401";
	public final static String FK_7402_HIGH_RISK_TYP = "7402";
	public final static String FK_7403_LOW_RISK = "7403";
	public final static String FK_7404_LOW_RISK_TYP = "7404";
	public final static String FK_7405_ENDOZERVIKALE_ZELLEN = "7405";
	public final static String FK_7406_PROLIFERATIONSGRAD = "7406";
	public final static String FK_7407_DOEDERLEINFLORA = "7407";
	public final static String FK_7408_MISCHFLORA = "7408";
	public final static String FK_7409_KOKKENFLORA = "7409";
	public final static String FK_7410_TRICHOMONADEN = "7410";
	public final static String FK_7411_CANDIDA = "7411";
	public final static String FK_7412_GARDNERELLA = "7412";
	public final static String FK_7413_CODIERUNG_DER_GRUPPE = "7413";
	public final static String FK_7414_GRUPPE = "7414";
	public final static String FK_7415_ZYTOLOGISCHE_KONTROLLE = "7415";
	public final static String FK_7416_GRUND_DER_NACHKONTROLLE = "7416";
	public final static String FK_7417_HISTOLOGISCHE_KLAERUNG = "7417";
	public final static String FK_7418_P16_KI67 = "7418";
	public final static String FK_7419_L1 = "7419";
	public final static String FK_7420_STATUS_PERSON = "7420";
	public final static String FK_7421_STATUS_RECHNUNGSEMPFAENGER = "7421";
	public final static String FK_7422_CHLAMYDIEN = "7422";
	public final static String FK_7423_GYN_DIAGNOSE_ERLAEUTERUNGEN = "7423";
	public final static String FK_7424_RESISTENZ_ERSTELLT_NACH = "7424";
	public final static String FK_7425_EXTRAGYNAEKOLOGISCHE_ZYTOLOGIE = "7425";
	public final static String FK_7426_NEISSERIA_GONORRHOEAE = "7426";
	public final static String FK_7427_ART = "7427";
	public final static String FK_7428_GESCHLECHT_DES_TIERES = "7428";
	public final static String FK_7429_DRG_HINWEIS = "7429";
	public final static String FK_7430_PATIENTEN_ID_SELEKTIVVERTRAG = "7430";
	public final static String FK_7431_FACHGEBIET = "7431";
	public final static String FK_7432_KASTRIERT_STERILISIERT = "7432";
	/**
	 * FK_7922_STERBEDATUM_PATIENT is the only value between "7432" and "8000". Keeping it at this
	 * position preserves the ascending order.
	 */
	public final static String FK_7922_STERBEDATUM_PATIENT = "7922";
	/**
	 * Values with leading digit 8 start here at "8000" and run to "8990".
	 */
	public final static String FK_8000_SATZART = "8000";
	public final static String FK_8001_SATZENDE = "8001";
	/**
	 * A code read from input, for example with substring, is generally a new String object, so
	 * test it with equals, as in FK_8002_OBJEKTIDENT.equals(code). Using == compares identity and
	 * can be false even when the characters are "8002".
	 */
	public final static String FK_8002_OBJEKTIDENT = "8002";
	public final static String FK_8003_OBJEKTENDE = "8003";
	public final static String FK_8101_ABRECHNUNGSINFORMATION = "8101";
	public final static String FK_8102_ABRECHNUNG_GKV = "8102";
	public final static String FK_8103_ABRECHNUNG_PKV = "8103";
	public final static String FK_8104_ABRECHNUNG_IGEL = "8104";
	public final static String FK_8105_ABRECHNUNG_SONSTIGE_KOSTENUEBERNAHME = "8105";
	public final static String FK_8106_ABRECHNUNG_SELEKTIVVERTRAG = "8106";
	public final static String FK_8107_ANSCHRIFT = "8107";
	public final static String FK_8108_ADRESSAT = "8108";
	public final static String FK_8109_ABRECHNUNG_OEGD = "8109";
	public final static String FK_8110_ANHANG = "8110";
	public final static String FK_8111_ANTIBIOGRAMM = "8111";
	public final static String FK_8113_AUFTRAGSINFORMATION = "8113";
	public final static String FK_8114_ARZTIDENTIFIKATION = "8114";
	/**
	 * The values are distinct compile-time constants, so any of them can appear together as case
	 * labels of a switch on a String. Such a switch matches by hashCode and then equals, so the
	 * identity problem of == does not arise there.
	 */
	public final static String FK_8117_BEFUNDINFORMATIONEN = "8117";
	public final static String FK_8118_ABWEICHENDER_BEFUNDWEG = "8118";
	public final static String FK_8119_BETRIEBSSTAETTE = "8119";
	public final static String FK_8122_EINSENDERIDENTIFIKATION = "8122";
	public final static String FK_8126_FEHLERMELDUNG_AUFMERKSAMKEIT = "8126";
	public final static String FK_8127_VERANLASSUNGSGRUND = "8127";
	public final static String FK_8131_KOMMUNIKATIONSDATEN = "8131";
	public final static String FK_8132_KOPFDATEN = "8132";
	public final static String FK_8134_KREBSFRUEHERKENNUNG_FRAUEN = "8134";
	public final static String FK_8135_LABORERGEBNISBERICHT = "8135";
	public final static String FK_8136_LABORKENNUNG = "8136";
	public final static String FK_8137_MATERIAL = "8137";
	public final static String FK_8140_MUTTERSCHAFT = "8140";
	public final static String FK_8141_NAMENSKENNUNG = "8141";
	public final static String FK_8142_NORMALWERT = "8142";
	public final static String FK_8143_ORGANISATION = "8143";
	public final static String FK_8145_PATIENT = "8145";
	public final static String FK_8147_PERSON = "8147";
	public final static String FK_8148_RGEMPFAENGER = "8148";
	public final static String FK_8150_SCHWANGERSCHAFT = "8150";
	public final static String FK_8151_SENDENDES_SYSTEM = "8151";
	public final static String FK_8153_TIER_SONSTIGES = "8153";
	/**
	 * FK_8154_TIMESTAMP differs from names such as FK_8214_TIMESTAMP_AUFTRAGSERTEILUNG and
	 * FK_8243_TIMESTAMP_ZEITPUNKT_MEDIKAMENTENEINNAHME, each of which has its own code. A prefix
	 * search on TIMESTAMP finds all of them, not a single field.
	 */
	public final static String FK_8154_TIMESTAMP = "8154";
	public final static String FK_8155_TRANSFUSIONSMEDIZIN_MUTTERSCHAFTSVORSORGE = "8155";
	public final static String FK_8156_TUMOR = "8156";
	public final static String FK_8158_UNTERSUCHUNGSABRECHNUNG = "8158";
	public final static String FK_8159_UNTERSUCHUNGSANFORDERUNG = "8159";
	public final static String FK_8160_UE_KLINISCHE_CHEMIE = "8160";
	public final static String FK_8161_UE_MIKROBIOLOGIE = "8161";
	public final static String FK_8162_UE_ZYTOLOGIE_KREBSVORSORGE = "8162";
	public final static String FK_8163_UE_ZYTOLOGIE = "8163";
	public final static String FK_8167_ZUSAETZLICHE_INFORMATIONEN = "8167";
	public final static String FK_8169_KOERPERKENNGROESSEN = "8169";
	public final static String FK_8170_MEDIKAMENT = "8170";
	public final static String FK_8171_WIRKSTOFF = "8171";
	public final static String FK_8200_AKUTDIAGNOSE = "8200";
	public final static String FK_8212_SOFTWAREVERANTWORTLICHER = "8212";
	public final static String FK_8213_TIMESTAMP_ERSTELLUNG_UNTERSUCHUNGSANFORDERUNG = "8213";
	public final static String FK_8214_TIMESTAMP_AUFTRAGSERTEILUNG = "8214";
	public final static String FK_8215_TIMESTAMP_AUFTRAGSEINGANG = "8215";
	public final static String FK_8216_TIMESTAMP_BEFUNDERSTELLUNG = "8216";
	public final static String FK_8217_PRAEZISIERUNG_VERANLASSUNGSGRUND = "8217";
	public final static String FK_8218_TIMESTAMP_ERSTELLUNG_DATENSATZ = "8218";
	public final static String FK_8219_TIMESTAMP_MATERIALABNAHME_ENTNAHME = "8219";
	public final static String FK_8220_TIMESTAMP_EINGANGSERFASSUNG_MATERIAL = "8220";
	public final static String FK_8221_TIMESTAMP_ERSTELLUNG_LABORERGEBNISBERICHT = "8221";
	public final static String FK_8222_TIMESTAMP_BEGINN_ANALYTIK = "8222";
	public final static String FK_8223_TIMESTAMP_ERGEBNISERSTELLUNG = "8223";
	public final static String FK_8224_TIMESTAMP_QM_ERFASSUNG = "8224";
	public final static String FK_8225_TIMESTAMP_MESSUNG = "8225";
	public final static String FK_8226_TIMESTAMP_GUELTIG_AB = "8226";
	public final static String FK_8227_TIMESTAMP_GUELTIG_BIS = "8227";
	public final static String FK_8228_WOHNANSCHRIFT = "8228";
	public final static String FK_8229_ANSCHRIFT_ARBEITSSTELLE = "8229";
	public final static String FK_8230_RECHNUNGSANSCHRIFT = "8230";
	public final static String FK_8231_TEMPORAERE_ANSCHRIFT = "8231";
	public final static String FK_8232_PRIVATE_KOMMUNIKATIONSDATEN = "8232";
	public final static String FK_8233_GESCHAEFTLICHE_KOMMUNIKATIONSDATEN = "8233";
	public final static String FK_8235_PERSON_ZUM_TIMESTAMP = "8235";
	public final static String FK_8236_TESTBEZOGENE_HINWEISE = "8236";
	public final static String FK_8237_ERGEBNISTEXT = "8237";
	public final static String FK_8238_AUFTRAGSBEZOGENE_HINWEISE = "8238";
	public final static String FK_8239_LABORBEZEICHNUNG = "8239";
	public final static String FK_8240_UEBERWEISUNG_VON_ANDEREN_AERZTEN = "8240";
	public final static String FK_8241_UEBERWEISUNG_AN = "8241";
	public final static String FK_8242_BASE64KODIERTE_ANLAGE = "8242";
	public final static String FK_8243_TIMESTAMP_ZEITPUNKT_MEDIKAMENTENEINNAHME = "8243";
	public final static String FK_8244_BAK = "8244";
	public final static String FK_8245_BAK_ERGEBNIS = "8245";
	public final static String FK_8246_BAK_ERGEBNISBEZOGENE_HINWEISE = "8246";
	public final static String FK_8247_DIAGNOSTISCHE_BEWERTUNG_EMPFEHLUNG = "8247";
	public final static String FK_8248_UE_SONSTIGE_UNTERSUCHUNGSERGEBNISSE = "8248";
	/**
	 * FK_8310_AUFTRAGSNUMMER_EINSENDER and FK_8311_AUFTRAGSNUMMER_LABOR differ only in their last
	 * word and last digit. Swapping them compiles but compares against the other code.
	 */
	public final static String FK_8310_AUFTRAGSNUMMER_EINSENDER = "8310";
	public final static String FK_8311_AUFTRAGSNUMMER_LABOR = "8311";
	public final static String FK_8312_KUNDEN_ARZT_NUMMER = "8312";
	public final static String FK_8313_ID_NACHFORDERUNG = "8313";
	public final static String FK_8315_ID_EMPFAENGER = "8315";
	public final static String FK_8316_ID_SENDER = "8316";
	public final static String FK_8324_ID_LABORSTANDORT = "8324";
	public final static String FK_8401_BEFUNDART = "8401";
	/**
	 * The constant holds the code "8406" only. The unit word in its name brings no conversion or
	 * arithmetic with it here.
	 */
	public final static String FK_8406_KOSTEN_CENT = "8406";
	public final static String FK_8410_TEST_IDENT = "8410";
	public final static String FK_8411_TESTBEZEICHNUNG = "8411";
	public final static String FK_8417_ANLASS_DER_UNTERSUCHUNG = "8417";
	public final static String FK_8418_TESTSTATUS = "8418";
	public final static String FK_8419_EINHEIT_MESSWERT_IN = "8419";
	public final static String FK_8420_ERGEBNIS_WERT = "8420";
	public final static String FK_8421_EINHEIT_MESSWERT = "8421";
	public final static String FK_8422_GRENZWERTINDIKATOR_LABORWERT = "8422";
	public final static String FK_8423_PATHOLOGISCH_BEKANNT = "8423";
	public final static String FK_8424_NORMWERTSPEZIFIKATION = "8424";
	public final static String FK_8427_SPEZIFIZIERUNG_VERANLASSUNGSGRUND = "8427";
	public final static String FK_8428_PROBENMATERIAL_IDENT = "8428";
	public final static String FK_8429_PROBENMATERIAL_INDEX = "8429";
	public final static String FK_8430_PROBENMATERIAL_BEZEICHNUNG = "8430";
	public final static String FK_8431_PROBENMATERIAL_SPEZIFIKATION = "8431";
	public final static String FK_8434_ANFORDERUNGEN = "8434";
	public final static String FK_8460_NORMALWERT_TEXT = "8460";
	public final static String FK_8461_NORMALWERT_UNTERE_GRENZE = "8461";
	public final static String FK_8462_NORMALWERT_OBERE_GRENZE = "8462";
	public final static String FK_8491_EINWILLIGUNGSERKLAERUNG_PATIENT_LIEGT_VOR = "8491";
	/**
	 * FK_8501_DRINGLICHKEITSSTATUS and FK_7262_STATUS_DER_DRINGLICHKEIT use nearly the same words
	 * but hold "8501" and "7262". They are two separate codes.
	 */
	public final static String FK_8501_DRINGLICHKEITSSTATUS = "8501";
	public final static String FK_8504_MEDIKAMENTENEINNAHME_BEI_PROBENENTNAHME = "8504";
	public final static String FK_8511_SCHWANGERSCHAFTSDAUER = "8511";
	public final static String FK_8512_ERSTER_TAG_DES_LETZTEN_ZYKLUS = "8512";
	public final static String FK_8520_MENGE_PROBENMATERIAL = "8520";
	public final static String FK_8522_SAMMELZEIT_PROBENMATERIAL = "8522";
	public final static String FK_8523_WIRKSTOFFMENGE_MENGE_BEZUGSMENGE_WIRKSTAERKE = "8523";
	public final static String FK_8608_KOMMENTAR_AKTENZEICHEN = "8608";
	public final static String FK_8610_PRIVATTARIF = "8610";
	public final static String FK_8611_ZUSAETZLICHER_BEFUNDWEG = "8611";
	public final static String FK_8614_BEREITS_ABGERECHNET = "8614";
	public final static String FK_8616_TESTUNGEN = "8616";
	public final static String FK_8617_BEAUFTRAGUNGSGRUND = "8617";
	public final static String FK_8618_BETREUT_UNTERGEBRACHT_IN = "8618";
	public final static String FK_8619_TAETIGKEIT_IN_EINRICHTUNG = "8619";
	public final static String FK_8620_BETROFFENE_EINRICHTUNG = "8620";
	public final static String FK_8621_EINVERSTAENDNIS = "8621";
	public final static String FK_8622_CORONA_GUID = "8622";
	public final static String FK_8623_OEGD_IDENTIFIKATION_AKTENZEICHEN = "8623";
	public final static String FK_8624_COVID_BEAUFTRAGUNG = "8624";
	public final static String FK_8625_OEGD_PLZ = "8625";
	public final static String FK_8626_RECHTSGRUNDLAGE_TESTUNG = "8626";
	public final static String FK_8627_KV_SONDERZIFFER = "8627";
	public final static String FK_8629_AUFTRAG = "8629";
	public final static String FK_8630_AUFTRAGSART = "8630";
	public final static String FK_8631_BESTAETIGUNGSDIAGNOSTIK = "8631";
	public final static String FK_8632_VIRUSVARIANTENDIAGNOSTIK = "8632";
	public final static String FK_8990_NAMENSKUERZEL_NAMENSZEICHEN = "8990";
	/**
	 * Values with leading digit 9 are "9300", "9908", "9909", "9970", "9980" and "9981". The zero
	 * padding keeps even these correctly ordered against "0001" when compared as strings.
	 */
	public final static String FK_9300_PRUEFSUMME = "9300";
	public final static String FK_9908_ORIGINALDOKUMENT_PFAD_SPEICHERORT = "9908";
	public final static String FK_9909_LANGZEIT_ARCHIVIERUNG_PFAD_SPEICHERORT = "9909";
	public final static String FK_9970_DOKUMENTENTYP = "9970";
	public final static String FK_9980_EXTERNE_DOKUMENTEN_ID_ZUR_ARCHIVIERUNG = "9980";
	/**
	 * "9981" is the highest value. A new code above it goes after this line, and one below it
	 * belongs at its numeric place, so the strictly ascending order a reader relies on when
	 * scanning is kept.
	 */
	public final static String FK_9981_DOKUMENTENQUELLE = "9981";
}
//CHECKSTYLE:ON
