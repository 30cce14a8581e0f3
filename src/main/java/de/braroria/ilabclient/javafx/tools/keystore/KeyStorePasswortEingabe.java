package de.braroria.ilabclient.javafx.tools.keystore;

import de.braroria.ilabclient.javafx.IlabClient;
import de.braroria.ilabclient.javafx.datenstrukturen.I18nKey;
import de.braroria.ilabclient.javafx.datenstrukturen.ausnahmen.DerbyKeyStoreAusnahme;
import de.braroria.ilabclient.javafx.tools.Features;
import de.braroria.ilabclient.javafx.ui.Main;
import de.braroria.ilabclient.javafx.ui.dialoge.KennwortEingabeDialog;

import java.io.Console;
import java.util.Optional;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

/**
 * Funktions-Interface zum Holen des Passworts für den Schlüsselspeicher. Das Interface erbt von {@link Callable} und stellt seine Abstraktion
 * durch die Methode {@link #call()} sicher.
 */
public interface KeyStorePasswortEingabe extends Callable<char[]>
{
    /**
     * Liefert das Kennwort als Char-Array zurück
     *
     * @return Das Kennwort als Char-Array
     *
     * @throws DerbyKeyStoreAusnahme
     *             falls es Probleme beim Einlesen des Kennworts gab
     */
    @Override
    public char[] call() throws DerbyKeyStoreAusnahme;

    /**
     * Erzeugt einen {@link KeyStorePasswortEingabe}, welcher, je nachdem ob eine Oberfläche oder eine Konsole verfügbar ist, interaktiv
     * Passworteingaben anfordert oder einen Fehler auslöst.
     *
     * @param keystoreDatei
     *            Der Pfad zur Keystore-Datei
     *
     * @return Ein {@link KeyStorePasswortEingabe}
     */
    public static KeyStorePasswortEingabe mitEingabe(String keystoreDatei)
    {
        final KeyStorePasswortEingabe passwortEingabe;

        Console console = System.console();
        // A console counts only when there is no GUI, so a GUI session never falls back to reading
        // from a terminal.
        final boolean interaktiveKonsole = !Features.hatOberflaeche() && null != console;

        if (Features.hatOberflaeche())
        {
            // The dialog opens only when call() runs, not when this factory runs, so creating the
            // object has no visible effect.
            passwortEingabe = () ->
            {
                final Optional<String> result;
                try
                {
                    result = KennwortEingabeDialog.zeigeUndWarteAufErgebnis(I18nKey.SCHLUESSELSPEICHER_KENNWORTEINGABE_TITEL.getMeldung(),
                            I18nKey.SCHLUESSELSPEICHER_KENNWORTEINGABE_AUFFORDERUNG.getMeldung(keystoreDatei) + ".",
                            Main.getInstance().getScreensController().getScene().getWindow());
                }
                catch (InterruptedException | ExecutionException e)
                {
                    // Interruption or failure while waiting for the dialog is wrapped, so callers
                    // only need to handle DerbyKeyStoreAusnahme.
                    throw new DerbyKeyStoreAusnahme("Fehler beim Abfragen des Schlüsselspeicher-Passworts", e);
                }
                // An empty result means the dialog closed without a password, and the client
                // cannot start without one.
                return result.map(String::toCharArray).orElseThrow(
                        () -> new DerbyKeyStoreAusnahme(I18nKey.SCHLUESSELSPEICHER_FEHLER_CLIENT_START_OHNE_PASSWORT.getMeldung(IlabClient.getClientName(), keystoreDatei)));
            };
        }
        else if (interaktiveKonsole)
        {
            // readPassword does not echo the typed characters. The second placeholder adds a hint
            // that the input stays hidden.
            passwortEingabe = () -> console.readPassword("%s (%s): ", I18nKey.SCHLUESSELSPEICHER_KENNWORTEINGABE_AUFFORDERUNG.getMeldung(keystoreDatei),
                    I18nKey.SCHLUESSELSPEICHER_KENNWORTEINGABE_AUFFORDERUNG_NICHT_ANGEZEIGT.getMeldung());
        }
        else
        {
            // With neither a GUI nor a console there is no way to ask for a password. Every call
            // fails with the "password not set" message.
            passwortEingabe = () ->
            {
                throw new DerbyKeyStoreAusnahme(I18nKey.SCHLUESSELSPEICHER_FEHLER_PASSWORT_NICHT_GESETZT.getMeldung(keystoreDatei));
            };
        }
        return passwortEingabe;
    }

    /**
     * Erzeugt einen {@link KeyStorePasswortEingabe}, welcher beim Aufruf immer einen Fehler auslöst, dass kein Passwort für den
     * Schlüsselspeicher gesetzt ist.
     *
     * @param keystoreDatei
     *            Der Pfad zur Keystore-Datei
     *
     * @return Ein {@link KeyStorePasswortEingabe}
     */
    public static KeyStorePasswortEingabe ohneEingabe(String keystoreDatei)
    {
        // The supplier always throws on call(). Use it where asking interactively is not allowed.
        return () ->
        {
            throw new DerbyKeyStoreAusnahme(I18nKey.SCHLUESSELSPEICHER_FEHLER_PASSWORT_NICHT_GESETZT.getMeldung(keystoreDatei));
        };
    }
}
