/*
 * Models a time window for selecting findings as a fixed Typ plus optional from and to dates. For
 * the relative types (day, week, month, quarter, year), getDatumVon computes the start from
 * today's date on every call. For the other types it returns whatever setDatumVon stored.
 * getDatumBis derives the end only for DATUM_FEST and otherwise returns the stored end date. The
 * static factories build fresh, ordered lists of filters for selection. getBezeichner and
 * vonBezeichner turn a filter into its constant name and back, and equality depends on that name
 * alone.
 */
package de.braroria.ilabclient.javafx.datenstrukturen;

import java.io.Serializable;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.temporal.ChronoField;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class BefundeZeitfilter implements Serializable
{
   private static final long serialVersionUID = 1L;

   /**
    * getBezeichner produces these constant names and vonBezeichner resolves them, so renaming a
    * constant makes vonBezeichner turn any previously produced name into ALLE.
    */
   public static enum Typ {SEIT_LETZTEM_ABRUF, SEIT_AKTUELLEM_TAG, SEIT_AKTUELLER_WOCHE, SEIT_AKTUELLEM_MONAT, SEIT_AKTUELLEM_QUARTAL, SEIT_AKTUELLEM_JAHR,
      SEIT_DATUM, DATUM_FEST, DATUM_VON_BIS, ALLE};

   /**
    * The map is built only when this nested class is first touched, which is the first
    * getBeschreibung call; JVM class initialization guarantees it is built exactly once.
    */
   private static final class LoadInstance {

      private static final Map<Typ, I18nKey> TYP_BESCHREIBUNG_MAP = erstelleTypBeschreibungMap();

      /**
       * Every one of the ten Typ constants gets an entry; a constant added without an entry makes
       * getBeschreibung return null for it.
       */
      private static Map<Typ, I18nKey> erstelleTypBeschreibungMap()
      {
         Map<Typ, I18nKey> typBeschreibungMap = new HashMap<>();

         typBeschreibungMap.put(Typ.SEIT_LETZTEM_ABRUF, I18nKey.BEFUNDANZEIGE_ZEITRAUM_AUSWAHL_LETZTER_ABRUF);
         typBeschreibungMap.put(Typ.SEIT_AKTUELLEM_TAG, I18nKey.BEFUNDANZEIGE_ZEITRAUM_AUSWAHL_AKTUELLER_TAG);
         typBeschreibungMap.put(Typ.SEIT_AKTUELLER_WOCHE, I18nKey.BEFUNDANZEIGE_ZEITRAUM_AUSWAHL_AKTUELLE_WOCHE);
         typBeschreibungMap.put(Typ.SEIT_AKTUELLEM_MONAT, I18nKey.BEFUNDANZEIGE_ZEITRAUM_AUSWAHL_AKTUELLER_MONAT);
         typBeschreibungMap.put(Typ.SEIT_AKTUELLEM_QUARTAL, I18nKey.BEFUNDANZEIGE_ZEITRAUM_AUSWAHL_AKTUELLES_QUARTAL);
         typBeschreibungMap.put(Typ.SEIT_AKTUELLEM_JAHR, I18nKey.BEFUNDANZEIGE_ZEITRAUM_AUSWAHL_AKTUELLES_JAHR);
         typBeschreibungMap.put(Typ.SEIT_DATUM, I18nKey.BEFUNDANZEIGE_ZEITRAUM_AUSWAHL_DATUM);
         typBeschreibungMap.put(Typ.DATUM_FEST, I18nKey.BEFUNDANZEIGE_ZEITRAUM_AUSWAHL_DATUM_FEST);
         typBeschreibungMap.put(Typ.DATUM_VON_BIS, I18nKey.BEFUNDANZEIGE_ZEITRAUM_AUSWAHL_DATUM_VON_BIS);
         typBeschreibungMap.put(Typ.ALLE, I18nKey.BEFUNDANZEIGE_ZEITRAUM_AUSWAHL_ALLE);

         return typBeschreibungMap;
      }
   }

   private final Typ typ;
   /**
    * Read by getDatumVon only for SEIT_DATUM, DATUM_VON_BIS, DATUM_FEST, SEIT_LETZTEM_ABRUF and
    * ALLE; for the relative types a stored value is ignored.
    */
   private Date datumVon;
   /**
    * Returned by getDatumBis for every type except DATUM_FEST, which computes its end from
    * datumVon instead.
    */
   private Date datumBis = null;

   public BefundeZeitfilter(Typ typ)
   {
      // typ is final, so a filter never changes its kind; both dates start out null.
      this.typ = typ;
   }

   public Typ getTyp()
   {
      return this.typ;
   }

   /**
    * Relative types are recomputed on each call as local midnight in the system default zone, so
    * two calls on either side of midnight give different starts; all other types return the stored
    * datumVon, which may be null.
    */
   public Date getDatumVon()
   {
      LocalDate localDate = LocalDate.now();

      switch (this.typ)
      {
      case SEIT_AKTUELLEM_TAG:
         return Date.from(localDate.atStartOfDay().atZone(ZoneId.systemDefault()).toInstant());
      case SEIT_AKTUELLER_WOCHE:
         // previousOrSame keeps today if it is a Monday; on a Wednesday it goes back two days, so
         // weeks always start on Monday regardless of locale.
         return Date.from(localDate.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY)) //
               .atStartOfDay().atZone(ZoneId.systemDefault()).toInstant());
      case SEIT_AKTUELLEM_MONAT:
         return Date.from(localDate.withDayOfMonth(1).atStartOfDay().atZone(ZoneId.systemDefault()).toInstant());
      case SEIT_AKTUELLEM_QUARTAL:
         // erster Monat des aktuellen Quartals (0-basiert)
         int aktuellerMonat = localDate.get(ChronoField.MONTH_OF_YEAR) - 1;
         // Example for May: MONTH_OF_YEAR is 5, so aktuellerMonat is 4; 4 / 3.0 = 1.33 floors to
         // quarter 1, and monatQuartalsbeginn is 3.
         int aktuellesQuartal = (int) Math.floor(aktuellerMonat / 3.0);
         int monatQuartalsbeginn = aktuellesQuartal * 3;

         // Adding 1 turns the 0-based month back into the 1-based month withMonth expects, so
         // month 3 becomes April and the start is 1 April.
         return Date.from(
               localDate.withMonth(monatQuartalsbeginn + 1).withDayOfMonth(1).atStartOfDay().atZone(ZoneId.systemDefault()).toInstant());
      case SEIT_AKTUELLEM_JAHR:
         return Date.from(localDate.withDayOfYear(1).atStartOfDay().atZone(ZoneId.systemDefault()).toInstant());
      // Explicit-date types return the date stored by setDatumVon unchanged.
      case SEIT_DATUM:
      case DATUM_VON_BIS:
      case DATUM_FEST:
         return this.datumVon;
      // These types also return the stored datumVon, which stays null unless a caller has set it.
      case SEIT_LETZTEM_ABRUF:
      case ALLE:
      default:
         return this.datumVon;
      }
   }

   public void setDatumVon(Date dDatumVon)
   {
      this.datumVon = dDatumVon;
   }

   public Date getDatumBis()
   {
      switch (this.typ)
      {
      case DATUM_FEST:
         // The end is the start plus one calendar day at the same local time; ZonedDateTime.plus
         // keeps the wall-clock time, so across a DST change the window is 23 or 25 hours long.
         // Without a start there is no end, and the datumBis field is ignored for this type.
         if (null != this.datumVon)
         {
            LocalDateTime localDateTimeVon = this.datumVon.toInstant().atZone(ZoneId.systemDefault()).toLocalDateTime();
            return Date.from(localDateTimeVon.atZone(ZoneId.systemDefault()).plus(1, ChronoUnit.DAYS).toInstant());
         }
         return null;
      case ALLE:
      case SEIT_AKTUELLEM_JAHR:
      case SEIT_AKTUELLEM_MONAT:
      case SEIT_AKTUELLEM_QUARTAL:
      case SEIT_AKTUELLEM_TAG:
      case SEIT_AKTUELLER_WOCHE:
      case SEIT_DATUM:
      case SEIT_LETZTEM_ABRUF:
      case DATUM_VON_BIS:
      default:
         return this.datumBis;
      }
   }

   public void setDatumBis(Date dDatumBis)
   {
      this.datumBis = dDatumBis;
   }

   public I18nKey getBeschreibung()
   {
      // A filter created with a null typ gets null here, because the map has no null key.
      return LoadInstance.TYP_BESCHREIBUNG_MAP.get(this.typ);
   }

   /**
    * @return Liste aller {@link BefundeZeitfilter}, immer in der richtigen Reihenfolge
    */
   public static List<BefundeZeitfilter> erstelleListe()
   {
      // Each call creates new instances, so dates set on one list's entries never affect another
      // list. DATUM_VON_BIS comes before DATUM_FEST here, unlike the enum order.
      List<BefundeZeitfilter> befundeZeitfilterListe = new ArrayList<>();

      befundeZeitfilterListe.add(new BefundeZeitfilter(Typ.SEIT_LETZTEM_ABRUF));
      befundeZeitfilterListe.add(new BefundeZeitfilter(Typ.SEIT_AKTUELLEM_TAG));
      befundeZeitfilterListe.add(new BefundeZeitfilter(Typ.SEIT_AKTUELLER_WOCHE));
      befundeZeitfilterListe.add(new BefundeZeitfilter(Typ.SEIT_AKTUELLEM_MONAT));
      befundeZeitfilterListe.add(new BefundeZeitfilter(Typ.SEIT_AKTUELLEM_QUARTAL));
      befundeZeitfilterListe.add(new BefundeZeitfilter(Typ.SEIT_AKTUELLEM_JAHR));
      befundeZeitfilterListe.add(new BefundeZeitfilter(Typ.SEIT_DATUM));
      befundeZeitfilterListe.add(new BefundeZeitfilter(Typ.DATUM_VON_BIS));
      befundeZeitfilterListe.add(new BefundeZeitfilter(Typ.DATUM_FEST));
      befundeZeitfilterListe.add(new BefundeZeitfilter(Typ.ALLE));

      return befundeZeitfilterListe;
   }

   /**
    * @return Liste aller {@link BefundeZeitfilter} die in Options ausgewählt werden können, immer in der richtigen Reihenfolge
    */
   public static List<BefundeZeitfilter> erstelleListeFuerOptionen()
   {
      // Omits SEIT_DATUM, DATUM_VON_BIS and DATUM_FEST; the remaining seven keep the same relative
      // order as in erstelleListe.
      List<BefundeZeitfilter> befundeZeitfilterListe = new ArrayList<>();

      befundeZeitfilterListe.add(new BefundeZeitfilter(Typ.SEIT_LETZTEM_ABRUF));
      befundeZeitfilterListe.add(new BefundeZeitfilter(Typ.SEIT_AKTUELLEM_TAG));
      befundeZeitfilterListe.add(new BefundeZeitfilter(Typ.SEIT_AKTUELLER_WOCHE));
      befundeZeitfilterListe.add(new BefundeZeitfilter(Typ.SEIT_AKTUELLEM_MONAT));
      befundeZeitfilterListe.add(new BefundeZeitfilter(Typ.SEIT_AKTUELLEM_QUARTAL));
      befundeZeitfilterListe.add(new BefundeZeitfilter(Typ.SEIT_AKTUELLEM_JAHR));
      befundeZeitfilterListe.add(new BefundeZeitfilter(Typ.ALLE));

      return befundeZeitfilterListe;
   }

   /**
    * @return Bezeichner des Typs dieses Filters
    *
    * @see #getBezeichner(de.braroria.ilabclient.javafx.datenstrukturen.BefundeZeitfilter.Typ)
    * @see #vonBezeichner(java.lang.String)
    */
   public String getBezeichner()
   {
      return getTyp().name();
   }

   /**
    * Bezeichner eines Zeitfilters.
    *
    * @param typ Typ des Filter
    *
    * @return Bezeichner zu typ
    *
    * @see #vonBezeichner(java.lang.String)
    */
   public static String getBezeichner(Typ typ)
   {
      return typ.name();
   }

   /**
    * Zeitfilter zu einem Bezeichner; unbekannte Bezeichner ergeben {@link Typ#ALLE}.
    *
    * @param sBezeichner Bezeichner des Filters
    *
    * @return Der Filter für den Bezeichner
    *
    * @see #getBezeichner(de.braroria.ilabclient.javafx.datenstrukturen.BefundeZeitfilter.Typ)
    * @see #getBezeichner()
    */
   public static BefundeZeitfilter vonBezeichner(String sBezeichner)
   {
      Typ typ = null;
      try
      {
         // valueOf needs the exact, case-sensitive constant name; it throws
         // IllegalArgumentException for an unknown name and NullPointerException for null, and
         // both are swallowed here.
         typ = Typ.valueOf(sBezeichner);
      }
      catch (Exception e)
      {
      }

      // So "seit_datum", an empty string or null all yield ALLE; the returned filter never carries
      // dates.
      if (typ == null) typ = Typ.ALLE;

      return new BefundeZeitfilter(typ);
   }

   @Override
   public int hashCode()
   {
      // hashCode and equals use only the type name, so two SEIT_DATUM filters with different dates
      // count as equal, and list lookups match by type alone.
      return Objects.hash(getBezeichner());
   }

   @Override
   public boolean equals(Object obj)
   {
      return obj instanceof BefundeZeitfilter //
            && ((BefundeZeitfilter) obj).getBezeichner().equals(getBezeichner());
   }
}
