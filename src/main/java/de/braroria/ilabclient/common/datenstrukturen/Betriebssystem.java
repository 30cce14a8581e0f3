/*
 * Operating-system values whose Gson serialized names equal the constant names, including ALLE and
 * UNBEKANNT.
 */
package de.braroria.ilabclient.common.datenstrukturen;

import com.google.gson.annotations.SerializedName;

public enum Betriebssystem
{
   @SerializedName("WINDOWS") WINDOWS, @SerializedName("MAC") MAC, @SerializedName("LINUX") LINUX, @SerializedName("ALLE") ALLE, @SerializedName("UNBEKANNT") UNBEKANNT;
}
