/*
 * Holds one certificate-issuer row from a JDBC ResultSet: the issuer text, an allowed flag and a
 * lab id. vonResultSet builds an instance from the current row, moving the cursor once only if no
 * row is current. Nullable columns keep the field defaults when SQL NULL.
 */
package de.braroria.ilabclient.javafx.datenstrukturen.dbitech;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;

public class IlabserverCertificate implements Serializable {

	private static final long serialVersionUID = 1L;

	protected String certIssuer;
	private static final String SPALTE_CERT_ISSUER = "CERT_ISSUER";

	protected Boolean allowed = true;
	private static final String SPALTE_ALLOWED = "ALLOWED";

	protected String labId = "";
	private static final String SPALTE_LAB_ID = "LAB_ID";

	public String getCertIssuer() {
		return this.certIssuer;
	}

	public void setCertIssuer(String value) {
		this.certIssuer = value;
	}

	public Boolean isAllowed() {
		return this.allowed;
	}

	public void setAllowed(Boolean value) {
		this.allowed = value;
	}

	public String getLabId() {
		return this.labId;
	}

	public void setLabId(String value) {
		this.labId = value;
	}

	/**
	 * The getObject(1) probe checks whether the cursor already sits on a row. If reading fails,
	 * next() is called and null is returned when there is no row, so a positioned ResultSet is
	 * read without advancing.
	 */
	public static IlabserverCertificate vonResultSet(final ResultSet rs) throws SQLException {
		try {
			rs.getObject(1);
		} catch (SQLException e) {
			if (!rs.next()) {
				return null;
			}
		}
		final IlabserverCertificate ilabserverCertificates;

		ilabserverCertificates = new IlabserverCertificate();

		ilabserverCertificates.setCertIssuer(rs.getString(SPALTE_CERT_ISSUER));
		// Without this check a NULL column would turn allowed from true into false, since
		// getBoolean yields false for NULL.
		if (rs.getObject(SPALTE_ALLOWED) != null) {
			ilabserverCertificates.setAllowed(rs.getBoolean(SPALTE_ALLOWED));
		}
		if (rs.getObject(SPALTE_LAB_ID) != null) {
			ilabserverCertificates.setLabId(rs.getString(SPALTE_LAB_ID));
		}

		return ilabserverCertificates;
	}

}
