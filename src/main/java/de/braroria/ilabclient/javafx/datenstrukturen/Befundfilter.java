/*
 * Holds the search criteria for a query on findings: patient name and birth date, order and
 * request identifiers, sender, lanr, type and kind, a time filter, configuration selection, GUID
 * lists and several flags. It only stores values; every field has a plain getter and setter and no
 * cross-field logic. Defaults come from the field initializers, so a new instance already has, for
 * example, markierung -1 and empty name and GUID lists.
 */
package de.braroria.ilabclient.javafx.datenstrukturen;

import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.Config;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Java serialization does not run this class's field initializers when reading an object back. Any
 * field missing from an older serialized form therefore gets its Java default (false, 0 or null)
 * rather than the initializer value below; for example, endbefundeUndNachforderungenImmerAnzeigen
 * would come back false.
 */
public class Befundfilter implements Serializable
{
   /**
    * With the UID fixed, older serialized forms stay readable after fields change; changing it
    * makes them fail with InvalidClassException.
    */
   private static final long serialVersionUID = -850748983123092097L;

   private String nachname;
   private String vorname;
   /**
    * java.util.Date is mutable and is stored and returned by reference, so changing the returned
    * object changes this filter's birth date.
    */
   private Date geburtsdatum;
   private String auftrag;
   private String anforderungsID;
   private String einsender;
   private String lanr;
   private boolean nurAuffaelligeBefunde;
   private String benutzerfeld;
   private Suchparameter.Befundtyp befundtyp;
   private Suchparameter.Befundart befundart;
   /**
    * Stays null until it is set; the actual from and to dates follow the rules of
    * BefundeZeitfilter for its type.
    */
   private BefundeZeitfilter zeitfilter;
   /**
    * configs and configNamen are independent lists; nothing in this class keeps them consistent
    * with each other.
    */
   private List<Config> configs;
   private String inhaltArt;
   private String inhaltWert;

   /**
    * Defaults for a new instance: only the current version off, final findings and follow-up
    * requests always shown, temporary findings excluded.
    */
   private boolean nurAktuelleVersion = false;
   private boolean endbefundeUndNachforderungenImmerAnzeigen = true;
   private boolean auchTemporaereBefunde = false;
   private String guidAbruf;
   /**
    * Starts at 0, and no code here assigns it a special meaning or checks its range.
    */
   private int anzahlErgebnisseMaximal = 0;
   private int markierung = -1;
   /**
    * Both lists start empty rather than null, but the setters accept any list including null, so
    * callers cannot rely on them being non-null.
    */
   private List<String> configNamen = new ArrayList<>();
   private List<String> befundGuids = new ArrayList<>();
   private boolean nurEntfernteBefunde = false;
   private boolean ohneConfigFilter = false;
   /**
    * Defaults to SOFORT_AUSLESEN unless a setter changes it.
    */
   private Befund.LdtInhaltModus ldtInhaltModus = Befund.LdtInhaltModus.SOFORT_AUSLESEN;

   public String getNachname()
   {
      return nachname;
   }

   public void setNachname(String nachname)
   {
      this.nachname = nachname;
   }

   public String getVorname()
   {
      return vorname;
   }

   public void setVorname(String vorname)
   {
      this.vorname = vorname;
   }

   public Date getGeburtsdatum()
   {
      return geburtsdatum;
   }

   public void setGeburtsdatum(Date geburtsdatum)
   {
      this.geburtsdatum = geburtsdatum;
   }

   public String getAuftrag()
   {
      return auftrag;
   }

   public void setAuftrag(String auftrag)
   {
      this.auftrag = auftrag;
   }

   public String getAnforderungsID()
   {
      return anforderungsID;
   }

   public void setAnforderungsID(String anforderungsID)
   {
      this.anforderungsID = anforderungsID;
   }

   public String getEinsender()
   {
      return einsender;
   }

   public void setEinsender(String einsender)
   {
      this.einsender = einsender;
   }

   public String getLanr()
   {
      return lanr;
   }

   public void setLanr(String lanr)
   {
      this.lanr = lanr;
   }

   public boolean isNurAuffaelligeBefunde()
   {
      return nurAuffaelligeBefunde;
   }

   public void setNurAuffaelligeBefunde(boolean nurAuffaelligeBefunde)
   {
      this.nurAuffaelligeBefunde = nurAuffaelligeBefunde;
   }

   public String getBenutzerfeld()
   {
      return benutzerfeld;
   }

   public void setBenutzerfeld(String benutzerfeld)
   {
      this.benutzerfeld = benutzerfeld;
   }

   public Suchparameter.Befundtyp getBefundtyp()
   {
      return befundtyp;
   }

   public void setBefundtyp(Suchparameter.Befundtyp befundtyp)
   {
      this.befundtyp = befundtyp;
   }

   public Suchparameter.Befundart getBefundart()
   {
      return befundart;
   }

   public void setBefundart(Suchparameter.Befundart befundart)
   {
      this.befundart = befundart;
   }

   public BefundeZeitfilter getZeitfilter()
   {
      return this.zeitfilter;
   }

   public void setZeitfilter(BefundeZeitfilter zeitfilter)
   {
      this.zeitfilter = zeitfilter;
   }

   public List<Config> getConfigs()
   {
      // Returns the stored list itself rather than a copy, so a caller's changes to it alter this
      // filter.
      return configs;
   }

   public void setConfigs(List<Config> configs)
   {
      this.configs = configs;
   }

   public String getInhaltArt()
   {
      return inhaltArt;
   }

   public void setInhaltArt(String inhaltArt)
   {
      this.inhaltArt = inhaltArt;
   }

   public String getInhaltWert()
   {
      return inhaltWert;
   }

   public void setInhaltWert(String inhaltWert)
   {
      this.inhaltWert = inhaltWert;
   }

   public boolean isNurAktuelleVersion()
   {
      return this.nurAktuelleVersion;
   }

   public void setNurAktuelleVersion(boolean nurAktuelleVersion)
   {
      this.nurAktuelleVersion = nurAktuelleVersion;
   }

   public boolean isEndbefundeUndNachforderungenImmerAnzeigen()
   {
      return this.endbefundeUndNachforderungenImmerAnzeigen;
   }

   public void setEndbefundeUndNachforderungenImmerAnzeigen(boolean endbefundeUndNachforderungenImmerAnzeigen)
   {
      this.endbefundeUndNachforderungenImmerAnzeigen = endbefundeUndNachforderungenImmerAnzeigen;
   }

   public boolean isAuchTemporaereBefunde()
   {
      return this.auchTemporaereBefunde;
   }

   public void setAuchTemporaereBefunde(boolean auchTemporaereBefunde)
   {
      this.auchTemporaereBefunde = auchTemporaereBefunde;
   }

   public String getGuidAbruf()
   {
      return this.guidAbruf;
   }

   public void setGuidAbruf(String guidAbruf)
   {
      this.guidAbruf = guidAbruf;
   }

   public int getMarkierung()
   {
      return this.markierung;
   }

   public void setMarkierung(int markierung)
   {
      this.markierung = markierung;
   }

   public List<String> getConfigNamen()
   {
      // The same list instance is returned, so adding names through it changes the filter
      // directly.
      return this.configNamen;
   }

   public void setConfigNamen(List<String> configNamen)
   {
      this.configNamen = configNamen;
   }

   public List<String> getBefundGuids()
   {
      return this.befundGuids;
   }

   public void setBefundGuids(List<String> befundGuids)
   {
      // Stores the caller's list by reference; later changes the caller makes to that list show up
      // here.
      this.befundGuids = befundGuids;
   }

   public int getAnzahlErgebnisseMaximal()
   {
      return anzahlErgebnisseMaximal;
   }

   public void setAnzahlErgebnisseMaximal(int anzahlErgebnisseMaximal)
   {
      this.anzahlErgebnisseMaximal = anzahlErgebnisseMaximal;
   }

   public void setNurEntfernteBefunde(boolean nurEntfernteBefunde)
   {
      this.nurEntfernteBefunde = nurEntfernteBefunde;
   }

   public boolean isNurEntfernteBefunde()
   {
      return nurEntfernteBefunde;
   }

   public boolean isOhneConfigFilter()
   {
      return this.ohneConfigFilter;
   }

   public void setOhneConfigFilter(boolean ohneConfigFilter)
   {
      this.ohneConfigFilter = ohneConfigFilter;
   }

   public Befund.LdtInhaltModus getLdtInhaltModus()
   {
      return ldtInhaltModus;
   }

   public void setLdtInhaltModus(Befund.LdtInhaltModus ldtInhaltModus)
   {
      this.ldtInhaltModus = ldtInhaltModus;
   }
}
