/*
 * CSV output options for the report list, all public reference types, so a key missing from the
 * JSON leaves the field null, not false or empty.
 */
package de.braroria.ilabclient.javafx.datenstrukturen.einstellungen;

import com.google.gson.annotations.SerializedName;

public class EinstellungenLokalBefundlisteCsv {

    @SerializedName("writeHeader")
    public Boolean writeHeader;

    @SerializedName("delimiter")
    public String delimiter;

    @SerializedName("quote")
    public String quote;

    @SerializedName("quoteMode")
    public String quoteMode;

    @SerializedName("recordSeparator")
    public String recordSeparator;

    @SerializedName("charset")
    public String charset;
}
