/*
 * Fills the database with synthetic lab reports for demos. For each doctor it builds a fixed set
 * of patients, then walks month by month from January 2012 up to and including the current month,
 * randomly deciding which patients visit and how many reports each visit yields. Each report draws
 * its report type, result kind and abnormality flag from fixed probabilities, receives a canned
 * message text, and is tied to one of two pickup records created per day before being archived
 * through Datastore. All inserts run with auto-commit off and are committed once at the end, after
 * which auto-commit is restored and table statistics are refreshed.
 */
package de.braroria.ilabclient.javafx.tools;

import de.braroria.ilabclient.javafx.Datastore;
import de.braroria.ilabclient.javafx.datenstrukturen.Abrufprotokoll;
import de.braroria.ilabclient.javafx.datenstrukturen.Befund;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Klasse zum Generieren von Demodaten.
 *
 */
public class Demodaten {
	/**
	 * The no-argument getLogger names the logger after the calling class, Demodaten.
	 */
	private static final Logger LOG = LogManager.getLogger();

	/**
	 * Generiert Demodaten.
	 * 
	 * @param aerzte
	 *            Anzahl der Ärzte, für die Demodaten generiert werden sollen.
	 * @param patientenProArzt
	 *            Anzahl der Patienten, für die Demodaten pro Arzt generiert
	 *            werden sollen.
	 */
	public void generiereDemodaten(int aerzte, int patientenProArzt) {
		// Each patient independently gets a visit in a given month with this chance, so with 10
		// patients about 2 visits per month are expected.
		double wahrscheinlichkeitPatientInPraxisProMonat = 0.2;
		int befundePatientProMonatMin = 1;
		int befundePatientProMonatMax = 4;
		double wahrscheinlichkeitBefundPathologisch = 0.3;
		double wahrscheinlichkeitBefundSehrPathologisch = 0.01;
		// The report-type shares are cumulative thresholds on one random draw: below 0.7 gives FA,
		// below 0.9 gives MI, and the remaining 0.1 gives LG.
		double berichtartFA = 0.7;
		double berichtartMI = 0.2;
		// The result-kind shares work the same way: below 0.4 gives T, below 0.9 gives E, and the
		// remaining 0.1 gives N.
		double befundartTeilbefund = 0.4;
		double befundartEndbefund = 0.5;
		// Chance that a report is attached to the 8:15 pickup of its day rather than the 14:00
		// pickup.
		double wahrscheinlichkeitInAbrufVormittags = 0.6;

		try {
			// Turning auto-commit off makes every archived report part of one transaction that is
			// committed after all doctors are done; a failure here is only logged and generation
			// continues.
			Datastore.getILabDBConnection().setAutoCommit(false);
		} catch (SQLException e1) {
			LOG.error(e1);
		}
		// Fixed reference time for the whole run; it decides when the month loop stops and which
		// reports lie in the future.
		Calendar calHeute = Calendar.getInstance();

		// Each doctor gets an independent patient set and a full run of months, so the work grows
		// with doctors times patients times months.
		for (int arzt = 0; arzt < aerzte; arzt++) {
			// Arztdaten generieren
			boolean fertig = false;
			String einsender;
			String lanr;
			String labID;

			// Feste Arztdaten für die ersten fünf Ärzte, danach zufällige
			if (arzt == 0) {
				// Doctors 0, 2 and 4 and every random doctor share lab ID 1009, while doctors 1
				// and 3 get their own lab IDs.
				einsender = "IAOXXPIONEJSYLCWXM";
				lanr = "765288909";
				labID = "1009";
			} else if (arzt == 1) {
				einsender = "RHENOPCMZVSHHWBJC";
				lanr = "386741675";
				labID = "1090";
			} else if (arzt == 2) {
				einsender = "PMDCF";
				lanr = "931952140";
				labID = "1009";
			} else if (arzt == 3) {
				einsender = "ECSPVCHKXCDXJN";
				lanr = "932003790";
				labID = "2000";
			} else if (arzt == 4) {
				einsender = "RIHHYRNUMMWMNALETSWLTY";
				lanr = "486365314";
				labID = "1009";
			} else {
				// Doctors from index 5 on get a random sender name and a random nine-digit number.
				einsender = generiereName();
				lanr = generiereNumerischeId(9);
				labID = "1009";
			}

			// Patientendaten generieren
			Map<Integer, Befund> patientBefundvorlageMap = new HashMap<>();
			// Templates are keyed by patient index and built once per doctor, so the same patient
			// keeps name and birth date across all months.
			for (int patient = 0; patient < patientenProArzt; patient++) {
				Befund befundVorlage = new Befund();
				befundVorlage.setVorname(generiereName());
				befundVorlage.setNachname(generiereName());
				befundVorlage.setGeburtsdatum(generiereGeburtsdatum());
				patientBefundvorlageMap.put(patient, befundVorlage);
			}

			// Generation always starts in January 2012 and moves forward one year per pass of the
			// while loop.
			int jahr = 2012;
			while (!fertig) {
				for (int monat = 0; monat < 12 && !fertig; monat++) {
					// The current month is still generated; the flag only stops the loop after it,
					// and the while loop then ends after jahr is incremented.
					if (jahr == calHeute.get(Calendar.YEAR) && monat == calHeute.get(Calendar.MONTH)) {
						fertig = true;
					}
					// Calendar months are zero-based, so one is added for the progress message.
					LOG.info((monat + 1) + "/" + jahr + " " + einsender);

					// Per month, each of days 0 to 27 gets two pickup records with fresh GUIDs,
					// one at 8:15 and one at 14:00; reports later pick one of them.
					Map<Integer, List<Abrufprotokoll>> tagAbrufeMap = new HashMap<>();
					for (int tag = 0; tag < 28; tag++) {
						List<Abrufprotokoll> abrufprotokolle = new ArrayList<>();
						Calendar cal = Calendar.getInstance();
						cal.set(jahr, monat, (tag + 1), 8, 15, 0);
						Abrufprotokoll apVormittag = new Abrufprotokoll();
						Abrufprotokoll apNachmittag = new Abrufprotokoll();
						apVormittag.setGuid(generiereGUID());
						apNachmittag.setGuid(generiereGUID());
						// getTime returns a new Date, so changing the hour afterwards does not
						// alter the morning timestamp already stored.
						apVormittag.setZeitpunkt(cal.getTime());
						cal.set(Calendar.HOUR_OF_DAY, 14);
						cal.set(Calendar.MINUTE, 0);
						apNachmittag.setZeitpunkt(cal.getTime());
						abrufprotokolle.add(apVormittag);
						abrufprotokolle.add(apNachmittag);
						tagAbrufeMap.put(tag, abrufprotokolle);
					}

					for (int patient = 0; patient < patientenProArzt; patient++) {
						// Order number and lab order number are drawn once per visit, so all
						// reports of this visit share them.
						if (Math.random() <= wahrscheinlichkeitPatientInPraxisProMonat) {
							String anforderungsID = generiereNumerischeId(8);
							String auftragsnummerLabor = generiereNumerischeId(10);
							Befund befundVorlage = patientBefundvorlageMap.get(patient);

							int befunde = (int) Math.floor(Math.random() * (befundePatientProMonatMax - befundePatientProMonatMin)) + befundePatientProMonatMin;
							for (int befund = 0; befund < befunde; befund++) {
								// BerichtArt
								double berichtartZahl = Math.random();
								String berichtart;
								if (berichtartZahl < berichtartFA) {
									berichtart = "FA";
								} else if (berichtartZahl < (berichtartFA + berichtartMI)) {
									berichtart = "MI";
								} else {
									berichtart = "LG";
								}
								// The text depends only on the report type, so every report of the
								// same type carries identical content.
								String ldt = generiereLdt(berichtart);

								// Befundart
								double befundartZahl = Math.random();
								String befundart;
								if (befundartZahl < befundartTeilbefund) {
									befundart = "T";
								} else if (befundartZahl < (befundartTeilbefund + befundartEndbefund)) {
									befundart = "E";
								} else {
									befundart = "N";
								}

								String patho = "";
								// The two draws are independent and the second overrides the
								// first, so roughly 1 percent of reports end up "!!" whatever the
								// first draw gave.
								if (Math.random() < wahrscheinlichkeitBefundPathologisch) {
									patho = "!";
								}
								if (Math.random() < wahrscheinlichkeitBefundSehrPathologisch) {
									patho = "!!";
								}

								Befund b = new Befund();
								b.setEinsender(einsender);
								b.setAnforderungsID(anforderungsID);
								// Bei LaborGemeinsch sind keine Patientendaten
								// im LDT enthalten, daher hier die
								// Schlüsselfelder leer setzen.
								if (!"LG".equals(berichtart)) {
									b.setNachname(befundVorlage.getNachname());
									b.setVorname(befundVorlage.getVorname());
									b.setGeburtsdatum(befundVorlage.getGeburtsdatum());
								} else {
									b.setNachname("");
									b.setVorname("");
									b.setGeburtsdatum(null);
								}
								b.setBefundart(befundart);
								b.setBerichtart(berichtart);
								b.setGrenzwertindikator(patho);
								b.setFormat("LDT");
								b.setStatus(Befund.STATUS_NEU);
								// The file name is derived from the lab order number, so reports
								// of the same visit share one file name.
								b.setDateiname(auftragsnummerLabor + ".LDT");
								b.setAuftragsnummerLabor(auftragsnummerLabor);
								b.setLdt(ldt);
								b.setLaborID(labID);
								b.setLanr(lanr);
								b.setTemporaer(false);

								// Random day index from 0 to 27; the same index selects that day's
								// pickup records from tagAbrufeMap.
								int tag = (int) Math.floor(Math.random() * 28);
								Calendar cal = Calendar.getInstance();
								cal.set(jahr, monat, tag);
								// Keine Befunde, die noch nicht verschickt
								// bzw. angefordert worden sind, generieren.
								if (!cal.after(calHeute)) {

									// The list always has two entries, index 0 for the morning
									// pickup and index 1 for the afternoon pickup.
									List<Abrufprotokoll> abrufe = tagAbrufeMap.get(tag);
									Abrufprotokoll ap;
									if (Math.random() < wahrscheinlichkeitInAbrufVormittags) {
										ap = abrufe.get(0);
									} else {
										ap = abrufe.get(1);
									}
									// The report inherits GUID and timestamp from the chosen
									// pickup record, linking it to that pickup.
									b.setAbrufGUID(ap.getGuid());
									b.setEingangszeitpunkt(ap.getZeitpunkt());
									b.setConfigname(einsender);
									b.setBenutzer("default");
									// Each report is handed to Datastore while auto-commit is off,
									// so it only becomes permanent with the commit below.
									Datastore.getInstance().archiviereBefund(b);
								}
							}
						}
					}
				}
				jahr++;
			}
		}
		try {
			// A failed commit is only logged; the method does not roll back or rethrow.
			Datastore.getILabDBConnection().commit();
		} catch (SQLException e) {
			LOG.error(e);
		} finally {
			try {
				// Restored in finally so later database work by the application runs in
				// auto-commit mode again even if the commit failed.
				Datastore.getILabDBConnection().setAutoCommit(true);
			} catch (SQLException e) {
				LOG.error(e);
			}
		}
		// Ohne Indexstatistik wählt Derby für die erste Befundliste nach so vielen neuen Befunden einen sehr langsamen Plan
		Datastore.fuehrePreparedStatementAus(Datastore.getILabDBConnection(), true, "CALL SYSCS_UTIL.SYSCS_UPDATE_STATISTICS('APP', 'BEFUNDE', NULL)");
	}

	/**
	 * Liefert einen LDT-String für eine BerichtArt.
	 * 
	 * @param berichtart
	 *            Die BerichtArt
	 * @return LDT-String
	 */
	private String generiereLdt(String berichtart) {
		// Three fixed multi-line texts, one per report type; they are rebuilt on each call and
		// returned unchanged.
		String ldtLG = "01380008220\n014810000309\n0199212LDT1014.01\n0180201028312919\n0320203Praxis Dr. Thomas Sgslz\n0180212605755801\n0250211Dr. Thomas Sgslz\n0270205Unbekannte Strasse\n014021500000\n0240216Unbekannter Ort\n0098320\n0098321\n0098322\n0098323\n0250101Z/38/0801/36/817\n01091063\n0178312ilabdemo\n017910320151113\n01380008202\n014810002482\n017831015008550\n017831115008550\n017830120150810\n017830220150810\n01383031356\n0103110M\n0108401E\n0108609K\n0188615605755801\n01084032\n0128410BBT\n0258411Kleines Blutbild\n0138410LEUK\n0198411Leukozyten\n01284206.5\n0138421c/nl\n01684604.2-9.1\n0128410ERY\n0218411Erythrozyten\n01384204.00\n0138421c/pl\n01884604.63-6.08\n0108422-\n0118410HB\n0198411H\u00e4moglobin\n013842012.7\n0138421g/dl\n018846013.5-17.5\n0108422-\n0128410HKT\n0198411H\u00e4matokrit\n013842038.3\n0138421Vol%\n018846040.1-51.0\n0108422-\n0128410MCV\n0128411MCV\n013842095.8\n0118421fl\n018846079.0-92.2\n0108422+\n0128410MCH\n0128411MCH\n013842031.8\n0118421pg\n018846025.7-32.2\n0138410MCHC\n0138411MCHC\n013842033.2\n0138421g/dl\n018846032.3-36.5\n0138410TROM\n0218411Thrombozyten\n0128420157\n0138421c/nl\n0168460140-360\n0128410GPT\n0128411GPT\n011842027\n0128421U/l\n014846010-50\n0138410Y-GT\n0178411Gamma-GT\n011842077\n0128421U/l\n014846010-71\n0108422+\n0148410HBA1C\n0148411HbA1c\n01284207.9\n0108421%\n0528470nicht diabetischer Stoffwechel: 4.0 - 6.0 %\n0698470Diabetes: individueller Zielbereich (z.B. Korridor 6.5 - 7.5\n0118470%)\n01684604.0-6.0\n0108422+\n0158410HBA1CI\n0358411HbA1c IFCC (int. Standard)\n011842063\n0178421mmol/mol\n014846020-42\n0108422+\n0128410BZN\n0258411Glucose n\u00fcchtern\n0128420224\n0148421mg/dl\n015846060-100\n0108422+\n0128410TBZ\n0228411Bemerkung BZ:\n0678470Hinweis auf manifesten Diabetes mellitus, ggf. Best\u00e4tigung\n0148470durch\n0608470Zweitmessung und/oder HbA1c-Bestimmung erforderlich\n0568470(ein HbA1c-Wert >= 6,5 % sichert die Diagnose).\n0138410CHOL\n0208411Cholesterin\n0128420128\n0148421mg/dl\n0148460< 200\n0138410TRIG\n0218411Triglyceride\n011842085\n0148421mg/dl\n0148460< 200\n0128410HDL\n0248411HDL-Cholesterin\n011842049\n0148421mg/dl\n0138460> 35\n0128410LDL\n0248411LDL-Cholesterin\n011842062\n0148421mg/dl\n0268470(nach Friedewald)\n0148460< 160\n0138410LDLR\n0168411LDL/HDL\n01284201.3\n0148421Ratio\n0148460< 4.0\n0168410CHOLHDL\n0378411Risikofaktor Cholesterin/HDL\n01284202.6\n0148421Ratio\n0148460< 5.0\n0128410HST\n0188411Harnstoff\n011842092\n0148421mg/dl\n014846010-50\n0108422+\n0138410KREA\n0278411Kreatinin im Serum\n01384201.24\n0148421mg/dl\n01884600.50-1.20\n0108422+\n0128410GFR\n0298411MDRD-Filtrationsrate\n013842056.3\n0228421keine Einheit\n0158460> 60.0\n0108422-\n0118410NA\n0168411Natrium\n0128420140\n0158421mmol/l\n0168460136-145\n0108410K\n0158411Kalium\n01284204.5\n0158421mmol/l\n01684603.5-5.1\n01380008221\n";
		String ldtMI = "01380008220\n014810000309\n0199212LDT1014.01\n0180201028312919\n0320203Praxis Dr. Thomas Saolg\n0180212605755801\n0250211Dr. Thomas Saolg\n0270205Unbekannte Strasse\n014021500000\n0240216Unbekannter Ort\n0098320\n0098321\n0098322\n0098323\n0250101Z/39/0801/36/817\n01091063\n0178312ilabdemo\n017910320151106\n01380008203\n014810001710\n017831090092689\n017831190092689\n017830120150807\n017830220150810\n01383031506\n0123101Kax\n0213102Muqtafa Erre\n017310320130509\n0103110M\n0108401E\n0108609K\n0188615605755801\n01084031\n0138410MATE\n0268411M a t e r i a l :\n0128410LOK\n0228411Lokalisation:\n0178480Stuhl P1\n0148410DROTA\n0268411Rotavirusnachweis\n0168480negativ\n0668480Kein Nachweis von Rotavirus Antigen. Die Sensitivit\u00e4t des\n0158480Testes\n0668480w\u00e4hrend der akuten Erkrankung liegt nach Herstellerangabe\n0188480bei 100%.\n0648480Proben, die mehr als 7 Tage nach Symptombeginn gewonnen\n0168480werden,\n0618480k\u00f6nnen ein falsch negatives Ergebnis liefern, da die\n0238480Virusmenge be-\n0668480reits wieder unter die Nachweisgrenze gesunken sein kann.\n0148410DADEN\n0278411Adenovirusnachweis\n0168480negativ\n0698480Kein Nachweis von Adenovirus Antigen, wobei die Sensitivit\u00e4t\n0598480des Testes nach Herstellerangabe bei 90,1 % liegt.\n0168410Kultur:\n0168410TXTSALM\n0538480Kein Wachstum von Salmonellen und Shigellen.\n0168410TXTYERS\n0378480Kein Wachstum von Yersinien.\n0168410TXTCAMP\n0498480Kein Wachstum von Campylobacter species.\n0168410TXTKeim\n0658480Normales Wachstum der aeroben physiologischen Darmflora.\n0498480Kein Nachweis von Dyspepsie coli (EPEC).\n0178410TXT-BAKT\n0598480Bei weiter bestehender Klinik, Einsendung von drei\n0308480unabh\u00e4ngig genommenen\n0318480Stuhlproben empfohlen.\n0148410KDYSP\n0308411Dyspepsie coli-Kultur\n0168480negativ\n0178410aE-TP+CY\n0388411Stuhlunters. gro\u00df 5 N\u00e4hrb\u00f6den\n0168410aECOAG1\n0298411E. coli Aggl. Poly 1\n0168480negativ\n0168410aECOAG2\n0298411E. coli Aggl. Poly 2\n0168480negativ\n0168410aECOAG3\n0298411E. coli Aggl. Poly 3\n0168480negativ\n01380008221\n";
		String ldtFA = "01380008220\n014810000309\n0199212LDT1014.01\n0180201028312919\n0320203Praxis Dr. Thomas Saolg\n0180212605755801\n0250211Dr. Thomas Saolg\n0270205Unbekannte Strasse\n014021500000\n0240216Unbekannter Ort\n0098320\n0098321\n0098322\n0098323\n0250101Z/39/0801/36/817\n01091063\n0178312ilabdemo\n017910320151106\n01380008201\n014810001475\n017831096597721\n017831196597721\n017830120150812\n017830220150812\n01383031556\n0163101Fluegkn\n0143102Kacte\n017310319250421\n0103110W\n0108401N\n0108609K\n0188615605755801\n01084032\n0148410FESTW\n0268411EISENSTOFFWECHSEL\n0138410FERR\n0178411Ferritin\n0148430Serum\n0148420187.6\n0148421ng/ml\n039846013 - 150 ng/ml bei 17-60 Jahre\n0178410VITAMINE\n0178411VITAMINE\n0138410VB12\n0208411Vitamin B12\n0128420398\n0148421pg/ml\n0658470Bei Vitamin-B12-Konzentrationen unter 400 pg/ml kann ein\n0588470funktioneller Mangel nicht ausgeschlossen werden.\n0508470In diesem Wertebereich sollten zus\u00e4tzlich\n0658470Holo-Transcobalamin und Methylmalons\u00e4ure bestimmt werden\n0588470(Nachforderung bis 3 Tage nach Entnahme m\u00f6glich).\n0168460191-663\n0128461191\n0128462663\n0138410FOLS\n0178411Fols\u00e4ure\n01384205.58\n0148421ng/ml\n01984604.60-18.70\n01384614.60\n014846218.70\n0138410KARD\n0288411Kardiale Diagnostik\n0128410BNP\n0198411NT-pro-BNP\n0158420429.00\n0148421pg/ml\n0178460< 526.00\n0208460Cutoff-Wert\n0508460NT-proBNP-Werte unter 125 pg/mL schlie\u00dfen\n0438460eine kardiale Funktionsst\u00f6rung bei\n0478460Patienten mit Symptomen, z.B. Dyspnoe,\n0358460mit gro\u00dfer Sicherheit aus.\n0298460NYHA Funktionsklasse\n0378460NYHAI  NYHAII NYHAIII NYHAIV\n05084605.Perzentil     33.0    103    126    148\n050846095.Perzentil   3410    6567  10449  12188\n0128410EXT\n0658470Vitamin B12, Fols\u00e4ure und Ferritin am 12.08.15 von Ihnen\n0238470nachgefordert.\n01380008221\n";

		// Only FA, MI and LG are ever passed by generiereDemodaten; any other value returns null,
		// and a null argument would throw from the string switch.
		switch (berichtart) {
		case "LG":
			return ldtLG;
		case "FA":
			return ldtFA;
		case "MI":
			return ldtMI;
		default:
			return null;
		}
	}

	/**
	 * Generiert ein Geburtsdatum.
	 * 
	 * @return Das Geburtsdatum
	 */
	private Date generiereGeburtsdatum() {
		// clear() zeroes all time fields, so the lower bound is exactly midnight on 1 January
		// 1910.
		Calendar calMin = Calendar.getInstance();
		calMin.clear();
		calMin.set(1910, 0, 1);
		Calendar calMax = Calendar.getInstance();
		calMax.clear();
		// Months are zero-based, so 6 means July; the upper bound is midnight on 1 July 2015.
		calMax.set(2015, 6, 1);

		long millisMin = calMin.getTimeInMillis();
		long millisMax = calMax.getTimeInMillis();
		// Picks a uniformly random instant between the bounds by scaling a random fraction of the
		// millisecond span and adding the lower bound.
		long millis = (long) Math.floor(Math.random() * (millisMax - millisMin)) + millisMin;

		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(millis);
		return cal.getTime();
	}

	/**
	 * Generiert eine GUID.
	 * 
	 * @return Die GUID
	 */
	private String generiereGUID() {
		// A random type-4 UUID in the standard 36-character form with hyphens.
		return UUID.randomUUID().toString();
	}

	/**
	 * Generiert eine numerische ID.
	 * 
	 * @param stellen
	 *            Anzahl der Stellen, die die generierte Zahl haben soll
	 * @return Die generierte numerischen Id
	 */
	private String generiereNumerischeId(int stellen) {
		// Builds exactly stellen random digits, each 0 to 9, so leading zeros are possible and the
		// result is kept as a String; stellen 0 gives an empty string.
		StringBuilder idBuilder = new StringBuilder();
		for (int i = 0; i < stellen; i++) {
			int ziffer = (int) Math.floor(Math.random() * 10);
			idBuilder.append(ziffer);
		}
		return idBuilder.toString();
	}

	/**
	 * Generiert einen Namen.
	 * 
	 * @return Der generierte Name
	 */
	private String generiereName() {
		int stellenMin = 4;
		int stellenMax = 15;
		// Length is drawn with Math.random while the letters use a fresh Random instance.
		int stellen = (int) Math.floor(Math.random() * (stellenMax - stellenMin)) + stellenMin;
		Random random = new Random();
		String buchstaben = "abcdefghijklmnopqrstuvwxyz";
		char[] chars = buchstaben.toCharArray();
		// Uppercasing with a fixed locale keeps the capital alphabet the plain A to Z regardless
		// of the default locale.
		char[] charsUppercase = buchstaben.toUpperCase(Locale.GERMAN).toCharArray();
		StringBuilder nameBuilder = new StringBuilder();

		for (int i = 0; i < stellen; i++) {
			char c;
			// Only the first character is taken from the capitals, giving names like Xqwe, with
			// the rest lowercase.
			if (i == 0) {
				c = charsUppercase[random.nextInt(charsUppercase.length)];
			} else {
				c = chars[random.nextInt(chars.length)];
			}
			nameBuilder.append(c);
		}
		return nameBuilder.toString();
	}

}
