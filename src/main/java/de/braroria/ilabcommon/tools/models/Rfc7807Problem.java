/*
 * Gson maps the type, title and detail members of a problem response into these fields by their
 * serialized names. Other members of the JSON object are not mapped, and the class exposes only
 * getters.
 */
package de.braroria.ilabcommon.tools.models;

import com.google.gson.annotations.SerializedName;

import de.braroria.ilabcommon.models.annotationen.JsonRoot;

/**
 * Fehlerantwort nach RFC 7807 ("application/problem+json").
 */
@JsonRoot
public class Rfc7807Problem {

	@SerializedName("type")
	private String type;

	@SerializedName("title")
	private String title;

	@SerializedName("detail")
	private String detail;

	public String getType() {
		return type;
	}

	public String getTitle() {
		return title;
	}

	public String getDetail() {
		return detail;
	}
}
