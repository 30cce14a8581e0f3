/*
 * Maps a findings list document to and from XML through JAXB, with root element befundliste. It
 * holds the findings, a title, a table layout made of columns, grouping criterion and font size, a
 * draft flag, a remark, and texts used for empty lists, page numbering, grouping labels and the
 * footer. The from and to date and time strings exist only in memory and are never written to or
 * read from XML. The nested Tabelle and SpaltenDetails classes describe the layout, one
 * SpaltenDetails per column.
 */
package de.braroria.ilabclient.javafx.datenstrukturen;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

/**
 * With FIELD access, JAXB reads and writes the annotated fields directly, so the getters and
 * setters play no part in the mapping. name="" makes the type anonymous.
 */
@XmlType(name = "")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "befundliste")
public class Befundliste
{

   /**
    * Marshals as a befunde element wrapping one befund element per entry; the field starts null,
    * so no wrapper is written until a list is set.
    */
   @XmlElementWrapper(name = "befunde")
   @XmlElement(name = "befund")
   private List<Befund> befunde;

   @XmlElement(name = "titel")
   private String       titel;

   /**
    * JAXB creates the object through its no-arg constructor, so this initializer runs. getTabelle
    * is therefore non-null both after construction and after reading XML that has no tabelle
    * element, unless setTabelle(null) is called.
    */
   @XmlElement(name = "tabelle")
   private Tabelle      tabelle    = new Tabelle();

   /**
    * A Boolean wrapper that starts as false; setEntwurf(null) is allowed and leaves the element
    * out when marshalling.
    */
   @XmlElement(name = "entwurf")
   private Boolean      entwurf    = false;

   @XmlElement(name = "bemerkung")
   private String       bemerkung;

   /**
    * The "(empty)" default applies only when no textLeer element is read or set; an element in the
    * XML overwrites it.
    */
   @XmlElement(name = "textLeer")
   private String       textLeer   = "(empty)";

   @XmlElement(name = "textSeite")
   private String       textSeite;

   @XmlElement(name = "textSeiteVon")
   private String       textSeiteVon;

   @XmlElement(name = "textGruppeLanr")
   private String       textGruppeLanr;

   @XmlElement(name = "textGruppeEinsender")
   private String       textGruppeEinsender;

   @XmlElement(name = "fusszeile")
   private String       fusszeile;

   @XmlTransient
   private String       datumVon;

   @XmlTransient
   private String       zeitVon;

   @XmlTransient
   private String       datumBis;

   @XmlTransient
   private String       zeitBis;

   public List<Befund> getBefunde()
   {
      return this.befunde;
   }

   public void setBefunde(List<Befund> value)
   {
      this.befunde = value;
   }

   public String getTitel()
   {
      return this.titel;
   }

   public void setTitel(String value)
   {
      this.titel = value;
   }

   public Tabelle getTabelle()
   {
      return this.tabelle;
   }

   public void setTabelle(Tabelle value)
   {
      this.tabelle = value;
   }

   public Boolean getEntwurf()
   {
      return this.entwurf;
   }

   public void setEntwurf(Boolean entwurf)
   {
      this.entwurf = entwurf;
   }

   public String getBemerkung()
   {
      return this.bemerkung;
   }

   public void setBemerkung(String bemerkung)
   {
      this.bemerkung = bemerkung;
   }

   public String getTextLeer()
   {
      return this.textLeer;
   }

   public void setTextLeer(String textLeer)
   {
      this.textLeer = textLeer;
   }

   /**
    * Describes how the findings table is laid out; like the outer class, it maps fields directly
    * and uses an anonymous XML type.
    */
   @XmlType(name = "")
   @XmlAccessorType(XmlAccessType.FIELD)
   public static class Tabelle
   {

      /**
       * Marshals as a spalten element with one spalte per entry; the list order is the element
       * order.
       */
      @XmlElementWrapper(name = "spalten")
      @XmlElement(name = "spalte")
      protected List<SpaltenDetails> spalten;

      @XmlElement(name = "gruppierkriterium")
      protected String               gruppierkriterium;

      /**
       * Kept as text exactly as read, with no numeric check; any conversion happens in whatever
       * consumes it.
       */
      @XmlElement(name = "schriftgroesse")
      protected String               schriftgroesse;

      public List<SpaltenDetails> getSpalten()
      {
         return this.spalten;
      }

      public void setSpalten(List<SpaltenDetails> value)
      {
         this.spalten = value;
      }

      public String getGruppierkriterium()
      {
         return this.gruppierkriterium;
      }

      public void setGruppierkriterium(String value)
      {
         this.gruppierkriterium = value;
      }

      public String getSchriftgroesse()
      {
         return this.schriftgroesse;
      }

      public void setSchriftgroesse(String value)
      {
         this.schriftgroesse = value;
      }

   }

   /**
    * One table column: an id, a display label, an alternative label used for CSV, and a width.
    */
   @XmlType(name = "")
   @XmlAccessorType(XmlAccessType.FIELD)
   public static class SpaltenDetails
   {

      @XmlElement(name = "id")
      protected String id;

      @XmlElement(name = "bezeichnung")
      protected String bezeichnung;

      /**
       * Only a second label is stored here; nothing in this class chooses between bezeichnung and
       * this value.
       */
      @XmlElement(name = "bezeichnungCsvAlternativ")
      protected String bezeichnungCsvAlternativ;

      /**
       * The width is a string stored verbatim, so values are not validated or converted in this
       * class.
       */
      @XmlElement(name = "breite")
      protected String breite;

      public String getBezeichnung()
      {
         return this.bezeichnung;
      }

      public void setBezeichnung(String value)
      {
         this.bezeichnung = value;
      }

      public String getBezeichnungCsvAlternativ()
      {
         return this.bezeichnungCsvAlternativ;
      }

      public void setBezeichnungCsvAlternativ(String value)
      {
         this.bezeichnungCsvAlternativ = value;
      }

      public String getId()
      {
         return this.id;
      }

      public void setId(String value)
      {
         this.id = value;
      }

      public String getBreite()
      {
         return this.breite;
      }

      public void setBreite(String value)
      {
         this.breite = value;
      }

   }

   public String getTextSeite()
   {
      return textSeite;
   }

   public void setTextSeite(String textSeite)
   {
      this.textSeite = textSeite;
   }

   public String getTextSeiteVon()
   {
      return textSeiteVon;
   }

   public void setTextSeiteVon(String textSeiteVon)
   {
      this.textSeiteVon = textSeiteVon;
   }

   public String getDatumVon()
   {
      return datumVon;
   }

   public void setDatumVon(String datumVon)
   {
      this.datumVon = datumVon;
   }

   public String getZeitVon()
   {
      return zeitVon;
   }

   public void setZeitVon(String zeitVon)
   {
      this.zeitVon = zeitVon;
   }

   public String getDatumBis()
   {
      return datumBis;
   }

   public void setDatumBis(String datumBis)
   {
      this.datumBis = datumBis;
   }

   public String getZeitBis()
   {
      return zeitBis;
   }

   public void setZeitBis(String zeitBis)
   {
      this.zeitBis = zeitBis;
   }

   public String getFusszeile()
   {
      return fusszeile;
   }

   public void setFusszeile(String fusszeile)
   {
      this.fusszeile = fusszeile;
   }

   public String getTextGruppeLanr()
   {
      return textGruppeLanr;
   }

   public void setTextGruppeLanr(String textGruppeLanr)
   {
      this.textGruppeLanr = textGruppeLanr;
   }

   public String getTextGruppeEinsender()
   {
      return textGruppeEinsender;
   }

   public void setTextGruppeEinsender(String textGruppeEinsender)
   {
      this.textGruppeEinsender = textGruppeEinsender;
   }

}
