/*
 * Names the three validation states; Gson reads any other JSON value as null.
 */
package de.braroria.ilabcommon.tools.clientschnittstelle.validierung;

import com.google.gson.annotations.SerializedName;

public enum ClientschnittstelleValidierungStatus {

	@SerializedName("VALIDIERT")
	VALIDIERT,
	@SerializedName("UNVALIDIERT")
	UNVALIDIERT,
	@SerializedName("VERWORFEN")
	VERWORFEN;

}
