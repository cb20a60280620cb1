package com.ads.api.util;

import com.ads.api.beans.email.EmailAttachment;
import com.ads.api.beans.email.EmailContext;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.RequestStatus;
import com.security.MappingService;
import com.security.SqlQueryLoader;
import com.zalnorex.mm.util.CryptoLibrary;

import jakarta.activation.DataHandler;
import jakarta.activation.FileDataSource;
import jakarta.mail.Authenticator;
import jakarta.mail.Message;
import jakarta.mail.Multipart;
import jakarta.mail.PasswordAuthentication;
import jakarta.mail.Session;
import jakarta.mail.Transport;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeBodyPart;
import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Properties;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Sends the application's e-mail through the SMTP server of the e-mail settings.
 * <p>
 * The settings are the application preferences the settings screens save, one a row
 * (MappingService.saveEmailDetails), kept in memory: initEmailService loads them at start and
 * whenever they are saved. Their names: HOST, HOST_PORT, FROM_EMAIL, FROM_EMAIL_PWD (stored
 * encrypted), ADMIN_EMAIL_USER_NAME, EMAIL_USE_AUTHENTICATION, EMAIL_USE_SSL and EMAIL_USE_TSL
 * ("true"/"1" switch an option on).
 */
public final class EmailUtil {

	private static final Logger logger = LogManager.getLogger(EmailUtil.class);

	private static final String PASSWORD = "FROM_EMAIL_PWD";

	/**
	 * This class never changes this object in place. It only builds new Properties and swaps them
	 * in under the class lock, so a copy taken for a send stays as it was.
	 */
	private static Properties emailProperties = new Properties();

	private EmailUtil() {
	}

	/** Loads the e-mail settings from the application preferences (the password decrypted). */
	public static synchronized void initEmailService() {
		Properties properties = MappingService.getEmailProperties();
		String password = properties.getProperty(PASSWORD);
		// An absent or empty password is left as it is; only a non-empty one is decrypted.
		if (password != null && !password.isEmpty()) {
			try {
				properties.setProperty(PASSWORD, new CryptoLibrary().decrypt(password));
			} catch (Exception e) {
				logger.error("The saved e-mail password could not be decrypted", e);
				// A password that cannot be decrypted becomes empty. From then on a send
				// authenticates only when EMAIL_USE_AUTHENTICATION is on.
				properties.setProperty(PASSWORD, "");
			}
		}
		// The settings are swapped in only after decryption, so readers never see the encrypted
		// password in the current settings.
		emailProperties = properties;
	}

	/** A copy of the current e-mail settings. */
	public static synchronized Properties getEmailProperties() {
		Properties copy = new Properties();
		// Callers get a copy, so changes they make, such as the overlay in testEmailService, never
		// reach the shared settings.
		copy.putAll(emailProperties);
		return copy;
	}

	/**
	 * Takes the given settings, which the module ("DEFAULT", "MM", "RM") has just saved as
	 * application preferences, into the current ones (a setting of the same name is replaced).
	 */
	public static synchronized void updateEmailProperties(Properties properties, String module) {
		Properties merged = new Properties();
		merged.putAll(emailProperties);
		// stringPropertyNames skips entries whose key or value is not a String, so such entries
		// are not merged.
		for (String name : properties.stringPropertyNames()) {
			merged.setProperty(name, properties.getProperty(name));
		}
		logger.debug("E-mail settings changed by {}", module);
		// Settings missing from the given properties keep their current values; this never removes
		// a setting.
		emailProperties = merged;
	}

	/**
	 * The subject and message templates of a kind of mail (keys "subject" and "message"), read by
	 * the named query com.ads.api.util.emailutil.getsubjectemailmessage; empty texts for an unknown
	 * kind.
	 */
	public static HashMap<String, String> getSubjectEmailMessage(String messageType) {
		HashMap<String, String> templates = new HashMap<>();
		templates.put("subject", "");
		templates.put("message", "");
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet resultSet = null;
		try {
			connection = ADSConnectionPool.getConnection();
			statement = SqlQueryLoader.prepareStatement(connection, "com.ads.api.util.emailutil.getsubjectemailmessage");
			statement.setString(1, messageType);
			resultSet = statement.executeQuery();
			// Only the first row is read. With no row both texts stay empty, and a null column is
			// stored as null.
			if (resultSet.next()) {
				templates.put("subject", resultSet.getString("SUBJECT"));
				templates.put("message", resultSet.getString("MESSAGE"));
			}
		} catch (Exception e) {
			// Failures are logged, not thrown; the caller gets the empty or partly filled
			// templates.
			logger.error("Exception occurred in getSubjectEmailMessage", e);
		} finally {
			// The result set and statement are released before the connection. Release is called
			// even when they are still null.
			ADSConnectionPool.release(resultSet, statement);
			ADSConnectionPool.release(connection);
		}
		return templates;
	}

	/**
	 * The default e-mail preference of an object type, used when none is saved for it: no mail is
	 * sent and no command is run.
	 */
	public static HashMap<String, String> getEmailPreference(String objectTypeId) {
		HashMap<String, String> preference = new HashMap<>();
		preference.put("OBJECT_TYPE_ID", objectTypeId);
		preference.put("SEND_EMAIL", "false");
		preference.put("EMAIL_COMMAND", "");
		return preference;
	}

	/** Sends the mail with the current settings. */
	public static RequestStatus send(EmailContext emailContext) {
		// The send works on a copy, so an update running at the same time cannot change the
		// settings partway through.
		return send(emailContext, getEmailProperties());
	}

	/** Sends the mail with the given settings, to try them before they are saved. */
	public static RequestStatus testEmailService(EmailContext emailContext, Properties properties) {
		Properties settings = getEmailProperties();
		// The given settings override the saved ones only for this send; the current settings stay
		// unchanged.
		for (String name : properties.stringPropertyNames()) {
			settings.setProperty(name, properties.getProperty(name));
		}
		return send(emailContext, settings);
	}

	private static boolean isOn(Properties properties, String name) {
		String value = properties.getProperty(name);
		// Only "true" in any case, or "1", switch an option on. Null, "yes" or "on" count as off.
		return "true".equalsIgnoreCase(value) || "1".equals(value);
	}

	private static RequestStatus send(EmailContext emailContext, Properties settings) {
		RequestStatus requestStatus = new RequestStatus();
		try {
			Properties mailProperties = new Properties();
			mailProperties.put("mail.smtp.host", settings.getProperty("HOST", ""));
			// Port 25 is used when HOST_PORT is unset; an unset HOST gives an empty host.
			mailProperties.put("mail.smtp.port", settings.getProperty("HOST_PORT", "25"));
			mailProperties.put("mail.smtp.starttls.enable", String.valueOf(isOn(settings, "EMAIL_USE_TSL")));
			mailProperties.put("mail.smtp.ssl.enable", String.valueOf(isOn(settings, "EMAIL_USE_SSL")));
			// ADMIN_EMAIL_USER_NAME is the login when present. FROM_EMAIL is used only when it is
			// absent; an empty ADMIN_EMAIL_USER_NAME stays empty.
			final String user = settings.getProperty("ADMIN_EMAIL_USER_NAME", settings.getProperty("FROM_EMAIL", ""));
			final String password = settings.getProperty(PASSWORD, "");
			// A non-empty password turns authentication on even when EMAIL_USE_AUTHENTICATION is
			// off.
			boolean authenticate = isOn(settings, "EMAIL_USE_AUTHENTICATION") || !password.isEmpty();
			mailProperties.put("mail.smtp.auth", String.valueOf(authenticate));
			Session session = authenticate ? Session.getInstance(mailProperties, new Authenticator() {
				@Override
				protected PasswordAuthentication getPasswordAuthentication() {
					return new PasswordAuthentication(user, password);
				}
			}) : Session.getInstance(mailProperties);

			MimeMessage message = new MimeMessage(session);
			// A sender set on the context wins. A null or empty one falls back to FROM_EMAIL.
			String from = emailContext.getFromEmail() != null && !emailContext.getFromEmail().isEmpty()
					? emailContext.getFromEmail() : settings.getProperty("FROM_EMAIL", "");
			message.setFrom(new InternetAddress(from));
			for (String to : emailContext.getToEmails()) {
				// One To entry may hold several addresses separated by semicolons. Parts are
				// trimmed and blanks skipped: three parts with a blank middle one add two
				// recipients.
				for (String address : to.split(";")) {
					if (!address.trim().isEmpty()) {
						message.addRecipient(Message.RecipientType.TO, new InternetAddress(address.trim()));
					}
				}
			}
			for (String cc : emailContext.getCcEmails()) {
				// Cc entries are used whole, with no split on semicolons and no trimming.
				message.addRecipient(Message.RecipientType.CC, new InternetAddress(cc));
			}
			message.setSubject(emailContext.getSubject(), "UTF-8");

			Multipart multipart = new MimeMultipart();
			MimeBodyPart content = new MimeBodyPart();
			// The body goes out as UTF-8 HTML; null content becomes an empty body.
			content.setContent(emailContext.getEmailContent() == null ? "" : emailContext.getEmailContent(), "text/html; charset=UTF-8");
			multipart.addBodyPart(content);
			for (EmailAttachment attachment : emailContext.getAttachments()) {
				MimeBodyPart part = new MimeBodyPart();
				// The file is read when the message is written out, so a missing file fails the
				// whole send.
				part.setDataHandler(new DataHandler(new FileDataSource(attachment.getFilePath())));
				part.setFileName(attachment.getAttachmentName());
				multipart.addBodyPart(part);
			}
			message.setContent(multipart);
			Transport.send(message);
			requestStatus.setRequestSuccess(true);
			requestStatus.setStatusMessage("Mail sent");
		} catch (Exception e) {
			// Every failure, from a bad address to an SMTP error, comes back as an unsuccessful
			// status carrying the exception message. Nothing is thrown.
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(e.getMessage());
			logger.error("Exception occurred while sending mail", e);
		}
		return requestStatus;
	}
}
