/*
 * Shares one service status between the code that runs a data fetch and a local HTTP interface
 * that reads it. The static fields are written by the setters, including setzeAbrufGestartet and
 * setzeAbrufBeendet, and read by the GET methods of whatever resource instance handles a request.
 * warteAufAbruf depends on the start setter being called before the end setter, and it clears both
 * flags once it has seen them.
 */
package de.braroria.ilabclient.javafx.dienst;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import de.braroria.ilabclient.javafx.datenstrukturen.DatenuebertragungErgebnis;
import de.braroria.ilabclient.javafx.datenstrukturen.Fehler;
import de.braroria.ilabclient.javafx.datenstrukturen.I18nMeldung;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.Config;

import java.text.DateFormat;
import java.util.Date;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

@Path("ipc")
public class IPCResource {

    public static final String RESOURCE_WARTE_AUF_ABRUF = "warte_auf_abruf";

    /**
     * Time of the most recent fetch start or end; stays null until the first fetch.
     */
    private static Date        zeit;
    private static String      status                   = "a";

    /**
     * Both flags are set only by the two fetch setters and cleared only by warteAufAbruf after it
     * has seen both set.
     */
    private static boolean     abrufGestartet           = false;
    private static boolean     abrufBeendet             = false;

    public static void setStatus(String sStatus) {
        status = sStatus;
    }
    
    @Path("status")
    @GET
    @Produces(MediaType.APPLICATION_JSON)
    public String getStatus() {
        // Returns an object with "status" and "zeit"; zeit is formatted by formatiereDatumZeit.
        JsonObject joStatus = new JsonObject();
        joStatus.addProperty("status", status);
        joStatus.addProperty("zeit", formatiereDatumZeit(zeit));
        return new Gson().toJson(joStatus);
    }

    private  String formatiereDatumZeit(Date dDatumZeit) {
        if (dDatumZeit == null) {
            return null;
        }
        // Medium date and time style in the JVM's default locale.
        return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM).format(dDatumZeit);
    }

    @Path(RESOURCE_WARTE_AUF_ABRUF)
    @GET
    @Produces(MediaType.APPLICATION_JSON)
    public String warteAufAbruf() {
        // One counter serves both loops, so if the fetch starts after 5 iterations, only 25 remain
        // for it to finish.
        int i = 0;
        try {
            while (!abrufGestartet && i++ < 30) {
                // warte bis er gestartet wurde; beide Wartephasen zusammen höchstens 30 s
                Thread.sleep(1000);
            }
            while (!abrufBeendet && i++ < 30) {
                // warte bis er beendet wurde
                Thread.sleep(1000);
            }
        } catch (InterruptedException e) {
        }

        // Clearing both flags makes the next call wait for a new fetch; after a timeout they are
        // left as they are.
        if (abrufGestartet && abrufBeendet) {
            abrufGestartet = false;
            abrufBeendet = false;

            return getStatus();
        }

        // The timeout reply carries no "zeit" property.
        JsonObject joStatus = new JsonObject();
        joStatus.addProperty("status", "timeout");
        return new Gson().toJson(joStatus);
    }

    public static void setzeAbrufGestartet(Config selectedConfig) {
        abrufGestartet = true;
        zeit = new Date();
        status = "Abruf gestartet für " + selectedConfig.ermittleName();
    }

    public static void setzeAbrufBeendet(Config selectedConfig, DatenuebertragungErgebnis dueErgebnis, I18nMeldung fehlermeldung) {
        abrufBeendet = true;
        zeit = new Date();
        StringBuilder statusBuilder = new StringBuilder();
        statusBuilder.append("Abruf beendet für ").append(selectedConfig.ermittleName());
        // A passed message takes precedence over the result's own error list.
        if (fehlermeldung != null) {
            statusBuilder.append(fehlermeldung.erstelleString());
        } else if (dueErgebnis.ermittleAbrufstatus() == DatenuebertragungErgebnis.Abrufstatus.FEHLER) {
            statusBuilder.append("\nEs sind folgende Fehler aufgetreten:");
            for (Fehler fehler : dueErgebnis.getFehlerliste()) {
                statusBuilder.append('\n');
                if (fehler.getFehlercode() != null) {
                    statusBuilder.append(String.format("%d: ", fehler.getFehlercode()));
                }
                statusBuilder.append(fehler.getMeldung().erstelleString());
                if (fehler.getAusnahme() != null) {
                    statusBuilder.append("\nException:\n").append(fehler.getAusnahme().getMeldung());
                }
            }
        } else {
            statusBuilder.append("\nEs wurden ");
            // For 3 reports in 2 files this yields "Es wurden 3 Befunde in 2 Dateien empfangen.";
            // if the report count is unknown, only "Es wurden 2 Dateien empfangen."
            if (!dueErgebnis.isAnzahlBefundeUnbekannt()) {
                statusBuilder.append(dueErgebnis.getAnzahlBefunde()).append(" Befunde in ");
            }
            statusBuilder.append(dueErgebnis.getAnzahlDateien()).append(" Dateien empfangen.");
        }
        status = statusBuilder.toString();
    }

}
