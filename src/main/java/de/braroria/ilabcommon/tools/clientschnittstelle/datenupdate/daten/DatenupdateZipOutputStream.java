package de.braroria.ilabcommon.tools.clientschnittstelle.datenupdate.daten;

import com.google.gson.GsonBuilder;

import de.braroria.ilabcommon.tools.CommonHelpers;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Erstellt ZIP-Pakete nach dem in {@link UpdateAntwortUpdateInfoJson UpdateAntwort.update.info.json}
 * beschriebenen Schema.
 */
public class DatenupdateZipOutputStream implements Closeable {


  /**
   * Gesamtdaten einer Datei (Info-Daten und Inhalt).
   */
  public static class Dateidaten {


    /**
     * Eindeutiges Kennzeichen der Datei.
     * Der Dateiname besteht dann aus {@code id + '.typ'}.
     */
    private UUID id;


    /**
     * Das abzuspeichernde
     * {@code id + '.update.info.json'}.
     */
    private UpdateAntwortDateiUpdateInfoJson updateInfoJson;


    /**
     * Das abzuspeichernde
     * {@code id + '.daten.info.json'}.
     */
    private String datenInfoJson;


    /**
     * Der abzuspeichernde
     * {@code id + '.daten.txt'}.
     * Bei 'inhaltText == null' wird stattdessen 'inhaltBytes' als Binärdatei geschrieben.
     */
    private String inhaltText;


    /**
     * Der abzuspeichernde
     * {@code id + '.daten.bin'}.
     * Bei 'inhaltText != null' wird stattdessen eine Textdatei geschrieben.
     */
    private byte[] inhaltBytes;


    /**
     * The id is the base of every entry name for this file, e.g. "<id>.update.info.json".
     */
    public UUID getId() {
      return id;
    }

    public void setId(UUID id) {
      this.id = id;
    }

    public UpdateAntwortDateiUpdateInfoJson getUpdateInfoJson() {
      return updateInfoJson;
    }

    public void setUpdateInfoJson(UpdateAntwortDateiUpdateInfoJson updateInfoJson) {
      this.updateInfoJson = updateInfoJson;
    }

    public String getDatenInfoJson() {
      return datenInfoJson;
    }

    public void setDatenInfoJson(String datenInfoJson) {
      this.datenInfoJson = datenInfoJson;
    }

    public String getInhaltText() {
      return inhaltText;
    }

    /**
     * Setting text takes precedence: once inhaltText is non-null, inhaltBytes is never written.
     */
    public void setInhaltText(String inhaltText) {
      this.inhaltText = inhaltText;
    }

    public byte[] getInhaltBytes() {
      return inhaltBytes;
    }

    /**
     * Used only while inhaltText is null. If both are null, no content entry is written at all.
     */
    public void setInhaltBytes(byte[] inhaltBytes) {
      this.inhaltBytes = inhaltBytes;
    }

  }


  /**
   * Die für das Schreiben in die ZIP-Datei verwendete Kompressionsstufe.
   * 0: nur speichern ohne komprimieren, 9: maximale Kompression.
   */
  private final int level;


  /**
   * Der zum Schreiben verwendete Stream.
   */
  private final ZipOutputStream zos;


  /**
   * Unterverzeichnis innerhalb der zu schreibenden ZIP-Datei (ohne abschließenden '/').
   */
  private String unterverzeichnis = "";


  /**
   * Konstruktor.
   * Legt einen ZipOutputStream um den übergebenen Stream an, der mit {@link #close()} wieder
   * geschlossen wird.
   * @param os     Der zum Schreiben zu verwendende OutputStream.
   * @param level  Die zum Schreiben der ZIP-Einträge zu verwendende Kompressionsstufe.
   *               0: nur speichern ohne komprimieren, 9: maximale Kompression.
   */
  public DatenupdateZipOutputStream(OutputStream os, int level) {
    // Stored and applied before each entry, because ZipOutputStream.setLevel only affects entries
    // that start after the call.
    this.level = level;
    this.zos = new ZipOutputStream(os);
  }


  @Override
  public void close() throws IOException {
    // finish() writes the ZIP central directory; close() then also closes the wrapped stream
    // passed to the constructor.
    if (null != zos) {
      zos.finish();
      zos.close();
    }
  }


  /**
   * Legt ein Unterverzeichnis fest, in dem die ZIP-Einträge bei jedem Schreiben
   * abgelegt werden. Es hat am Ende keinen '/'.
   * @param unterverzeichnis  Das neue Unterverzeichnis.
   */
  public void setUnterverzeichnis(String unterverzeichnis) {
    // Null becomes "", which means "no subdirectory". The value is not checked for a trailing '/',
    // so passing "a/" produces "a//x".
    this.unterverzeichnis = CommonHelpers.leerWennNull(unterverzeichnis); 
  }


  /**
   * Schreibt das Info-Objekt des Updates.
   * @param infoJson         Die zu schreibenden Info-Daten des Updates.
   * @throws IOException     Bei Schreib-Fehlern.
   */
  public void schreibeUpdateInfoGesamt(UpdateAntwortUpdateInfoJson infoJson) throws IOException {
    // Written at the archive root (or under the current subdirectory) with the fixed name
    // "update.info.json"; writing it twice would produce a duplicate entry, which ZipOutputStream
    // rejects.
    schreibeZipEntryJson(zos, "update.info.json", infoJson);
  }


  /**
   * Fügt ein neues Objekt in den Stream ein.
   * @param dateidaten       Die zu schreibenden Daten.
   * @throws IOException     Bei Schreib-Fehlern.
   */
  public void schreibeDatenNeu(Dateidaten dateidaten) throws IOException {
    // A new file always includes its content entry.
    schreibeDaten(dateidaten, true);
  }


  /**
   * Schreibt die Daten einer existierenden Datei.
   * @param dateidaten       Die zu schreibenden Daten.
   * @param inhaltGeaendert  true, wenn der Dateiinhalt neu ist (und geschrieben werden muss).
   * @throws IOException     Bei Schreib-Fehlern.
   */
  public void schreibeDatenGeaendert(Dateidaten dateidaten, boolean inhaltGeaendert) throws IOException {
    // Metadata entries are always rewritten; the content entry is written only when
    // inhaltGeaendert is true.
    schreibeDaten(dateidaten, inhaltGeaendert);
  }


  /**
   * Schreibt eine Datei (und ihre Metadaten).
   * @param dateidaten       Die zu schreibenden Daten.
   * @param mitInhalt        true, wenn auch der Inhalt geschrieben werden soll.
   * @throws IOException     Bei Schreib-Fehlern.
   */
  private void schreibeDaten(Dateidaten dateidaten, boolean mitInhalt) throws IOException {

    // A null id would yield entry names starting with "null.", so callers must set the id.
    UUID id = dateidaten.getId();

    // The metadata entries come before the content entry. Each entry for a given id may be written
    // only once per stream, or putNextEntry throws ZipException.
    schreibeUpdateInfo(id, dateidaten.getUpdateInfoJson());
    // A null datenInfoJson causes a NullPointerException in getBytes, so it is effectively
    // required.
    schreibeDatenInfo(id, dateidaten.getDatenInfoJson());
    if (mitInhalt) {
      schreibeInhalt(id, dateidaten.getInhaltText(), dateidaten.getInhaltBytes());
    }

  }


  /**
   * Speichert das {@link UpdateAntwortDateiUpdateInfoJson} Info-Objekt.
   * Der ZIP-Pfad-/Dateiname ist '[id].update.info.json'.
   * @param id  Die ID zum Speichern der Metadaten.
   * @param updateInfoJson  Das zu schreibende Metadaten-Objekt.
   * @throws IOException  Bei Fehlern.
   */
  private void schreibeUpdateInfo(UUID id, UpdateAntwortDateiUpdateInfoJson updateInfoJson)
      throws IOException {
    String dateiname = id + ".update.info.json";
    schreibeZipEntryJson(zos, dateiname, updateInfoJson);
  }


  /**
   * Speichert das Objekt mit weiteren Metadaten.
   * Der ZIP-Pfad-/Dateiname ist '[id].daten.info.json'.
   * @param id        Die ID zum Speichern der Metadaten.
   * @param infoJson  Die zu speichernden Metadaten im JSON-Format.
   * @throws IOException  Bei Fehlern.
   */
  private void schreibeDatenInfo(UUID id, String infoJson)
      throws IOException {
    String dateiname = id + ".daten.info.json";
    schreibeZipEntry(zos, dateiname, infoJson);
  }


  /**
   * Speichert den Inhalt, entweder als Text- oder als Binärdatei.
   * Der ZIP-Pfad-/Dateiname ist
   * '[id].daten.txt' bzw. '[id].daten.bin'.
   * @param id                 Die ID des zu speichernden Inhalts.
   * @param inhaltText         Der textuelle Inhalt, falls dies als Textdatei abzuspeichern ist.
   * @param inhaltBytes        Der binäre Inhalt, falls dies als Binärdatei abzuspeichern ist.
   * @throws IOException       Bei Fehlern.
   */
  private void schreibeInhalt(UUID id, String inhaltText, byte[] inhaltBytes)
    throws IOException {
    // The text form wins when both forms are set; only one content entry is ever written per id.
    if (null != inhaltText) {
      String dateiname = id + ".daten.txt";
      schreibeZipEntry(zos, dateiname, inhaltText);
    } else if (null != inhaltBytes) {
      String dateiname = id + ".daten.bin";
      schreibeZipEntry(zos, dateiname, inhaltBytes);
    }
  }


  /**
   * Schreibt das übergebene Objekt als (formatiertes) JSON in den Stream.
   * @param zos     Der zu schreibende Stream.
   * @param pfad    Der Pfad der Datei innerhalb des ZIP-Archivs.
   * @param daten   Das zu schreibende Objekt.
   * @throws IOException  Im Fehlerfall.
   */
  private void schreibeZipEntryJson(ZipOutputStream zos, String pfad, Object daten) throws IOException {
    // A new Gson is created for each call. Pretty printing changes only whitespace, but the entry
    // bytes then differ from compact JSON.
    String json = new GsonBuilder().setPrettyPrinting().create().toJson(daten);
    schreibeZipEntry(zos, pfad, json);
  }


  /**
   * Schreibt den übergebenen String in den Stream.
   * @param zos     Der zu schreibende Stream.
   * @param pfad    Der Pfad der Datei innerhalb des ZIP-Archivs.
   * @param inhalt  Der zu schreibende Text.
   * @throws IOException  Im Fehlerfall.
   */
  private void schreibeZipEntry(ZipOutputStream zos, String pfad, String inhalt) throws IOException {
    // Text is always encoded as UTF-8, regardless of the platform default charset.
    schreibeZipEntry(zos, pfad, inhalt.getBytes(StandardCharsets.UTF_8));
  }


  /**
   * Schreibt die übergebenen Bytes in den Stream.
   * @param zos     Der zu schreibende Stream.
   * @param pfad    Der Pfad der Datei innerhalb des ZIP-Archivs.
   * @param bytes   Bytes für das ZipEntry.
   * @throws IOException  Im Fehlerfall.
   */
  private void schreibeZipEntry(ZipOutputStream zos, String pfad, byte[] bytes) throws IOException {

    // Entry path example: unterverzeichnis "vorgaben" and pfad "x.daten.txt" give
    // "vorgaben/x.daten.txt".
    ZipEntry ze = new ZipEntry((unterverzeichnis.isEmpty() ? "" : (unterverzeichnis + "/")) + pfad);
    // Sets only the uncompressed size; for DEFLATED entries the CRC and compressed size are still
    // computed by the stream.
    ze.setSize(bytes.length);

    // Applied per entry so that every entry uses the level given in the constructor.
    zos.setLevel(level);
    zos.putNextEntry(ze);
    zos.write(bytes);
    // The entry must be closed before the next putNextEntry call or before finish.
    zos.closeEntry();

  }


}
