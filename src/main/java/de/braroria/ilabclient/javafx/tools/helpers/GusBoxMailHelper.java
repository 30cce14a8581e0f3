/*
 * Builds and sends a mail through an HTTP REST service on a given host. The static factory creates
 * a GusBoxMailversand, whose fluent setters fill its fields. verschickeMail then posts those
 * fields as a multipart form to one of two paths, chosen by the safemail flag, and returns whether
 * the status was OK together with the response text. Attachment streams opened while the form is
 * built are closed in a finally block after the request.
 */
package de.braroria.ilabclient.javafx.tools.helpers;

import de.braroria.ilabclient.javafx.tools.DateisystemBeobachterMailBasis;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.ws.rs.client.Client;
import javax.ws.rs.client.ClientBuilder;
import javax.ws.rs.client.Entity;
import javax.ws.rs.client.WebTarget;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.glassfish.jersey.media.multipart.FormDataMultiPart;
import org.glassfish.jersey.media.multipart.MultiPartFeature;
import org.glassfish.jersey.media.multipart.file.FileDataBodyPart;
import org.glassfish.jersey.media.multipart.file.StreamDataBodyPart;

/**
 * Helper-Objekt zum Erstellen und Versenden einer Mail per GusBox
 */
public final class GusBoxMailHelper {
    private static final Logger LOG = LogManager.getLogger();

    /**
     * Relative paths appended to the host; verschickeMail picks the safemail path when safemail is
     * true and this one otherwise.
     */
    private static final String TARGET_EMAIL_VERSENDEN = "gusconext/email";
    private static final String TARGET_SAFEMAIL_VERSENDEN = "gusconext/safemail";

    private GusBoxMailHelper() {}

    /**
     * Für den Versand von Mails per GusBox. Es muss angegeben werden, ob es sich um eine SafeMail handelt oder nicht, da unterschiedliche REST-Services verwendet werden.
     */
    public static final class GusBoxMailversand {
        private final String gusBoxIP;
        private String anhangKennwort;
        private String absender;
        private String betreff;
        private String mailText;
        private String externalId;
        /**
         * Starts empty so verschickeMail can loop without a setter call; the setters replace the
         * list, which must then not be null or the loops throw NullPointerException.
         */
        private List<String> empfaenger = new ArrayList<>();
        private List<DateisystemBeobachterMailBasis.Anhang> anhaenge = new ArrayList<>();
        private boolean safemail = false;

        /**
         * Private, so instances come only from erstelleGusBoxMailVersand.
         */
        private GusBoxMailversand(String gusBoxIP) {
            this.gusBoxIP = gusBoxIP;
        }

        public GusBoxMailversand mitAbsender(String absender) {
            this.absender = absender;
            return this;
        }

        public GusBoxMailversand mitBetreff(String betreff) {
            this.betreff = betreff;
            return this;
        }

        public GusBoxMailversand mitMailText(String mailText) {
            this.mailText = mailText;
            return this;
        }

        public GusBoxMailversand mitExternalId(String externalId) {
            this.externalId = externalId;
            return this;
        }

        public GusBoxMailversand mitSafemail(boolean safemail) {
            this.safemail = safemail;
            return this;
        }

        public GusBoxMailversand mitAnhangKennwort(String anhangKennwort) {
            this.anhangKennwort = anhangKennwort;
            return this;
        }

        /**
         * Stores the caller's list reference, so changes the caller makes before verschickeMail
         * are included in the send.
         */
        public GusBoxMailversand mitEmpfaenger(List<String> empfaenger) {
            this.empfaenger = empfaenger;
            return this;
        }

        public GusBoxMailversand mitAnhaenge(List<DateisystemBeobachterMailBasis.Anhang> anhaenge) {
            this.anhaenge = anhaenge;
            return this;
        }

        /**
         * Ruft den REST-Service der GusBoxen zum Senden der Mail auf.
         * Intern wird eine FormDataMultiPart aufgebaut, um Mail-Nutzlast und Dateien an die WebTarget-Methode zu übergeben.
         */
        public Map.Entry<Boolean, String> verschickeMail() throws IOException {
            Client client = ClientBuilder.newClient();
            // Registering MultiPartFeature is needed so the client can serialize the
            // FormDataMultiPart entity.
            client.register(MultiPartFeature.class);
            // Collects every attachment stream opened below so the finally block can close them,
            // even when building or posting fails.
            List<InputStream> inputStreams = new ArrayList<>();
            WebTarget webTarget = client.target("http://" + gusBoxIP).path(
                    safemail
                            ? TARGET_SAFEMAIL_VERSENDEN
                            : TARGET_EMAIL_VERSENDEN
            );
            try (FormDataMultiPart multipart = new FormDataMultiPart()) {
                multipart.field("sender", absender);
                // Each recipient becomes its own repeated "recipients_to" field; two addresses
                // give two fields with the same name.
                for (String empfaenger : this.empfaenger) {
                    multipart.field("recipients_to", empfaenger);
                }
                // Optional fields are left out entirely when null or empty rather than sent as
                // blank values.
                if (betreff != null && !betreff.isEmpty()) {
                    multipart.field("subject", betreff);
                }
                if (externalId != null && !externalId.isEmpty()) {
                    multipart.field("external_id", externalId);
                }
                if (mailText != null && !mailText.isEmpty()) {
                    multipart.field("content", mailText);
                }
                if (anhangKennwort != null && !anhangKennwort.isEmpty()) {
                    multipart.field("pin", anhangKennwort);
                }
                for (DateisystemBeobachterMailBasis.Anhang anhang : anhaenge) {
                    // This file part is only used to get the media type Jersey predicts for the
                    // file; the stream part below is what is actually sent.
                    FileDataBodyPart filePart = new FileDataBodyPart("input", anhang.getDatei());
                    String dateiname = anhang.getDatei().getName();
                    // A non-empty display name overrides the file name, e.g. file "tmp123.pdf"
                    // with name "Bericht.pdf" is sent as "Bericht.pdf".
                    if (anhang.getDateiname() != null && !anhang.getDateiname().isEmpty()) {
                        dateiname = anhang.getDateiname();
                    }
                    // Throws IOException if the file cannot be opened; streams opened earlier are
                    // still closed by the finally block.
                    InputStream inputStream = Files.newInputStream(anhang.getDatei().toPath());
                    inputStreams.add(inputStream);
                    StreamDataBodyPart streamPart = new StreamDataBodyPart("input", inputStream, dateiname, filePart.getMediaType());
                    multipart.bodyPart(streamPart);
                }

                // The body is sent with the multipart's own media type, which carries the
                // boundary; the response is closed by try-with-resources.
                try (Response response = webTarget
                        .request(MediaType.TEXT_PLAIN_TYPE)
                        .post(Entity.entity(multipart, multipart.getMediaType()))) {
                    // Only status 200 counts as success; any other code, including other 2xx
                    // codes, yields false.
                    boolean ok = response.getStatus() == Response.Status.OK.getStatusCode();
                    String meldung = null;
                    if (response.hasEntity()) {
                        // The body must be read here, before the try-with-resources closes the
                        // response.
                        meldung = response.readEntity(String.class);
                    }
                    if (meldung != null) {
                        LOG.info(meldung);
                    }
                    // Key is the success flag; value is the response text, or null when there was
                    // no body.
                    return new AbstractMap.SimpleEntry<>(ok, meldung);
                }
            } finally {
                for (InputStream inputStream : inputStreams) {
                    try {
                        // A failed close is only logged, so it neither masks the returned result
                        // nor hides an exception already thrown.
                        inputStream.close();
                    }
                    catch (IOException e) {
                        LOG.warn(e);
                    }
                }
            }
        }
    }

    /**
     * Erstellt einen GusBoxMailVersand. Wenn die Mail versendet werden soll, dann muss anschließend noch verschickeMail() aufgerufen werden.
     *
     * @param sGusBoxIP IP der GusBox ohne vorangestelltes Protokoll. Für den Versand per REST-Service wird http verwendet.
     * @return Ein Objekt, über das der Versand der Mail konfiguriert und ausgeführt werden kann.
     */
    public static GusBoxMailversand erstelleGusBoxMailVersand(String sGusBoxIP) {
        // Only configures; nothing is sent until verschickeMail is called.
        return new GusBoxMailversand(sGusBoxIP);
    }
}
