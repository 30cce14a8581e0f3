/*
 * Represents one LDT record as a field node with code 8000, whose content is the record type, and
 * converts such records from the 1014.01 layout into other LDT 2 target versions. There are four
 * conversion methods: L package header, P package header, report (record types 8201 to 8204) and
 * order (8218). Each one builds a new record of a specific subclass, bound to the converted data
 * package, and copies the source's child fields across in the target's order. Source fields are
 * read through the inherited getChild, getChildren, getChildInhalt and getChildInhalte accessors.
 * Output goes through fuegeHinzuWennNichtLeer, whose null return the code treats as "not added",
 * and in that case the sub-fields of that field are skipped. Ldt2Version comparisons decide which
 * fields appear and in what form, and options on the converted package control extras such as
 * material deduplication and deriving the test status.
 */
package de.braroria.ilabcommon.tools.ldt1014;

import de.braroria.ilabcommon.tools.AusgabeAnpassungen;
import de.braroria.ilabcommon.tools.CommonHelpers;
import de.braroria.ilabcommon.tools.ldt30.XmlOptionen;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Feld 8000.
 */
public class Ldt1014Satz extends Ldt1014Feld {
  private static final long serialVersionUID = 1L;

  /**
   * Position of this record, fixed at construction; toString treats the value -1 as "no index" and
   * then omits it.
   */
  private final int index;
  /**
   * Only stored and returned in this class; nothing in the conversions below reads it.
   */
  private AusgabeAnpassungen.IlabInfo ilabinfo;

  /**
   * Konstruktor für Satz
   */
  public Ldt1014Satz(String satzart, int index, Ldt1014Datenpaket datenpaket, String feldart, String vorkommen) {
    // The record type is passed as the field content under code 8000, so getSatzart later returns
    // it through getInhalt.
    super("8000", satzart, false, null, datenpaket);
    // The record is its own owning Satz, so fields below it can be resolved back to this record.
    setSatz(this);
    setFeldart(feldart);
    setVorkommen(vorkommen);
    this.index = index;
  }

  public AusgabeAnpassungen.IlabInfo getIlabinfo() {
    return ilabinfo;
  }

  /**
   * @param ilabinfo The ilabinfo to set.
   */
  public void setIlabinfo(AusgabeAnpassungen.IlabInfo ilabinfo) {
    this.ilabinfo = ilabinfo;
  }

  /**
   * The record type, such as "8201", is the content of this 8000 field and not a separate member.
   */
  public String getSatzart() {
    return getInhalt();
  }

  public int getIndex() {
    return index;
  }

  /**
   * Writes the record as an element named after its type, for example "<s8201>" … "</s8201>", and
   * delegates each child field, in child order, to that child's own erstelleXML with the same
   * options.
   */
  @Override
  public void erstelleXML(StringBuilder sbXML, XmlOptionen xmlOptionen) {
    sbXML.append("<s" + getSatzart() + ">\n");
    for (Ldt1014Feld feld : getChildren()) {
      feld.erstelleXML(sbXML, xmlOptionen);
    }
    sbXML.append("</s" + getSatzart() + ">\n");
  }

  /**
   * Konvertiert diesen Satz als L-Datenpaket-Header in das Zielformat
   * @param zielversion Zielformat, in das der Datensatz konvertiert werden soll
   * @param datenpaketKonvertiert konvertiertes Datenpaket, zu dem Satz gehört
   * @param index Indexwert, der dem Satz zugewiesen wird
   * @return konvertierter Satz in der Zieldateiversion
   */
  public Ldt1014SatzLDatenpaketHeader konvertiere1014HeaderLFuerZielformat(Ldt2Version zielversion, Ldt1014Datenpaket datenpaketKonvertiert, int index) throws Ldt1014KonvertierungAusnahme {
    // The header is a new object tied to the converted package; this source record is only read.
    // Fields are appended in call order, so the order of the statements below is the field order
    // of the output.
    final Ldt1014SatzLDatenpaketHeader satzHeaderKonvertiert = new Ldt1014SatzLDatenpaketHeader(index, datenpaketKonvertiert);

    // The Bonner Modell target has no leading 8100; every other target starts the header with 8100
    // holding the fixed text "00000".
    if (!Ldt2Version.LDT2_VERSION_BONNER_MODELL.equals(zielversion)) {
      satzHeaderKonvertiert.fuegeHinzuWennNichtLeer("8100", "00000");
    }

    // Converted once here because it is needed in two places: as 8305 early on for the Bonner
    // Modell, and as 9106 further down for every target newer than it.
    final String zeichensatzKonvertiert = konvertiereZeichensatz(Ldt2Version.LDT2_VERSION_1014_01, zielversion, getChildInhalt("9106")); //Für spätere Verwendung merken

    //Version
    if (zielversion.istNeuerAlsOderGleich(Ldt2Version.LDT2_VERSION_1001_01)) {
      // Targets from 1001_01 on carry the version in 9212. Targets between the Bonner Modell and
      // 1001_01 use 9211 instead, and the Bonner Modell writes 8001 together with the character
      // set in 8305.
      satzHeaderKonvertiert.fuegeHinzuWennNichtLeer("9212", zielversion.getVersionskennung());
    } else if (zielversion.istNeuerAls(Ldt2Version.LDT2_VERSION_BONNER_MODELL)) {
      // 9211 is added with fuegeHinzu, not the "if not empty" variant, so it is written even when
      // the version code is empty; the same holds for the 9221 marker "b", which only 0995B gets.
      satzHeaderKonvertiert.fuegeHinzu("9211", zielversion.getVersionskennung());
      if (zielversion.equals(Ldt2Version.LDT2_VERSION_0995B)) {
        satzHeaderKonvertiert.fuegeHinzu("9221", "b");
      }
    } else if (Ldt2Version.LDT2_VERSION_BONNER_MODELL.equals(zielversion)) {
      // The Bonner Modell is the one target that gets the character set here, as 8305, rather than
      // later as 9106.
      satzHeaderKonvertiert.fuegeHinzuWennNichtLeer("8001", zielversion.getVersionskennung());
      satzHeaderKonvertiert.fuegeHinzuWennNichtLeer("8305", zeichensatzKonvertiert);
    }

    //Benutzerfelder
    for (String jokerfeld : getChildInhalte("9901")) {
      // Each user-defined 9901 field is copied in source order, so repeated 9901 fields stay
      // repeated.
      satzHeaderKonvertiert.fuegeHinzuWennNichtLeer("9901", jokerfeld);
    }

    // Only targets newer than the Bonner Modell receive 0201.
    if (zielversion.istNeuerAls(Ldt2Version.LDT2_VERSION_BONNER_MODELL)) {
      satzHeaderKonvertiert.fuegeHinzuWennNichtLeer("0201", getChildInhalt("0201"));
    }

    // 8320 stands in for a missing or empty 8300. Example: 8300 empty and 8320 set means 8320's
    // text is used as the lab value for the Bonner Modell and for targets before 1001_01.
    String laborOderLaborname = getChildInhalt("8300");
    if (CommonHelpers.istNullOderLeer(laborOderLaborname)) {
      laborOderLaborname = getChildInhalt("8320");
    }
    // Read once but written at different positions: directly after the lab for the Bonner Modell,
    // and after the character set for newer targets.
    String eingangskennung = getChildInhalt("8312");

    //Im Bonner Modell Labor und Eingangskennung an dieser Stelle ausgeben
    if (zielversion.equals(Ldt2Version.LDT2_VERSION_BONNER_MODELL)) {
      // The Bonner Modell places lab and receiving code here, ahead of 0203; newer targets emit
      // them further down.
      satzHeaderKonvertiert.fuegeHinzuWennNichtLeer("8300", laborOderLaborname);
      satzHeaderKonvertiert.fuegeHinzuWennNichtLeer("8312", eingangskennung);
    }

    satzHeaderKonvertiert.fuegeHinzuWennNichtLeer("0203", getChildInhalt("0203"));

    // LANR blocks (0212 with their 0211 name and 0222 team numbers) exist only from 1001_01_Q308
    // on.
    if (zielversion.istNeuerAlsOderGleich(Ldt2Version.LDT2_VERSION_1001_01_Q308)) {
      //LANRs
      for (Ldt1014Feld lanr : getChildren("0212")) {
        Ldt1014Feld lanrHinzugefuegt = satzHeaderKonvertiert.fuegeHinzuWennNichtLeer("0212", lanr.getInhalt());
        // When the 0212 value was not added, its 0211 and 0222 children are dropped along with it.
        if (null != lanrHinzugefuegt) { //Konnte hinzugefügt werden
          lanrHinzugefuegt.fuegeHinzuWennNichtLeer("0211", lanr.getChildInhalt("0211")); //Name des LANR kommt unter das LANR-Feld
          //ASV-Teamnummer
          if (zielversion.istNeuerAlsOderGleich(Ldt2Version.LDT2_VERSION_1014_01)) {
            // Team numbers below a LANR are only kept for targets from 1014_01 on; for
            // 1001_01_Q308 the LANR keeps only its name.
            for (Ldt1014Feld asvTeamnummer : lanr.getChildren("0222")) {
              lanrHinzugefuegt.fuegeHinzuWennNichtLeer("0222", asvTeamnummer.getInhalt());
            }
          }
        }
        // The break runs after the first source 0212, whether or not that one was actually added,
        // so 1001_01_Q308 never gets a second LANR.
        if (zielversion.equals(Ldt2Version.LDT2_VERSION_1001_01_Q308)) {
          //In dieser Version nur die erste LANR übernehmen
          break;
        }
      }
    }

    //Pseudo-LANRs
    if (zielversion.istNeuerAlsOderGleich(Ldt2Version.LDT2_VERSION_1014_01)) {
      // Pseudo-LANRs are only emitted for targets from 1014_01 on, each with its 0211 name and
      // every 0222 child.
      for (Ldt1014Feld pseudolanr : getChildren("0223")) {
        Ldt1014Feld pseudolanrHinzugefuegt = satzHeaderKonvertiert.fuegeHinzuWennNichtLeer("0223", pseudolanr.getInhalt());
        if (null != pseudolanrHinzugefuegt) { //Konnte hinzugefügt werden
          pseudolanrHinzugefuegt.fuegeHinzuWennNichtLeer("0211", pseudolanr.getChildInhalt("0211")); //Name des LANR kommt unter das Pseudo-LANR-Feld

          //ASV-Teamnummer
          for (Ldt1014Feld asvTeamnummer : pseudolanr.getChildren("0222")) {
            pseudolanrHinzugefuegt.fuegeHinzuWennNichtLeer("0222", asvTeamnummer.getInhalt());
          }

        }
      }
    }

    // 0205 is copied for every target, including the Bonner Modell.
    satzHeaderKonvertiert.fuegeHinzuWennNichtLeer("0205", getChildInhalt("0205"));

    // Both are turned from null to "" so that the trim and concatenation below cannot fail on a
    // missing field.
    final String praxisPlz = CommonHelpers.leerWennNull(getChildInhalt("0215"));
    final String praxisOrt = CommonHelpers.leerWennNull(getChildInhalt("0216"));

    // Only controls whether the combined postcode/place value is built; the field choice itself is
    // made again below.
    boolean istAelterAlsLDT2Q1 = zielversion.istAelterAls(Ldt2Version.LDT2_VERSION_1001_01);

    String praxisPlzOrt = null;
    // Example: postcode " 12345" and place "Bonn " become "12345 Bonn"; with only a place "Bonn"
    // the result is " Bonn", keeping the leading space.
    if (istAelterAlsLDT2Q1) {
      //PLZ und Ort für ältere Versionen in einem Feld zusammenfassen
      praxisPlzOrt = praxisPlz.trim() + " " + praxisOrt.trim();
      // When both parts are empty, the concatenation is exactly one space. It is reset to null so
      // that 0206 is not given a bare space.
      if (" ".equals(praxisPlzOrt)) {
        praxisPlzOrt = null;
      }
    }

    // From 1001_01 on, postcode and place stay separate (0215, 0216) and the lab is copied from
    // 8300 itself. The fallback to 8320 to 8323 applies only when that 8300 was not added.
    if (zielversion.istNeuerAlsOderGleich(Ldt2Version.LDT2_VERSION_1001_01)) {
      satzHeaderKonvertiert.fuegeHinzuWennNichtLeer("0215", praxisPlz);
      satzHeaderKonvertiert.fuegeHinzuWennNichtLeer("0216", praxisOrt);

      Ldt1014Feld feldLabor = satzHeaderKonvertiert.fuegeHinzuWennNichtLeer("8300", getChildInhalt("8300"));
      // Unlike the older-target branch, the fallback copies all four 832x fields as separate
      // fields rather than folding 8320 into 8300.
      if (null == feldLabor) { //Feld 8300 fehlt, dann nehmen wir zur Not die 832X-Felder
        satzHeaderKonvertiert.fuegeHinzuWennNichtLeer("8320", getChildInhalt("8320"));
        satzHeaderKonvertiert.fuegeHinzuWennNichtLeer("8321", getChildInhalt("8321"));
        satzHeaderKonvertiert.fuegeHinzuWennNichtLeer("8322", getChildInhalt("8322"));
        satzHeaderKonvertiert.fuegeHinzuWennNichtLeer("8323", getChildInhalt("8323"));
      }
    } else {
      // Older targets get the combined postcode/place value built above; for the Bonner Modell
      // this is the only address field written in this part.
      satzHeaderKonvertiert.fuegeHinzuWennNichtLeer("0206", praxisPlzOrt);

      // The Bonner Modell already wrote 8300 earlier; the other older targets put the lab (with
      // the 8320 fallback) here, followed by 0241.
      if (zielversion.istNeuerAls(Ldt2Version.LDT2_VERSION_BONNER_MODELL)) {
        satzHeaderKonvertiert.fuegeHinzuWennNichtLeer("8300", laborOderLaborname);
        satzHeaderKonvertiert.fuegeHinzuWennNichtLeer("0241", getChildInhalt("0241"));
      }
    }

    // 0101 is left out for the Bonner Modell.
    if (zielversion.istNeuerAls(Ldt2Version.LDT2_VERSION_BONNER_MODELL)) {
      satzHeaderKonvertiert.fuegeHinzuWennNichtLeer("0101", getChildInhalt("0101"));
    }

    //Zeichensatz
    if (zielversion.istNeuerAls(Ldt2Version.LDT2_VERSION_BONNER_MODELL)) {
      // The character set comes from the value converted at the start, and the receiving code
      // follows it. Both are for non-Bonner targets only, since the Bonner Modell wrote its
      // equivalents earlier. After this block, the date 9103 is converted from 1014_01 to the
      // target format for every target.
      satzHeaderKonvertiert.fuegeHinzuWennNichtLeer("9106", zeichensatzKonvertiert);

      //Eingangskennung
      satzHeaderKonvertiert.fuegeHinzuWennNichtLeer("8312", eingangskennung);
    }

    //Datum
    satzHeaderKonvertiert.fuegeHinzuWennNichtLeer("9103", konvertiereDatum(Ldt2Version.LDT2_VERSION_1014_01, zielversion, getChildInhalt("9103")));

    //Allgemeine Informationen
    if (zielversion.istNeuerAls(Ldt2Version.LDT2_VERSION_BONNER_MODELL)) {
      // Every 9472 entry is copied in order; like 9300 and 9301 after it, this applies only to
      // targets newer than the Bonner Modell.
      for (Ldt1014Feld allgemeineInformationen : getChildren("9472")) {
        satzHeaderKonvertiert.fuegeHinzuWennNichtLeer("9472", allgemeineInformationen.getInhalt());
      }

      satzHeaderKonvertiert.fuegeHinzuWennNichtLeer("9300", getChildInhalt("9300"));
      satzHeaderKonvertiert.fuegeHinzuWennNichtLeer("9301", getChildInhalt("9301"));
    }

    // Returns the filled header; each field depends on the target version as traced above.
    return satzHeaderKonvertiert;
  }

  /**
   * Konvertiert diesen Satz als Bericht in das Zielformat
   * @param zielversion Zielformat, in das der Datensatz konvertiert werden soll
   * @param datenpaketKonvertiert konvertiertes Datenpaket, zu dem Satz gehört
   * @param index Indexwert, der dem Satz zugewiesen wird
   * @param eingangskennungHeader Eingangskennung aus dem Header
   * @return konvertierter Satz in der Zieldateiversion oder null, wenn die Satzart nicht konvertiert wird
   */
  public Ldt1014Satz konvertiere1014BerichtFuerZielformat(Ldt2Version zielversion, Ldt1014Datenpaket datenpaketKonvertiert, int index, String eingangskennungHeader) {
    //Automatisch passenden Satztyp herausfinden
    String satzart = getSatzart();

    // Each known record type maps to its own subclass. Any other type leaves this null, and the
    // method returns null without building anything.
    Ldt1014Satz satzKonvertiert = null;
    if ("8201".equals(satzart)) {
      satzKonvertiert = new Ldt1014SatzLaborBericht(index, datenpaketKonvertiert);
    } else if ("8202".equals(satzart)) {
      satzKonvertiert = new Ldt1014SatzLGBericht(index, datenpaketKonvertiert);
    } else if ("8203".equals(satzart)) {
      satzKonvertiert = new Ldt1014SatzMikrobiologieBericht(index, datenpaketKonvertiert);
    } else if ("8204".equals(satzart)) {
      satzKonvertiert = new Ldt1014SatzLaborBerichtSonstigeEinsendepraxen(index, datenpaketKonvertiert);
    }

    if (null == satzKonvertiert) {
      return null;
    }

    // As in the L header, every target except the Bonner Modell starts the report with 8100
    // "00000".
    if (!Ldt2Version.LDT2_VERSION_BONNER_MODELL.equals(zielversion)) {
      satzKonvertiert.fuegeHinzuWennNichtLeer("8100", "00000");
    }

    //Benutzerfelder
    for (String jokerfeld : getChildInhalte("9901")) {
      // User-defined 9901 fields come before all order data and keep their source order.
      satzKonvertiert.fuegeHinzuWennNichtLeer("9901", jokerfeld);
    }

    // Read up front because their position depends on the target: directly here for newer targets,
    // after the dates for the Bonner Modell.
    final String anforderungsident = getChildInhalt("8310");
    final String auftragsnummerLabor = getChildInhalt("8311");

    //Im Bonner Modell werden diese Felder erst weiter unten ausgegeben
    if (!zielversion.equals(Ldt2Version.LDT2_VERSION_BONNER_MODELL)) {
      satzKonvertiert.fuegeHinzuWennNichtLeer("8310", anforderungsident);
      satzKonvertiert.fuegeHinzuWennNichtLeer("8311", auftragsnummerLabor);
    }

    // The 86xx block, plus 4111, is emitted only for targets from 1014_01 on. It applies to types
    // 8201 and 8203, and to any report type when the converted package allows additional fields.
    if (zielversion.istNeuerAlsOderGleich(Ldt2Version.LDT2_VERSION_1014_01) && ("8201".equals(satzart) || "8203".equals(satzart) || datenpaketKonvertiert.isZusaetzlicheFelderErlauben())) {
      satzKonvertiert.fuegeHinzuWennNichtLeer("8616", getChildInhalt("8616"));
      satzKonvertiert.fuegeHinzuWennNichtLeer("8626", getChildInhalt("8626"));
      satzKonvertiert.fuegeHinzuWennNichtLeer("8627", getChildInhalt("8627"));
      satzKonvertiert.fuegeHinzuWennNichtLeer("8617", getChildInhalt("8617"));
      satzKonvertiert.fuegeHinzuWennNichtLeer("4111", getChildInhalt("4111"));

      satzKonvertiert.fuegeHinzuWennNichtLeer("8631", getChildInhalt("8631"));
      satzKonvertiert.fuegeHinzuWennNichtLeer("8632", getChildInhalt("8632"));

      satzKonvertiert.fuegeHinzuWennNichtLeer("8618", getChildInhalt("8618"));
      satzKonvertiert.fuegeHinzuWennNichtLeer("8619", getChildInhalt("8619"));

      // Each 8620 value is repeated as its own field in source order, while the fields around it
      // are single-valued.
      for (String inhalt : getChildInhalte("8620")) {
        satzKonvertiert.fuegeHinzuWennNichtLeer("8620", inhalt);
      }

      satzKonvertiert.fuegeHinzuWennNichtLeer("8622", getChildInhalt("8622"));
      satzKonvertiert.fuegeHinzuWennNichtLeer("8623", getChildInhalt("8623"));
      satzKonvertiert.fuegeHinzuWennNichtLeer("8625", getChildInhalt("8625"));
    }

    //Daten
    satzKonvertiert.fuegeHinzuWennNichtLeer("8301", konvertiereDatum(Ldt2Version.LDT2_VERSION_1014_01, zielversion, getChildInhalt("8301")));
    // 8301 and 8302 are converted from the 1014_01 date format to the target format for every
    // target; 8303 follows only from 1001_01 on.
    satzKonvertiert.fuegeHinzuWennNichtLeer("8302", konvertiereDatum(Ldt2Version.LDT2_VERSION_1014_01, zielversion, getChildInhalt("8302")));

    if (zielversion.istNeuerAlsOderGleich(Ldt2Version.LDT2_VERSION_1001_01)) {
      satzKonvertiert.fuegeHinzuWennNichtLeer("8303", getChildInhalt("8303"));
    }

    //Im Bonner Modell Anforderungs-Ident, Auftragsnummer und Eingangskennung hier ausgeben
    if (zielversion.equals(Ldt2Version.LDT2_VERSION_BONNER_MODELL)) {
      // The Bonner Modell places request ident, lab order number and receiving code after the
      // dates. The receiving code comes from the caller's header value, not from this record.
      satzKonvertiert.fuegeHinzuWennNichtLeer("8310", anforderungsident);
      satzKonvertiert.fuegeHinzuWennNichtLeer("8311", auftragsnummerLabor);
      // eingangskennungHeader is only used for the Bonner Modell target.
      satzKonvertiert.fuegeHinzuWennNichtLeer("8312", eingangskennungHeader);
    }

    //Patient
    String nachname = null, vorname = null;
    // Names are written for every report type except 8202. 8202 gets them only when the package's
    // isLgMitNamen option is set. When names are skipped, nachname and vorname stay null, which
    // also disables the birth-date placeholder below.
    if (!"8202".equals(satzart) || datenpaketKonvertiert.isLgMitNamen()) {
      //Namenszusatz und Vorsatzwort
      final String namenszusatz = getChildInhalt("3100");
      // From 1014_01 on, name suffix and prefix word stay separate (3100, 3120). From 0995B up to
      // 1014_01 they are merged into 3100, and older targets get neither.
      final String vorsatzwort = getChildInhalt("3120");

      if (zielversion.istNeuerAlsOderGleich(Ldt2Version.LDT2_VERSION_1014_01)) {
        satzKonvertiert.fuegeHinzuWennNichtLeer("3100", namenszusatz);
        satzKonvertiert.fuegeHinzuWennNichtLeer("3120", vorsatzwort);
      } else if (zielversion.istNeuerAlsOderGleich(Ldt2Version.LDT2_VERSION_0995B)) { //Vorsatzwort in den Namenszusatz aufnehmen
        // Example: suffix "Dr." and prefix "von" give "Dr. von". Only "Dr." gives "Dr." after
        // trim, and both missing give "".
        String namenszusatzVorsatzwort = String.format("%s %s", (namenszusatz == null ? "" : namenszusatz), (vorsatzwort == null ? "" : vorsatzwort)).trim();
        satzKonvertiert.fuegeHinzuWennNichtLeer("3100", namenszusatzVorsatzwort);
      }

      // Copied as-is and also kept in these locals for the birth-date check that follows.
      nachname = getChildInhalt("3101");
      vorname = getChildInhalt("3102");
      satzKonvertiert.fuegeHinzuWennNichtLeer("3101", nachname);
      satzKonvertiert.fuegeHinzuWennNichtLeer("3102", vorname);
    }

    String geburtsdatum = getChildInhalt("3103");

    //Wenn der Nachname vorhanden ist, der Vorname vorhanden ist, das Geburtsdatum jedoch nicht,
    //dann wird ein leeres Geburtsdatum "00000000" verwendet
    if (CommonHelpers.istNullOderLeer(geburtsdatum) && !CommonHelpers.istNullOderLeer(nachname) && !CommonHelpers.istNullOderLeer(vorname)) {
      // The placeholder passes through konvertiereDatum below like any real date.
      geburtsdatum = "00000000";
    }

    // Converted once but written at different positions: as 3103 here for non-Bonner targets, and
    // after the billing fields for the Bonner Modell.
    final String geburtsdatumFormatiert = konvertiereDatum(Ldt2Version.LDT2_VERSION_1014_01, zielversion, geburtsdatum);

    // For non-Bonner targets 3103 is written regardless of the 8202 name setting; only the Bonner
    // Modell placement below checks that setting.
    if (!zielversion.equals(Ldt2Version.LDT2_VERSION_BONNER_MODELL)) {
      satzKonvertiert.fuegeHinzuWennNichtLeer("3103", geburtsdatumFormatiert);
    }

    // 3104 follows the same 8202 name rule and exists only from 0995B on.
    if (zielversion.istNeuerAlsOderGleich(Ldt2Version.LDT2_VERSION_0995B) && (!"8202".equals(satzart) || datenpaketKonvertiert.isLgMitNamen())) {
      satzKonvertiert.fuegeHinzuWennNichtLeer("3104", getChildInhalt("3104"));
    }

    // These patient fields need both the additional-fields option and a 1014_01-or-newer target.
    if (datenpaketKonvertiert.isZusaetzlicheFelderErlauben() && zielversion.istNeuerAlsOderGleich(Ldt2Version.LDT2_VERSION_1014_01)) {
      satzKonvertiert.fuegeHinzuWennNichtLeer("3107", getChildInhalt("3107"));
      satzKonvertiert.fuegeHinzuWennNichtLeer("3109", getChildInhalt("3109"));
      satzKonvertiert.fuegeHinzuWennNichtLeer("3112", getChildInhalt("3112"));
      satzKonvertiert.fuegeHinzuWennNichtLeer("3114", getChildInhalt("3114"));
      satzKonvertiert.fuegeHinzuWennNichtLeer("3113", getChildInhalt("3113"));
    }

    //Geschlecht
    final String geschlechtKonvertiert = konvertiereGeschlecht(Ldt2Version.LDT2_VERSION_1014_01, zielversion, getChildInhalt("3110"));
    // The converted sex is written as 3110 from 1014_01 on. The Bonner Modell gets it as 8407
    // after the finding type, and other older targets as 8407 after 8405.
    if (zielversion.istNeuerAlsOderGleich(Ldt2Version.LDT2_VERSION_1014_01)) {
      satzKonvertiert.fuegeHinzuWennNichtLeer("3110", geschlechtKonvertiert);
    }

    //Diagnosen
    if (!"8202".equals(satzart) && !"8204".equals(satzart) && zielversion.istNeuerAlsOderGleich(Ldt2Version.LDT2_VERSION_1014_01)) {
      // Diagnoses 4207 are dropped for types 8202 and 8204 and for targets before 1014_01.
      for (String diagnose : getChildInhalte("4207")) {
        satzKonvertiert.fuegeHinzuWennNichtLeer("4207", diagnose);
      }
    }

    //Befundart
    String befundart = getChildInhalt("8401");
    // The finding type is kept in a local because it also gates the fee output and the derivation
    // of test status "F" inside the test loop.
    satzKonvertiert.fuegeHinzuWennNichtLeer("8401", befundart);

    //Geschlecht im Bonner Modell
    if (zielversion.equals(Ldt2Version.LDT2_VERSION_BONNER_MODELL)) {
      // 8407 directly after 8401 is the Bonner Modell position of the converted sex.
      satzKonvertiert.fuegeHinzuWennNichtLeer("8407", geschlechtKonvertiert);
    }

    //Abrechnungstyp
    final String abrechnungstyp = getChildInhalt("8609");
    // The billing type is written only after the Bonner Modell, but its value still gates fee
    // output for every target in the test loop.
    if (zielversion.istNeuerAls(Ldt2Version.LDT2_VERSION_BONNER_MODELL)) {
      satzKonvertiert.fuegeHinzuWennNichtLeer("8609", abrechnungstyp);
    }

    // 8615 is copied only for targets from 1001_02 on.
    if (zielversion.istNeuerAlsOderGleich(Ldt2Version.LDT2_VERSION_1001_02)) {
      satzKonvertiert.fuegeHinzuWennNichtLeer("8615", getChildInhalt("8615"));
    }

    //Gebührenordnung
    final String geb = getChildInhalt("8403");
    // The converted fee schedule is written for all targets, and together with the billing type it
    // decides whether fee numbers are written per test.
    String gebuehrenordnungKonvertiert = konvertiereGebuehrenordnung(Ldt2Version.LDT2_VERSION_1014_01, zielversion, geb);

    satzKonvertiert.fuegeHinzuWennNichtLeer("8403", gebuehrenordnungKonvertiert);

    // 8405 is only for non-Bonner targets, and older ones among them get the sex as 8407 right
    // after it.
    if (zielversion.istNeuerAls(Ldt2Version.LDT2_VERSION_BONNER_MODELL)) {
      satzKonvertiert.fuegeHinzuWennNichtLeer("8405", getChildInhalt("8405"));

      //Geschlecht für Versionen vor 1014_01
      if (zielversion.istAelterAls(Ldt2Version.LDT2_VERSION_1014_01)) {
        // Only targets between the Bonner Modell and 1014_01 reach this placement of 8407.
        satzKonvertiert.fuegeHinzuWennNichtLeer("8407", geschlechtKonvertiert);
      }
    }

    //Geburtsdatum im Bonner Modell
    if (zielversion.equals(Ldt2Version.LDT2_VERSION_BONNER_MODELL) && (!"8202".equals(satzart) || datenpaketKonvertiert.isLgMitNamen())) {
      // The Bonner Modell writes the birth date at the end of the patient block, following the
      // 8202 name rule.
      satzKonvertiert.fuegeHinzuWennNichtLeer("3103", geburtsdatumFormatiert);
    }

    //Anforderungen und Tests sammeln, entweder gemischt oder nach Feldkennung gruppiert
    final List<Ldt1014Feld> testidentsAnforderungen = new ArrayList<>();
    // The mixed option reads 8434 and 8410 through one combined call. Otherwise every 8434 entry
    // is placed ahead of every 8410 entry.
    if (datenpaketKonvertiert.isAnforderungenUndTestsGemischtAusgeben()) {
      testidentsAnforderungen.addAll(getChildren("8434", "8410"));
    } else {
      testidentsAnforderungen.addAll(getChildren("8434"));
      testidentsAnforderungen.addAll(getChildren("8410"));
    }

    // Starts empty. Every key built below contains at least the field code and several line
    // breaks, so it is never empty, and the first test always prints its material.
    String letztesMaterial = "";

    // Each source request or test becomes one 8410 or 8434 field, and all of its sub-fields are
    // written below that field.
    for (Ldt1014Feld testidentAnforderung : testidentsAnforderungen) {
      //Feldkennung der Anforderung bzw. des Tests übernehmen
      String feldkennungTestidentAnforderung = "8410";
      // Tests keep 8410. Requests keep 8434 only in types 8203 and 8204; in other report types
      // they are skipped entirely.
      if ("8434".equals(testidentAnforderung.getFeldkennung())) {
        if (!"8203".equals(satzart) && !"8204".equals(satzart)) { //8434 nur in den Satzarten 8203 und 8204
          continue;
        }
        feldkennungTestidentAnforderung = "8434";
      }

      // When the test or request ident is not added, its sub-fields are dropped together with it.
      final Ldt1014Feld testIdentHinzugefuegt = satzKonvertiert.fuegeHinzuWennNichtLeer(feldkennungTestidentAnforderung, testidentAnforderung.getInhalt());

      if (null != testIdentHinzugefuegt) {
        // 8411 is copied only for source tests (8410), not for requests.
        if ("8410".equals(testidentAnforderung.getFeldkennung())) {
          testIdentHinzugefuegt.fuegeHinzuWennNichtLeer("8411", testidentAnforderung.getChildInhalt("8411"));
        }

        //Benutzerfelder
        for (String jokerfeld : testidentAnforderung.getChildInhalte("9901")) {
          // User-defined fields below a test stay below the converted test, in order.
          testIdentHinzugefuegt.fuegeHinzuWennNichtLeer("9901", jokerfeld);
        }

        //Gebühren
        if (("E".equals(befundart) || "N".equals(befundart)) && zielversion.equals(Ldt2Version.LDT2_VERSION_BONNER_MODELL)
            || !CommonHelpers.istNullOderLeer(abrechnungstyp) && !CommonHelpers.istNullOderLeer(gebuehrenordnungKonvertiert)) {
          // The && terms bind first, so fees are written either for a Bonner Modell report with
          // finding type "E" or "N", or for any target when both billing type and converted fee
          // schedule are non-empty. For 0995B-era targets, this flag collects whether any fee
          // number was present.
          String f8412abrechnungkennung0995b = null;

          // For each 5001 of the source test, the output depends on the target: from 0799 on, full
          // 5001 fields with costs; between the Bonner Modell and 0799, only the single 8412 flag;
          // for the Bonner Modell, the bare number as 8451.
          for (Ldt1014Feld gebuehrennummer : testidentAnforderung.getChildren("5001")) {
            final String gnr = gebuehrennummer.getInhalt();

            if (zielversion.istNeuerAlsOderGleich(Ldt2Version.LDT2_VERSION_0799)) {
              // When the 5001 value is not added, none of its cost and detail fields are written.
              final Ldt1014Feld gebuehrennummerHinzugefuegt = testIdentHinzugefuegt.fuegeHinzuWennNichtLeer("5001", gnr);

              if (null != gebuehrennummerHinzugefuegt) {
                // 8404 holds costs in DM and 8406 in euro cents; each one can be derived from the
                // other when it is missing, depending on the target.
                String kostenDpf = gebuehrennummer.getChildInhalt("8404");
                String kostenCent = gebuehrennummer.getChildInhalt("8406");
                // DM costs are written for targets up to 1001_01_Q308, but filled in from cents
                // only for targets before 1001_01.
                if (zielversion.istAelterAlsOderGleich(Ldt2Version.LDT2_VERSION_1001_01_Q308)) {
                  //Fehlende DM-Kosten aus den Euro-Cent-Kosten umrechnen
                  if (CommonHelpers.istNullOderLeer(kostenDpf) && !CommonHelpers.istNullOderLeer(kostenCent) && zielversion.istAelterAls(Ldt2Version.LDT2_VERSION_1001_01)) {
                    try {
                      // Example: kostenCent "100" gives 100 × 1.95583 = 195.583, which rounds to
                      // "196". A value that is not an integer, or does not fit in an int, ends the
                      // conversion with null.
                      kostenDpf = Long.toString(Math.round(Integer.parseInt(kostenCent) * 1.95583));
                    } catch (NumberFormatException e) {
                      kostenDpf = null;
                    }
                  }

                  // kostenDpf is null or empty here when it was missing and the cents could not be
                  // converted.
                  gebuehrennummerHinzugefuegt.fuegeHinzuWennNichtLeer("8404", kostenDpf); //Kosten DM
                }

                // From 1001_01 on, euro cents are written, filled in from DM when missing. Targets
                // from 1001_01 up to 1001_01_Q308 get both 8404 and 8406.
                if (zielversion.istNeuerAlsOderGleich(Ldt2Version.LDT2_VERSION_1001_01)) {
                  //Fehlende Euro-Cent-Kosten aus den DM-Kosten umrechnen
                  if (CommonHelpers.istNullOderLeer(kostenCent) && !CommonHelpers.istNullOderLeer(kostenDpf) && zielversion.istNeuerAlsOderGleich(Ldt2Version.LDT2_VERSION_1001_01)) {
                    try {
                      // Example: kostenDpf "196" gives 196 ÷ 1.95583 ≈ 100.21, which rounds to
                      // "100". Unparsable input leaves the cents null.
                      kostenCent = Long.toString(Math.round(Integer.parseInt(kostenDpf) / 1.95583));
                    } catch (NumberFormatException e) {
                      kostenCent = null;
                    }
                  }

                  gebuehrennummerHinzugefuegt.fuegeHinzuWennNichtLeer("8406", kostenCent); //Kosten Euro-Cent

                  // 5002 and 5009 are copied only for type 8202 or for targets up to 1001_01_Q308;
                  // 5005 in between is copied for every target from 1001_01 on.
                  if ("8202".equals(satzart) || zielversion.istAelterAlsOderGleich(Ldt2Version.LDT2_VERSION_1001_01_Q308)) {
                    gebuehrennummerHinzugefuegt.fuegeHinzuWennNichtLeer("5002", gebuehrennummer.getChildInhalt("5002"));
                  }

                  gebuehrennummerHinzugefuegt.fuegeHinzuWennNichtLeer("5005", gebuehrennummer.getChildInhalt("5005"));

                  if ("8202".equals(satzart) || zielversion.istAelterAlsOderGleich(Ldt2Version.LDT2_VERSION_1001_01_Q308)) {
                    gebuehrennummerHinzugefuegt.fuegeHinzuWennNichtLeer("5009", gebuehrennummer.getChildInhalt("5009"));
                  }

                  // 8614 below a fee number appears only from 1001_02 on.
                  if (zielversion.istNeuerAlsOderGleich(Ldt2Version.LDT2_VERSION_1001_02)) {
                    gebuehrennummerHinzugefuegt.fuegeHinzuWennNichtLeer("8614", gebuehrennummer.getChildInhalt("8614"));
                  }
                }
              }
            } else if (zielversion.istNeuerAls(Ldt2Version.LDT2_VERSION_BONNER_MODELL)) {
              //Testabrechnungskennung für 0995b
              if (!CommonHelpers.istNullOderLeer(gnr)) {
                // Any non-empty fee number of the test sets the flag; the flag is written once
                // after the loop, not once per number.
                f8412abrechnungkennung0995b = "1";
              }
            } else {
              // The Bonner Modell writes each fee number directly as 8451 below the test.
              testIdentHinzugefuegt.fuegeHinzuWennNichtLeer("8451", gnr);
            }
          }

          // The flag stays null when no fee number had content, and then no 8412 is written.
          if (null != f8412abrechnungkennung0995b) {
            testIdentHinzugefuegt.fuegeHinzuWennNichtLeer("8412", f8412abrechnungkennung0995b);
          }
        }

        // Status, numeric result and text lines are read once. They feed both the status
        // derivation and the result output, which a "F" status can later suppress.
        final String teststatus = testidentAnforderung.getChildInhalt("8418");
        final String ergebniswert = testidentAnforderung.getChildInhalt("8420");
        final List<String> ergebnisTextZeilen = testidentAnforderung.getChildInhalte("8480");

        // The source status is kept unless the rule below turns it into "F".
        String teststatusKonvertiert = teststatus;

        //Teststatus "F" aus fehlendem Ergebnis oder dem Wort "FOLGT" ableiten
        if (datenpaketKonvertiert.isTeststatusFolgtAusErgebnisErmitteln()
            && "V".equals(befundart)
            && !"F".equals(teststatus)) {
          // The derivation runs only when the package enables it, the finding type is "V" and the
          // status is not already "F". Then a test with neither a result value nor a non-blank
          // text line counts as pending.
          if (CommonHelpers.istNullOderLeer(ergebniswert)
              && CommonHelpers.istNullOderWhitespace(ergebnisTextZeilen)) {
            teststatusKonvertiert = "F";
          } else {
            // Uppercasing uses the German locale. Example: result "folgt morgen" becomes "FOLGT
            // MORGEN", which contains "FOLGT", so the status becomes "F".
            if (null != ergebniswert && ergebniswert.toUpperCase(Locale.GERMANY).contains("FOLGT")) {
              teststatusKonvertiert = "F";
            } else {
              // Only when the result value has no such word are the text lines scanned, and the
              // first line containing it ends the scan.
              for (String ergebnistextzeile : ergebnisTextZeilen) {
                if (null != ergebnistextzeile && ergebnistextzeile.toUpperCase(Locale.GERMANY).contains("FOLGT")) {
                  teststatusKonvertiert = "F";
                  break;
                }
              }
            }
          }
        }

        //Teststatus
        testIdentHinzugefuegt.fuegeHinzuWennNichtLeer("8418", teststatusKonvertiert);

        // Material values are made null-safe so that the comparison key below can be built from
        // plain strings.
        String probenmaterialIdent = CommonHelpers.leerWennNull(testidentAnforderung.getChildInhalt("8428"));
        String probenmaterialIndex = CommonHelpers.leerWennNull(testidentAnforderung.getChildInhalt("8429"));
        String probenmaterialBezeichnung = CommonHelpers.leerWennNull(testidentAnforderung.getChildInhalt("8430"));

        // Specifications are collected for every Bonner Modell target. Otherwise they are
        // collected only when both material ident and material name contain non-blank text, and
        // they are left empty in all other cases.
        List<String> probenmaterialSpezifikationen = new ArrayList<>();
        if (zielversion.equals(Ldt2Version.LDT2_VERSION_BONNER_MODELL) || (!CommonHelpers.istNullOderWhitespace(probenmaterialIdent) && !CommonHelpers.istNullOderWhitespace(probenmaterialBezeichnung))) {
          for (String probenmaterialSpezifikation : testidentAnforderung.getChildInhalte("8431")) {
            probenmaterialSpezifikationen.add(CommonHelpers.leerWennNull(probenmaterialSpezifikation));
          }
        }

        String abnahmedatum = "";
        String abnahmezeit = "";
        // Type 8202 carries no sampling date or time, so both stay "" and also stay empty in the
        // comparison key.
        if (!"8202".equals(satzart)) { //Bei Satzart 8202 keine Abnahmedaten
          abnahmedatum = CommonHelpers.leerWennNull(testidentAnforderung.getChildInhalt("8432"));
          abnahmezeit = CommonHelpers.leerWennNull(testidentAnforderung.getChildInhalt("8433"));
        }

        //Um festzustellen, ob das aktuelle und das letzte Material das gleiche sind, fügen wir sie zusammen
        String aktuellesMaterial = feldkennungTestidentAnforderung + "\n" +
            probenmaterialIdent + "\n" +
            probenmaterialIndex + "\n" +
            probenmaterialBezeichnung + String.join("\n", probenmaterialSpezifikationen) + "\n" +
            abnahmedatum + "\n" +
            abnahmezeit;

        // With deduplication on, a test repeats its material only when the key differs from the
        // last printed one. Example: two consecutive tests with the same ident, index, name,
        // specifications and sampling time print the material only on the first. Type 8203 always
        // prints it.
        if (!datenpaketKonvertiert.isMaterialMehrfachvorkommenUnterdruecken() || !aktuellesMaterial.equals(letztesMaterial) || "8203".equals(satzart)) { //Material muss in die Mikrobiologie trotzdem pro Test ausgegeben werden!
          //Probenmaterial
          testIdentHinzugefuegt.fuegeHinzuWennNichtLeer("8428", probenmaterialIdent);
          // Each material field is written below the current test only, so with deduplication a
          // later test refers back to the material printed above it.
          testIdentHinzugefuegt.fuegeHinzuWennNichtLeer("8429", probenmaterialIndex);
          testIdentHinzugefuegt.fuegeHinzuWennNichtLeer("8430", probenmaterialBezeichnung);
          for (String probenmaterialSpezifikation : probenmaterialSpezifikationen) {
            testIdentHinzugefuegt.fuegeHinzuWennNichtLeer("8431", probenmaterialSpezifikation);
          }

          // Sampling date and time exist only from 0799 on and never for 8202. The date is
          // converted from the 1014_01 format.
          if (zielversion.istNeuerAlsOderGleich(Ldt2Version.LDT2_VERSION_0799) && !"8202".equals(satzart)) {
            //Abnahmedatum und -zeit
            testIdentHinzugefuegt.fuegeHinzuWennNichtLeer("8432", konvertiereDatum(Ldt2Version.LDT2_VERSION_1014_01, zielversion, abnahmedatum));
            // The last printed key is updated only when material was printed, so a skipped
            // duplicate keeps the previous key.
            testIdentHinzugefuegt.fuegeHinzuWennNichtLeer("8433", abnahmezeit);
          }

          //Auf das gerade ausgegebene Material können wir uns nun auch beziehen
          letztesMaterial = aktuellesMaterial;
        }

        // With the package option set, a test with status "F" keeps its ident, status and material
        // but loses all result fields, including the limit indicator.
        if (datenpaketKonvertiert.isBeiTeststatusFolgtErgebnisseEntfernen() && "F".equals(teststatusKonvertiert)) {
          continue; //Nächster Test
        }

        //Ergebnisse
        testIdentHinzugefuegt.fuegeHinzuWennNichtLeer("8420", ergebniswert);
        // The result unit 8421 follows the value 8420. Text lines, test notes and normal-value
        // texts are then copied in order, each repeated field kept as its own field.
        testIdentHinzugefuegt.fuegeHinzuWennNichtLeer("8421", testidentAnforderung.getChildInhalt("8421"));

        for (String ergebnisText : ergebnisTextZeilen) {
          testIdentHinzugefuegt.fuegeHinzuWennNichtLeer("8480", ergebnisText);
        }

        for (String testbezogeneHinweise : testidentAnforderung.getChildInhalte("8470")) {
          testIdentHinzugefuegt.fuegeHinzuWennNichtLeer("8470", testbezogeneHinweise);
        }

        for (String normalwertText : testidentAnforderung.getChildInhalte("8460")) {
          testIdentHinzugefuegt.fuegeHinzuWennNichtLeer("8460", normalwertText);
        }
        // 8461 and 8462 are only written for targets from 0799 on.
        if (zielversion.istNeuerAlsOderGleich(Ldt2Version.LDT2_VERSION_0799)) {
          testIdentHinzugefuegt.fuegeHinzuWennNichtLeer("8461", testidentAnforderung.getChildInhalt("8461"));
          testIdentHinzugefuegt.fuegeHinzuWennNichtLeer("8462", testidentAnforderung.getChildInhalt("8462"));
        }

        // Read into a local because the package option below can replace it.
        String grenzwertindikator = testidentAnforderung.getChildInhalt("8422");
        // With the option set, a present indicator on a test without a result value becomes "!".
        // Example: "H" with an empty 8420 is written as "!".
        if (datenpaketKonvertiert.isGrenzwertindikatorBeiFehlendemErgebniswertUeberschreiben() && !CommonHelpers.istNullOderLeer(grenzwertindikator) && CommonHelpers.istNullOderLeer(ergebniswert)) {
          grenzwertindikator = "!";
        }
        testIdentHinzugefuegt.fuegeHinzuWennNichtLeer("8422", grenzwertindikator);
      }
    }

    //Auftragsbezogene Hinweise
    for (String auftragsbezogeneHinweise : getChildInhalte("8490")) {
      // Order-wide notes 8490 come after all tests and keep their source order.
      satzKonvertiert.fuegeHinzuWennNichtLeer("8490", auftragsbezogeneHinweise);
    }

    // The report is returned even when no test could be added.
    return satzKonvertiert;
  }

  /**
   * Konvertiert diesen Satz als P-Datenpaket-Header in das Zielformat
   * @param zielversion Zielformat, in das der Datensatz konvertiert werden soll
   * @param datenpaketKonvertiert konvertiertes Datenpaket, zu dem Satz gehört
   * @param index Indexwert, der dem Satz zugewiesen wird
   * @return konvertierter Satz in der Zieldateiversion
   */
  public Ldt1014SatzPDatenpaketHeader konvertiere1014HeaderPFuerZielformat(Ldt2Version zielversion, Ldt1014Datenpaket datenpaketKonvertiert, int index) throws Ldt1014KonvertierungAusnahme {
    // The P header copies its fields without any version branching. Apart from 9212, which takes
    // the target's version code, every value, including the date 9103 and the character set 9106,
    // is passed on as read from the source.
    Ldt1014SatzPDatenpaketHeader satzHeaderKonvertiert = new Ldt1014SatzPDatenpaketHeader(index, datenpaketKonvertiert);

    // Unlike the L header and the report, 8100 "00000" is written for every target here.
    satzHeaderKonvertiert.fuegeHinzuWennNichtLeer("8100", "00000");

    //Version
    satzHeaderKonvertiert.fuegeHinzuWennNichtLeer("9212", zielversion.getVersionskennung());

    //Benutzerfelder
    for (String jokerfeld : getChildInhalte("9901")) {
      // User-defined 9901 fields are copied in order, before the sender data.
      satzHeaderKonvertiert.fuegeHinzuWennNichtLeer("9901", jokerfeld);
    }

    satzHeaderKonvertiert.fuegeHinzuWennNichtLeer("0201", getChildInhalt("0201"));
    satzHeaderKonvertiert.fuegeHinzuWennNichtLeer("0203", getChildInhalt("0203"));

    //LANRs
    for (Ldt1014Feld lanr : getChildren("0212")) {
      // Every LANR is copied with its name and team numbers, with no limit on the count and no
      // version cut-off.
      Ldt1014Feld lanrHinzugefuegt = satzHeaderKonvertiert.fuegeHinzuWennNichtLeer("0212", lanr.getInhalt());
      if (null != lanrHinzugefuegt) { //Konnte hinzugefügt werden
        lanrHinzugefuegt.fuegeHinzuWennNichtLeer("0211", lanr.getChildInhalt("0211")); //Name des LANR kommt unter das LANR-Feld

        //ASV-Teamnummer
        for (Ldt1014Feld asvTeamnummer : lanr.getChildren("0222")) {
          lanrHinzugefuegt.fuegeHinzuWennNichtLeer("0222", asvTeamnummer.getInhalt());
        }
      }
    }

    //Pseudo-LANRs
    for (Ldt1014Feld pseudolanr : getChildren("0223")) {
      // Pseudo-LANRs follow the LANRs and carry the same child structure.
      Ldt1014Feld pseudolanrHinzugefuegt = satzHeaderKonvertiert.fuegeHinzuWennNichtLeer("0223", pseudolanr.getInhalt());
      if (null != pseudolanrHinzugefuegt) { //Konnte hinzugefügt werden
        pseudolanrHinzugefuegt.fuegeHinzuWennNichtLeer("0211", pseudolanr.getChildInhalt("0211")); //Name des LANR kommt unter das Pseudo-LANR-Feld

        //ASV-Teamnummer
        for (Ldt1014Feld asvTeamnummer : pseudolanr.getChildren("0222")) {
          pseudolanrHinzugefuegt.fuegeHinzuWennNichtLeer("0222", asvTeamnummer.getInhalt());
        }
      }
    }

    // Postcode and place are always kept as separate fields here and are never combined.
    satzHeaderKonvertiert.fuegeHinzuWennNichtLeer("0205", getChildInhalt("0205"));
    satzHeaderKonvertiert.fuegeHinzuWennNichtLeer("0215", getChildInhalt("0215"));
    satzHeaderKonvertiert.fuegeHinzuWennNichtLeer("0216", getChildInhalt("0216"));

    // As in the newer L header, the 832x fields are used only when 8300 could not be added.
    Ldt1014Feld feldLabor = satzHeaderKonvertiert.fuegeHinzuWennNichtLeer("8300", getChildInhalt("8300"));
    if (null == feldLabor) { //Feld 8300 fehlt, dann nehmen wir zur Not die 832X-Felder
      satzHeaderKonvertiert.fuegeHinzuWennNichtLeer("8320", getChildInhalt("8320"));
      satzHeaderKonvertiert.fuegeHinzuWennNichtLeer("8321", getChildInhalt("8321"));
      satzHeaderKonvertiert.fuegeHinzuWennNichtLeer("8322", getChildInhalt("8322"));
      satzHeaderKonvertiert.fuegeHinzuWennNichtLeer("8323", getChildInhalt("8323"));
    }

    // The remaining header fields follow in fixed order; none of their values passes through a
    // conversion helper.
    satzHeaderKonvertiert.fuegeHinzuWennNichtLeer("0101", getChildInhalt("0101"));

    //Zeichensatz
    satzHeaderKonvertiert.fuegeHinzuWennNichtLeer("9106", getChildInhalt("9106"));

    //Eingangskennung
    satzHeaderKonvertiert.fuegeHinzuWennNichtLeer("8312", getChildInhalt("8312"));

    //Datum
    satzHeaderKonvertiert.fuegeHinzuWennNichtLeer("9103", getChildInhalt("9103"));

    //Allgemeine Informationen
    for (Ldt1014Feld allgemeineInformationen : getChildren("9472")) {
      // Each 9472 entry is copied as its own field.
      satzHeaderKonvertiert.fuegeHinzuWennNichtLeer("9472", allgemeineInformationen.getInhalt());
    }

    satzHeaderKonvertiert.fuegeHinzuWennNichtLeer("9300", getChildInhalt("9300"));
    satzHeaderKonvertiert.fuegeHinzuWennNichtLeer("9301", getChildInhalt("9301"));

    // The header is returned with every field whose source value was accepted.
    return satzHeaderKonvertiert;
  }

  /**
   * Konvertiert diesen Satz als Auftrag in das Zielformat
   * @param zielversion Zielformat, in das der Datensatz konvertiert werden soll
   * @param datenpaketKonvertiert konvertiertes Datenpaket, zu dem Satz gehört
   * @param index Indexwert, der dem Satz zugewiesen wird
   * @return konvertierter Satz in der Zieldateiversion oder null, wenn die Satzart nicht konvertiert wird
   */
  public Ldt1014Satz konvertiere1014AuftragFuerZielformat(Ldt2Version zielversion, Ldt1014Datenpaket datenpaketKonvertiert, int index) {
    //Automatisch passenden Satztyp herausfinden
    String satzart = getSatzart();

    // Only type 8218 is converted. Type 8219 returns null explicitly, and any other type returns
    // null through the check below.
    Ldt1014Satz satzKonvertiert = null;
    if ("8218".equals(satzart)) {
      satzKonvertiert = new Ldt1014SatzElektronischeUeberweisung(index, datenpaketKonvertiert);
    } else if ("8219".equals(satzart)) {
      return null; //Satzart 8219 wird nicht konvertiert
    }

    if (null == satzKonvertiert) {
      return null;
    }

    // Unlike the report, the order always starts with 8100 "00000", because the target version
    // does not affect it.
    satzKonvertiert.fuegeHinzuWennNichtLeer("8100", "00000");

    //Benutzerfelder
    for (String jokerfeld : getChildInhalte("9901")) {
      satzKonvertiert.fuegeHinzuWennNichtLeer("9901", jokerfeld);
    }

    //Auftrag
    satzKonvertiert.fuegeHinzuWennNichtLeer("8310", getChildInhalt("8310")); //Anforderungs-Ident
    // The receiving code, and 8302 and 8303 below, are written only when the package allows
    // additional fields; 8310 and 8313 are written in every case.
    if (datenpaketKonvertiert.isZusaetzlicheFelderErlauben()) {
      satzKonvertiert.fuegeHinzuWennNichtLeer("8312", getChildInhalt("8312")); //Eingangskennung
    }
    satzKonvertiert.fuegeHinzuWennNichtLeer("8313", getChildInhalt("8313"));

    if (datenpaketKonvertiert.isZusaetzlicheFelderErlauben()) {
      satzKonvertiert.fuegeHinzuWennNichtLeer("8302", getChildInhalt("8302"));
      satzKonvertiert.fuegeHinzuWennNichtLeer("8303", getChildInhalt("8303"));
    }
    // Billing data follows the order identifiers in fixed order. No value in this method passes
    // through the date, sex or fee-schedule converters, except the sampling date written below
    // each test.
    satzKonvertiert.fuegeHinzuWennNichtLeer("8609", getChildInhalt("8609")); //Abrechnungstyp
    satzKonvertiert.fuegeHinzuWennNichtLeer("8614", getChildInhalt("8614"));
    satzKonvertiert.fuegeHinzuWennNichtLeer("8615", getChildInhalt("8615"));

    //Patient
    satzKonvertiert.fuegeHinzuWennNichtLeer("3100", getChildInhalt("3100")); //Namenszusatz
    satzKonvertiert.fuegeHinzuWennNichtLeer("3120", getChildInhalt("3120")); //Vorsatzwort

    // Patient fields are copied as-is, with no name-setting rule and no placeholder for a missing
    // birth date.
    satzKonvertiert.fuegeHinzuWennNichtLeer("3101", getChildInhalt("3101")); //Nachname
    satzKonvertiert.fuegeHinzuWennNichtLeer("3102", getChildInhalt("3102")); //Vorname
    satzKonvertiert.fuegeHinzuWennNichtLeer("3103", getChildInhalt("3103")); //Geburtsdatum
    satzKonvertiert.fuegeHinzuWennNichtLeer("3104", getChildInhalt("3104"));

    satzKonvertiert.fuegeHinzuWennNichtLeer("3105", getChildInhalt("3105"));

    satzKonvertiert.fuegeHinzuWennNichtLeer("3119", getChildInhalt("3119"));

    satzKonvertiert.fuegeHinzuWennNichtLeer("3107", getChildInhalt("3107"));
    satzKonvertiert.fuegeHinzuWennNichtLeer("3109", getChildInhalt("3109"));
    satzKonvertiert.fuegeHinzuWennNichtLeer("3112", getChildInhalt("3112"));
    satzKonvertiert.fuegeHinzuWennNichtLeer("3114", getChildInhalt("3114"));
    satzKonvertiert.fuegeHinzuWennNichtLeer("3113", getChildInhalt("3113"));

    satzKonvertiert.fuegeHinzuWennNichtLeer("3121", getChildInhalt("3121"));
    satzKonvertiert.fuegeHinzuWennNichtLeer("3122", getChildInhalt("3122"));
    satzKonvertiert.fuegeHinzuWennNichtLeer("3123", getChildInhalt("3123"));
    satzKonvertiert.fuegeHinzuWennNichtLeer("3124", getChildInhalt("3124"));

    satzKonvertiert.fuegeHinzuWennNichtLeer("3116", getChildInhalt("3116"));
    satzKonvertiert.fuegeHinzuWennNichtLeer("3108", getChildInhalt("3108"));

    satzKonvertiert.fuegeHinzuWennNichtLeer("3110", getChildInhalt("3110")); //Geschlecht

    satzKonvertiert.fuegeHinzuWennNichtLeer("8405", getChildInhalt("8405"));

    satzKonvertiert.fuegeHinzuWennNichtLeer("2002", getChildInhalt("2002"));

    satzKonvertiert.fuegeHinzuWennNichtLeer("4104", getChildInhalt("4104"));
    satzKonvertiert.fuegeHinzuWennNichtLeer("4106", getChildInhalt("4106"));

    satzKonvertiert.fuegeHinzuWennNichtLeer("4109", getChildInhalt("4109"));
    satzKonvertiert.fuegeHinzuWennNichtLeer("4133", getChildInhalt("4133"));

    satzKonvertiert.fuegeHinzuWennNichtLeer("4110", getChildInhalt("4110"));
    satzKonvertiert.fuegeHinzuWennNichtLeer("4111", getChildInhalt("4111"));
    satzKonvertiert.fuegeHinzuWennNichtLeer("4131", getChildInhalt("4131"));
    satzKonvertiert.fuegeHinzuWennNichtLeer("4132", getChildInhalt("4132"));
    satzKonvertiert.fuegeHinzuWennNichtLeer("4124", getChildInhalt("4124"));

    //Gebührenordnung
    satzKonvertiert.fuegeHinzuWennNichtLeer("8403", getChildInhalt("8403"));
    satzKonvertiert.fuegeHinzuWennNichtLeer("4202", getChildInhalt("4202"));

    satzKonvertiert.fuegeHinzuWennNichtLeer("4122", getChildInhalt("4122"));
    satzKonvertiert.fuegeHinzuWennNichtLeer("4204", getChildInhalt("4204"));

    //Diagnosen
    for (String inhalt : getChildInhalte("4205")) {
      satzKonvertiert.fuegeHinzuWennNichtLeer("4205", inhalt);
    }

    for (String inhalt : getChildInhalte("4207")) {
      satzKonvertiert.fuegeHinzuWennNichtLeer("4207", inhalt);
    }

    for (String inhalt : getChildInhalte("4208")) {
      satzKonvertiert.fuegeHinzuWennNichtLeer("4208", inhalt);
    }

    // Unlike the report, this block also carries 8621, 8624 and 7330. It copies 8620 as repeated
    // fields and leaves out 4111, which the order writes separately above.
    if ("8218".equals(satzart) || datenpaketKonvertiert.isZusaetzlicheFelderErlauben()) {
      satzKonvertiert.fuegeHinzuWennNichtLeer("8616", getChildInhalt("8616"));
      satzKonvertiert.fuegeHinzuWennNichtLeer("8626", getChildInhalt("8626"));
      satzKonvertiert.fuegeHinzuWennNichtLeer("8627", getChildInhalt("8627"));
      satzKonvertiert.fuegeHinzuWennNichtLeer("8617", getChildInhalt("8617"));

      satzKonvertiert.fuegeHinzuWennNichtLeer("8631", getChildInhalt("8631"));
      satzKonvertiert.fuegeHinzuWennNichtLeer("8632", getChildInhalt("8632"));
      satzKonvertiert.fuegeHinzuWennNichtLeer("8618", getChildInhalt("8618"));
      satzKonvertiert.fuegeHinzuWennNichtLeer("8619", getChildInhalt("8619"));

      for (String inhalt : getChildInhalte("8620")) {
        satzKonvertiert.fuegeHinzuWennNichtLeer("8620", inhalt);
      }

      satzKonvertiert.fuegeHinzuWennNichtLeer("8621", getChildInhalt("8621"));

      satzKonvertiert.fuegeHinzuWennNichtLeer("8622", getChildInhalt("8622"));
      satzKonvertiert.fuegeHinzuWennNichtLeer("8623", getChildInhalt("8623"));
      satzKonvertiert.fuegeHinzuWennNichtLeer("8625", getChildInhalt("8625"));
      satzKonvertiert.fuegeHinzuWennNichtLeer("8624", getChildInhalt("8624"));
      satzKonvertiert.fuegeHinzuWennNichtLeer("7330", getChildInhalt("7330"));
    }

    // Each referrer field is copied with its nested sub-fields. The sub-fields are written only
    // when the parent value was added, so an empty parent drops them too.
    Ldt1014Feld bsnrErstveranlasser = getChild("4217");
    if(null != bsnrErstveranlasser) {
      Ldt1014Feld bsnrErstveranlasserHinzugefuegt = satzKonvertiert.fuegeHinzuWennNichtLeer("4217", bsnrErstveranlasser.getInhalt());
      if(null != bsnrErstveranlasserHinzugefuegt) {
        bsnrErstveranlasserHinzugefuegt.fuegeHinzuWennNichtLeer("4241", bsnrErstveranlasser.getChildInhalt("4241"));
      }
    }

    // The ASV variant carries an extra sub-field (4248, or 4249 for 4226) in addition to
    // 4241/4242.
    Ldt1014Feld asvErstveranlasser = getChild("4225");
    if(null != asvErstveranlasser) {
      Ldt1014Feld asvErstveranlasserHinzugefuegt = satzKonvertiert.fuegeHinzuWennNichtLeer("4225", asvErstveranlasser.getInhalt());
      if(null != asvErstveranlasserHinzugefuegt) {
        asvErstveranlasserHinzugefuegt.fuegeHinzuWennNichtLeer("4241", asvErstveranlasser.getChildInhalt("4241"));
        asvErstveranlasserHinzugefuegt.fuegeHinzuWennNichtLeer("4248", asvErstveranlasser.getChildInhalt("4248"));
      }
    }

    Ldt1014Feld bsnrUeberweiser = getChild("4218");
    if(null != bsnrUeberweiser) {
      Ldt1014Feld bsnrUeberweiserHinzugefuegt = satzKonvertiert.fuegeHinzuWennNichtLeer("4218", bsnrUeberweiser.getInhalt());
      if(null != bsnrUeberweiserHinzugefuegt) {
        bsnrUeberweiserHinzugefuegt.fuegeHinzuWennNichtLeer("4242", bsnrUeberweiser.getChildInhalt("4242"));
      }
    }

    Ldt1014Feld asvUeberweiser = getChild("4226");
    if(null != asvUeberweiser) {
      Ldt1014Feld asvUeberweiserHinzugefuegt = satzKonvertiert.fuegeHinzuWennNichtLeer("4226", asvUeberweiser.getInhalt());
      if(null != asvUeberweiserHinzugefuegt) {
        asvUeberweiserHinzugefuegt.fuegeHinzuWennNichtLeer("4242", asvUeberweiser.getChildInhalt("4242"));
        asvUeberweiserHinzugefuegt.fuegeHinzuWennNichtLeer("4249", asvUeberweiser.getChildInhalt("4249"));
      }
    }

    satzKonvertiert.fuegeHinzuWennNichtLeer("4219", getChildInhalt("4219"));

    satzKonvertiert.fuegeHinzuWennNichtLeer("4220", getChildInhalt("4220"));
    satzKonvertiert.fuegeHinzuWennNichtLeer("4239", getChildInhalt("4239"));
    satzKonvertiert.fuegeHinzuWennNichtLeer("4221", getChildInhalt("4221"));
    satzKonvertiert.fuegeHinzuWennNichtLeer("4229", getChildInhalt("4229"));
    satzKonvertiert.fuegeHinzuWennNichtLeer("4231", getChildInhalt("4231"));

    satzKonvertiert.fuegeHinzuWennNichtLeer("8432", getChildInhalt("8432"));
    satzKonvertiert.fuegeHinzuWennNichtLeer("8433", getChildInhalt("8433"));

    satzKonvertiert.fuegeHinzuWennNichtLeer("8610", getChildInhalt("8610"));

    satzKonvertiert.fuegeHinzuWennNichtLeer("8601", getChildInhalt("8601"));
    satzKonvertiert.fuegeHinzuWennNichtLeer("8602", getChildInhalt("8602"));

    satzKonvertiert.fuegeHinzuWennNichtLeer("8606", getChildInhalt("8606"));
    satzKonvertiert.fuegeHinzuWennNichtLeer("8607", getChildInhalt("8607"));
    satzKonvertiert.fuegeHinzuWennNichtLeer("8608", getChildInhalt("8608"));

    satzKonvertiert.fuegeHinzuWennNichtLeer("8503", getChildInhalt("8503"));
    // 8511 is written only below an added 8510.
    Ldt1014Feld schwangerschaft = getChild("8510");
    if(null != schwangerschaft) {
      Ldt1014Feld schwangerschaftHinzugefuegt = satzKonvertiert.fuegeHinzuWennNichtLeer("8510", schwangerschaft.getInhalt());
      if(null != schwangerschaftHinzugefuegt) {
        schwangerschaftHinzugefuegt.fuegeHinzuWennNichtLeer("8511", schwangerschaft.getChildInhalt("8511"));
      }
    }
    for (String inhalt : getChildInhalte("8504")) {
      satzKonvertiert.fuegeHinzuWennNichtLeer("8504", inhalt);
    }
    satzKonvertiert.fuegeHinzuWennNichtLeer("8512", getChildInhalt("8512"));
    satzKonvertiert.fuegeHinzuWennNichtLeer("3622", getChildInhalt("3622"));
    satzKonvertiert.fuegeHinzuWennNichtLeer("3623", getChildInhalt("3623"));

    // The urgency field nests two levels deep: each 8611 below 8501 can carry an 8612. A level is
    // written only when its parent was added.
    Ldt1014Feld dringklichkeitsstatus = getChild("8501");
    if(null != dringklichkeitsstatus) {
      Ldt1014Feld dringklichkeitsstatusHinzugefuegt = satzKonvertiert.fuegeHinzuWennNichtLeer("8501", dringklichkeitsstatus.getInhalt());
      if(null != dringklichkeitsstatusHinzugefuegt) {
        // Every 8611 is copied, not just the first.
        for(Ldt1014Feld zusaetzlicherBefundweg : dringklichkeitsstatus.getChildren("8611")) {
          Ldt1014Feld zusaetzlicherBefundwegHinzugefuegt = dringklichkeitsstatusHinzugefuegt.fuegeHinzuWennNichtLeer("8611", zusaetzlicherBefundweg.getInhalt());
          if(null != zusaetzlicherBefundwegHinzugefuegt) {
            zusaetzlicherBefundwegHinzugefuegt.fuegeHinzuWennNichtLeer("8612", zusaetzlicherBefundweg.getChildInhalt("8612"));
          }
        }
      }
    }
    // Every 8613 value is repeated as its own field.
    for (String inhalt : getChildInhalte("8613")) {
      satzKonvertiert.fuegeHinzuWennNichtLeer("8613", inhalt);
    }

    //Anforderungen und Tests sammeln, entweder gemischt oder nach Feldkennung gruppiert
    final List<Ldt1014Feld> testidentsAnforderungen = new ArrayList<>();
    // The tests are gathered the same way as in the report, so the mixed option affects their
    // order in the same way.
    if (datenpaketKonvertiert.isAnforderungenUndTestsGemischtAusgeben()) {
      testidentsAnforderungen.addAll(getChildren("8434", "8410"));
    } else {
      testidentsAnforderungen.addAll(getChildren("8434"));
      testidentsAnforderungen.addAll(getChildren("8410"));
    }

    // As in the report, the first test always prints its material because no key equals "".
    String letztesMaterial = "";

    for (Ldt1014Feld testidentAnforderung : testidentsAnforderungen) {
      //Feldkennung der Anforderung bzw. des Tests übernehmen
      String feldkennungTestidentAnforderung = "8410";
      // Unlike the report, requests (8434) are kept whatever the record type.
      if ("8434".equals(testidentAnforderung.getFeldkennung())) {
        feldkennungTestidentAnforderung = "8434";
      }

      // When the ident is not added, the test is skipped together with all its material.
      final Ldt1014Feld testIdentHinzugefuegt = satzKonvertiert.fuegeHinzuWennNichtLeer(feldkennungTestidentAnforderung, testidentAnforderung.getInhalt());

      if (null != testIdentHinzugefuegt) {
        if ("8410".equals(testidentAnforderung.getFeldkennung())) {
          testIdentHinzugefuegt.fuegeHinzuWennNichtLeer("8411", testidentAnforderung.getChildInhalt("8411"));
        }

        //Benutzerfelder
        for (String jokerfeld : testidentAnforderung.getChildInhalte("9901")) {
          testIdentHinzugefuegt.fuegeHinzuWennNichtLeer("9901", jokerfeld);
        }

        //Probenmaterial
        String probenmaterialIdent = CommonHelpers.leerWennNull(testidentAnforderung.getChildInhalt("8428"));
        String probenmaterialIndex = CommonHelpers.leerWennNull(testidentAnforderung.getChildInhalt("8429"));
        String probenmaterialBezeichnung = CommonHelpers.leerWennNull(testidentAnforderung.getChildInhalt("8430"));

        List<String> probenmaterialSpezifikationen = new ArrayList<>();

        // Specifications are only collected when both ident and name are non-blank; the order has
        // no Bonner Modell exception here.
        if (!CommonHelpers.istNullOderWhitespace(probenmaterialIdent) && !CommonHelpers.istNullOderWhitespace(probenmaterialBezeichnung)) {
          for (String probenmaterialSpezifikation : testidentAnforderung.getChildInhalte("8431")) {
            probenmaterialSpezifikationen.add(CommonHelpers.leerWennNull(probenmaterialSpezifikation));
          }
        }
        // Sampling date and time are taken for every order test, because the 8202 exclusion of the
        // report does not apply.
        String abnahmedatum = CommonHelpers.leerWennNull(testidentAnforderung.getChildInhalt("8432"));
        String abnahmezeit = CommonHelpers.leerWennNull(testidentAnforderung.getChildInhalt("8433"));

        //Materialmenge
        String materialmenge = "";
        // Quantity, unit and collection time stay "" when the test has no 8520, so the key and the
        // output stay well-defined.
        String materialmengeMasseinheit = "";
        String materialmengeSammelzeit = "";

        // Only the first 8520 of the test is read, through getChild.
        Ldt1014Feld materialmengeFeld = testidentAnforderung.getChild("8520");
        if (null != materialmengeFeld) {
          materialmenge = CommonHelpers.leerWennNull(materialmengeFeld.getInhalt());
          materialmengeMasseinheit = CommonHelpers.leerWennNull(materialmengeFeld.getChildInhalt("8521"));
          materialmengeSammelzeit = CommonHelpers.leerWennNull(materialmengeFeld.getChildInhalt("8522"));
        }

        //Um festzustellen, ob das aktuelle und das letzte Material das gleiche sind, fügen wir sie zusammen
        String aktuellesMaterial = feldkennungTestidentAnforderung + "\n" +
            probenmaterialIdent + "\n" +
            probenmaterialIndex + "\n" +
            probenmaterialBezeichnung + String.join("\n", probenmaterialSpezifikationen) + "\n" +
            abnahmedatum + "\n" +
            abnahmezeit + "\n" +
            materialmenge + "\n" +
            materialmengeMasseinheit + "\n" +
            materialmengeSammelzeit;

        // The key here also includes quantity, unit and collection time, so two tests differing
        // only in quantity both print their material. There is no type exception as in report type
        // 8203.
        if (!datenpaketKonvertiert.isMaterialMehrfachvorkommenUnterdruecken() || !aktuellesMaterial.equals(letztesMaterial)) {
          testIdentHinzugefuegt.fuegeHinzuWennNichtLeer("8428", probenmaterialIdent);
          testIdentHinzugefuegt.fuegeHinzuWennNichtLeer("8429", probenmaterialIndex);
          testIdentHinzugefuegt.fuegeHinzuWennNichtLeer("8430", probenmaterialBezeichnung);
          for (String probenmaterialSpezifikation : probenmaterialSpezifikationen) {
            testIdentHinzugefuegt.fuegeHinzuWennNichtLeer("8431", probenmaterialSpezifikation);
          }

          //Abnahmedatum und -zeit
          testIdentHinzugefuegt.fuegeHinzuWennNichtLeer("8432", konvertiereDatum(Ldt2Version.LDT2_VERSION_1014_01, zielversion, abnahmedatum));
          // The sampling date above is converted from the 1014_01 format, while the record-level
          // 8432 earlier in this method is copied unconverted.
          testIdentHinzugefuegt.fuegeHinzuWennNichtLeer("8433", abnahmezeit);

          //Materialmenge mit Maßeinheit und Sammelzeit
          Ldt1014Feld mengeHinzugefuegt = testIdentHinzugefuegt.fuegeHinzuWennNichtLeer("8520", materialmenge);
          // Unit and collection time are written only below an added quantity, so with no quantity
          // they are dropped as well.
          if (null != mengeHinzugefuegt) {
            mengeHinzugefuegt.fuegeHinzuWennNichtLeer("8521", materialmengeMasseinheit);
            mengeHinzugefuegt.fuegeHinzuWennNichtLeer("8522", materialmengeSammelzeit);
          }

          //Auf das gerade ausgegebene Material können wir uns nun auch beziehen
          letztesMaterial = aktuellesMaterial;
        }
      }
    }

    // The order is returned with all the fields that were accepted; it is never null at this
    // point.
    return satzKonvertiert;
  }

  @Override
  public String toString() {
    // Example: index 3 gives "Satz #3 " followed by the inherited text, while index -1 gives "Satz
    // " followed directly by that text.
    return "Satz " + (index != -1 ? "#" + index + " " : "") + super.toString();
  }
}
