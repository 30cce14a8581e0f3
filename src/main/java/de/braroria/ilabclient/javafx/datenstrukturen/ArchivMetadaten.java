/*
 * Describes the metadata of an archived report file as a JSON object. Gson maps each field to the
 * key named in its @SerializedName. vonJson builds an instance from a JSON string through the
 * inherited generic parser. uebernehmeDatenAusObjekt overwrites this instance with the values of
 * another one. Times are held as Long and all fields are reference types, so a key missing from
 * the JSON leaves its field null.
 */
package de.braroria.ilabclient.javafx.datenstrukturen;

import com.google.gson.annotations.SerializedName;

import de.braroria.ilabclient.common.datenstrukturen.JsonDatenklasseClientIntern;
import de.braroria.ilabcommon.models.annotationen.JsonRoot;

import java.util.ArrayList;
import java.util.List;

@JsonRoot
public class ArchivMetadaten extends JsonDatenklasseClientIntern {

  /**
   * Fixed identifier strings for the three format kinds. Nothing in this class checks formatId
   * against them.
   */
  public static final String FORMAT_ID_LDT = "ef18db47-9aff-40a1-9d77-d3886d5e2736";
  public static final String FORMAT_ID_PDF = "c08bf317-c38e-4d97-8309-ab81f5d8df1a";
  public static final String FORMAT_ID_ANDERE = "03544744-a08d-47fe-932f-5111cdaebb80";

  @SerializedName("formatId")
  private String formatId;
  @SerializedName("format")
  private String format;
  @SerializedName("befundGuids")
  private List<String> befundGuids;
  @SerializedName("eingangszeitpunkt")
  private Long eingangszeitpunkt;
  @SerializedName("dateiname")
  private String dateiname;
  @SerializedName("labId")
  private String labId;
  @SerializedName("configname")
  private String configname;
  @SerializedName("nachname")
  private String nachname;
  @SerializedName("vorname")
  private String vorname;
  /**
   * Kept as the raw string from the JSON; no date parsing happens here.
   */
  @SerializedName("geburtsdatum")
  private String geburtsdatum;
  @SerializedName("grenzwertindikator")
  private String grenzwertindikator;
  @SerializedName("anforderungsId")
  private String anforderungsId;
  @SerializedName("auftragsnummerLabor")
  private String auftragsnummerLabor;
  @SerializedName("berichtart")
  private String berichtart;
  @SerializedName("befundart")
  private String befundart;
  @SerializedName("lanr")
  private String lanr;
  @SerializedName("einsender")
  private String einsender;
  @SerializedName("eingangszeitpunktLabor")
  private Long eingangszeitpunktLabor;
  @SerializedName("berichtszeitpunkt")
  private Long berichtszeitpunkt;
  @SerializedName("abnahmezeitpunkt")
  private Long abnahmezeitpunkt;

  /**
   * Passes this class to the inherited vonJson(String, Class) so that the result is typed as
   * ArchivMetadaten.
   */
  public static ArchivMetadaten vonJson(String json) {
    return vonJson(json, ArchivMetadaten.class);
  }

  public String getFormatId() {
    return formatId;
  }

  public void setFormatId(String formatId) {
    this.formatId = formatId;
  }

  public String getFormat() {
    return format;
  }

  public void setFormat(String format) {
    this.format = format;
  }

  /**
   * Returns the internal list itself, so changes made by the caller show up in this object.
   */
  public List<String> getBefundGuids() {
    return befundGuids;
  }

  public void setBefundGuids(List<String> befundGuids) {
    this.befundGuids = befundGuids;
  }

  public Long getEingangszeitpunkt() {
    return eingangszeitpunkt;
  }

  public void setEingangszeitpunkt(Long eingangszeitpunkt) {
    this.eingangszeitpunkt = eingangszeitpunkt;
  }

  public String getDateiname() {
    return dateiname;
  }

  public void setDateiname(String dateiname) {
    this.dateiname = dateiname;
  }

  public String getLabId() {
    return labId;
  }

  public void setLabId(String labId) {
    this.labId = labId;
  }

  public String getConfigname() {
    return configname;
  }

  public void setConfigname(String configname) {
    this.configname = configname;
  }

  public String getNachname() {
    return nachname;
  }

  public void setNachname(String nachname) {
    this.nachname = nachname;
  }

  public String getVorname() {
    return vorname;
  }

  public void setVorname(String vorname) {
    this.vorname = vorname;
  }

  public String getGeburtsdatum() {
    return geburtsdatum;
  }

  public void setGeburtsdatum(String geburtsdatum) {
    this.geburtsdatum = geburtsdatum;
  }

  public String getGrenzwertindikator() {
    return grenzwertindikator;
  }

  public void setGrenzwertindikator(String grenzwertindikator) {
    this.grenzwertindikator = grenzwertindikator;
  }

  public String getAnforderungsId() {
    return anforderungsId;
  }

  public void setAnforderungsId(String anforderungsId) {
    this.anforderungsId = anforderungsId;
  }

  public String getAuftragsnummerLabor() {
    return auftragsnummerLabor;
  }

  public void setAuftragsnummerLabor(String auftragsnummerLabor) {
    this.auftragsnummerLabor = auftragsnummerLabor;
  }

  public String getBerichtart() {
    return berichtart;
  }

  public void setBerichtart(String berichtart) {
    this.berichtart = berichtart;
  }

  public String getBefundart() {
    return befundart;
  }

  public void setBefundart(String befundart) {
    this.befundart = befundart;
  }

  public String getLanr() {
    return lanr;
  }

  public void setLanr(String lanr) {
    this.lanr = lanr;
  }

  public String getEinsender() {
    return einsender;
  }

  public void setEinsender(String einsender) {
    this.einsender = einsender;
  }

  public Long getEingangszeitpunktLabor() {
    return eingangszeitpunktLabor;
  }

  public void setEingangszeitpunktLabor(Long eingangszeitpunktLabor) {
    this.eingangszeitpunktLabor = eingangszeitpunktLabor;
  }

  public Long getBerichtszeitpunkt() {
    return berichtszeitpunkt;
  }

  public void setBerichtszeitpunkt(Long berichtszeitpunkt) {
    this.berichtszeitpunkt = berichtszeitpunkt;
  }

  public Long getAbnahmezeitpunkt() {
    return abnahmezeitpunkt;
  }

  public void setAbnahmezeitpunkt(Long abnahmezeitpunkt) {
    this.abnahmezeitpunkt = abnahmezeitpunkt;
  }

  /**
   * Copies all twenty fields, including nulls, so no earlier value survives. A null argument fails
   * with a NullPointerException at the first getter call.
   */
  public void uebernehmeDatenAusObjekt(ArchivMetadaten archivMetadatenEingelesen){
    this.setFormatId(archivMetadatenEingelesen.getFormatId());
    this.setFormat(archivMetadatenEingelesen.getFormat());

    // The list is copied into a new ArrayList, so later changes to the source list do not reach
    // this object. A null list stays null rather than becoming empty. The remaining fields are
    // String or Long, which are immutable, so after the copy the two objects share no mutable
    // state.
    List<String> befundGuids = null;
    if (null != archivMetadatenEingelesen.getBefundGuids()){
      befundGuids = new ArrayList<>();
      befundGuids.addAll(archivMetadatenEingelesen.getBefundGuids());
    }
    this.setBefundGuids(befundGuids);

    // Each setter writes its own field, so the order of these calls does not matter.
    this.setEingangszeitpunkt(archivMetadatenEingelesen.getEingangszeitpunkt());
    this.setDateiname(archivMetadatenEingelesen.getDateiname());
    this.setLabId(archivMetadatenEingelesen.getLabId());
    this.setConfigname(archivMetadatenEingelesen.getConfigname());
    this.setNachname(archivMetadatenEingelesen.getNachname());
    this.setVorname(archivMetadatenEingelesen.getVorname());
    this.setGeburtsdatum(archivMetadatenEingelesen.getGeburtsdatum());
    this.setGrenzwertindikator(archivMetadatenEingelesen.getGrenzwertindikator());
    this.setAnforderungsId(archivMetadatenEingelesen.getAnforderungsId());
    this.setAuftragsnummerLabor(archivMetadatenEingelesen.getAuftragsnummerLabor());
    this.setBerichtart(archivMetadatenEingelesen.getBerichtart());
    this.setBefundart(archivMetadatenEingelesen.getBefundart());
    this.setLanr(archivMetadatenEingelesen.getLanr());
    this.setEinsender(archivMetadatenEingelesen.getEinsender());
    this.setEingangszeitpunktLabor(archivMetadatenEingelesen.getEingangszeitpunktLabor());
    this.setBerichtszeitpunkt(archivMetadatenEingelesen.getBerichtszeitpunkt());
    this.setAbnahmezeitpunkt(archivMetadatenEingelesen.getAbnahmezeitpunkt());
  }

}
