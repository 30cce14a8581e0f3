package de.braroria.ilabclient.javafx.tools.keystore;

import de.braroria.ilabclient.javafx.Datastore;
import de.braroria.ilabclient.javafx.datenstrukturen.I18nKey;
import de.braroria.ilabclient.javafx.datenstrukturen.ausnahmen.DatastoreLaufzeitausnahme;
import de.braroria.ilabclient.javafx.datenstrukturen.ausnahmen.DerbyKeyStoreAusnahme;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.EinstellungenLokal;
import de.braroria.ilabclient.javafx.tools.Features;
import de.braroria.ilabclient.javafx.tools.helpers.Helpers;
import de.braroria.ilabclient.javafx.ui.Main;
import de.braroria.ilabclient.javafx.ui.dialoge.Dialog;
import de.braroria.ilabcommon.tools.CommonHelpers;

import java.io.Console;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableEntryException;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.spec.InvalidKeySpecException;
import java.util.Arrays;
import java.util.Optional;
import java.util.concurrent.ExecutionException;

import javax.annotation.Nullable;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Basisdefinitionen für Java KeyStore.
 */
public abstract class KeyStoreBasis {

  private static final Logger LOG = LogManager.getLogger();

  /**
   * Schalter für ausführliche Ausgaben zum KeyStore.
   */
  protected static final boolean KEYSTORE_DEBUG = false;
  /**
   * Verschlüsselungsalgorithmus.
   */
  private static final String SECRET_KEY_FACTORY_ALGORITHM = "PBE";
  /**
   * keystore file type.
   */
  private static final String KEYSTORE_TYPE = "pkcs12";

  /**
   * Datei mit dem Keystore.
   */
  protected final Path keyStoreDatei;
  /**
   * Eingabe für Passwort, wenn benötigt.
   */
  protected final KeyStorePasswortEingabe passwortEingabe;
  /**
   * Quelle des Passworts für den Keystore.
   */
  private PasswortQuelle passwortQuelle;
  /**
   * Vom Benutzer eingegebenes Passwort.
   */
  private char[] passwortAusEingabe;
  /**
   * Keystore.
   */
  private KeyStore keyStore;

  /**
   * Quelle für das KeyStore-Passwort.
   */
  public enum PasswortQuelle {
    /**
     * Aus Konfigurationsdatei.
     */
    KONFIGURATIONSDATEI,
    /**
     * Aus Schlüsselspeicher.
     */
    SCHLUESSELSPEICHER,
    /**
     * Aus Umgebungsvariable.
     */
    UMGEBUNGSVARIABLE,
    /**
     * Von Benutzer eingegeben.
     */
    EINGABE
  }

  /**
   * Zeigt an, dass KeyStore neu angelegt wurde (true) und im Anschluss an erfolgreiches Speichern auch das Passwort
   * gespeichert werden sollte.
   */
  private boolean neuAngelegt = false;
  /**
   * Wenn der KeyStore neu angelegt wurde, kann das Passwort hier temporär zwischengespeichert werden, bis es
   * gespeichert werden kann.
   */
  private char[] passwortAngelegt = null;

  /**
   * Wenn true wird ein Fehler geworfen, wenn der Keystore nicht existiert, wenn false wird er nur geöffnet wenn er
   * vorhanden ist.
   */
  private boolean fehlerWennKeyStoreNichtVorhanden = false;

  /**
   * Wenn true wird ein Fehler geworfen, wenn ein Eintrag im Keystore nicht existiert, wenn false wird null bzw. ein
   * leeres Array zurückgeliefert.
   */
  private boolean fehlerWennEintragNichtVorhanden = false;

  /**
   * Konstruktor.
   *
   * @param datei          Datei für KeyStore.
   * @param passwortEingabe Eingabe für Passwort, wenn benötigt.
   */
  public KeyStoreBasis(final Path datei, final KeyStorePasswortEingabe passwortEingabe) {
    this.keyStoreDatei = datei;
    this.passwortEingabe = passwortEingabe;
  }

  /**
   * Liefert den Typ des verwendeten KeyStores.
   *
   * @return Typ des KeyStores.
   */
  public String getKeystoreType() {
    return KEYSTORE_TYPE;
  }

  /**
   * Liefert Datei mit dem KeyStore.
   *
   * @return KeyStore-Datei.
   */
  public Path getKeyStoreDatei() {
    return keyStoreDatei;
  }

  /**
   * Speichert das Passwort des Keystores.
   *
   * @param passwort Passwort.
   * @throws DerbyKeyStoreAusnahme Wenn das Speichern fehlschlägt.
   */
  protected abstract void speichereKeyStorePasswort(final char[] passwort) throws DerbyKeyStoreAusnahme;

  /**
   * Öffnet den KeyStore, wenn er nicht bereits geöffnet ist. Wenn nicht vorhanden, wird false zurückgeliefert
   * (außer es ist der Standardwert geändert worden, dass ein Fehler geworfen werden soll, wenn der Keystore nicht existiert).
   * Wenn das eingegebene Passwort nicht korrekt ist, werden mehrere Versuche gestartet.
   *
   * @return true, wenn der KeyStore geöffnet wurde, false wenn nicht.
   * @throws DerbyKeyStoreAusnahme Wenn das Laden des Keystores fehlschlägt.
   */
  private boolean oeffneKeyStoreZumLesen() throws DerbyKeyStoreAusnahme {
    // Once loaded, the keystore is cached for the lifetime of the object, so a changed file on
    // disk is not reread.
    if (null == keyStore) {
      // A missing file either yields false, which callers turn into an empty or null result, or an
      // exception flagged with setDateiFehlt, depending on fehlerWennKeyStoreNichtVorhanden.
      if (!pruefeObKeyStoreVorhanden(fehlerWennKeyStoreNichtVorhanden)) {
        return false;
      }
      oeffneKeyStore();
    }
    return true;
  }

  /**
   * Öffnet den KeyStore, wenn er nicht bereits geöffnet ist. Wenn nicht vorhanden, wird ein neuer, leerer erstellt.
   * Wenn das Passwort vorher schon bekannt ist oder der Keystore neu erstellt wird, wird nur 1 Versuch unternommen,
   * wenn das Passwort korrekt ist, wenn das Passwort erst vom Benutzer eingegeben werden müsste, werden mehrere Versuche gestartet.
   *
   * @throws DerbyKeyStoreAusnahme Wenn das Laden des Keystores oder Erzeugen des Passwortes fehlschlägt.
   */
  private void oeffneKeyStoreZumSchreiben() throws DerbyKeyStoreAusnahme {
    if (null == keyStore) {
      if (!Files.exists(keyStoreDatei)) {
        try {
          char[] passwort = getKeyStorePasswortOhneManuelleEingabe();
          // Only when no source supplies a password is an internal one generated; it is kept in
          // passwortAngelegt so speichereKeyStore can persist it after the first store.
          if (null == passwort) {
            passwortAngelegt = Datastore.erstelleInternesPasswort();
            passwort = passwortAngelegt;
          }
          keyStore = KeyStore.getInstance(KEYSTORE_TYPE);
          // Loading from a null stream creates an empty keystore in memory; nothing is written to
          // disk until speichereKeyStore runs.
          keyStore.load(null, passwort);
          neuAngelegt = true;
        } catch (final KeyStoreException | NoSuchAlgorithmException | CertificateException | IOException ex) {
          throw new DerbyKeyStoreAusnahme(I18nKey.SCHLUESSELSPEICHER_FEHLER_ERSTELLEN.getMeldung(keyStoreDatei.getFileName().toString()), ex);
        }
      } else {
        oeffneKeyStore();
      }
    }
  }

  /**
   * Prüft, ob eine KeyStore-Datei vorhanden ist.
   *
   * @param fehlerWennNichtVorhanden Wenn true, wird ein Fehler geworfen, wenn keine Datei vorhanden ist.
   * @return true, wenn die KeyStore-Datei vorhanden ist, false wenn nicht.
   * @throws DerbyKeyStoreAusnahme Wenn die Datei nicht vorhanden ist und ein Fehler geworfen werden soll.
   */
  private boolean pruefeObKeyStoreVorhanden(final boolean fehlerWennNichtVorhanden) throws DerbyKeyStoreAusnahme {
    // isRegularFile is used here, while the write path checks Files.exists, so a directory at this
    // path counts as missing only when reading.
    if (Files.isRegularFile(keyStoreDatei)) {
      return true;
    }
    if (fehlerWennNichtVorhanden) {
      final DerbyKeyStoreAusnahme ausnahme = new DerbyKeyStoreAusnahme(
          I18nKey.SCHLUESSELSPEICHER_FEHLER_DATEI_NICHT_GEFUNDEN.getMeldung(keyStoreDatei.getFileName()
              .toString()));
      ausnahme.setDateiFehlt(true);
      throw ausnahme;
    }
    return false;
  }

  /**
   * Öffnet den KeyStore aus der Datei.
   * Wurde das Passwort vom Benutzer eingegeben und ist es falsch, werden mit Oberfläche oder interaktiver Konsole
   * mehrere Versuche gestartet, sonst nur 1 Versuch.
   *
   * @throws DerbyKeyStoreAusnahme Wenn das Passwort nicht ermittelt werden konnte.
   */
  private void oeffneKeyStore() throws DerbyKeyStoreAusnahme {
    final Console console = System.console();
    final boolean interaktiveKonsole = !Features.hatOberflaeche() && null != console;

    // Three attempts only make sense when someone can type a new password, either in the GUI or on
    // an interactive console; a headless run without a console gets exactly one attempt.
    int versucheMax = Features.hatOberflaeche() || interaktiveKonsole ? 3 : 1;
    for (int versuch = 1; versuch <= versucheMax; versuch++) {
      try (InputStream is = Files.newInputStream(keyStoreDatei)) {
        // A new instance is created on every attempt, so a load that failed halfway never leaves a
        // partly filled keystore behind for the next attempt.
        keyStore = KeyStore.getInstance(KEYSTORE_TYPE);
        keyStore.load(is, getKeyStorePasswort());
        // Leaving the loop after the first successful load keeps later attempts from asking for
        // the password again.
        break;
      } catch (final NoSuchAlgorithmException | CertificateException | KeyStoreException | IOException ex) {
        // A wrong keystore password reaches here as an IOException whose cause is
        // UnrecoverableKeyException; only that case counts as a wrong password, every other
        // failure is rethrown at once without a retry.
        if (ex.getCause() instanceof UnrecoverableKeyException) {
          String passwortQuelleMeldung = null;
          if (null != passwortQuelle) {
            switch (passwortQuelle) {
              case UMGEBUNGSVARIABLE:
                passwortQuelleMeldung = I18nKey.SCHLUESSELSPEICHER_FEHLER_PASSWORTQUELLE_UMGEBUNGSVARIABLE.getMeldung();
                break;
              case KONFIGURATIONSDATEI:
                passwortQuelleMeldung = I18nKey.SCHLUESSELSPEICHER_FEHLER_PASSWORTQUELLE_KONFIGURATIONSDATEI.getMeldung();
                break;
              case SCHLUESSELSPEICHER:
                passwortQuelleMeldung = I18nKey.SCHLUESSELSPEICHER_FEHLER_PASSWORTQUELLE_SCHLUESSELSPEICHER.getMeldung();
                break;
              case EINGABE:
                // A user-entered password gets no source hint, because the message is shown to the
                // same user who just typed it.
                break;
              default:
                passwortQuelleMeldung = passwortQuelle.toString();
                break;
            }
          }

          // The source hint is only appended when there is one, e.g. " (source: environment
          // variable)"; otherwise the message names only the file.
          String meldungZusatz = "";
          if (!CommonHelpers.istNullOderLeer(passwortQuelleMeldung)) {
            meldungZusatz = " (" + I18nKey.SCHLUESSELSPEICHER_FEHLER_PASSWORTQUELLE.getMeldung(passwortQuelleMeldung) + ")";
          }
          final String fehlermeldungFalschesPasswort = I18nKey.SCHLUESSELSPEICHER_FEHLER_UNGUELTIGES_PASSWORT.getMeldung(keyStoreDatei.getFileName().toString()) + meldungZusatz;

          // A password from the stored source, the environment or a freshly created one cannot be
          // corrected by retrying, so the first mismatch is fatal; only a user-entered password
          // earns further attempts.
          if (!wurdePasswortEingegeben()) {
            throw new DatastoreLaufzeitausnahme(fehlermeldungFalschesPasswort, ex);
          } else {
            // The rejected input is wiped and dropped so that the next getKeyStorePasswort call
            // asks the user again instead of reusing the same wrong characters.
            entfernePasswortAusEingabe();
            if (versuch < versucheMax) {
              if (Features.hatOberflaeche()) {
                try {
                  Dialog.zeigeMeldungInGuiThreadUndWarte(Dialog.FEHLER, fehlermeldungFalschesPasswort, Main.getInstance().getScreensController().getScene().getWindow());
                } catch (InterruptedException | ExecutionException ex2) {
                  throw new DatastoreLaufzeitausnahme("Fehler beim Anzeigen der Fehlermeldung", ex2);
                }
              } else if (null != console) {
                console.format("%s\n", fehlermeldungFalschesPasswort);
              } else {
                LOG.error(fehlermeldungFalschesPasswort);
              }
            } else {
              throw new DatastoreLaufzeitausnahme(fehlermeldungFalschesPasswort, ex);
            }
          }
        } else {
          throw new DatastoreLaufzeitausnahme(ex.toString(), ex);
        }
      }
    }
  }

  /**
   * Liefert das Passwort des Keystores oder ein leeres Optional, wenn keins definiert worden ist.
   *
   * @return Passwort des Keystores oder ein leeres Optional, wenn keins definiert worden ist.
   * @throws DerbyKeyStoreAusnahme Wenn das Passwort nicht ermittelt werden konnte.
   */
  public Optional<String> getKeyStorePasswortOptional() throws DerbyKeyStoreAusnahme {
    final char[] passwort = getKeyStorePasswort();
    if (CommonHelpers.istNullOderLeer(passwort)) {
      return Optional.empty();
    } else {
      return Optional.of(new String(passwort));
    }
  }

  /**
   * Liefert das Passwort des Keystores oder ermittelt es.
   *
   * @return Passwort des Keystores.
   * @throws DerbyKeyStoreAusnahme Wenn das Passwort nicht ermittelt werden konnte.
   */
  private char[] getKeyStorePasswort() throws DerbyKeyStoreAusnahme {
    char[] passwort = getKeyStorePasswortOhneManuelleEingabe();
    if (null == passwort) {
      // The entered value is kept in passwortAusEingabe so that later reads and writes in the same
      // session do not prompt again; a null result leaves the source unchanged.
      passwortAusEingabe = passwortEingabe.call();
      passwort = passwortAusEingabe;
      if (null != passwort) {
        passwortQuelle = PasswortQuelle.EINGABE;
      }
    }

    return passwort;
  }

  /**
   * Liefert das Passwort des Keystores, ermittelt es aber nicht durch manuelle Eingabe.
   *
   * @return Passwort des Keystores, ermittelt es aber nicht durch manuelle Eingabe.
   * @throws DerbyKeyStoreAusnahme Wenn das Passwort nicht ermittelt werden konnte.
   */
  private char[] getKeyStorePasswortOhneManuelleEingabe() throws DerbyKeyStoreAusnahme {
    char[] passwort;
    // A password created for a new keystore takes precedence until speichereKeyStore has persisted
    // it; after that neuAngelegt is false and this branch is skipped.
    if (neuAngelegt && null != passwortAngelegt) {
      passwort = passwortAngelegt;
    } else {
      passwort = passwortAusEingabe;
    }

    // Lookup order is: new-keystore password, earlier user input, stored password, environment
    // variable. passwortQuelle records whichever source supplied the value, so an error message
    // can name it.
    if (null == passwort) {
      passwort = getKeyStorePasswortGespeichertOptional().orElse(null);
      if (null != passwort) {
        passwortQuelle = getKeyStorePasswortQuelleGespeichert();
      }
    }

    if (null == passwort) {
      final String umgebungsvariable = getUmgebungsvariableFuerPasswort();
      // An unset or empty variable name, or an empty variable value, counts as no password, so the
      // caller may go on to ask the user.
      if (!CommonHelpers.istNullOderLeer(umgebungsvariable)) {
        final String passwortAusUmgebungsvariable = System.getenv(umgebungsvariable);
        if (!CommonHelpers.istNullOderLeer(passwortAusUmgebungsvariable)) {
          passwort = passwortAusUmgebungsvariable.toCharArray();
          passwortQuelle = PasswortQuelle.UMGEBUNGSVARIABLE;
        }
      }
    }

    return passwort;
  }

  /**
   * Liefert von wo das gespeicherte Passwort des Keystores bezogen wird.
   *
   * @return Quelle für das gespeicherte Passwort.
   */
  protected abstract PasswortQuelle getKeyStorePasswortQuelleGespeichert();

  /**
   * Liefert das gespeicherte Passwort des Keystores oder ein leeres Optional, wenn keins definiert worden ist.
   *
   * @return Passwort des Keystores oder ein leeres Optional, wenn keins definiert worden ist.
   * @throws DerbyKeyStoreAusnahme Wenn das Passwort nicht geladen werden konnte.
   */
  private Optional<char[]> getKeyStorePasswortGespeichertOptional() throws DerbyKeyStoreAusnahme {
    final char[] passwort = getKeyStorePasswortGespeichert();
    if (CommonHelpers.istNullOderLeer(passwort)) {
      return Optional.empty();
    } else {
      return Optional.of(passwort);
    }
  }

  /**
   * Liefert den Namen der Umgebungsvariable, in der das Passwort für den Keystore stehen soll.
   *
   * @return der Name der Umgebungsvariable, in der das Passwort für den Keystore stehen soll.
   */
  protected abstract String getUmgebungsvariableFuerPasswort();

  /**
   * Liefert das gespeicherte Passwort des Keystores oder null, wenn keins definiert worden ist.
   *
   * @return Passwort des Keystores oder null, wenn keins definiert worden ist.
   * @throws DerbyKeyStoreAusnahme Wenn das Passwort nicht geladen werden konnte.
   */
  protected abstract char[] getKeyStorePasswortGespeichert() throws DerbyKeyStoreAusnahme;

  /**
   * Setzt oder überschreibt den Eintrag zu einem Alias in einem KeyStore. Ist der Wert leer, wird der Eintrag entfernt.
   *
   * @param alias  Alias.
   * @param wert     Inhalt des Keystore-Eintrags.
   * @throws DerbyKeyStoreAusnahme Wenn ein Fehler beim Öffnen des KeyStore oder beim Setzen des Eintrags auftritt.
   */
  protected void setzePasswort(final String alias, final @Nullable char[] wert) throws DerbyKeyStoreAusnahme {
    oeffneKeyStoreZumSchreiben();

    // A null or empty value means deletion; deleting an alias that does not exist is not an error.
    if (CommonHelpers.istNullOderLeer(wert)) {
      try {
        if (keyStore.containsAlias(alias)) {
          keyStore.deleteEntry(alias);
        }
        return;
      } catch (final KeyStoreException ex) {
        throw new DerbyKeyStoreAusnahme(I18nKey.SCHLUESSELSPEICHER_FEHLER_EINTRAG_SETZEN.getMeldung(alias, keyStoreDatei.getFileName().toString()), ex);
      }
    }

    // The secret is stored as a PBE secret key built from the characters, protected with the
    // keystore password itself, so reading it back needs that same password.
    try {
      final SecretKeyFactory factory = SecretKeyFactory.getInstance(SECRET_KEY_FACTORY_ALGORITHM);
      final PBEKeySpec newKeySpec = new PBEKeySpec(wert);
      final SecretKey newSecretKey = factory.generateSecret(newKeySpec);
      final KeyStore.PasswordProtection passwordProtection = new KeyStore.PasswordProtection(getKeyStorePasswort());

      final KeyStore.Entry newEntry = new KeyStore.SecretKeyEntry(newSecretKey);
      keyStore.setEntry(alias, newEntry, passwordProtection);
    } catch (final NoSuchAlgorithmException | InvalidKeySpecException | KeyStoreException ex) {
      throw new DerbyKeyStoreAusnahme(I18nKey.SCHLUESSELSPEICHER_FEHLER_EINTRAG_SETZEN.getMeldung(alias, keyStoreDatei.getFileName().toString()), ex);
    }
  }

  /**
   * Lädt ein Passwort aus einem KeyStore.
   *
   * @param alias  Alias.
   * @return char-Array mit dem Passwort oder leeres char-Array, wenn der KeyStore oder der Eintrag nicht vorhanden ist.
   * @throws DerbyKeyStoreAusnahme Wenn ein Fehler beim Öffnen des KeyStore oder beim Laden des Eintrags auftritt.
   */
  protected char[] ladePasswort(final String alias) throws DerbyKeyStoreAusnahme {
    // An empty array is returned instead of null, so callers can always test the length.
    final char[] leer = new char[0];

    if (!oeffneKeyStoreZumLesen()) {
      return leer;
    }

    try {
      final SecretKeyFactory factory = SecretKeyFactory.getInstance(SECRET_KEY_FACTORY_ALGORITHM);
      // A missing alias yields null, which the following check turns into an empty array or an
      // exception; a different entry type under this alias fails the cast.
      final KeyStore.SecretKeyEntry ske = (KeyStore.SecretKeyEntry) keyStore.getEntry(alias, new KeyStore.PasswordProtection(getKeyStorePasswort()));
      if (null == ske) {
        if (fehlerWennEintragNichtVorhanden) {
          throw new DerbyKeyStoreAusnahme(I18nKey.SCHLUESSELSPEICHER_FEHLER_EINTRAG_NICHT_GEFUNDEN.getMeldung(keyStoreDatei.getFileName().toString(), alias));
        } else {
          return leer;
        }
      }
      // The characters are recovered by turning the PBE key back into its PBEKeySpec.
      final PBEKeySpec keySpec = (PBEKeySpec) factory.getKeySpec(ske.getSecretKey(), PBEKeySpec.class);

      return keySpec.getPassword();
    } catch (final NoSuchAlgorithmException | UnrecoverableEntryException | KeyStoreException | InvalidKeySpecException ex) {
      throw new DerbyKeyStoreAusnahme(I18nKey.SCHLUESSELSPEICHER_FEHLER_EINTRAG_LADEN.getMeldung(alias, keyStoreDatei.getFileName().toString()), ex);
    }
  }

  /**
   * Setzt oder überschreibt einen Schlüsseleintrag in einem KeyStore. Ist der Wert null, wird der Eintrag entfernt.
   *
   * @param alias              Alias.
   * @param wert               Inhalt des Keystore-Eintrags.
   * @param zertifikatkette Zertifikatkette zum Schlüssel.
   * @throws DerbyKeyStoreAusnahme Wenn ein Fehler beim Öffnen des KeyStore oder beim Setzen des Eintrags auftritt.
   */
  protected void setzeSchluessel(final String alias, final @Nullable Key wert, final Certificate[] zertifikatkette) throws DerbyKeyStoreAusnahme {
    oeffneKeyStoreZumSchreiben();

    if (null == wert) {
      try {
        if (keyStore.containsAlias(alias)) {
          keyStore.deleteEntry(alias);
        }
        return;
      } catch (final KeyStoreException ex) {
        throw new DerbyKeyStoreAusnahme(I18nKey.SCHLUESSELSPEICHER_FEHLER_EINTRAG_SETZEN.getMeldung(alias, keyStoreDatei.getFileName().toString()), ex);
      }
    }

    try {
      // Key entries use the keystore password as their entry password as well, which
      // ladeSchluessel relies on.
      keyStore.setKeyEntry(alias, wert, getKeyStorePasswort(), zertifikatkette);
    } catch (final KeyStoreException ex) {
      throw new DerbyKeyStoreAusnahme(I18nKey.SCHLUESSELSPEICHER_FEHLER_EINTRAG_SETZEN.getMeldung(alias, keyStoreDatei.getFileName().toString()), ex);
    }
  }

  /**
   * Lädt einen Schlüsseleintrag aus einem KeyStore.
   *
   * @param alias Alias.
   * @return Schlüssel oder null, wenn er nicht vorhanden ist oder die KeyStore-Datei nicht vorhanden ist.
   * @throws DerbyKeyStoreAusnahme Wenn ein Fehler beim Öffnen des KeyStore oder beim Laden des Eintrags auftritt.
   */
  protected Key ladeSchluessel(final String alias) throws DerbyKeyStoreAusnahme {
    if (!oeffneKeyStoreZumLesen()) {
      return null;
    }

    try {
      final Key key = keyStore.getKey(alias, getKeyStorePasswort());
      // A missing key only raises an error when fehlerWennEintragNichtVorhanden is set; otherwise
      // null is returned.
      if (null == key && fehlerWennEintragNichtVorhanden) {
        throw new DerbyKeyStoreAusnahme(I18nKey.SCHLUESSELSPEICHER_FEHLER_EINTRAG_NICHT_GEFUNDEN.getMeldung(keyStoreDatei.getFileName().toString(), alias));
      }

      return key;
    } catch (final KeyStoreException | UnrecoverableKeyException | NoSuchAlgorithmException ex) {
      throw new DerbyKeyStoreAusnahme(I18nKey.SCHLUESSELSPEICHER_FEHLER_EINTRAG_LADEN.getMeldung(alias, keyStoreDatei.getFileName().toString()), ex);
    }
  }

  /**
   * Setzt oder aktualisiert einen Zertifikateintrag in einem KeyStore. Ist der Wert null, wird der Eintrag entfernt.
   *
   * @param alias    Alias.
   * @param wert     Inhalt des Keystore-Eintrags.
   * @throws DerbyKeyStoreAusnahme Wenn ein Fehler beim Öffnen des KeyStore oder beim Setzen des Eintrags auftritt.
   */
  protected void setzeZertifikat(final String alias, final @Nullable Certificate wert) throws DerbyKeyStoreAusnahme {
    oeffneKeyStoreZumSchreiben();

    if (null == wert) {
      try {
        if (keyStore.containsAlias(alias)) {
          keyStore.deleteEntry(alias);
        }
        return;
      } catch (final KeyStoreException ex) {
        throw new DerbyKeyStoreAusnahme(I18nKey.SCHLUESSELSPEICHER_FEHLER_EINTRAG_SETZEN.getMeldung(alias, keyStoreDatei.getFileName().toString()), ex);
      }
    }

    try {
      keyStore.setCertificateEntry(alias, wert);
    } catch (final KeyStoreException ex) {
      throw new DerbyKeyStoreAusnahme(I18nKey.SCHLUESSELSPEICHER_FEHLER_ZERTIFIKAT_SETZEN.getMeldung(alias, keyStoreDatei.getFileName().toString()), ex);
    }
  }

  /**
   * Lädt einen Zertifikateintrag aus einem KeyStore.
   *
   * @param alias Alias.
   * @return Zertifikat oder null, wenn es nicht vorhanden ist oder die KeyStore-Datei nicht vorhanden ist.
   * @throws DerbyKeyStoreAusnahme Wenn ein Fehler beim Öffnen des KeyStore oder beim Laden des Eintrags auftritt.
   */
  protected Certificate ladeZertifikat(final String alias) throws DerbyKeyStoreAusnahme {
    if (!oeffneKeyStoreZumLesen()) {
      return null;
    }

    try {
      final Certificate certificate = keyStore.getCertificate(alias);
      if (null == certificate && fehlerWennEintragNichtVorhanden) {
        throw new DerbyKeyStoreAusnahme(I18nKey.SCHLUESSELSPEICHER_FEHLER_EINTRAG_NICHT_GEFUNDEN.getMeldung(keyStoreDatei.getFileName().toString(), alias));
      }

      return certificate;
    } catch (final KeyStoreException ex) {
      throw new DerbyKeyStoreAusnahme(I18nKey.SCHLUESSELSPEICHER_FEHLER_ZERTIFIKAT_LADEN.getMeldung(alias, keyStoreDatei.getFileName().toString()), ex);
    }
  }

  /**
   * Speichert den KeyStore.
   *
   * @throws DerbyKeyStoreAusnahme Wenn ein Fehler beim Speichern der KeyStore-Datei auftritt.
   */
  public void speichereKeyStore() throws DerbyKeyStoreAusnahme {
    // The backup is taken from the file before it is overwritten, and only if a file already
    // exists.
    if (isBackupErstellen() && Files.exists(keyStoreDatei)) {
      erstelleKeyStoreBackup();
    }

    // Saving without any earlier access first loads the existing file, so the store call below
    // does not run against a null keystore.
    if (null == keyStore) {
      oeffneKeyStore();
    }

    // The generated password is persisted only for a new keystore and only if no stored password
    // exists yet; afterwards it is wiped from memory and dropped.
    if (neuAngelegt && !getKeyStorePasswortGespeichertOptional().isPresent() && null != passwortAngelegt) {
      speichereKeyStorePasswort(passwortAngelegt);
      Helpers.leereArray(passwortAngelegt);
      passwortAngelegt = null;
    }
    // Cleared in every case, so later lookups stop preferring passwortAngelegt.
    neuAngelegt = false;

    // A path without a parent directory, i.e. a bare file name, needs no directory to be created.
    if (null != keyStoreDatei.getParent() && !Files.exists(keyStoreDatei.getParent())) {
      try {
        Files.createDirectories(keyStoreDatei.getParent());
      } catch (final IOException ex) {
        throw new DerbyKeyStoreAusnahme(I18nKey.SCHLUESSELSPEICHER_FEHLER_VERZEICHNIS_ANLEGEN.getMeldung(keyStoreDatei.getParent().toString(), keyStoreDatei.getFileName().toString()), ex);
      }
    }

    try (OutputStream os = Files.newOutputStream(keyStoreDatei)) {
      // The file is written with the same password that was resolved for opening or creating it.
      keyStore.store(os, getKeyStorePasswort());
    } catch (final IOException | KeyStoreException | NoSuchAlgorithmException | CertificateException ex) {
      throw new DerbyKeyStoreAusnahme(I18nKey.SCHLUESSELSPEICHER_FEHLER_SPEICHERN.getMeldung(keyStoreDatei.getFileName().toString()), ex);
    }
  }

  /**
   * Liefert true, wenn vor dem Speichern ein Backup der bisherigen Datei angelegt werden soll.
   *
   * @return true, wenn vor dem Speichern ein Backup der bisherigen Datei angelegt werden soll.
   */
  protected abstract boolean isBackupErstellen();

  /**
   * Erstellt ein Backup des KeyStores, sofern sich der Inhalt vom vorherigen Backup unterscheidet.
   */
  public void erstelleKeyStoreBackup() throws DerbyKeyStoreAusnahme {
    try {
      final byte[] keyStoreBytes = Files.readAllBytes(keyStoreDatei);
      final Path vorherigesBackup = Datastore.findeVorherigesBackupMitZeitstempel(keyStoreDatei);
      // A new timestamped backup is made only if none exists yet or the current bytes differ from
      // the latest one, so repeated saves of an unchanged file do not pile up identical copies.
      if (null == vorherigesBackup || !Arrays.equals(keyStoreBytes, Files.readAllBytes(vorherigesBackup))) {
        Datastore.erstelleBackupMitZeitstempel(keyStoreDatei, null);
      }
    } catch (final IOException ex) {
      throw new DerbyKeyStoreAusnahme(I18nKey.SCHLUESSELSPEICHER_FEHLER_BACKUP.getMeldung(keyStoreDatei.getFileName().toString()), ex);
    }
  }

  /**
   * Liefert die lokalen Einstellungen.
   *
   * @return Lokale Einstellungen.
   */
  protected final EinstellungenLokal getEinstellungenLokal() {
    return Datastore.getEinstellungenLokal();
  }

  /**
   * Speichert die lokalen Einstellungen.
   *
   * @param einstellungenLokal Lokale Einstellungen.
   * @param zusaetzlichesBackupFuerDb true, wenn zusätzlich ein Backup für die Datenbank erstellt werden soll.
   */
  protected void speichereEinstellungenLokal(final EinstellungenLokal einstellungenLokal, final boolean zusaetzlichesBackupFuerDb) {
    Datastore.speichereEinstellungenLokal(einstellungenLokal, zusaetzlichesBackupFuerDb);
  }

  /**
   * Entfernt ein mögliches vom Benutzer eingegebenes Passwort.
   */
  private void entfernePasswortAusEingabe() {
    if (null != passwortAusEingabe) {
      // The characters are overwritten with zeros before the reference is dropped, so the entered
      // password does not stay readable in memory.
      Arrays.fill(passwortAusEingabe, (char) 0);
    }
    passwortAusEingabe = null;
  }

  /**
   * Prüft, ob ein Passwort vom Benutzer eingegeben wurde.
   *
   * @return true, wenn ein Passwort vom Benutzer eingegeben wurde.
   */
  private boolean wurdePasswortEingegeben() {
    return null != passwortAusEingabe;
  }

  /**
   * Setzt, ob ein Fehler geworfen werden soll, wenn der KeyStore nicht vorhanden ist, oder das Öffnen des Keystores
   * übersprungen wird.
   *
   * @param fehlerWennKeyStoreNichtVorhanden Wenn true wird ein Fehler geworfen, wenn der Keystore nicht existiert, wenn false wird er nur geöffnet wenn er
   *                                         vorhanden ist.
   */
  public void setFehlerWennKeyStoreNichtVorhanden(final boolean fehlerWennKeyStoreNichtVorhanden) {
    this.fehlerWennKeyStoreNichtVorhanden = fehlerWennKeyStoreNichtVorhanden;
  }

  /**
   * Setzt, ob ein Fehler geworfen werden soll, wenn der KeyStore-Eintrag nicht vorhanden ist, oder das Laden des
   * Eintrags übersprungen wird.
   *
   * @param fehlerWennEintragNichtVorhanden Wenn true wird ein Fehler geworfen, wenn ein Eintrag im Keystore nicht existiert, wenn false wird nur nicht geladen.
   */
  public void setFehlerWennEintragNichtVorhanden(final boolean fehlerWennEintragNichtVorhanden) {
    this.fehlerWennEintragNichtVorhanden = fehlerWennEintragNichtVorhanden;
  }
}
