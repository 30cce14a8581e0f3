/*
 * Parses LDT lab data lines into a tree held by an Ldt1014Datenpaket, with one Ldt1014Satz per
 * record and nested Ldt1014Feld fields below it, and writes that tree back out as LDT lines or as
 * simple XML. Bytes or text are split into lines. For each line, the four-character field
 * identifier decides in a large switch how deep the field sits and whether it may own subfields. A
 * stack of open parents then places the field in the tree, while konvertiereFeldMitInhalt adapts
 * dates and gender codes from older versions. After parsing, ueberschreibeFelder can replace or
 * add practice fields in the first L-data-package header, and lookup tables give display names and
 * value explanations for identifiers and record types.
 */
package de.braroria.ilabcommon.tools.ldt1014;

import de.braroria.ilabcommon.tools.CommonHelpers;
import de.braroria.ilabcommon.tools.bonnermodell.BonnerModell;
import de.braroria.ilabcommon.tools.ldt0799.Ldt0799;
import de.braroria.ilabcommon.tools.ldt0995b.Ldt0995b;
import de.braroria.ilabcommon.tools.ldt1001.Ldt1001;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

/**
 * Verarbeitung der LDT-Normen.
 */
public final class Ldt1014
{
   /**
    * Field identifiers are the four characters at positions 3 to 6 of every LDT line, which the
    * parser cuts out with substring(3, 7). They must stay compile-time String constants because
    * the parser's switch and konvertiereFeldMitInhalt use them as case labels. Changing a value
    * changes which input lines are recognised and where they are nested.
    */
   public final static String FK_8000_SATZART                                             = "8000"; // DN
   public final static String FK_8100_SATZLAENGE                                          = "8100"; // DN
   public final static String FK_9212_VERSION_SATZBESCHREIBUNG                            = "9212"; // LN
   public final static String FK_0201_BSNR                                                = "0201"; // LB
   public final static String FK_0203_BSNR_BEZEICHNUNG                                    = "0203"; // LU
   public final static String FK_0212_LANR                                                = "0212"; // LB
   public final static String FK_0211_ARZTNAME                                            = "0211"; // LB
   public final static String FK_0222_ASV_TEAMNUMMER                                      = "0222"; // LB
   public final static String FK_0223_PSEUDO_LANR_ASV                                     = "0223"; // LB
   public final static String FK_0205_BSNR_STRASSE                                        = "0205"; // LU
   public final static String FK_0215_BSNR_PLZ                                            = "0215"; // LU
   public final static String FK_0216_BSNR_ORT                                            = "0216"; // LU
   public final static String FK_8300_LABOR                                               = "8300"; // LU
   public final static String FK_8320_LABORNAME                                           = "8320"; // LU
   public final static String FK_8321_LABORADRESSE_STRASSE                                = "8321"; // LU
   public final static String FK_8322_LABORADRESSE_PLZ                                    = "8322"; // LU
   public final static String FK_8323_LABORADRESSE_ORT                                    = "8323"; // LU
   public final static String FK_0101_KBV_PRUEFNUMMER                                     = "0101"; // DN
   public final static String FK_9106_VERWENDETER_ZEICHENSATZ                             = "9106"; // DN
   public final static String FK_8312_KUNDEN_ARZT_NUMMER                                  = "8312"; // DN
   public final static String FK_9103_ERSTELLUNGSDATUM                                    = "9103"; // DN
   public final static String FK_9472_ALLGEMEINE_INFORMATIONEN                            = "9472"; // DN
   public final static String FK_9300_PRUEFSUMME_ELEKTRONISCHE_SIGNATUR                   = "9300"; // DN
   public final static String FK_9301_KRYPTOSCHLUESSEL                                    = "9301"; // DN
   public final static String FK_9202_GESAMTLAENGE_DATENPAKET                             = "9202"; // DN
   public final static String FK_8310_ANFORDERUNGS_IDENT                                  = "8310"; // DN
   public final static String FK_8311_AUFTRAGSNUMMER_LABOR                                = "8311"; // DN
   public final static String FK_8622_KBV_EMPF_CORONA_GUID                                = "8622"; // LN
   public final static String FK_8301_EINGANGSDATUM_AUFTRAG_IM_LABOR                      = "8301"; // DN
   public final static String FK_8302_BERICHTSDATUM                                       = "8302"; // DN
   public final static String FK_8303_BERICHTSZEIT                                        = "8303"; // DN
   public final static String FK_3100_NAMENSZUSATZ                                        = "3100"; // DN
   public final static String FK_3120_VORSATZWORT                                         = "3120"; // DN
   public final static String FK_3101_NACHNAME                                            = "3101"; // DN
   public final static String FK_3102_VORNAME                                             = "3102"; // DN
   public final static String FK_3103_GEBURTSDATUM                                        = "3103"; // DN
   public final static String FK_3104_TITEL                                               = "3104"; // DN
   public final static String FK_3110_GESCHLECHT                                          = "3110"; // DN
   public final static String FK_4207_DIAGNOSE_VERDACHTSDIAGNOSE                          = "4207"; // DN
   public final static String FK_8401_BEFUNDART                                           = "8401"; // DN
   public final static String FK_8609_ABRECHNUNGSTYP                                      = "8609"; // DN
   public final static String FK_8615_AUFTRAGGEBER                                        = "8615"; // DN
   public final static String FK_8403_GEBUEHRENORDNUNG                                    = "8403"; // DN
   public final static String FK_8405_PATIENTENINFORMATION                                = "8405"; // DN
   public final static String FK_8434_ANFORDERUNGEN                                       = "8434"; // DN
   public final static String FK_8410_TEST_IDENT                                          = "8410"; // DN
   public final static String FK_8411_TESTBEZEICHNUNG                                     = "8411"; // DN
   /**
    * 5001 opens a fee group at depth 2 below the current test. 8406, 5002, 5005 and 5009, and 8614
    * in report records, are placed at depth 3 and therefore attach to the most recent 5001.
    */
   public final static String FK_5001_GEBUEHRENNUMMER_GNR                                 = "5001"; // +1
   public final static String FK_8406_GEBUEHREN_KOSTEN_IN_CENT                            = "8406"; // +1
   public final static String FK_5002_GEBUEHREN_ART_DER_UNTERSUCHUNG                      = "5002"; // +2
   public final static String FK_5005_GEBUEHREN_MULTIPLIKATOR                             = "5005"; // +2
   public final static String FK_5009_GEBUEHREN_FREIER_BEGRUENDUNGSTEXT                   = "5009"; // +2
   public final static String FK_8614_GEBUEHREN_ABRECHNUNG_DURCH                          = "8614"; // +1
   public final static String FK_8418_TEST_ANFORDERUNG_TEST_STATUS                        = "8418"; // +1
   public final static String FK_8428_TEST_ANFORDERUNG_PROBENMATERIAL_IDENT               = "8428"; // +1
   public final static String FK_8429_TEST_ANFORDERUNG_PROBENMATERIAL_INDEX               = "8429"; // +1
   public final static String FK_8430_TEST_ANFORDERUNG_PROBENMATERIAL_BEZEICHNUNG         = "8430"; // +1
   public final static String FK_8431_TEST_ANFORDERUNG_PROBENMATERIAL_SPEZIFIKATION       = "8431"; // +1
   public final static String FK_8432_TEST_ANFORDERUNG_ABNAHME_DATUM                      = "8432"; // +1
   public final static String FK_8433_TEST_ANFORDERUNG_ABNAHME_ZEIT                       = "8433"; // +1
   /**
    * These per-test result fields, together with the sample-material fields above them, are parsed
    * at depth 2. They attach to the most recently opened 8434 or 8410 group, or to the record
    * itself if no such group is open.
    */
   public final static String FK_8420_TEST_ANFORDERUNG_ERGEBNISWERT                       = "8420"; // +1
   public final static String FK_8421_TEST_ANFORDERUNG_EINHEIT                            = "8421"; // +1
   public final static String FK_8480_TEST_ANFORDERUNG_ERGEBNIS_TEXT                      = "8480"; // +1
   public final static String FK_8470_TEST_ANFORDERUNG_TESTBEZOGENE_HINWEISE              = "8470"; // +1
   public final static String FK_8460_TEST_ANFORDERUNG_NORMALWERT_TEXT                    = "8460"; // +1
   public final static String FK_8461_TEST_ANFORDERUNG_NORMALWERT_UNTERGRENZE             = "8461"; // +1
   public final static String FK_8462_TEST_ANFORDERUNG_NORMALWERT_OBERGRENZE              = "8462"; // +1
   public final static String FK_8422_TEST_ANFORDERUNG_GRENZWERT_INDIKATOR                = "8422"; // +1
   public final static String FK_8490_AUFTRAGSBEZOGENE_HINWEISE                           = "8490"; // DN
   public final static String FK_9105_ORDNUNGSNUMMER_DATENTRAEGER                         = "9105"; // DN
   public final static String FK_9901_JOKERFELD                                           = "9901";
   public final static String FK_2002_KASSENNAME                                          = "2002";
   public final static String FK_3105_VERSICHERTENNUMMER                                  = "3105"; // DN
   public final static String FK_3107_STRASSE                                             = "3107"; // DN
   public final static String FK_3108_VERSICHERTENART                                     = "3108"; // DN
   public final static String FK_3109_HAUSNUMMER                                          = "3109"; // DN
   public final static String FK_3112_PLZ                                                 = "3112"; // DN
   public final static String FK_3113_ORT                                                 = "3113"; // DN
   public final static String FK_3114_WOHNSITZLAENDERCODE                                 = "3114"; // DN
   public final static String FK_3116_WOP                                                 = "3116"; // DN
   public final static String FK_3119_VERSICHERTEN_ID                                     = "3119"; // DN
   public final static String FK_3121_POSTFACH_PLZ                                        = "3121"; // DN
   public final static String FK_3122_POSTFACH_ORT                                        = "3122"; // DN
   public final static String FK_3123_POSTFACH                                            = "3123"; // DN
   public final static String FK_3124_POSTFACH_WOHNSITZLAENDERCODE                        = "3124"; // DN
   public final static String FK_3622_GROESSE_PATIENT                                     = "3622"; // DN
   public final static String FK_3623_GEWICHT_PATIENT                                     = "3623"; // DN
   public final static String FK_4104_ABRECHNUNGS_VKNR                                    = "4104"; // DN1
   public final static String FK_4106_KOSTENTRAEGER_ABRECHNUNGSBEREICH                    = "4106"; // DN1
   public final static String FK_4109_LETZTER_EINLESETAG_VERSICHERTENKARTE_IM_QUARTAL     = "4109"; // DN1
   public final static String FK_4110_VERSICHERUNGSSCHUTZ_ENDE                            = "4110"; // DN1
   public final static String FK_4111_KOSTENTRAEGERKENNUNG                                = "4111"; // DN1
   public final static String FK_4122_ABRECHNUNGSGEBIET                                   = "4122"; // DN1
   public final static String FK_4124_SKT_ZUSATZANGABEN                                   = "4124"; // DN1
   public final static String FK_4131_BESONDERE_PERSONENGRUPPE                            = "4131"; // DN1
   public final static String FK_4132_DMP_KENNZEICHNUNG                                   = "4132"; // DN1
   public final static String FK_4133_VERSICHERUNGSSCHUTZ_BEGINN                          = "4133"; // DN1
   public final static String FK_4202_UNFALL_UNFALLFOLGEN                                 = "4202"; // DN
   public final static String FK_4204_EINGESCHRAENKTER_LEISTUNGSANSPRUCH                  = "4204"; // DN
   public final static String FK_4205_AUFTRAG                                             = "4205"; // DN
   public final static String FK_4208_BEFUND_MEDIKATION                                   = "4208"; // DN
   public final static String FK_8616_KBV_EMPF_TESTUNGEN                                  = "8616"; // LN1
   public final static String FK_8617_KBV_EMPF_BEAUFTRAGUNGSGRUND                         = "8617"; // LN1
   public final static String FK_8618_KBV_EMPF_BETREUT_UNTERGEBRACHT_IN                   = "8618"; // LN1
   public final static String FK_8619_KBV_EMPF_TAETIGKEIT_IN_EINRICHTUNG                  = "8619"; // LN1
   public final static String FK_8620_KBV_EMPF_BETROFFENE_EINRICHTUNG                     = "8620"; // LN1
   public final static String FK_8621_KBV_EMPF_EINVERSTAENDNIS                            = "8621"; // LN1
   public final static String FK_8623_KBV_EMPF_OEGD_IDENTIFIKATION_AKTENZEICHEN           = "8623"; // LN1
   public final static String FK_8625_KBV_EMPF_OEGD_PLZ                                   = "8625"; // LN1
   public final static String FK_8624_KBV_EMPF_COVID_BEAUFTRAGUNG                         = "8624"; // LN1
   public final static String FK_8626_KBV_EMPF_RECHTSGRUNDLAGE_TESTUNG                    = "8626"; // LN1
   public final static String FK_8627_KBV_EMPF_KV_SONDERZIFFER                            = "8627"; // LN1
   public final static String FK_8631_KBV_EMPF_BESTAETIGUNGSDIAGNOSTIK                    = "8631"; // LN1
   public final static String FK_8632_KBV_EMPF_VIRUSVARIANTENDIAGNOSTIK                   = "8632"; // LN1
   public final static String FK_7330_KBV_EMPF_TELEFONNUMMER_DES_GETESTETEN               = "7330"; // LN1
   public final static String FK_4217_BSNR_ERSTVERANLASSER                                = "4217"; // DN1
   public final static String FK_4218_BSNR_UEBERWEISER                                    = "4218"; // DN1
   public final static String FK_4219_UEBERWEISUNG_VON_ANDEREN_AERZTEN                    = "4219"; // DN1
   public final static String FK_4220_UEBERWEISUNG_AN                                     = "4220"; // DN1
   public final static String FK_4221_KURATIV_PRAEVENTIV_ESS                              = "4221"; // DN1
   public final static String FK_4225_ASV_TEAMNUMMER_ERSTVERANLASSER                      = "4225"; // DN1
   public final static String FK_4226_ASV_TEAMNUMMER_UEBERWEISER                          = "4226"; // DN1
   public final static String FK_4229_AUSNAHMEINDIKATION                                  = "4229"; // DN1
   public final static String FK_4231_KONTROLLUNTERSUCHUNG_BEKANNTER_INFEKTION            = "4231"; // DN1
   public final static String FK_4239_SCHEINUNTERGRUPPE                                   = "4239"; // DN1
   public final static String FK_4241_LANR_ERSTVERANLASSER                                = "4241"; // DN1
   public final static String FK_4242_LANR_UEBERWEISER                                    = "4242"; // DN1
   public final static String FK_4248_PSEUDO_LANR_ASV_ERSTVERANLASSER                     = "4248"; // DN1
   public final static String FK_4249_PSEUDO_LANR_ASV_UEBERWEISER                         = "4249"; // DN1
   /**
    * 8313 and most of the fields below are placed directly under the record at depth 1. 8510 and
    * 8501 are exceptions: they open groups at depth 1, and 8511 is nested under 8510 at depth 2.
    */
   public final static String FK_8313_NACHFORDERUNG                                       = "8313"; // DN2 (+1)
   public final static String FK_8423_PATHOLOGISCH_BEKANNT                                = "8423"; // DN2 (+1)
   public final static String FK_8424_MUTTERSCHAFT                                        = "8424"; // DN2 (+1)
   public final static String FK_8425_BUDGETFREI                                          = "8425"; // DN2 (+1)
   public final static String FK_8501_DRINGLICHKEITSSTATUS                                = "8501"; // DN2 (+1)
   public final static String FK_8503_INFEKTIOES                                          = "8503"; // DN2 (+1)
   public final static String FK_8504_MEDIKAMENTENEINNAME_BEI_PROBENENTNAHME              = "8504"; // DN2 (+1)
   public final static String FK_8510_SCHWANGERSCHAFT                                     = "8510"; // DN2 (+1)
   public final static String FK_8511_SCHWANGERSCHAFTSDAUER                               = "8511"; // DN2 (+1)
   public final static String FK_8512_ERSTER_TAG_DES_LETZTEN_ZYKLUS                       = "8512"; // DN2 (+1)
   public final static String FK_8520_TEST_ANFORDERUNG_PROBENMATERIAL_MENGE               = "8520"; // DN3
   public final static String FK_8521_TEST_ANFORDERUN_PROBENMATERIAL_MASSEINHEIT          = "8521"; // DN3
   public final static String FK_8522_TEST_ANFORDERUN_PROBENMATERIAL_SAMMELZEIT           = "8522"; // DN3
   public final static String FK_8601_NAME_RECHNUNGSEMPFAENGER                            = "8601"; // DN3
   public final static String FK_8602_TITEL_VORNAME_RECHNUNGSEMPFAENGER                   = "8602"; // DN3
   public final static String FK_8606_WOHNORT_RECHNUNGSEMPFAENGER                         = "8606"; // DN3
   public final static String FK_8607_STRASSE_RECHNUNGSEMPFAENGER                         = "8607"; // DN3
   public final static String FK_8608_KOMMENTAR_AKTENZEICHEN                              = "8608"; // DN3
   public final static String FK_8610_PRIVATTARIF                                         = "8610"; // DN3
   /**
    * 8611 and 8520 are depth-2 fields that own subfields. 8612 is nested under 8611, and 8521 and
    * 8522 are nested under 8520, each at depth 3.
    */
   public final static String FK_8611_ZUSAETZLICHER_BEFUNDWEG                             = "8611"; // DN3, +1
   public final static String FK_8612_RUFNUMMER                                           = "8612"; // DN3
   public final static String FK_8613_ZUSAETZLICHER_EMPFAENGER                            = "8613"; // DN3

   /**
    * Satzart values, taken from the content of field 8000. erstelleSatz and holeSatzname switch on
    * them, so they must stay compile-time constants, and a new Satzart needs an entry in both
    * places.
    */
   public final static String SA_0020_DATENTRAEGER_HEADER              = "0020";
   public final static String SA_0021_DATENTRAEGER_ABSCHLUSS           = "0021";
   public final static String SA_8220_L_DATENPAKET_HEADER              = "8220";
   public final static String SA_8221_L_DATENPAKET_ABSCHLUSS           = "8221";
   public final static String SA_8230_P_DATENPAKET_HEADER              = "8230";
   public final static String SA_8231_P_DATENPAKET_ABSCHLUSS           = "8231";
   public final static String SA_8202_LG_BERICHT                       = "8202";
   public final static String SA_8201_LABOR_BERICHT                    = "8201";
   public final static String SA_8203_MIKROBIOLOGIE_BERICHT            = "8203";
   public final static String SA_8204_LABOR_BERICHT_SONSTIGE_EINSENDEPRAXEN = "8204";
   public final static String SA_8218_ELEKTRONISCHE_UEBERWEISUNG       = "8218";
   public final static String SA_8219_AUFTRAG_AN_EINE_LABORGEMEISCHAFT = "8219";

   /**
    * The seven field identifiers that ueberschreibeFelder may replace or add in the data-package
    * header. Every other key in an override map is ignored. The list order is the order in which
    * the keys of one map are applied. Arrays.asList gives a fixed-size list, so entries can be
    * replaced but not added or removed at run time.
    */
   private final static List<String> FELDER_UEBERSCHREIBEN_ERLAUBT = Arrays.asList(FK_0201_BSNR, FK_0203_BSNR_BEZEICHNUNG, FK_0212_LANR, FK_0211_ARZTNAME, FK_0205_BSNR_STRASSE, FK_0215_BSNR_PLZ, FK_0216_BSNR_ORT);

   /**
    * Lazy-Initialization
    */
   private static class FeldkennungNameMapHolder
   {
      /**
       * Filled once in the static block below and then wrapped as unmodifiable, so callers of
       * holeFeldname only read it.
       */
      private static final Map<String, String> FELDKENNUNG_NAME_MAP;
      
      /**
       * Runs on first access to FeldkennungNameMapHolder, that is on the first call to
       * getFeldkennungNameMap. The JVM runs class initialisation only once and thread-safely, so
       * the table is built lazily without explicit locking.
       */
      static
      {
         Map<String, String> mFeldkennungName = new HashMap<>();
         mFeldkennungName.put("0101", "KBV-Pr\u00fcfnummer");
         mFeldkennungName.put("0201", "Betriebs- (BSNR) oder Nebenbetriebsst\u00e4ttennummer (NBSNR)");
         mFeldkennungName.put("0203", "(N)BSNR-Bezeichnung");
         mFeldkennungName.put("0205", "Stra\u00dfe der (N)BSNR-Adresse");
         mFeldkennungName.put("0211", "Arztname");
         mFeldkennungName.put("0212", "Lebenslange Arztnummer (LANR)");
         mFeldkennungName.put("0215", "PLZ der (N)BSNR-Adresse");
         mFeldkennungName.put("0216", "Ort der (N)BSNR-Adresse");
         mFeldkennungName.put("0222", "ASV-Teamnummer");
         mFeldkennungName.put("0223", "Pseudo-LANR f\u00fcr Krankenhaus\u00e4rzte im Rahmen der ASV-Abrechnung");
         mFeldkennungName.put("2002", "Kassenname");
         mFeldkennungName.put("3100", "Namenszusatz/Vorsatzwort des Patienten");
         mFeldkennungName.put("3101", "Nachname des Patienten");
         mFeldkennungName.put("3102", "Vorname des Patienten");
         mFeldkennungName.put("3103", "Geburtsdatum des Patienten");
         mFeldkennungName.put("3104", "Titel des Patienten");
         mFeldkennungName.put("3105", "Versichertennummer");
         mFeldkennungName.put("3107", "Stra\u00dfe des Patienten");
         mFeldkennungName.put("3108", "Versichertenart");
         mFeldkennungName.put("3109", "Hausnummer");
         mFeldkennungName.put("3110", "Geschlecht");
         mFeldkennungName.put("3112", "PLZ");
         mFeldkennungName.put("3113", "Ort");
         mFeldkennungName.put("3114", "Wohnsitzlaendercode");
         mFeldkennungName.put("3116", "WOP");
         mFeldkennungName.put("3119", "Versicherten_ID");
         mFeldkennungName.put("3120", "Vorsatzwort");
         mFeldkennungName.put("3121", "PostfachPLZ");
         mFeldkennungName.put("3122", "PostfachOrt");
         mFeldkennungName.put("3123", "Postfach");
         mFeldkennungName.put("3124", "PostfachWohnsitzlaendercode");
         mFeldkennungName.put("3622", "Gr\u00f6\u00dfe des Patienten");
         mFeldkennungName.put("3623", "Gewicht des Patienten");
         mFeldkennungName.put("4104", "Abrechnungs-VKNR");
         mFeldkennungName.put("4106", "Kostentr\u00e4ger-Abrechnungsbereich (KTAB)");
         mFeldkennungName.put("4109", "Letzter Einlesetag der Versichertenkarte im Quartal");
         mFeldkennungName.put("4110", "VersicherungsschutzEnde");
         mFeldkennungName.put("4111", "Kostentraegerkennung");
         mFeldkennungName.put("4122", "Abrechnungsgebiet");
         mFeldkennungName.put("4124", "SKT-Zusatzangaben");
         mFeldkennungName.put("4131", "BesonderePersonengruppe");
         mFeldkennungName.put("4132", "DMP_Kennzeichnung");
         mFeldkennungName.put("4133", "VersicherungsschutzBeginn");
         mFeldkennungName.put("4202", "Unfall, Unfallfolgen");
         mFeldkennungName.put("4204", "eingeschr\u00e4nkter Leistungsanspruch gem\u00e4\u00df \u00a716 Abs. 3a SGB V");
         mFeldkennungName.put("4205", "Auftrag");
         mFeldkennungName.put("4207", "Diagnose/Verdachtsdiagnose");
         mFeldkennungName.put("4208", "Befund/Medikation");
         mFeldkennungName.put("4217", "(N)BSNR des Erstveranlassers");
         mFeldkennungName.put("4218", "(N)BSNR des \u00dcberweisers");
         mFeldkennungName.put("4219", "\u00dcberweisung von anderen \u00c4rzten");
         mFeldkennungName.put("4220", "\u00dcberweisung an");
         mFeldkennungName.put("4221", "Kurativ / Pr\u00e4ventiv / ESS / bei beleg\u00e4rztl. Behandlung");
         mFeldkennungName.put("4225", "ASV-Teamnummer des Erstveranlassers");
         mFeldkennungName.put("4226", "ASV-Teamnummer des \u00dcberweisers");
         mFeldkennungName.put("4229", "Ausnahmeindikation");
         mFeldkennungName.put("4231", "Kontrolluntersuchung einer bekannten Infektion");
         mFeldkennungName.put("4239", "Scheinuntergruppe");
         mFeldkennungName.put("4248", "Pseudo-LANR (f\u00fcr Krankenhaus\u00e4rzte im Rahmen der ASV-Abrechnung) des Erstveranlassers");
         mFeldkennungName.put("4249", "Pseudo-LANR (f\u00fcr Krankenhaus\u00e4rzte im Rahmen der ASV-Abrechnung) des \u00dcberweisers");
         mFeldkennungName.put("4241", "Lebenslange Arztnummer (LANR) des Erstveranlassers");
         mFeldkennungName.put("4242", "Lebenslange Arztnummer (LANR) des \u00dcberweisers");
         mFeldkennungName.put("5001", "Geb\u00fchrennummer (GNR)");
         mFeldkennungName.put("5002", "Art der Untersuchung");
         mFeldkennungName.put("5005", "Multiplikator");
         mFeldkennungName.put("5009", "freier Begr\u00fcndungstext");
         mFeldkennungName.put("8000", "Satzart");
         mFeldkennungName.put("8100", "Satzl\u00e4nge");
         mFeldkennungName.put("8300", "Labor");
         mFeldkennungName.put("8301", "Eingangsdatum des Auftrags im Labor");
         mFeldkennungName.put("8302", "Berichtsdatum");
         mFeldkennungName.put("8303", "Berichtszeit");
         mFeldkennungName.put("8310", "Anforderungs-Ident");
         mFeldkennungName.put("8311", "Auftragsnummer des Labors");
         mFeldkennungName.put("8312", "Kunden- (Arzt-) Nummer");
         mFeldkennungName.put("8313", "Nachforderung");
         mFeldkennungName.put("8320", "Laborname");
         mFeldkennungName.put("8321", "Stra\u00dfe der Laboradresse");
         mFeldkennungName.put("8322", "PLZ der Laboradresse");
         mFeldkennungName.put("8323", "Ort der Laboradresse");
         mFeldkennungName.put("8401", "Befundart");
         mFeldkennungName.put("8403", "Geb\u00fchrenordnung");
         mFeldkennungName.put("8405", "Patienteninformation");
         mFeldkennungName.put("8406", "Kosten in Cent");
         mFeldkennungName.put("8410", "Test-Ident");
         mFeldkennungName.put("8411", "Testbezeichung");
         mFeldkennungName.put("8418", "Test-Status");
         mFeldkennungName.put("8420", "Ergebniswert");
         mFeldkennungName.put("8421", "Einheit");
         mFeldkennungName.put("8422", "Grenzwert-Indikator");
         mFeldkennungName.put("8423", "pathologisch bekannt");
         mFeldkennungName.put("8424", "Mutterschaft");
         mFeldkennungName.put("8425", "budgetfrei");
         mFeldkennungName.put("8428", "Probenmaterial-Ident");
         mFeldkennungName.put("8429", "Probenmaterial-Index");
         mFeldkennungName.put("8430", "Probenmaterial-Bezeichnung");
         mFeldkennungName.put("8431", "Probenmaterial-Spezifikation");
         mFeldkennungName.put("8432", "Abnahme-Datum");
         mFeldkennungName.put("8433", "Abnahme-Zeit");
         mFeldkennungName.put("8434", "Anforderungen");
         mFeldkennungName.put("8460", "Normalwert-Text");
         mFeldkennungName.put("8461", "Normalwert-Untergrenze");
         mFeldkennungName.put("8462", "Normalwert-Obergrenze");
         mFeldkennungName.put("8470", "Testbezogene Hinweise");
         mFeldkennungName.put("8480", "Ergebnis-Text");
         mFeldkennungName.put("8490", "Auftragsbezogene Hinweise");
         mFeldkennungName.put("8501", "Dringlichkeits-Status");
         mFeldkennungName.put("8503", "Infekti\u00f6s");
         mFeldkennungName.put("8504", "Medikamenteneinnahme zum Zeitpunkt der Probenentnahme");
         mFeldkennungName.put("8510", "Schwangerschaft");
         mFeldkennungName.put("8511", "Schwangerschaftsdauer (in Wochen,Tage)");
         mFeldkennungName.put("8512", "1. Tag des letzten Zyklus");
         mFeldkennungName.put("8520", "Menge des Probenmaterials");
         mFeldkennungName.put("8521", "Ma\u00dfeinheit");
         mFeldkennungName.put("8522", "Sammelzeit des Probenmaterials");
         mFeldkennungName.put("8601", "Name des Rechnungsempf\u00e4ngers (RE)");
         mFeldkennungName.put("8602", "Titel, Vorname des RE");
         mFeldkennungName.put("8606", "Wohnort des RE");
         mFeldkennungName.put("8607", "Stra\u00dfe des RE");
         mFeldkennungName.put("8608", "Kommentar/Aktenzeichen");
         mFeldkennungName.put("8609", "Abrechnungstyp");
         mFeldkennungName.put("8610", "Privattarif");
         mFeldkennungName.put("8611", "zus\u00e4tzlicher Befundweg");
         mFeldkennungName.put("8612", "Rufnummer");
         mFeldkennungName.put("8613", "zus\u00e4tzlicher Empf\u00e4nger");
         mFeldkennungName.put("8614", "Abrechnung durch");
         mFeldkennungName.put("8615", "Auftraggeber");
         mFeldkennungName.put("8616", "Testungen (KBV-Empfehlung)");
         mFeldkennungName.put("8617", "Beauftragungsgrund (KBV-Empfehlung)");
         mFeldkennungName.put("8618", "Betreut/untergebracht in (KBV-Empfehlung)");
         mFeldkennungName.put("8619", "T\u00e4tigkeit in Einrichtung (KBV-Empfehlung)");
         mFeldkennungName.put("8620", "Betroffene Einrichtung (KBV-Empfehlung)");
         mFeldkennungName.put("8621", "Einverst\u00e4ndnis (KBV-Empfehlung)");
         mFeldkennungName.put("8622", "Corona-GUID (KBV-Empfehlung)");
         mFeldkennungName.put("8623", "Identifikation/Aktenzeichen \u00d6GD (KBV-Empfehlung)");
         mFeldkennungName.put("8624", "Covid-Beauftragung (KBV-Empfehlung)");
         mFeldkennungName.put("8625", "PLZ \u00d6GD (KBV-Empfehlung)");
         mFeldkennungName.put("8626", "Rechtsgrundlage der Testung (KBV-Empfehlung)");
         mFeldkennungName.put("8627", "KV-Sonderziffer (KBV-Empfehlung)");
         mFeldkennungName.put("8631", "Best\u00e4tigungsdiagnostik (KBV-Empfehlung)");
         mFeldkennungName.put("8632", "Virusvariantendiagnostik (KBV-Empfehlung / nur bis vor dem 14.02.2022)");
         mFeldkennungName.put("7330", "Telefonnummer des Getesteten (KBV-Empfehlung)");
         mFeldkennungName.put("9103", "Erstellungsdatum");
         mFeldkennungName.put("9105", "Ordnungsnummer des Datentr\u00e4gers dieses Datenpaketes");
         mFeldkennungName.put("9106", "verwendeter Zeichensatz");
         mFeldkennungName.put("9202", "Gesamtl\u00e4nge des Datenpaketes");
         mFeldkennungName.put("9212", "Version der Satzbeschreibung");
         mFeldkennungName.put("9300", "Pr\u00fcfsumme/Elektronische Signatur");
         mFeldkennungName.put("9301", "Kryptoschl\u00fcssel");
         mFeldkennungName.put("9472", "allgemeine Informationen");
         mFeldkennungName.put("9901", "Jokerfeld");

         // Wrapping the map prevents callers from changing the shared table. The local HashMap is
         // not reachable from anywhere else once this block ends.
         FELDKENNUNG_NAME_MAP = Collections.unmodifiableMap(mFeldkennungName);
      }
   }

   /**
    * @return Map&lt;String, String&gt; mit allen LDT-Feldkennungen als Schlüssel, und
    * dem Feldnamen als Wert.
    */
   private static Map<String, String> getFeldkennungNameMap()
   {
      // The first call triggers initialisation of the holder class and therefore builds the table.
      // Later calls return the same unmodifiable map.
      return FeldkennungNameMapHolder.FELDKENNUNG_NAME_MAP;
   }
   
   /**
    * Lazy-Initialization
    */
   private static class FeldkennungBedeutungMapHolder
   {
      /**
       * Holds explanations of the allowed values for only some field identifiers. holeBedeutung
       * returns an empty string for every identifier that has no entry here.
       */
      private static final Map<String, String> FELDKENNUNG_BEDEUTUNG_MAP;

      /**
       * Lazily initialised on first access through getFeldkennungBedeutungMap, following the same
       * holder pattern as the name table. Where a key is put twice, HashMap keeps the text from
       * the later put.
       */
      static
      {
         Map<String, String> mFeldkennungBedeutung = new HashMap<>();
         mFeldkennungBedeutung.put("0101", "2.-3. Stelle: Zulassungsart\n31 = Import LG Befund\n32 = Import LFA Befund\n33 = Export LG Auftrag\n34 = Export e\u00dcberweisung\n35 = Export Sonstige\nEinsendepraxis Befund\n36 = Import e\u00dcberweisung\n37 = Import LG Auftrag\n38 = Export LG Befund\n39 = Export LFA Befund");
         mFeldkennungBedeutung.put("0201", "Bei Nicht-Kassen\u00e4rzten gleichbedeutend mit Arztnummer oder Arztkennzeichen");
         mFeldkennungBedeutung.put("3108", "1 = Mitglied\n3 = Familienversicherter\n5 = Rentner");
         mFeldkennungBedeutung.put("3110", "M = m\u00e4nnlich\nW = weiblich\nU = unbekannt");
         mFeldkennungBedeutung.put("3116", "00 = Dummy bei eGK\n01 = Schleswig-Holstein\n02 = Hamburg\n03 = Bremen\n17 = Niedersachsen\n20 = Westfalen-Lippe\n38 = Nordrhein\n46 = Hessen\n(47 = Koblenz)\n(48 = Rheinhessen)\n49 = Pfalz)\n(50 = Trier)\n51 = Rheinland-Pfalz\n52 = Baden-W\u00fcrttemberg\n(55 = Nordbaden)\n(60 = S\u00fcdbaden)\n(61 = Nordw\u00fcrttemberg)\n(62 = S\u00fcdw\u00fcrttemberg)\n71 = Bayern\n72 = Berlin\n73 = Saarland\n78 = Mecklenburg-Vorpommern\n83 = Brandenburg\n88 = Sachsen-Anhalt\n93 = Th\u00fcringen\n98 = Sachsen\n\n( ) fusioniert, teilweise aber noch in Gebrauch (bspw. KVK-WOP, eGK <= 5.2.0)");
         mFeldkennungBedeutung.put("4106", "00 = Prim\u00e4rabrechnung\n01 = Sozialversicherungsabkommen (SVA)\n02 = Bundesversorgungsgesetz (BVG)\n03 = Bundesentsch\u00e4digungsgesetz (BEG)\n04 = Grenzg\u00e4nger (GG)\n05 = Rheinschiffer (RHS)\n06 = Sozialhilfetr\u00e4ger, ohne Asylstellen (SHT)\n07 = Bundesvertriebenengesetz (BVFG)\n08 = Asylstellen (AS)\n09 = Schwangerschaftsabbr\u00fcche");
         mFeldkennungBedeutung.put("4131", "4 = BSHG (Bundessozialhilfegesetz) \u00a7 264 SGB V\n6 = BVG (Gesetz \u00fcber die Versorgung der Opfer des Krieges)\n7 = SVA-Kennzeichnung f\u00fcr zwischenstaatliches Krankenversicherungsrecht: Personen mit Wohnsitz im Inland, Abrechnung nach Aufwand\n8 = SVA-Kennzeichnung, pauschal");
         mFeldkennungBedeutung.put("4132", "1 = Diabetes mellitus Typ 2\n2 = Brustkrebs\n3 = Koronare Herzkrankheit\n4 = Diabetes mellitus Typ 1\n5 = Asthma bronchiale\n6 = COPD (chronic obstructive pulmonary disease)");
         mFeldkennungBedeutung.put("4202", "1 = ja");
         mFeldkennungBedeutung.put("4204", "1 = ja");
         mFeldkennungBedeutung.put("4221", "1 = Kurativ (Defaultwert)\n2 = Pr\u00e4ventiv\n3 = Empf\u00e4ngnisregelung, Sterilisation, Schwangerschaftsabbruch\n4 = beleg\u00e4rztliche Behandlung");
         mFeldkennungBedeutung.put("4231", "1 = ja");
         mFeldkennungBedeutung.put("4239", "21 = Auftragsleistungen\n23 = Konsiliaruntersuchung\n24 = Mit-/Weiterbehandlung\n27 = \u00dcberweisungsschein f\u00fcr Laboratoriumsuntersuchung als Auftragsleistung (Muster 10)\n28 = Anforderungsschein f\u00fcr Laboratoriumsuntersuchungen bei Laborgemeinschaften (Muster 10a)");
         mFeldkennungBedeutung.put("8313", "1 = Nachforderung\n\nAnforderung ist eine Nachforderung");
         mFeldkennungBedeutung.put("8401", "E = Endbefund\nT = Teilbefund\nV = Vorl\u00e4ufiger Befund\nA = Archiv-Befund\nN = Nachforderung");
         mFeldkennungBedeutung.put("8403", "1 = BM\u00c4\n2 = EGO\n3 = GO\u00c4 96\n4 = BG-Tarif\n5 = GO\u00c4 88");
         mFeldkennungBedeutung.put("8418", "B = bereits berichtet\nK = korrigierter Wert\nF = fehlt/folgt");
         mFeldkennungBedeutung.put("8422", "+ = leicht erh\u00f6ht\n++ = stark erh\u00f6ht\n- = m\u00e4\u00dfig erniedrigt\n-- = stark erniedrigt\n! = auff\u00e4llig");
         mFeldkennungBedeutung.put("8423", "1 = ja");
         mFeldkennungBedeutung.put("8424", "1 = ja");
         mFeldkennungBedeutung.put("8425", "1 = ja");
         mFeldkennungBedeutung.put("8501", "1 = Notfall\n2 = eilig");
         mFeldkennungBedeutung.put("8503", "1 = ja");
         mFeldkennungBedeutung.put("8510", "0 = nein\n1 = ja");
         mFeldkennungBedeutung.put("8609", "K = Kassenpatient (Auftrag erfolgt mittels Muster 10 bzw. Muster 10a)\nP = Privatpatient\nX = andere Rechnungsempf\u00e4nger, z.B. BG\nE = Einsender (pers\u00f6nlich)");
         mFeldkennungBedeutung.put("8610", "1 = Privat\n2 = Post B\n3 = KVB");
         mFeldkennungBedeutung.put("8611", "0 = Papier\n1 = Telefon\n2 = Telefax\n4 = Mailbox\n5 = Praxis-Computer\n7 = Diskette");
         mFeldkennungBedeutung.put("8614", "1 = Labor\n2 = Einweiser\n\nRegelt die Abrechnungsverantwortlichkeit");
         mFeldkennungBedeutung.put("9106", "1 = 7-bit-Code\n2 = IBM-Code\n3 = ISO 8859-1 Code\n4 = ISO 8859-15 Code");
         mFeldkennungBedeutung.put("8100", "Summe aller Feldl\u00e4ngen des Satzes in Bytes");
         mFeldkennungBedeutung.put("9105", "lfd. Nummerierung");
         mFeldkennungBedeutung.put("9212", "Verbindliche Version der LDT-Satzbeschreibung: LDT1014.01");
         mFeldkennungBedeutung.put("0201", "Gemeint ist hier der Einweiser/\u00dcberweiser; kann als Arztnummer/Arztident bei Nicht-Kassen\u00e4rzten verwendet werden");
         mFeldkennungBedeutung.put("0212", "Ersatzwert: 999999900");
         mFeldkennungBedeutung.put("0101", "KBV-Pr\u00fcfnummer des Senders");
         mFeldkennungBedeutung.put("9472", "Allgemeine Mitteilungen vom Labor an den Einsender (nur zur internen Nutzung)");
         mFeldkennungBedeutung.put("9202", "Summe aller Satzl\u00e4ngen des Datenpaketes in Bytes");
         mFeldkennungBedeutung.put("8311", "\u201eTagesnummer\u201c");
         mFeldkennungBedeutung.put("8615", "LANR/Arztnummer/Arztident");
         mFeldkennungBedeutung.put("2002", "Entsprechend der Bedruckung Zeile 1 des Personalienfeldes, Element ////bedruckungsname/@V der KT-Stammdatei");
         mFeldkennungBedeutung.put("8616", "1 = Ersttestung\n2 = weitere Testung");
         mFeldkennungBedeutung.put("8617", "1 = Test nach \u00a7 2 TestV Kontaktperson / CWA \n[2 = \u00a7 2 TestV Meldung \u201eerh\u00f6htes Risiko\u201c durch Corona-Warn-App]\n3 = Test nach \u00a7 3 TestV Ausbruchsgeschehen\n4 = Test nach \u00a7 4 Abs. 1 Nr. 1 und 2 TestV Verh\u00fctung der Verbreitung\n[5 = \u00a7 4 Nr. 4 b) RVO Risikogebiet (Inland)]\n[6 = \u00a7 4 Abs. 3 TestV Risikogebiet Ausland]");
         mFeldkennungBedeutung.put("8618", "1 = ja");
         mFeldkennungBedeutung.put("8619", "1 = ja");
         mFeldkennungBedeutung.put("8620", "1 = Medizinische Einrichtungen\n2 = Pflege- und andere Wohneinrichtungen\n3 = Gemeinschaftseinrichtungen\n4 = Sonstige Einrichtungen");
         mFeldkennungBedeutung.put("8621", "1 = ja");
         mFeldkennungBedeutung.put("8624", "[1 = Testung nach Meldung \u201eerh\u00f6htes Risiko\u201c durch Corona-Warn-App]\n2 = Diagnostische Abkl\u00e4rung");
         mFeldkennungBedeutung.put("8626", "1 = TestV\n2 = Regionale Sondervereinbarung\n3 = Selbstzahler");
         mFeldkennungBedeutung.put("8631", "1 = Best\u00e4tigungs-PCR nach \u00a7 4b Satz 1 TestV nach positivem Antigentest");
         mFeldkennungBedeutung.put("8632", "[1 = Varianten-PCR nach \u00a7 4b Satz 2 TestV nach positivem PCR-Test]");

         // Made unmodifiable so that the shared explanation texts cannot be changed by callers.
         FELDKENNUNG_BEDEUTUNG_MAP = Collections.unmodifiableMap(mFeldkennungBedeutung);
      }
   }
   
   /**
    * @return Map&lt;String, String&gt; mit allen LDT-Feldkennungen als Schlüssel, und
    * einer Beschreibung der Bedeutung oder Zulässigen Werte des Feldes als Wert.
    */
   private static Map<String, String> getFeldkennungBedeutungMap()
   {
      // Touching the holder field here is what triggers building the explanation table.
      return FeldkennungBedeutungMapHolder.FELDKENNUNG_BEDEUTUNG_MAP;
   }

   /**
    * Privater Konstruktor für Utility-Klasse.
    */
   private Ldt1014()
   {
   }

   /**
    * Reads a fixed file name relative to the working directory as version 1014.01, with no field
    * overrides. It prints the parsed tree first as XML and then regenerated as LDT lines.
    * leseLdtDateiEin returns null when the file does not exist.
    */
   public static void main(String[] args) throws IOException
   {
      Ldt1014Datenpaket ldtDatenpaket = leseLdtDateiEin("LDT1014TREEVIEW.LDT", null, Ldt2Version.LDT2_VERSION_1014_01);
      System.out.println(erstelleXMLvonDatenpaket(ldtDatenpaket));
      System.out.println(erstelleLDTvonDatenpaket(ldtDatenpaket));
   }

   /**
    * Liefert für eine Satzkennung einen Namen wie bspw. "Datenpaket-Header".
    *
    * @param satzart String Satzkennung wie bspw. "8220".
    * @return String Satzname.
    */
   public static String holeSatzname(String satzart)
   {
      // Switching on a String calls hashCode, so a null satzart throws a NullPointerException
      // here. Any record type that is not listed falls through to the empty string below.
      switch(satzart)
      {
         case SA_0020_DATENTRAEGER_HEADER:
            return "Datentr\u00e4ger-Header";
         case SA_0021_DATENTRAEGER_ABSCHLUSS:
            return "Datentr\u00e4ger-Abschluss";
         case SA_8220_L_DATENPAKET_HEADER:
            return "L-Datenpaket-Header";
         case SA_8221_L_DATENPAKET_ABSCHLUSS:
            return "L-Datenpaket-Abschluss";
         case SA_8230_P_DATENPAKET_HEADER:
            return "P-Datenpaket-Header";
         case SA_8231_P_DATENPAKET_ABSCHLUSS:
            return "P-Datenpaket-Abschluss";
         case SA_8202_LG_BERICHT:
            return "LG-Bericht";
         case SA_8201_LABOR_BERICHT:
            return "Labor-Bericht";
         case SA_8203_MIKROBIOLOGIE_BERICHT:
            return "Mikrobiologie-Bericht";
         case SA_8204_LABOR_BERICHT_SONSTIGE_EINSENDEPRAXEN:
            return "Labor-Bericht Sonstige Einsendepraxen";
         case SA_8218_ELEKTRONISCHE_UEBERWEISUNG:
            return "Elektronische \u00dcberweisung";
         case SA_8219_AUFTRAG_AN_EINE_LABORGEMEISCHAFT:
            return "Auftrag an eine Laborgemeinschaft";
      }
      // Unknown record types, including the synthetic "0000" record the parser creates, get an
      // empty name rather than null.
      return "";
   }

   /**
    * Liefert für eine Feldkennung eine Beschreibung, welche Werte zulässig
    * sind, bzw. was die Feldkennung bedeutet.
    *
    * @param feldkennung String Feldkennung wie bspw. "8100".
    * @return String Bedeutung.
    */
   public static String holeBedeutung(String feldkennung)
   {
      // A missing key yields null from the map. It is turned into an empty string so callers can
      // display the result without a null check.
      String bedeutung = getFeldkennungBedeutungMap().get(feldkennung);
      // Returns the multi-line value explanation as stored, with embedded newline characters, for
      // example one line per allowed code for 3110.
      return (bedeutung == null ? "" : bedeutung);
   }

   /**
    * Liefert für eine Feldkennung einen Feldnamen oder eine Beschreibung wie
    * bspw. "Satzl&auml;nge".
    *
    * @param feldkennung String Feldkennung wie bspw. "8100".
    * @return String Feldnamen.
    */
   public static String holeFeldname(String feldkennung)
   {
      // Lookup in the lazily built name table. Identifiers that are not in the table, such as
      // those from other LDT versions, produce an empty string.
      String feldname = getFeldkennungNameMap().get(feldkennung);
      return (feldname == null ? "" : feldname);
   }

   /**
    * Erstellt Ldt1014Datenpaket aus LDT-String.
    * 
    * @param ldt String
    * @param ldtVersionFuerDatenpaket Ldt2Version
    * @return Ldt1014Datenpaket
    */
   public static Ldt1014Datenpaket erstelleLdtDatenpaket(String ldt, Ldt2Version ldtVersionFuerDatenpaket)
   {
      // Convenience overload that parses without LG names. It delegates to the three-argument
      // String variant.
      return erstelleLdtDatenpaket(ldt, ldtVersionFuerDatenpaket, false);
   }

   /**
    * Erstellt Ldt1014Datenpaket aus LDT-String.
    * 
    * @param ldt String
    * @param ldtVersionFuerDatenpaket Ldt2Version
    * @param lgMitNamen Boolean
    * @return Ldt1014Datenpaket
    */
   public static Ldt1014Datenpaket erstelleLdtDatenpaket(String ldt, Ldt2Version ldtVersionFuerDatenpaket, boolean lgMitNamen)
   {
      // The regex splits on LF or CRLF. String.split drops trailing empty strings, so a final line
      // break does not produce an extra short-line message. No override list is passed, so
      // ueberschreibeFelder does nothing for this entry point.
      return erstelleLdtDatenpaket(ldt.split("\\r?\\n"), null, ldtVersionFuerDatenpaket, lgMitNamen);
   }

   /**
    * Erstellt aus den angegebenen LDT-Zeilen ein neues Ldt1014Datenpaket.
    *
    * @param ldtZeilen
    * @param felderUeberschreiben
    * @param ldtVersionFuerDatenpaket
    *
    * @return Ldt1014Datenpaket
    */
   public static Ldt1014Datenpaket erstelleLdtDatenpaket(String[] ldtZeilen, List<Map<String, String>> felderUeberschreiben, Ldt2Version ldtVersionFuerDatenpaket)
   {
      // Keeps the public three-argument signature and uses lgMitNamen = false.
      return erstelleLdtDatenpaket(ldtZeilen, felderUeberschreiben, ldtVersionFuerDatenpaket, false);
   }

   /**
    * Erstellt aus den angegebenen LDT-Zeilen ein neues Ldt1014Datenpaket.
    *
    * @param ldtZeilen
    * @param felderUeberschreiben
    * @param ldtVersionFuerDatenpaket
    * @param lgMitNamen
    *
    * @return Ldt1014Datenpaket
    */
   private static Ldt1014Datenpaket erstelleLdtDatenpaket(String[] ldtZeilen, List<Map<String, String>> felderUeberschreiben, Ldt2Version ldtVersionFuerDatenpaket, boolean lgMitNamen)
   {
      // Every parse that does not pass its own handler uses a new Ldt1014HandlerFull. That handler
      // decides how each field object is created and attached, and whether template fields are
      // generated.
      return erstelleLdtDatenpaket(ldtZeilen, felderUeberschreiben, ldtVersionFuerDatenpaket, lgMitNamen, new Ldt1014HandlerFull());
   }

   /**
    * Erstellt aus den angegebenen LDT-Zeilen ein neues Ldt1014Datenpaket.
    *
    * @param ldtZeilen
    * @param lhmFelderUeberschreiben
    * @param ldtVersionFuerDatenpaket
    * @param lgMitNamen
    * @param handler
    *
    * @return Ldt1014Datenpaket
    */
   public static Ldt1014Datenpaket erstelleLdtDatenpaket(String[] ldtZeilen, List<Map<String, String>> lhmFelderUeberschreiben, Ldt2Version ldtVersionFuerDatenpaket, boolean lgMitNamen, Ldt1014Handler handler)
   {
      // Running position of each record within the package. It is post-incremented for every 8000
      // line and for every synthetic "0000" record, so indices are consecutive in the order the
      // records are created.
      int              indexSatz           = 0;
      // The input version is detected from all lines before any line is parsed. The version
      // matters both for the hint messages below and for the per-field conversions in
      // konvertiereFeldMitInhalt.
      Ldt2Version      ldtVersionEingangsdaten  = CommonHelpers.ermittleLdt2Version(ldtZeilen);
      Ldt1014Datenpaket datenpaket = new Ldt1014Datenpaket(ldtVersionFuerDatenpaket);
      // The package takes this flag from the handler before any field is added, so that fields
      // created during the parse can see it.
      datenpaket.setVorlagenfelderErzeugen(handler.isVorlagenfelderErzeugen());
      datenpaket.setLgMitNamen(lgMitNamen);
      // An undetectable input version only adds a hint. Parsing continues, and the conversions
      // then depend on how LDT2_VERSION_UNBEKANNT compares in istAelterAls.
      if (ldtVersionEingangsdaten == Ldt2Version.LDT2_VERSION_UNBEKANNT)
      {
         datenpaket.getMeldungen().add("Hinweis: Dieser Befund enth\u00e4lt keine Hinweise zur verwendeten LDT-Version.");
      }
      else if (ldtVersionEingangsdaten != ldtVersionFuerDatenpaket)
      {
         // Only a different input version is reported here. The actual conversion happens field by
         // field during the loop.
         datenpaket.getMeldungen().add("Hinweis: Dieser Befund wurde von Version " + ldtVersionEingangsdaten.getVersionskennung() + " konvertiert.");
      }
      
      // Parser state shared across lines. ldtSatz is the current record. ldtStack holds the
      // current record at index 0, followed by the open fields that may own subfields, so the
      // stack size equals the depth of the next child slot.
      Ldt1014Satz         ldtSatz  = null;
      Ldt1014Feld         parent  = null;
      int                    zeilennummer = 0;
      // Invariant: the element at stack index n is the parent for a field of depth n + 1. For
      // example, with [Satz, 8410, 5001], a depth-3 field such as 8406 attaches to 5001.
      Stack<Ldt1014Feld>  ldtStack = new Stack<Ldt1014Feld>();
      for (String ldt1014Zeile : ldtZeilen)
      {
         // -1 marks a field identifier that is not in the switch. Such a field pops nothing and is
         // attached to whatever is on top of the stack.
         int     ebene        = -1;
         boolean hatUnterfelder   = false;
         // Line numbers are 1-based and count every line, including ignored comment lines and
         // short lines, so the messages match the input file.
         zeilennummer++;
         // At least seven characters are required because the identifier occupies positions 3 to
         // 6. The first three characters are skipped and are not read by this parser.
         if (null != ldt1014Zeile && ldt1014Zeile.length() >= 7)
         {
            // Lines that start with '#' only produce a message and are never added to the tree.
            if ('#' == ldt1014Zeile.charAt(0))
            {
               datenpaket.getMeldungen().add("Zeile " + zeilennummer + ": beginnt mit \'#\' (ignoriert)");
            }
            else
            {
               // 67 characters are the 7-character prefix plus 60 characters of content, which is
               // what the message refers to. Longer lines are reported but still parsed in full.
               if (null == ldt1014Zeile || ldt1014Zeile.length() > 67)
               {
                  datenpaket.getMeldungen().add("Zeile " + zeilennummer + ": L\u00e4nge > 60 Zeichen");
                  // Das LDT-Feld wird trotzdem im Datenpaket abgebildet.
               }
               
               // substring(7) yields an empty string for a line of exactly seven characters, so a
               // field with empty content is still created.
               final Ldt1014FeldMitInhalt feld = new Ldt1014FeldMitInhalt(ldt1014Zeile.substring(3, 7), ldt1014Zeile.substring(7));
               
               // Konvertierungen bestimmter Felder von Eingangsversion zu Ausgangsversion
               konvertiereFeldMitInhalt(feld, ldtVersionEingangsdaten, ldtVersionFuerDatenpaket);
               
               // Bestimme Ebene des Feldes und der Satzebene
               switch (feld.getFeldkennung())
               {
                  // =====================================================================
                  // Sätze
                  // =====================================================================
                  case FK_8000_SATZART:
                     // Creates the record object but does not yet add it to the package. That
                     // happens further down once the depth is known to be 0. The 8000 line itself
                     // is not stored as a field, because the record object represents it.
                     ldtSatz  = erstelleSatz(feld.getInhalt(), indexSatz++, datenpaket, zeilennummer);
                     // Depth 0 resets the stack to the new record, which closes every group still
                     // open from the previous record.
                     ebene    = 0;
                     break;
                  // =====================================================================
                  // Konkrete Datensätze, die in Untersätze enden.
                  // =====================================================================
                  // LANR / Pseudo-LANR
                  case FK_0212_LANR: // LANR
                  // LANR and the pseudo-LANR open a depth-1 group. The following 0211 or 0222 line
                  // at depth 2 becomes their child.
                  case FK_0223_PSEUDO_LANR_ASV:
                     ebene             = 1;
                     hatUnterfelder    = true;
                     break;
                  // Arzt-/ASV-Name
                  case FK_0211_ARZTNAME:
                  // Doctor name and ASV team number are nested under the most recent 0212 or 0223.
                  // If neither is open, they attach to whatever is at stack index 1, or to the
                  // record.
                  case FK_0222_ASV_TEAMNUMMER:
                     ebene             = 2;
                     hatUnterfelder    = false;
                     break;
                  // Auftrag
                  case FK_8434_ANFORDERUNGEN:
                  // 8434 and 8410 open a test group at depth 1. A second 8410 first pops the stack
                  // back to the record, so consecutive tests become siblings and not nested.
                  case FK_8410_TEST_IDENT:
                     ebene             = 1;
                     hatUnterfelder    = true;
                     break;
                  // Testbezeichnung und weitere Testangaben
                  case FK_8411_TESTBEZEICHNUNG:
                  // Identifiers defined in the classes for other LDT versions are recognised here
                  // too, so that input in those versions is nested the same way. They are not
                  // renamed, apart from the 8407 conversion.
                  case Ldt0995b.FK_8412_ABRECHNUNGSKENNUNG:
                  case BonnerModell.FK_8451_GNR:
                     ebene             = 2;
                     hatUnterfelder    = false;
                     break;
                  // Gebührenfelder
                  case FK_5001_GEBUEHRENNUMMER_GNR:
                     // Unlike the other depth-2 test fields, 5001 owns subfields and is pushed, so
                     // the following fee fields at depth 3 attach to it.
                     ebene          = 2;
                     hatUnterfelder = true;
                     break;
                  // 8404 from the older version is treated like 8406 and is kept under its own
                  // identifier.
                  case Ldt1001.FK_8404_KOSTEN_IN_DPF:
                  case FK_8406_GEBUEHREN_KOSTEN_IN_CENT:
                  case FK_5002_GEBUEHREN_ART_DER_UNTERSUCHUNG:
                  case FK_5005_GEBUEHREN_MULTIPLIKATOR:
                  case FK_5009_GEBUEHREN_FREIER_BEGRUENDUNGSTEXT:
                     ebene          = 3;
                     hatUnterfelder = false;
                     break;
                  // Weitere Testdaten je Test (diese folgen direkt dem Test-Idents und beziehen sich darauf)
                  case FK_8418_TEST_ANFORDERUNG_TEST_STATUS:
                  case FK_8428_TEST_ANFORDERUNG_PROBENMATERIAL_IDENT:
                  case FK_8429_TEST_ANFORDERUNG_PROBENMATERIAL_INDEX:
                  case FK_8430_TEST_ANFORDERUNG_PROBENMATERIAL_BEZEICHNUNG:
                  case FK_8431_TEST_ANFORDERUNG_PROBENMATERIAL_SPEZIFIKATION:
                  case FK_8420_TEST_ANFORDERUNG_ERGEBNISWERT:
                  case FK_8421_TEST_ANFORDERUNG_EINHEIT:
                  case FK_8480_TEST_ANFORDERUNG_ERGEBNIS_TEXT:
                  case FK_8470_TEST_ANFORDERUNG_TESTBEZOGENE_HINWEISE:
                  case FK_8460_TEST_ANFORDERUNG_NORMALWERT_TEXT:
                  case FK_8461_TEST_ANFORDERUNG_NORMALWERT_UNTERGRENZE:
                  case FK_8462_TEST_ANFORDERUNG_NORMALWERT_OBERGRENZE:
                  case FK_8422_TEST_ANFORDERUNG_GRENZWERT_INDIKATOR:
                     // Depth 2 without subfields: the stack is popped to size 2, so a result field
                     // closes any open 5001 group and attaches to the current test. Trace: [Satz,
                     // 8410, 5001] followed by 8420 gives [Satz, 8410], and 8420 becomes a child
                     // of 8410.
                     ebene          = 2;
                     hatUnterfelder = false;
                     break;
                  // Felder, die direkt unter dem Satz stehen:
                  case FK_8100_SATZLAENGE:
                  case FK_9105_ORDNUNGSNUMMER_DATENTRAEGER:
                  case FK_9212_VERSION_SATZBESCHREIBUNG:
                  case Ldt0995b.FK_9221_LDT_VERSION_UNTERVERSION:
                  case BonnerModell.FK_8001_VERSION:
                  case FK_0201_BSNR:
                  case FK_0203_BSNR_BEZEICHNUNG:
                  case Ldt0799.FK_0204_ARZTGRUPPE:
                  case FK_0205_BSNR_STRASSE:
                  case Ldt0799.FK_0206_PLZ_ORT:
                  case FK_0215_BSNR_PLZ:
                  case FK_0216_BSNR_ORT:
                  case FK_8300_LABOR:
                  case FK_8320_LABORNAME:
                  case FK_8321_LABORADRESSE_STRASSE:
                  case FK_8322_LABORADRESSE_PLZ:
                  case FK_8323_LABORADRESSE_ORT:
                  case Ldt0799.FK_0241_LG_IDENT:
                  case FK_0101_KBV_PRUEFNUMMER:
                  case FK_9106_VERWENDETER_ZEICHENSATZ:
                  case BonnerModell.FK_8305_ZEICHENSATZ:
                  case FK_8312_KUNDEN_ARZT_NUMMER:
                  case FK_9103_ERSTELLUNGSDATUM:
                  case FK_9472_ALLGEMEINE_INFORMATIONEN:
                  case FK_9300_PRUEFSUMME_ELEKTRONISCHE_SIGNATUR:
                  case FK_9301_KRYPTOSCHLUESSEL:
                  case FK_9202_GESAMTLAENGE_DATENPAKET:
                  case FK_8310_ANFORDERUNGS_IDENT:
                  case FK_8311_AUFTRAGSNUMMER_LABOR:
                  case FK_8313_NACHFORDERUNG:
                  case FK_8301_EINGANGSDATUM_AUFTRAG_IM_LABOR:
                  case FK_8302_BERICHTSDATUM:
                  case FK_8303_BERICHTSZEIT:
                  case FK_3100_NAMENSZUSATZ:
                  case FK_3120_VORSATZWORT:
                  case FK_3101_NACHNAME:
                  case FK_3102_VORNAME:
                  case FK_3103_GEBURTSDATUM:
                  case FK_3104_TITEL:
                  case FK_3105_VERSICHERTENNUMMER:
                  case FK_3119_VERSICHERTEN_ID:
                  case FK_3107_STRASSE:
                  case FK_3109_HAUSNUMMER:
                  case FK_3112_PLZ:
                  case FK_3114_WOHNSITZLAENDERCODE:
                  case FK_3113_ORT:
                  case FK_3121_POSTFACH_PLZ:
                  case FK_3122_POSTFACH_ORT:
                  case FK_3123_POSTFACH:
                  case FK_3124_POSTFACH_WOHNSITZLAENDERCODE:
                  case FK_3116_WOP:
                  case FK_3108_VERSICHERTENART:
                  case FK_3110_GESCHLECHT:
                  case FK_4207_DIAGNOSE_VERDACHTSDIAGNOSE:
                  case FK_8401_BEFUNDART:
                  case FK_8609_ABRECHNUNGSTYP:
                  case FK_8615_AUFTRAGGEBER:
                  case FK_8403_GEBUEHRENORDNUNG:
                  case FK_8405_PATIENTENINFORMATION:
                  case Ldt1001.FK_8407_GESCHLECHT:
                  case FK_2002_KASSENNAME:
                  case FK_4104_ABRECHNUNGS_VKNR:
                  case FK_4106_KOSTENTRAEGER_ABRECHNUNGSBEREICH:
                  case FK_4109_LETZTER_EINLESETAG_VERSICHERTENKARTE_IM_QUARTAL:
                  case FK_4133_VERSICHERUNGSSCHUTZ_BEGINN:
                  case FK_4110_VERSICHERUNGSSCHUTZ_ENDE:
                  case FK_4111_KOSTENTRAEGERKENNUNG:
                  case Ldt1001.FK_4112_VERSICHERTENSTATUS_KVK:
                  case Ldt1001.FK_4113_STATUSERGAENZUNG_DMP:
                  case FK_4131_BESONDERE_PERSONENGRUPPE:
                  case FK_4132_DMP_KENNZEICHNUNG:
                  case FK_4124_SKT_ZUSATZANGABEN:
                  case FK_4202_UNFALL_UNFALLFOLGEN:
                  case FK_4122_ABRECHNUNGSGEBIET:
                  case FK_4204_EINGESCHRAENKTER_LEISTUNGSANSPRUCH:
                  case FK_4205_AUFTRAG:
                  case FK_4208_BEFUND_MEDIKATION:
                  case FK_8616_KBV_EMPF_TESTUNGEN:
                  case FK_8626_KBV_EMPF_RECHTSGRUNDLAGE_TESTUNG:
                  case FK_8627_KBV_EMPF_KV_SONDERZIFFER:
                  case FK_8617_KBV_EMPF_BEAUFTRAGUNGSGRUND:
                  case FK_8631_KBV_EMPF_BESTAETIGUNGSDIAGNOSTIK:
                  case FK_8632_KBV_EMPF_VIRUSVARIANTENDIAGNOSTIK:
                  case FK_8618_KBV_EMPF_BETREUT_UNTERGEBRACHT_IN:
                  case FK_8619_KBV_EMPF_TAETIGKEIT_IN_EINRICHTUNG:
                  case FK_8620_KBV_EMPF_BETROFFENE_EINRICHTUNG:
                  case FK_8621_KBV_EMPF_EINVERSTAENDNIS:
                  case FK_8622_KBV_EMPF_CORONA_GUID:
                  case FK_8623_KBV_EMPF_OEGD_IDENTIFIKATION_AKTENZEICHEN:
                  case FK_8625_KBV_EMPF_OEGD_PLZ:
                  case FK_8624_KBV_EMPF_COVID_BEAUFTRAGUNG:
                  case FK_7330_KBV_EMPF_TELEFONNUMMER_DES_GETESTETEN:
                  case FK_4219_UEBERWEISUNG_VON_ANDEREN_AERZTEN:
                  case FK_4220_UEBERWEISUNG_AN:
                  case FK_4239_SCHEINUNTERGRUPPE:
                  case FK_4221_KURATIV_PRAEVENTIV_ESS:
                  case FK_4229_AUSNAHMEINDIKATION:
                  case FK_4231_KONTROLLUNTERSUCHUNG_BEKANNTER_INFEKTION:
                  case FK_8610_PRIVATTARIF:
                  case FK_8601_NAME_RECHNUNGSEMPFAENGER:
                  case FK_8602_TITEL_VORNAME_RECHNUNGSEMPFAENGER:
                  case FK_8606_WOHNORT_RECHNUNGSEMPFAENGER:
                  case FK_8607_STRASSE_RECHNUNGSEMPFAENGER:
                  case FK_8608_KOMMENTAR_AKTENZEICHEN:
                  case FK_8503_INFEKTIOES:
                  case FK_8424_MUTTERSCHAFT:
                  case FK_8504_MEDIKAMENTENEINNAME_BEI_PROBENENTNAHME:
                  case FK_8512_ERSTER_TAG_DES_LETZTEN_ZYKLUS:
                  case FK_3622_GROESSE_PATIENT:
                  case FK_3623_GEWICHT_PATIENT:
                  case FK_8425_BUDGETFREI:
                  case FK_8423_PATHOLOGISCH_BEKANNT:
                  case FK_8613_ZUSAETZLICHER_EMPFAENGER:
                  case FK_8490_AUFTRAGSBEZOGENE_HINWEISE:
                     // Popping the stack to size 1 closes every open group. For example, an 8490
                     // line after a test block attaches to the record and not to the last 8410.
                     ebene          = 1;
                     hatUnterfelder = false;
                     break;
                  // Erstveranlasser / Überweiser, Schwangerschaft, Dringlichkeit
                  case FK_4217_BSNR_ERSTVERANLASSER:
                  case FK_4225_ASV_TEAMNUMMER_ERSTVERANLASSER:
                  case FK_4218_BSNR_UEBERWEISER:
                  case FK_4226_ASV_TEAMNUMMER_UEBERWEISER:
                  case FK_8510_SCHWANGERSCHAFT:
                  case FK_8501_DRINGLICHKEITSSTATUS:
                     // These open groups directly under the record. Their children, listed in the
                     // next case, are at depth 2.
                     ebene = 1;
                     hatUnterfelder = true;
                     break;
                  // Unterfelder von Erstveranlasser / Überweiser / Schwangerschaft
                  case FK_4241_LANR_ERSTVERANLASSER:
                  case FK_4248_PSEUDO_LANR_ASV_ERSTVERANLASSER:
                  case FK_4242_LANR_UEBERWEISER:
                  case FK_4249_PSEUDO_LANR_ASV_UEBERWEISER:
                  case FK_8511_SCHWANGERSCHAFTSDAUER:
                     // Depth-2 children of 4217, 4225, 4218, 4226 or 8510. The parser does not
                     // check which parent is open; it uses whatever is at stack index 1.
                     ebene = 2;
                     hatUnterfelder = false;
                     break;
                  // Felder der Ebene 2 mit eigenen Unterfeldern
                  case FK_8611_ZUSAETZLICHER_BEFUNDWEG:
                  case FK_8520_TEST_ANFORDERUNG_PROBENMATERIAL_MENGE:
                     // These fields sit under whichever depth-1 group is open, and are pushed so
                     // that their own subfields at depth 3 can follow.
                     ebene = 2;
                     hatUnterfelder = true;
                     break;
                  // Untersätze unterhalb von Feld 8611 bzw. 8520
                  case FK_8612_RUFNUMMER:
                  case FK_8521_TEST_ANFORDERUN_PROBENMATERIAL_MASSEINHEIT:
                  case FK_8522_TEST_ANFORDERUN_PROBENMATERIAL_SAMMELZEIT:
                     // With no 8611 or 8520 open, the stack is shorter than 3, nothing is popped,
                     // and the field attaches to the current top element.
                     ebene = 3;
                     hatUnterfelder = false;
                     break;
                  // Abrechnung durch: je nach Satzart direkt unter dem Satz oder auf Ebene 3
                  case FK_8614_GEBUEHREN_ABRECHNUNG_DURCH:
                     // Order records (8219) and electronic referrals (8218) carry 8614 directly
                     // under the record. In report records it belongs to a fee group.
                     if (ldtSatz instanceof Ldt1014SatzAuftragAnEineLaborgemeinschaft ||
                         ldtSatz instanceof Ldt1014SatzElektronischeUeberweisung)
                     {
                        // In Aufträgen steht das Feld direkt unter dem Satz.
                        ebene = 1;
                        hatUnterfelder = false;
                     }
                     else
                     {
                        // Depth 3 attaches 8614 to an open 5001. If none is open, the stack is
                        // smaller than 3 and 8614 attaches to the current top, for example to 8410
                        // in [Satz, 8410].
                        ebene = 3;
                        hatUnterfelder = false;
                     }
                     break;
                  // Untersätze unterhalb von Feld 8434
                  case FK_8432_TEST_ANFORDERUNG_ABNAHME_DATUM:
                  case FK_8433_TEST_ANFORDERUNG_ABNAHME_ZEIT:
                     {
                        // Default is depth 2, under the current test. Only order and referral
                        // records can place 8432 and 8433 directly under the record.
                        boolean bSatzEbene = false;
                        if (ldtSatz instanceof Ldt1014SatzAuftragAnEineLaborgemeinschaft ||
                            ldtSatz instanceof Ldt1014SatzElektronischeUeberweisung)
                        {
                           bSatzEbene = true;
                           // Liegt Feld 8434 oder 8410 oben auf dem Stack, gehören die Felder zu diesem.
                           if (ldtStack.size() > 0)
                           {
                              // The stack is inspected before any popping for this line. Only an
                              // 8434 or 8410 on top counts; any deeper open group leaves
                              // bSatzEbene true.
                              Ldt1014Feld obersterFeld = ldtStack.peek();
                              if (FK_8434_ANFORDERUNGEN.equals(obersterFeld.getFeldkennung()) ||
                                  FK_8410_TEST_IDENT.equals(obersterFeld.getFeldkennung()))
                              {
                                 bSatzEbene = false;
                              }
                           }
                        }
                        if (bSatzEbene)
                        {
                           // Sonst stehen die Datumsfelder direkt unter dem Satz.
                           ebene = 1;
                           hatUnterfelder = false;
                        }
                        else
                        {
                           ebene = 2;
                           hatUnterfelder = false;
                        }
                     }
                     break;
                  default:
                  {
                     // Unknown identifiers are neither popped nor pushed. They attach to the
                     // deepest open element, and the handler decides how to represent them.
                     ebene          = -1;
                     hatUnterfelder = false;
                  }
               }
               // Pop alle Elemente, die so tief im Stack stehen, daß das vorherige als Parent ausreicht
               if (ebene == 0)
               {
                  // clear followed by add leaves exactly [Satz], which enforces the invariant that
                  // index 0 is the current record.
                  ldtStack.clear();
                  ldtStack.add(ldtSatz);
               }
               else if (ebene > 0)
               {
                  // Popping until the size equals the depth makes the top the parent of this line.
                  // Trace for depth 1 with [Satz, 8410, 5001]: two pops give [Satz].
                  while (ldtStack.size() > ebene)
                  {
                     ldtStack.pop();
                  }
               }
               // Parent des Feldes:
               parent = null;
               // Set whenever the parent does not come from the stack, so that the stack can be
               // rebuilt with that parent as its only element.
               boolean stackZuruecksetzen = false; // wird gesetzt, wenn der Stack nur noch den Parent enthalten soll
               // The stack can only be empty before the first record has been created. Depth-1
               // popping never shrinks it below one element.
               if (ldtStack.size() > 0)
               {
                  parent = ldtStack.peek();
               }
               // Falls back to the current record. That is null before the first 8000 line, which
               // leads to the synthetic record below.
               if (parent == null)
               {
                  parent = ldtSatz;
                  stackZuruecksetzen = true;
               }
               // Reached for fields that appear before any 8000 line. They are collected under a
               // generated record with type "0000", so no input line is lost.
               if (parent == null)
               {
                  // Wenn kein vorheriges Element da ist, wird ein Satz mit Satzart 0000 angelegt
                  ldtSatz = erstelleSatz("0000", indexSatz++, datenpaket, -1);
                  // Unlike normal records, the synthetic record is added to the package
                  // immediately, because no 8000 line will reach the depth-0 branch for it.
                  // erstelleSatz has already logged it as an unknown record.
                  datenpaket.getChildren().add(ldtSatz);
                  datenpaket.getMeldungen().add((zeilennummer == -1?"":"Zeile " + zeilennummer + ": ") + "Feld liegt au\u00dferhalb eines Satzes, ein Satz mit der Kennung \'0000\' wurde angelegt.");
                  parent = ldtSatz;
                  stackZuruecksetzen = true;
               }
               // Rebuilds the stack as [parent], so that the following lines of the synthetic
               // record see a proper record at index 0.
               if (stackZuruecksetzen)
               {
                  ldtStack.clear();
                  ldtStack.push(parent);
               }
               // Records are added to the package here, after the stack has been reset, so records
               // appear in the package's children in input order.
               if (ebene == 0)
               {
                  if (ldtSatz != null)
                  {
                     datenpaket.getChildren().add(ldtSatz);
                  }
               }
               else
               {
                  // The handler may return a different object than feld. The returned object is
                  // the one pushed, so later subfields attach to what is actually in the tree.
                  Ldt1014Feld ldtFeldEingefuegt = handler.fuegeFeldHinzu(parent, feld, zeilennummer);
                  if (hatUnterfelder)
                  {
                     ldtStack.push(ldtFeldEingefuegt);
                  }
               }
            }
         }
         else // len < 7
         {
            // Lines shorter than seven characters, including empty lines between records, produce
            // only a message.
            datenpaket.getMeldungen().add("Zeile " + zeilennummer + ": L\u00e4nge < 7 Zeichen (ignoriert)");
         }
      }
      // Overrides are applied after the whole input is parsed, so they see the complete header and
      // first report record, regardless of where those appear in the file.
      ueberschreibeFelder(lhmFelderUeberschreiben, datenpaket);
      return datenpaket;
   }

   /**
    * Die angegebenen Felder werden im Ldt1014Datenpaket hinzugef&uuml;gt bzw.
    * ersetzt, sofern es sich um Felder handelt, die &uuml;berschrieben werden d&uuml;rfen.
    * 
    * @param felderUeberschreiben
    * @param datenpaket
    */
   private static void ueberschreibeFelder(List<Map<String, String>> felderUeberschreiben, Ldt1014Datenpaket datenpaket)
   {
      // A null list means nothing is overridden. An empty list passes this check but has no maps
      // to apply.
      if (null != felderUeberschreiben)
      {
         // Auftraggeber und Einsenderkennung suchen
         String sInhalt8615 = null;
         // Holds the whole content of the first matching 9901 field, including its leading
         // ILABINFOEINSENDER_KENNUNG text. A 9901 condition must therefore name the full content.
         String sInhaltIlabinfoEinsenderkennung = null;
         Ldt1014Feld ldtFeldBefund = null;
         Ldt1014Feld ldtFeldHeader = null;
         // Parent for an override of 0211. It stays null when the header has no 0212 child, and in
         // that case a 0211 override is skipped.
         Ldt1014Feld ldtFeldHeaderLANR = null;
         // Befundsatz suchen
         for (Ldt1014Feld ldt1014feld : datenpaket.getChildren())
         {
            // Only the four report record types count. Order and referral records are never
            // searched for the conditions.
            if (ldt1014feld instanceof Ldt1014SatzLaborBericht ||
                ldt1014feld instanceof Ldt1014SatzLaborBerichtSonstigeEinsendepraxen ||
                ldt1014feld instanceof Ldt1014SatzLGBericht ||
                ldt1014feld instanceof Ldt1014SatzMikrobiologieBericht)
            {
               // Der erste gefundene Befundsatz wird verwendet.
               ldtFeldBefund = ldt1014feld;
               // Only the first report in the package is searched, so conditions are evaluated
               // against that record only.
               break;
            }
         }
         // Datenpaket-Header suchen
         for (Ldt1014Feld ldt1014feld : datenpaket.getChildren())
         {
            // Only the L-data-package header (8220) receives overrides. A P-data-package header is
            // never changed.
            if (ldt1014feld instanceof Ldt1014SatzLDatenpaketHeader)
            {
               // Der erste gefundene Header wird verwendet.
               ldtFeldHeader = ldt1014feld;
               break;
            }
         }
         // LANR im Datenpaket-Header suchen
         if (ldtFeldHeader != null)
         {
            // Looked up once, before the overrides run, as the parent for 0211.
            ldtFeldHeaderLANR = ldtFeldHeader.getChild(FK_0212_LANR);
         }
         // Auftraggeber und Einsenderkennung im Befund suchen
         if (ldtFeldBefund != null)
         {
            // Used as the comparison value for conditions of the form "8615=value".
            sInhalt8615 = ldtFeldBefund.getChildInhalt(FK_8615_AUFTRAGGEBER);
            for(Ldt1014Feld ldt1014feld : ldtFeldBefund.getChildren(FK_9901_JOKERFELD))
            {
               // A 9901 field with null content is skipped. Only content that starts with the
               // marker text qualifies.
               if (ldt1014feld.getInhalt() != null && ldt1014feld.getInhalt().startsWith("ILABINFOEINSENDER_KENNUNG"))
               {
                  // Der erste gefundene ILABINFO-Eintrag wird verwendet.
                  sInhaltIlabinfoEinsenderkennung = ldt1014feld.getInhalt();
                  // Later matching 9901 fields are ignored, so only the first one counts for the
                  // condition.
                  break;
               }
            }
         }
         // Einzelne Felder eventuell überschreiben
         for (Map<String, String> hmFelderUeberschreiben : felderUeberschreiben)
         {
            // Each map holds one optional "bedingung" entry plus field identifiers mapped to their
            // new contents.
            String sBedingung = hmFelderUeberschreiben.get("bedingung");
            boolean bBedingungErfuellt = false;
            // A null or blank condition skips the check and applies the map unconditionally. This
            // is handled in the else branch.
            if (!CommonHelpers.istNullOderWhitespace(sBedingung))
            {
               // The whole condition is trimmed first, then split on the first '=' only, so the
               // value may contain further '=' characters. Spaces next to the '=' are kept, so
               // "8615 = 42" does not match key 8615.
               String[] saBedingungWert = sBedingung.trim().split("=", 2);
               // A condition without '=' produces one element, so bBedingungErfuellt stays false
               // and the map is skipped.
               if (saBedingungWert.length == 2)
               {
                  // The value must equal the 8615 content exactly. With no report record or no
                  // 8615 field, sInhalt8615 is null and the equals check fails.
                  if (FK_8615_AUFTRAGGEBER.equals(saBedingungWert[0])
                      && saBedingungWert[1].equals(sInhalt8615))
                  {
                     // Only the keys 8615 and 9901 are supported. Any other key leaves the
                     // condition unfulfilled.
                     bBedingungErfuellt = true;
                  }
                  else if (FK_9901_JOKERFELD.equals(saBedingungWert[0])
                           && saBedingungWert[1].equals(sInhaltIlabinfoEinsenderkennung))
                  {
                     bBedingungErfuellt = true;
                  }
               }
            }
            else
            {
               // Sofern keine Bedingung angegeben ist, wird sie als "immer erfüllt" angesehen.
               bBedingungErfuellt = true;
            }
            // Maps are applied in list order. When several maps match and set the same field, the
            // last one wins.
            if (bBedingungErfuellt)
            {
               // Iterates over the allowed list, not over the map, so keys outside the seven
               // allowed identifiers are never written.
               for (String sFeldkennungUeberschreiben : FELDER_UEBERSCHREIBEN_ERLAUBT)
               {
                  // containsKey is used, so a key that is present with a null value is still
                  // applied.
                  if (hmFelderUeberschreiben.containsKey(sFeldkennungUeberschreiben))
                  {
                     String sInhaltUeberschreiben = hmFelderUeberschreiben.get(sFeldkennungUeberschreiben);
                     Ldt1014Feld ldtFeldParent;
                     // 0211 is a child of the header's LANR field, matching where the parser nests
                     // it. All other allowed fields sit directly under the header.
                     if (FK_0211_ARZTNAME.equals(sFeldkennungUeberschreiben))
                     {
                        ldtFeldParent = ldtFeldHeaderLANR;
                     }
                     else
                     {
                        ldtFeldParent = ldtFeldHeader;
                     }
                     // Without an L-data-package header, or without a LANR for 0211, the override
                     // is skipped without a message.
                     if (ldtFeldParent != null)
                     {
                        if (ldtFeldParent.getChild(sFeldkennungUeberschreiben) != null)
                        {
                           // An existing field only has its content replaced, so it keeps its
                           // position and any subfields.
                           ldtFeldParent.getChild(sFeldkennungUeberschreiben).setInhalt(sInhaltUeberschreiben);
                        }
                        else
                        {
                           // A missing field is appended under the parent. Line number -1 marks
                           // that it did not come from the input.
                           ldtFeldParent.fuegeHinzu(sFeldkennungUeberschreiben, sInhaltUeberschreiben, -1);
                        }
                     }
                  }
               }
            }
         }
      }
   }
   
   /**
    * Rewrites one parsed field in place when the input and target versions differ. It is called
    * for every line before its depth is determined, so a renamed field (8407 becoming 3110) is
    * nested under its new identifier. Null identifiers or contents are left untouched.
    */
   private static void konvertiereFeldMitInhalt(Ldt1014FeldMitInhalt feldMitInhalt, Ldt2Version quellversion, Ldt2Version zielversion)
   {
      String feldkennung = feldMitInhalt.getFeldkennung();
      String inhalt = feldMitInhalt.getInhalt();
      if (null != feldkennung && null != inhalt)
      {
         switch (feldkennung)
         {
            case FK_9212_VERSION_SATZBESCHREIBUNG:
               // The 9212 content is replaced by the target version identifier whenever the
               // versions differ, so the output states the version it was converted to.
               if (quellversion != zielversion)
               {
                  feldMitInhalt.setInhalt(zielversion.getVersionskennung());
               }
               break;

            // Applies only when converting from a version older than 1014.01 into 1014.01 or
            // later. Same-version input is left unchanged.
            case FK_3103_GEBURTSDATUM:
            case FK_4109_LETZTER_EINLESETAG_VERSICHERTENKARTE_IM_QUARTAL:
            case FK_4110_VERSICHERUNGSSCHUTZ_ENDE:
            case FK_8301_EINGANGSDATUM_AUFTRAG_IM_LABOR:
            case FK_8302_BERICHTSDATUM:
            case FK_8432_TEST_ANFORDERUNG_ABNAHME_DATUM:
            case FK_8512_ERSTER_TAG_DES_LETZTEN_ZYKLUS:
            case FK_9103_ERSTELLUNGSDATUM:
               // Datum: LDT 1001 (TTMMYYYY) -> LDT 1014 (YYYYMMDD)
               if (quellversion.istAelterAls(Ldt2Version.LDT2_VERSION_1014_01)
                   && zielversion.istNeuerAlsOderGleich(Ldt2Version.LDT2_VERSION_1014_01))
               {
                  if (inhalt.length() == 8)
                  {
                     // Reorders DDMMYYYY to YYYYMMDD. Example: "31122020" becomes "2020" + "12" +
                     // "31" = "20201231".
                     inhalt = inhalt.substring(4, 8) + inhalt.substring(2, 4) + inhalt.substring(0, 2);
                  }
                  else if (inhalt.length() == 4)
                  {
                     // Four-digit contents are read as MMYY and become the first of that month in
                     // the 2000s. Example: "1221" becomes "20" + "21" + "12" + "01" = "20211201".
                     // Other lengths are written back unchanged.
                     inhalt = "20"+inhalt.substring(2, 4) + inhalt.substring(0, 2)+"01";
                  }
                  feldMitInhalt.setInhalt(inhalt);
               }
               break;
            
            case Ldt1001.FK_8407_GESCHLECHT:
               // LDT 1001 8407 1 = M 2 = W -> LDT 1014 3110 M/W/U
               if (quellversion.istAelterAls(Ldt2Version.LDT2_VERSION_1014_01)
                  && zielversion.istNeuerAlsOderGleich(Ldt2Version.LDT2_VERSION_1014_01))
               {
                  if (inhalt.length() > 0)
                  {
                     try
                     {
                        // Only the first character is parsed, so "1x" counts as 1. Codes 1 and 4
                        // map to M, 2 and 5 to W, and every other digit to U.
                        int geschlecht8407 = Integer.parseInt(inhalt.substring(0, 1));
                        switch (geschlecht8407)
                        {
                           case 1:
                           case 4:
                              inhalt = "M";
                              break;
                           case 2:
                           case 5:
                              inhalt = "W";
                              break;
                           default:
                              inhalt = "U";
                              break;
                        }
                     }
                     catch (NumberFormatException e)
                     {
                        // A non-digit first character, for example "M" or "-", cannot be parsed
                        // and also yields U.
                        inhalt = "U";
                     }
                  }
                  // 8407 -> 3110 (Geschlecht)
                  feldkennung = FK_3110_GESCHLECHT;
                  feldMitInhalt.setFeldkennung(feldkennung);
                  feldMitInhalt.setInhalt(inhalt);
               }
            default:
         }
      }
   }

   /**
    * Loads an LDT file from disk and parses it with default options.
    */
   public static Ldt1014Datenpaket leseLdtDateiEin(String dateiname, List<Map<String, String>> lhmFelderUeberschreiben, Ldt2Version ldtVersionFuerDatenpaket) throws IOException
   {
      // A missing file is reported as null and not as an exception. Callers must check for null
      // before using the package.
      if (!new File(dateiname).exists())
      {
         return null;
      }
      // Reads the whole file into memory, because the charset is detected from the raw bytes
      // before decoding.
      return leseLdtEin(Files.readAllBytes(Paths.get(dateiname)), lhmFelderUeberschreiben, ldtVersionFuerDatenpaket);
   }

   /**
    * Parses raw LDT bytes. The charset is determined from the bytes themselves, so callers need
    * not know the encoding.
    */
   public static Ldt1014Datenpaket leseLdtEin(byte[] baLDT, List<Map<String, String>> lhmFelderUeberschreiben, Ldt2Version ldtVersionFuerDatenpaket)
   {
      // Detection happens before decoding, so umlauts and other non-ASCII characters are decoded
      // with the detected charset rather than the platform default.
      Charset     charset = CommonHelpers.ermittleLDTCharset(baLDT);
      // The same CRLF/LF split as the String entry point; trailing empty strings are dropped by
      // String.split.
      String[] saLDT    = new String(baLDT, charset).split("\r?\n");
      return erstelleLdtDatenpaket(saLDT, lhmFelderUeberschreiben, ldtVersionFuerDatenpaket);
   }

   /**
    * Erstellt einen neuen Satz, der (noch) nicht dem angegebenen Datenpaket zugeordnet ist.
    *
    * @param sSatzart
    * @param index
    * @param datenpaket
    * @param iZeilennummer
    *
    * @return Ldt1014Satz
    */
   public static Ldt1014Satz erstelleSatz(String sSatzart, int index, Ldt1014Datenpaket datenpaket, int iZeilennummer)
   {
      // The record is bound to the package through its constructor but not added to the package's
      // children. Callers add it themselves once its place is known.
      Ldt1014Satz ldtSatz = null;
      // Switching on the String makes a null sSatzart throw a NullPointerException. Each record
      // type known to holeSatzname has its own subclass here.
      switch (sSatzart)
      {
         case SA_8220_L_DATENPAKET_HEADER:
            ldtSatz = new Ldt1014SatzLDatenpaketHeader(index, datenpaket);
            break;
         case SA_8230_P_DATENPAKET_HEADER:
            ldtSatz = new Ldt1014SatzPDatenpaketHeader(index, datenpaket);
            break;
         case SA_8201_LABOR_BERICHT:
            ldtSatz = new Ldt1014SatzLaborBericht(index, datenpaket);
            break;
         case SA_8202_LG_BERICHT:
            ldtSatz = new Ldt1014SatzLGBericht(index, datenpaket);
            break;
         case SA_8203_MIKROBIOLOGIE_BERICHT:
            ldtSatz = new Ldt1014SatzMikrobiologieBericht(index, datenpaket);
            break;
         case SA_8204_LABOR_BERICHT_SONSTIGE_EINSENDEPRAXEN:
            ldtSatz = new Ldt1014SatzLaborBerichtSonstigeEinsendepraxen(index, datenpaket);
            break;
         case SA_8218_ELEKTRONISCHE_UEBERWEISUNG:
            ldtSatz = new Ldt1014SatzElektronischeUeberweisung(index, datenpaket);
            break;
         case SA_8219_AUFTRAG_AN_EINE_LABORGEMEISCHAFT:
            ldtSatz = new Ldt1014SatzAuftragAnEineLaborgemeinschaft(index, datenpaket);
            break;
         case SA_0020_DATENTRAEGER_HEADER:
            ldtSatz = new Ldt1014SatzDatentraegerHeader(index, datenpaket);
            break;
         case SA_0021_DATENTRAEGER_ABSCHLUSS:
            ldtSatz = new Ldt1014SatzDatentraegerAbschluss(index, datenpaket);
            break;
         case SA_8221_L_DATENPAKET_ABSCHLUSS:
            ldtSatz = new Ldt1014SatzLDatenpaketAbschluss(index, datenpaket);
            break;
         case SA_8231_P_DATENPAKET_ABSCHLUSS:
            ldtSatz = new Ldt1014SatzPDatenpaketAbschluss(index, datenpaket);
            break;
         // Any other type, including the synthetic "0000", becomes a generic record flagged as
         // unknown. A message is logged and parsing is not stopped.
         default:
         {
            // -1 stands for a record not tied to an input line, and then the "Zeile" prefix is
            // omitted from the message.
            datenpaket.getMeldungen().add((iZeilennummer == -1?"":"Zeile " + iZeilennummer + ": ") + "unbekannter Satz wurde hinzugef\u00fcgt: " + sSatzart);
            ldtSatz = new Ldt1014Satz(sSatzart, index, datenpaket, "U", "1");
            ldtSatz.setUnbekanntesFeld(true);
            break;
         }
      }
      // Stores the source line of the 8000 field, or -1 for generated records.
      ldtSatz.setZeilennummer(iZeilennummer);
      return ldtSatz;
   }

   @SuppressWarnings("unused")
   private static Ldt1014Feld erstelleLdt1014FeldVonZeile(String sLdt1014Zeile, Ldt1014Satz satz, Ldt1014Datenpaket datenpaket, Ldt2Version ldtVersion)
   {
      if (sLdt1014Zeile.length() < 7)
      {
         return null;
      }

      String   sFeldkennung   = sLdt1014Zeile.substring(3, 7);
      String   sInhalt     = "";
      if (sLdt1014Zeile.length() >= 8)
      {
         sInhalt     = sLdt1014Zeile.substring(7);
      }

      // Datumsfelder:    3103, 4109, 4110, 8301, 8302, 8432, 8512, 9103 -> TTMMYYYY > YYYYMMDD
      if (ldtVersion.istAelterAls(Ldt2Version.LDT2_VERSION_1014_01) && null != datenpaket.getLdt2Version() && datenpaket.getLdt2Version().istNeuerAlsOderGleich(Ldt2Version.LDT2_VERSION_1014_01))
      {
         String[] saDatumsfelderLDT1001   = new String[] {FK_3103_GEBURTSDATUM, FK_4109_LETZTER_EINLESETAG_VERSICHERTENKARTE_IM_QUARTAL, FK_4110_VERSICHERUNGSSCHUTZ_ENDE, FK_8301_EINGANGSDATUM_AUFTRAG_IM_LABOR, FK_8302_BERICHTSDATUM, FK_8432_TEST_ANFORDERUNG_ABNAHME_DATUM, FK_8512_ERSTER_TAG_DES_LETZTEN_ZYKLUS, FK_9103_ERSTELLUNGSDATUM};
         List<String> lDatumsfelderLDT1001      = Arrays.asList(saDatumsfelderLDT1001);
         if (lDatumsfelderLDT1001.contains(sFeldkennung))
         {
            if (sInhalt.length() == 8)
            {
               sInhalt = sInhalt.substring(4, 8) + sInhalt.substring(2, 4) + sInhalt.substring(0, 2);
            }
            else if (sInhalt.length() == 4)
            {
               sInhalt = "20"+sInhalt.substring(2, 4)+sInhalt.substring(0, 2)+"01";
            }
         }
         // 8407 -> 3110 (Geschlecht)
         else if (Ldt1001.FK_8407_GESCHLECHT.equals(sFeldkennung))
         {
            if (sInhalt.length() > 0)
            {
               try
               {
                  int   iGeschlecht8407 = Integer.parseInt(sInhalt.substring(0, 1));
                  switch (iGeschlecht8407)
                  {
                     case 1:
                     case 4:
                        sInhalt = "M";
                        break;
                     case 2:
                     case 5:
                        sInhalt = "W";
                        break;
                     default:
                        sInhalt = "U";
                  }
               }
               catch (NumberFormatException e)
               {
                  sInhalt = "U";
               }
            }
            // 8407 -> 3110
            sFeldkennung = FK_3110_GESCHLECHT;
         }
      }

      return new Ldt1014Feld(sFeldkennung, sInhalt, false, satz, datenpaket);
   }

   /**
    * Erzeugt XML-Daten aus dem Datenpaket.
    *
    * @param ldtDatenpaket Ldt1014Datenpaket
    * @return XML
    */
   public static String erstelleXMLvonDatenpaket(Ldt1014Datenpaket ldtDatenpaket)
   {
      // The package itself is the root at depth 0 and has no tag of its own, so this fixed wrapper
      // element provides the XML document root.
      StringBuilder sbXML = new StringBuilder();
      sbXML.append("<ldtdatenpaket>\n");
      erstelleXMLrekursiv(ldtDatenpaket, sbXML, 0);
      sbXML.append("</ldtdatenpaket>\n");
      String xml = sbXML.toString();
      
      // Ungültige Zeichen ersetzen
      if (CommonHelpers.pruefeAufUngueltigeZeichenFuerXml(xml))
      {
         xml = CommonHelpers.ersetzeUngueltigeZeichenFuerXml(xml, "\ufffd");
      }
      return xml;
   }

   /**
    * Erzeugt LDT-Daten aus dem Datenpaket.
    *
    * @param ldtDatenpaket Ldt1014Datenpaket
    * @return LDT
    */
   public static String erstelleLDTvonDatenpaket(Ldt1014Datenpaket ldtDatenpaket)
   {
      // Regenerates the LDT text by walking the tree in depth-first order, so each parent line
      // comes before its children. Nesting is not written explicitly; it is expressed only through
      // this order.
      StringBuilder sbLDT = new StringBuilder();
      erstelleLDTrekursiv(ldtDatenpaket, sbLDT, 0);
      return sbLDT.toString();
   }

   /**
    * Rekursives Abbilden der Felder.
    *
    * @param ldtFeld Ldt1014Feld
    * @param sbXML StringBuilder
    * @param iEbene Nesting-Ebene von 0 (Wurzel) bis n (innen).
    */
   private static void erstelleXMLrekursiv(Ldt1014Feld ldtFeld, StringBuilder sbXML, int iEbene)
   {
      // Vorlagenfelder nicht ausgeben
      if (!(ldtFeld instanceof Ldt1014Satz) && ldtFeld.isVorlage())
      {
         // Template fields are skipped together with their whole subtree. Records are always
         // written, even if they are marked as templates.
         return;
      }

      String sEinrueckung = "";
      if (iEbene > 1)
      {
         // Indentation is four spaces per level below the records. Depth 1 (records) gets none,
         // depth 2 gets 4 spaces, and depth 3 gets 8.
         char[] caEinrueckung = new char[(iEbene - 1) * 4];
         Arrays.fill(caEinrueckung, ' ');
         sEinrueckung = new String(caEinrueckung);
      }
      if (iEbene > 0)
      {
         sbXML.append(sEinrueckung);
         // Element names get the prefix "f" because XML names cannot start with a digit, so field
         // 8410 becomes <f8410>.
         sbXML.append("<f" + ldtFeld.getFeldkennung()+">");
         if (ldtFeld.getInhalt() != null)
         {
            // '&' is replaced first so that the entities produced for '<' and '>' are not escaped
            // a second time. Quotes are not escaped, which is enough for element text.
            sbXML.append(ldtFeld.getInhalt().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
         }
      }
      if (!ldtFeld.getChildren().isEmpty())
      {
         if (iEbene > 0)
         {
            // Elements with children put their content on the opening line and their children on
            // the lines below. Leaf elements stay on a single line.
            sbXML.append('\n');
         }
         for (Ldt1014Feld ldtFeldChild : ldtFeld.getChildren())
         {
            erstelleXMLrekursiv(ldtFeldChild, sbXML, iEbene + 1);
         }
         // Indents the closing tag to match its opening tag. Leaf elements skip this and close
         // directly after their content.
         sbXML.append(sEinrueckung);
      }
      if (iEbene > 0)
      {
         sbXML.append("</f" + ldtFeld.getFeldkennung()+">\n");
      }
   }

   /**
    * Depth-first writer used by erstelleLDTvonDatenpaket. Depth 0 is the package and produces no
    * line; every deeper field produces one line, followed by its children.
    */
   private static void erstelleLDTrekursiv(Ldt1014Feld ldtFeld, StringBuilder sbLDT, int iEbene)
   {
      // Vorlagenfelder nicht ausgeben
      if (!(ldtFeld instanceof Ldt1014Satz) && ldtFeld.isVorlage())
      {
         // As with the XML output, template fields and their subtrees are omitted, while records
         // are always written.
         return;
      }

      if (iEbene > 0)
      {
         String sInhalt = ldtFeld.getInhalt();
         if (sInhalt == null)
         {
            sInhalt = "";
         }
         // The line layout and line ending come from
         // CommonHelpers.erstelleLdtZeileMitZeilenumbruch, so both are defined in one place for
         // all writers.
         sbLDT.append(CommonHelpers.erstelleLdtZeileMitZeilenumbruch(ldtFeld.getFeldkennung(), ldtFeld.getInhalt()));
      }
      if (!ldtFeld.getChildren().isEmpty())
      {
         for (Ldt1014Feld ldtFeldChild : ldtFeld.getChildren())
         {
            erstelleLDTrekursiv(ldtFeldChild, sbLDT, iEbene + 1);
         }
      }
   }

   /**
    * Fügt ein Feld anhand des Stacks dem passenden Parent hinzu.
    * Zuerst wird im Stack ein Element gesucht, das die Feldkennung als Vorlage enthält;
    * das neue Feld wird dann darunter angelegt und auf den Stack gelegt.
    * Wird keines gefunden, wird über den aktuellen XML-Pfad (Satz "sXXXX" oder Feld "...fXXXX")
    * ein Parent gesucht, das Feld dort als unbekanntes Feld hinzugefügt und
    * (außer für Feld 9901) eine Meldung erzeugt.
    */
   public static void fuegeImStackHinzu(Stack<Ldt1014Feld> stackLdtSatz, Stack<String> stackXmlPfad, String feldkennung, String inhalt, int zeile, Ldt1014Datenpaket ldtDatenpaket)
   {
      // Collects elements popped while searching, so the stack can be rebuilt afterwards.
      // Precondition: below any open fields the stack must hold a Ldt1014Satz, otherwise the first
      // search loop reaches an empty stack and peek throws EmptyStackException.
      Stack<Ldt1014Feld> stackElementeEntfernt = new Stack<>();

      // Suche Feldkennung im aktuellen Stackelement
      while(!stackLdtSatz.peek().enthaeltFeldkennungAlsVorlage(feldkennung) && !(stackLdtSatz.peek() instanceof Ldt1014Satz))
      {
         // Pop das Stackelement und speichere es in stackElementeEntfernt
         stackElementeEntfernt.push(stackLdtSatz.pop());
      }
      // Reached when even the record does not list the identifier as a template. In that case the
      // field is attached as unknown and the stack is restored.
      if (!stackLdtSatz.peek().enthaeltFeldkennungAlsVorlage(feldkennung))
      {
         // Wenn Feldkennung nicht gefunden wurde wie folgt:
         // Reset: Lege alle Elemente, die vom gefundenen entfernt wurden, wieder auf den Stack
         while(!stackElementeEntfernt.isEmpty())
         {
            // Undoes the first search so the second search, guided by the XML path, starts from
            // the original stack.
            stackLdtSatz.push(stackElementeEntfernt.pop());
         }

         // Parent anhand des aktuellen XML-Pfades suchen
         if (!stackXmlPfad.isEmpty())
         {
            // XML-Tag, das den Parent-Container meint
            boolean parentGefunden = false;
            // Exactly one of these two is set when the tag has a recognised form. With neither
            // set, the loop below pops everything without a match and the stack is then restored.
            String feldkennungGesucht = null;
            String satzartGesucht = null;
            String xmltag = stackXmlPfad.peek();
            // A record tag has five characters, for example "s8220", which gives record type 8220.
            // A field tag has ten characters with 'f' at index 5, and its last four characters are
            // the field identifier.
            if (5 == xmltag.length() && 's' == xmltag.charAt(0))
            {
               // Satz, z.B. s8220
               satzartGesucht = xmltag.substring(1);
            }
            else if (10 == xmltag.length() && 'f' == xmltag.charAt(5))
            {
               // Feld, Feldkennung ab Position 6
               feldkennungGesucht = xmltag.substring(6);
            }
            // Stack abbauen, bis das passende Element gefunden ist
            while (!parentGefunden && !stackLdtSatz.isEmpty())
            {
               // Pops from the top down, so the match found is the open element nearest the top of
               // the stack.
               Ldt1014Feld feldAktuell = stackLdtSatz.pop();
               stackElementeEntfernt.push(feldAktuell);
               
               // Übereinstimmung, wenn Feldkennung oder Satzart zum XML-Tag passt
               if ((null != feldkennungGesucht && feldkennungGesucht.equals(feldAktuell.getFeldkennung()))
                     || (null != satzartGesucht && feldAktuell instanceof Ldt1014Satz
                     && satzartGesucht.equals(((Ldt1014Satz)feldAktuell).getSatzart())))
               {
                  // Übereinstimmung festgestellt
                  parentGefunden = true;
               }
            }
            // Only the matched element is pushed back here. The elements that were above it stay
            // in stackElementeEntfernt, so for the moment the match is on top.
            if (parentGefunden)
            {
               // Das gefundene Element wieder oben auf den Stack legen
               if (!stackElementeEntfernt.isEmpty())
               {
                  stackLdtSatz.push(stackElementeEntfernt.pop());
               }
            }
            else
            {
               // Reset
               while (!stackElementeEntfernt.isEmpty())
               {
                  // No element matches the XML tag, so the stack is rebuilt completely and the
                  // field goes to the current top.
                  stackLdtSatz.push(stackElementeEntfernt.pop());
               }
            }
         }

         // Trace with [S, A, B, C] and the tag naming A: the stack is now [S, A] and the removed
         // stack holds C and B. The field is added under A, and the reset below restores [S, A, B,
         // C].
         if (!stackLdtSatz.isEmpty())
         {
            // sonst wird davon ausgegangen, daß es im letzten Stack-Element liegt
            Ldt1014Feld parent = null;
            Ldt1014Feld letztesFeld = stackLdtSatz.pop();
            // The top element is the parent only if it defines subfields. Otherwise its own
            // parent, the element below it, receives the field.
            if (letztesFeld.hatUnterfelderDefiniert())
            {
               parent = letztesFeld;
            }
            else if (!stackLdtSatz.isEmpty())
            {
               parent = stackLdtSatz.peek();
            }
            // Pushes the peeked element back, so that choosing a parent does not change the stack.
            stackLdtSatz.push(letztesFeld);
            if (null != parent)
            {
               // The unknown field is added but not pushed, so the following lines still see the
               // same stack.
               parent.fuegeHinzu(feldkennung, inhalt, zeile);
               // 9901 is added silently. Any other unknown field produces a message with its line
               // number.
               if (!FK_9901_JOKERFELD.equals(feldkennung))
               {
                  ldtDatenpaket.getMeldungen().add("Zeile " + zeile + ": unbekanntes Feld: " + feldkennung);
               }
            }
         }
         // Reset
         while(!stackElementeEntfernt.isEmpty())
         {
            // Restores all elements that were above the parent found by the XML path, so the stack
            // ends as it started.
            stackLdtSatz.push(stackElementeEntfernt.pop());
         }
      }
      else
      {
         // Known template field: the new field becomes the top of the stack. Any elements popped
         // during the search are discarded, which closes those deeper groups.
         stackLdtSatz.push(stackLdtSatz.peek().fuegeHinzu(feldkennung, inhalt, zeile));
      }
   }
   
}
