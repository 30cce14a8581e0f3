package de.braroria.ilabclient.javafx.tools.helpers;

import de.braroria.ilabclient.javafx.Datastore;
import de.braroria.ilabclient.javafx.tools.DateisystemBeobachterMailBasis;
import de.braroria.ilabcommon.tools.CommonHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.stream.Stream;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.activation.FileDataSource;
import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class EMailHelper {
	private static final Logger LOG = LogManager.getLogger();

	private EMailHelper() {}

	/**
	 * Erstellt einen neuen Mailversand mit den gegebenen Parametern.
	 *
	 * @param host SMTP-Server
	 * @param port SMTP-Port
	 * @return ein neuer E-Mailversand
	 */
	public static EMailversand erstelleEMailVersand(final String host, final Integer port) {
		return new EMailversand(host, port);
	}

	/**
	 * Builder for one mail; setters return this and all checks run only in verschickeMail.
	 */
	public static final class EMailversand {
		private static final int PORT_TLS_DEFAULT = 587;
		private static final int PORT_SSL_DEFAULT = 465;
		private static final int PORT_DEFAULT = 25;
		private static final String PRAEFIX_TMP = "tmp-";
		private static final String ENDUNG_PDF = ".pdf";

		private final String host;
		private final Integer port;
		private boolean sslAktiv = false;
		private boolean tlsAktiv = false;
		private String anhangKennwort;
		private int schluessellaenge = 0;
		private String verschluesselungsalgorithmus = null;
		private String absender;
		private String betreff;
		private String mailText;
		private String empfaenger = null;
		private String empfaengerCC = null;
		private String empfaengerBCC = null;
		private List<DateisystemBeobachterMailBasis.Anhang> anhaenge = new ArrayList<>();
		/**
		 * Default temp directory is fixed when the instance is created.
		 */
		private Path verzeichnisTemp = Datastore.ermittleTempverzeichnis();

		private EMailversand(final String sHost, final Integer iPort) {
			host = sHost;
			port = iPort;
		}

		/**
		 * Verwende SSL, sofern gesetzt.
		 * 
		 * @param sslAktiv
		 *            Verwende SSL, sofern gesetzt
		 * @return das aktualisierte {@link EMailversand}
		 */
		public EMailversand mitSslAktiv(final boolean sslAktiv) {
			this.sslAktiv = sslAktiv;
			return this;
		}

		/**
		 * Verwende TLS, sofern gesetzt.
		 * 
		 * @param tlsAktiv
		 *            Verwende TLS, sofern gesetzt
		 * @return das aktualisierte {@link EMailversand}
		 */
		public EMailversand mitTlsAktiv(final boolean tlsAktiv) {
			this.tlsAktiv = tlsAktiv;
			return this;
		}

		/**
		 * Absender der E-Mail.
		 * 
		 * @param absender
		 *            Absender der E-Mail
		 * @return das aktualisierte {@link EMailversand}
		 */
		public EMailversand mitAbsender(final String absender) {
			this.absender = absender;
			return this;
		}

		/**
		 * Betreff der E-Mail.
		 * 
		 * @param betreff
		 *            Betreff der E-Mail
		 * @return das aktualisierte {@link EMailversand}
		 */
		public EMailversand mitBetreff(final String betreff) {
			this.betreff = betreff;
			return this;
		}

		/**
		 * Text der E-Mail.
		 * 
		 * @param mailText
		 *            Text der E-Mail
		 * @return das aktualisierte {@link EMailversand}
		 */
		public EMailversand mitMailText(final String mailText) {
			this.mailText = mailText;
			return this;
		}

		/**
		 * Kennwort zum Verschlüsseln von PDF-Anhängen.
		 * 
		 * @param anhangKennwort
		 *            Kennwort zum Verschlüsseln von PDF-Anhängen
		 * @return das aktualisierte {@link EMailversand}
		 */
		public EMailversand mitAnhangKennwort(final String anhangKennwort) {
			this.anhangKennwort = anhangKennwort;
			return this;
		}

		/**
		 * Algorithmus zum Verschlüsseln der Anhänge.
		 * 
		 * @param verschluesselungsalgorithmus
		 *            Algorithmus zum Verschlüsseln der Anhänge
		 * @return das aktualisierte {@link EMailversand}
		 */
		public EMailversand mitVerschluesselungsalgorithmus(final String verschluesselungsalgorithmus) {
			this.verschluesselungsalgorithmus = verschluesselungsalgorithmus;
			return this;
		}

		/**
		 * Schlüssellänge zum Verschlüsseln der Anhänge.
		 * 
		 * @param schluessellaenge
		 *            Schlüssellänge zum Verschlüsseln der Anhänge
		 * @return das aktualisierte {@link EMailversand}
		 */
		public EMailversand mitSchluessellaenge(final int schluessellaenge) {
			this.schluessellaenge = schluessellaenge;
			return this;
		}

		/**
		 * Verzeichnis für temporäre Dateien.
		 * 
		 * @param verzeichnisTemp
		 *            Verzeichnis für temporäre Dateien
		 * @return das aktualisierte {@link EMailversand}
		 */
		public EMailversand mitVerzeichnisTemp(final Path verzeichnisTemp) {
			this.verzeichnisTemp = verzeichnisTemp;
			return this;
		}

		/**
		 * Empfänger der E-Mail.
		 * Mehrere Empfaenger mit Komma getrennt.
		 * 
		 * @param empfaenger
		 *            Empfänger der E-Mail
		 * @return das aktualisierte {@link EMailversand}
		 */
		public EMailversand mitEmpfaenger(final String empfaenger) {
			this.empfaenger = empfaenger;
			return this;
		}

		/**
		 * CC-Empfänger der E-Mail.
		 * Mehrere Empfaenger mit Komma getrennt.
		 * 
		 * @param empfaengerCC
		 *            CC-Empfänger der E-Mail
		 * @return das aktualisierte {@link EMailversand}
		 */
		public EMailversand mitEmpfaengerCC(final String empfaengerCC) {
			this.empfaengerCC = empfaengerCC;
			return this;
		}

		/**
		 * BCC-Empfänger der E-Mail.
		 * Mehrere Empfaenger mit Komma getrennt.
		 * 
		 * @param empfaengerBCC
		 *            BCC-Empfänger der E-Mail
		 * @return das aktualisierte {@link EMailversand}
		 */
		public EMailversand mitEmpfaengerBCC(final String empfaengerBCC) {
			this.empfaengerBCC = empfaengerBCC;
			return this;
		}

		/**
		 * Anhänge.
		 * 
		 * @param anhaenge
		 *            Anhänge
		 * @return das aktualisierte {@link EMailversand}
		 */
		public EMailversand mitAnhaenge(final List<DateisystemBeobachterMailBasis.Anhang> anhaenge) {
			this.anhaenge = anhaenge;
			return this;
		}

		/**
		 * Verschickt die E-Mail.
		 *
		 * @param benutzername Benutzername am SMTP-Server
		 * @param kennwort Kennwort am SMTP-Server
		 * @return Erfolg und Rückmeldungstext
		 */
		public Map.Entry<Boolean, String> verschickeMail(final String benutzername, final String kennwort) {
			// Überprüfe Eingaben, ggf. mit Rückmeldung
			if (null == host) {
				return erstelleFehler("host not specified");
			}
			Integer portVerwenden = port;
			// Without an explicit port, TLS takes precedence over SSL when both flags are set:
			// 587, then 465, otherwise 25.
			if (null == portVerwenden) {
				if (tlsAktiv) {
					portVerwenden = EMailversand.PORT_TLS_DEFAULT;
				} else if (sslAktiv) {
					portVerwenden = EMailversand.PORT_SSL_DEFAULT;
				} else {
					portVerwenden = EMailversand.PORT_DEFAULT;
				}
			}
			// Wenn Benutzer/Kennwort nicht angegeben, aber TLS/SSL gesetzt ist -> Fehler
			if ((CommonHelpers.istNullOderLeer(benutzername) || CommonHelpers.istNullOderLeer(kennwort))
					&& (tlsAktiv || sslAktiv)) {
				return erstelleFehler("username/password not specified");
			}
			// Wenn Benutzername angegeben ist aber nicht Kennwort -> Fehler
			if (!CommonHelpers.istNullOderLeer(benutzername) && CommonHelpers.istNullOderLeer(kennwort)) {
				return erstelleFehler("password not specified");
			}

			final String charsetUTF8 = "UTF-8";

			// Setze Properties
			final Properties properties = new Properties();
			Authenticator authenticator = null;
			properties.put("mail.mime.charset", charsetUTF8);
			properties.put("mail.smtp.host", host);
			properties.put("mail.smtp.port", portVerwenden);
			// Authentication is only turned on when a username is given; a password alone is
			// ignored.
			if (null != benutzername && !benutzername.isEmpty()) {
				properties.put("mail.smtp.auth", "true");
				authenticator = new javax.mail.Authenticator() {
					@Override
					protected PasswordAuthentication getPasswordAuthentication() {
						return new PasswordAuthentication(benutzername, kennwort);
					}
				};
			}
			// Wenn TLS aktiviert ist
			if (tlsAktiv) {
				properties.put("mail.smtp.starttls.enable", "true");
			}
			// Wenn SSL aktiviert ist
			if (sslAktiv) {
				// SSL uses an SSL socket on the same port instead of STARTTLS.
				properties.put("mail.smtp.socketFactory.port", portVerwenden);
				properties.put("mail.smtp.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
			}

			Message message;
			// These checks run after the properties are built but before any session or network
			// use.
			if (null == absender || absender.isEmpty()) {
				return erstelleFehler("sender not specified");
			}
			if (null == empfaenger || empfaenger.isEmpty()) {
				return erstelleFehler("recipients not specified");
			}
			try {
				// Session bekommen
				final Session session = null == authenticator ? Session.getInstance(properties)
						: Session.getInstance(properties, authenticator);

				// Nachricht erzeugen
				message = new MimeMessage(session);
				message.setFrom(new InternetAddress(absender));
				// parse accepts a comma-separated list, so one string can hold several recipients.
				message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(empfaenger));
				if (null != empfaengerCC && !empfaengerCC.isEmpty()) {
					message.setRecipients(Message.RecipientType.CC, InternetAddress.parse(empfaengerCC));
				}
				if (null != empfaengerBCC && !empfaengerBCC.isEmpty()) {
					message.setRecipients(Message.RecipientType.BCC, InternetAddress.parse(empfaengerBCC));
				}
				message.setSubject(betreff);
				Multipart multipart = null;
				// A multipart is built only with attachments; otherwise the text goes in as a
				// plain body.
				if (null != anhaenge && !anhaenge.isEmpty()) {
					multipart = new MimeMultipart("mixed");
					final MimeBodyPart mbpText = new MimeBodyPart();
					mbpText.setText(mailText);
					multipart.addBodyPart(mbpText);
					for (final DateisystemBeobachterMailBasis.Anhang anhang : anhaenge) {
						File fDateiAnhaengen = anhang.getDatei();
						String sDateiname = anhang.getDatei().getName();
						// The display name overrides the file name and also decides whether the
						// file is treated as PDF.
						if (null != anhang.getDateiname() && !anhang.getDateiname().isEmpty()) {
							sDateiname = anhang.getDateiname();
						}
						// Only PDFs are encrypted, into a uniquely named copy; the original file
						// is left unchanged and still attached when no password is set.
						if (null != anhangKennwort && !anhangKennwort.isEmpty() && sDateiname.toLowerCase(
								Locale.ENGLISH).endsWith(EMailversand.ENDUNG_PDF)) {
							final String tempDateiname = EMailversand.PRAEFIX_TMP + UUID.randomUUID().toString()
									+ EMailversand.ENDUNG_PDF;
							fDateiAnhaengen = erstelleTemporaereDatei(tempDateiname);
							PDFHelper.verschluesselePDF(anhang.getDatei(), fDateiAnhaengen, anhangKennwort,
									verschluesselungsalgorithmus, schluessellaenge);
						}
						final MimeBodyPart mimeBodyPart = new MimeBodyPart();
						// Datei in Nachricht kodieren
						final DataSource dataSource = new FileDataSource(fDateiAnhaengen);
						mimeBodyPart.setDataHandler(new DataHandler(dataSource));
						mimeBodyPart.setFileName(sDateiname);
						multipart.addBodyPart(mimeBodyPart);
					}
				}
				if (null == multipart) {
					message.setText(mailText);
				} else {
					message.setContent(multipart);
				}

				// Nachricht senden
				Transport.send(message);
			} catch (final Exception e) {
				// Any failure, including encryption and address parsing, becomes a failure result
				// with the exception message.
				LOG.info(e);
				return erstelleFehler(e.getMessage());
			} finally {
				// Runs after success and failure alike, deleting all "tmp-*.pdf" files in the
				// directory, including ones from other sends sharing it.
				entferneTemporaereDateien(EMailversand.PRAEFIX_TMP, EMailversand.ENDUNG_PDF);
			}
			return erstelleRueckmeldung(true, "message sent");
		}

		private void entferneTemporaereDateien(final String dateinamePraefix, final String dateinameSuffix) {
			// Nothing to delete if the directory was never created.
			if (!Files.isDirectory(verzeichnisTemp)) { // keine Dateien vorhanden, da kein Verzeichnis
				return;
			}
			try (Stream<Path> dateienStream = Files.list(verzeichnisTemp);) {
				dateienStream.filter(p -> p.getFileName().toString().startsWith(dateinamePraefix)
						&& p.getFileName().toString().endsWith(dateinameSuffix)).forEach(p -> {
							try {
								Files.delete(p);
							} catch (IOException e) {
								// kann Datei nicht gelöscht werden, lösche nach Beenden des Programms
								p.toFile().deleteOnExit();
							}
						});
			} catch (IOException e) {
				EMailHelper.LOG.error(e);
			}
		}

		private File erstelleTemporaereDatei(final String dateiname) throws IOException {
			// Creates the directory only on first need; the file itself is not created here.
			if (!Files.exists(verzeichnisTemp)) { // Verzeichnis erstellen, wenn nicht vorhanden
				Files.createDirectories(verzeichnisTemp);
			}
			return verzeichnisTemp.resolve(dateiname).toFile();
		}

		private Map.Entry<Boolean, String> erstelleFehler(final String meldung) {
			return erstelleRueckmeldung(false, meldung);
		}

		private Map.Entry<Boolean, String> erstelleRueckmeldung(final boolean ok, final String meldung) {
			// The key is the success flag, the value the message for the caller.
			return new AbstractMap.SimpleEntry<>(ok, meldung);
		}
	}
}
