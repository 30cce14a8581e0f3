package de.braroria.ilabcommon.tools.clientschnittstelle.datenupdate.daten;

import de.braroria.ilabcommon.tools.CommonHelpers;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Base64;

/**
 * Hilfsklasse zum Erzeugen des 'infoJsonMd5'.
 */
public final class MetadatenMd5Builder {

  /**
   * Konstruktor der Hilfsklasse, der die Instanzierung verhindert.
   */
  private MetadatenMd5Builder() {
  }

  /**
   * Erzeugt die MD5-Prüfsumme für die Metadaten.
   * Jedes Feld wird als "0:|" (null) bzw. "1:[Base64]|" angehängt.
   *
   * @param pfad             Pfad der Datei (darf null sein).
   * @param typ              Typ der Datei (darf null sein).
   * @param infoJsonMd5      MD5-Prüfsumme der Info-Datei (darf null sein).
   * @return  Die MD5-Prüfsumme als Hex-String.
   * @throws NoSuchAlgorithmException  Falls die Java-Anwendung den MD5-Hash-Algorithmus nicht
   *                                   unterstützt.
   */
  public static String erstelleMd5(String pfad,
                                   String typ,
                                   String infoJsonMd5)
      throws NoSuchAlgorithmException {

    // Every field is tagged with a presence flag and a '|' terminator, so null and "" give
    // different input: null gives "0:|", "" gives "1:|".
    StringBuilder sb = new StringBuilder();
    Base64.Encoder base64Encoder = Base64.getEncoder();
    // The field order pfad, typ, infoJsonMd5 is part of the checksum; swapping fields changes the
    // result.
    for (String feld: Arrays.asList(pfad, typ, infoJsonMd5)) {
      if (null == feld) {
        sb.append("0:|");
      } else {
        // Base64 cannot contain '|', so field content can never be confused with a separator.
        feld = base64Encoder.encodeToString(feld.getBytes(StandardCharsets.UTF_8));
        sb.append("1:").append(feld).append('|');
      }
    }

    // Example: all three fields null hash the string "0:|0:|0:|".
    return erstelleMd5(sb.toString());

  }


  /**
   * Erzeugt die MD5-Prüfsumme für einen Inhalt.
   *
   * @param inhalt          Der zu untersuchende Text.
   * @return  Die MD5-Prüfsumme als Hex-String.
   * @throws NoSuchAlgorithmException  Falls die Java-Anwendung den MD5-Hash-Algorithmus nicht
   *                                   unterstützt.
   */
  private static String erstelleMd5(String inhalt)
      throws NoSuchAlgorithmException {

    // A new MessageDigest is created on each call because instances are not thread-safe.
    MessageDigest md = MessageDigest.getInstance("MD5");
    md.update(inhalt.getBytes(StandardCharsets.UTF_8));
    // The false flag is passed to konvertiereZuHex unchanged; the output has 16 digest bytes, i.e.
    // 32 hex characters.
    return CommonHelpers.konvertiereZuHex(md.digest(),false);

  }


}
