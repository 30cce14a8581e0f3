package de.braroria.ilabclient.javafx.datenstrukturen.einstellungen;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Abstract base for mail watcher settings, so only subclasses are instantiated. Subclasses inherit
 * the JSON key transferSettingsGlobal, typed with their own TransferSettings (T).
 */
public abstract class EinstellungenDateisystemBeobachterMailBasis<T extends EinstellungenDateisystemBeobachterMailBasis.TransferSettings> {

    /**
     * Static, so the type parameter of the enclosing class does not make references to it raw.
     * All fields are wrapper or reference types, so a key missing from the JSON reads as null, not
     * as false or empty.
     */
    public static class TransferSettings {
        @SerializedName("sender")
        public String sender;

        @SerializedName("recipients")
        public String recipients;

        @SerializedName("recipientsCC")
        public String recipientsCC;

        @SerializedName("recipientsBCC")
        public String recipientsBCC;

        @SerializedName("subject")
        public String subject;

        @SerializedName("content")
        public String content;

        @SerializedName("attachmentExtensions")
        public List<String> attachmentExtensions;

        @SerializedName("sendAttachments")
        public Boolean sendAttachments;

        @SerializedName("attachmentPassword")
        public String attachmentPassword;

        @SerializedName("filenameFields")
        public List<String> filenameFields;

        @SerializedName("filenameFieldSeparator")
        public String filenameFieldSeparator;

        @SerializedName("dialogFields")
        public List<String> dialogFields;

        @SerializedName("dialogTitle")
        public String dialogTitle;

        @SerializedName("dialogHeader")
        public String dialogHeader;

        @SerializedName("csvFile")
        public String csvFile;

        @SerializedName("csvFields")
        public List<String> csvFields;

        @SerializedName("csvDelimiter")
        public String csvDelimiter;

        @SerializedName("csvQuote")
        public String csvQuote;

        @SerializedName("csvCharset")
        public String csvCharset;

        /**
         * The key length is kept as a string, unlike the Integer databaseEncryptionKeyLength in
         * EinstellungenLokal.
         */
        @SerializedName("encryptionKeylength")
        public String encryptionKeylength;

        @SerializedName("encryptionAlgorithm")
        public String encryptionAlgorithm;
    }

    @SerializedName("transferSettingsGlobal")
    public T transferSettingsGlobal;

}
