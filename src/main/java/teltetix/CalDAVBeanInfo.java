/*
 * Describes the CalDAV bean's properties to JavaBeans introspection. getPropertyDescriptors builds
 * one PropertyDescriptor per property against the CalDAV class and binds it to named getter and
 * setter methods. Where set, it also attaches a tooltip text, a hidden flag or a custom editor,
 * then returns the descriptors in one array. The editors it names let a builder tool show some int
 * properties as symbolic tags. The descriptors are rebuilt on every call, so callers never share
 * descriptor objects.
 */
package teltetix;

import java.awt.Image;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class CalDAVBeanInfo extends SimpleBeanInfo {

  /**
   * Every descriptor below is resolved against this class. The PropertyDescriptor constructor
   * looks the named accessor methods up on it, so renaming a getter or setter on CalDAV means
   * changing the matching string here.
   */
  Class beanClass = teltetix.CalDAV.class;

  /**
   * Returning null for every iconKind means the bean supplies no icon of any size or color depth,
   * the same answer SimpleBeanInfo gives by default.
   */
  public Image getIcon(int iconKind) {
    return null;
  }

  /**
   * Builds a fresh array on each call. Read-only properties pass null as the setter name, so only
   * the getter has to exist on CalDAV. Hidden ones are flagged so tools can leave them out of
   * ordinary property sheets.
   */
  public PropertyDescriptor[] getPropertyDescriptors() {
    try {
      // About and RuntimeLicense are created first but placed last in the returned array. Each
      // gets its own editor class and no short description.
      PropertyDescriptor pd_About = new PropertyDescriptor("About", beanClass, "getAbout", "setAbout");
      pd_About.setPropertyEditorClass(CalDAVAboutPropertyEditor.class);
      PropertyDescriptor pd_RuntimeLicense = new PropertyDescriptor("RuntimeLicense", beanClass, "getRuntimeLicense", "setRuntimeLicense");
      pd_RuntimeLicense.setPropertyEditorClass(CalDAVRuntimeLicensePropertyEditor.class);

      // A null write method makes the property read-only: only getAlarms is looked up, and tools
      // offer no edit field for it.
      PropertyDescriptor pd_alarms = new PropertyDescriptor("alarms", beanClass, "getAlarms", null);
      pd_alarms.setShortDescription("An alarm related to the event.");
      PropertyDescriptor pd_attendees = new PropertyDescriptor("attendees", beanClass, "getAttendees", "setAttendees");
      pd_attendees.setShortDescription("Defines one or more participants that have been invited to the event.");
      PropertyDescriptor pd_authorization = new PropertyDescriptor("authorization", beanClass, "getAuthorization", "setAuthorization");
      pd_authorization.setShortDescription("This property includes the Authorization string to be sent to the server.");
      PropertyDescriptor pd_authScheme = new PropertyDescriptor("authScheme", beanClass, "getAuthScheme", "setAuthScheme");
      pd_authScheme.setShortDescription("This property specifies the authentication scheme to use when server authentication is required.");
      // The editor turns the stored int into a named tag, so a tool shows a choice list instead of
      // a number. eventType, followRedirects and SSLProvider follow the same pattern below.
      pd_authScheme.setPropertyEditorClass(CalDAVAuthSchemePropertyEditor.class);
      PropertyDescriptor pd_calendars = new PropertyDescriptor("calendars", beanClass, "getCalendars", null);
      pd_calendars.setShortDescription("A collection of calendars.");
      PropertyDescriptor pd_categories = new PropertyDescriptor("categories", beanClass, "getCategories", "setCategories");
      pd_categories.setShortDescription("Used to specify categories or subtypes of the calendar event.");
      PropertyDescriptor pd_classification = new PropertyDescriptor("classification", beanClass, "getClassification", "setClassification");
      pd_classification.setShortDescription("Defines the access classification for a calendar class.");
      PropertyDescriptor pd_completed = new PropertyDescriptor("completed", beanClass, "getCompleted", "setCompleted");
      pd_completed.setShortDescription("Date and time that a to-do was actually completed.");
      // Boolean state is read through the is-prefixed getter, named explicitly here. It is both
      // read-only and hidden, while the similar idle flag below is read-only but stays visible.
      PropertyDescriptor pd_connected = new PropertyDescriptor("connected", beanClass, "isConnected", null);
      pd_connected.setShortDescription("Whether the class is connected.");
      pd_connected.setHidden(true);
      // Cookies are read-only and hidden. Tools get the collection through the getter but cannot
      // replace it.
      PropertyDescriptor pd_cookies = new PropertyDescriptor("cookies", beanClass, "getCookies", null);
      pd_cookies.setShortDescription("A collection of cookies.");
      pd_cookies.setHidden(true);
      // Read-only and hidden, like cookies: the list object itself is exposed only through its
      // getter.
      PropertyDescriptor pd_customProperties = new PropertyDescriptor("customProperties", beanClass, "getCustomProperties", null);
      pd_customProperties.setShortDescription("List of extra properties that may be used to extend the functionality of this class.");
      pd_customProperties.setHidden(true);
      PropertyDescriptor pd_description = new PropertyDescriptor("description", beanClass, "getDescription", "setDescription");
      pd_description.setShortDescription("Provides a complete description of the calendar event.");
      PropertyDescriptor pd_dueDate = new PropertyDescriptor("dueDate", beanClass, "getDueDate", "setDueDate");
      pd_dueDate.setShortDescription("Specifies the due date for a calendar event.");
      PropertyDescriptor pd_duration = new PropertyDescriptor("duration", beanClass, "getDuration", "setDuration");
      pd_duration.setShortDescription("Duration of the calendar event.");
      PropertyDescriptor pd_endDate = new PropertyDescriptor("endDate", beanClass, "getEndDate", "setEndDate");
      pd_endDate.setShortDescription("Specifies the date and time that a calendar event ends.");
      // The property name keeps the capital letters of its accessors, so tools see ETag rather
      // than a lower-cased form. The same holds for the SSL properties, UID and URL.
      PropertyDescriptor pd_ETag = new PropertyDescriptor("ETag", beanClass, "getETag", "setETag");
      pd_ETag.setShortDescription("Identifier returned by the CalDAV server which is used to synchronize edits.");
      PropertyDescriptor pd_eventType = new PropertyDescriptor("eventType", beanClass, "getEventType", "setEventType");
      pd_eventType.setShortDescription("Indicates the type of calendar object resource.");
      pd_eventType.setPropertyEditorClass(CalDAVEventTypePropertyEditor.class);
      PropertyDescriptor pd_firewall = new PropertyDescriptor("firewall", beanClass, "getFirewall", "setFirewall");
      pd_firewall.setShortDescription("A set of properties related to firewall access.");
      // Carries its own editor, so the redirect policy appears as one of the redirect tags rather
      // than a raw int.
      PropertyDescriptor pd_followRedirects = new PropertyDescriptor("followRedirects", beanClass, "getFollowRedirects", "setFollowRedirects");
      pd_followRedirects.setShortDescription("Determines what happens when the server issues a redirect.");
      pd_followRedirects.setPropertyEditorClass(CalDAVFollowRedirectsPropertyEditor.class);
      PropertyDescriptor pd_freeBusy = new PropertyDescriptor("freeBusy", beanClass, "getFreeBusy", null);
      pd_freeBusy.setShortDescription("Specifies the times when the calendar owner is free or busy.");
      // Read-only and not hidden, unlike connected, so tools can display the current idle state.
      PropertyDescriptor pd_idle = new PropertyDescriptor("idle", beanClass, "isIdle", null);
      pd_idle.setShortDescription("The current status of the class.");
      PropertyDescriptor pd_lastModified = new PropertyDescriptor("lastModified", beanClass, "getLastModified", "setLastModified");
      pd_lastModified.setShortDescription("The date and time that the information associated with the calendar event was last revised in the calendar store.");
      PropertyDescriptor pd_localHost = new PropertyDescriptor("localHost", beanClass, "getLocalHost", "setLocalHost");
      pd_localHost.setShortDescription("The name of the local host or user-assigned IP interface through which connections are initiated or accepted.");
      PropertyDescriptor pd_location = new PropertyDescriptor("location", beanClass, "getLocation", "setLocation");
      pd_location.setShortDescription("Defines the intended venue for the activity defined by a calendar class.");
      PropertyDescriptor pd_lockProperties = new PropertyDescriptor("lockProperties", beanClass, "getLockProperties", "setLockProperties");
      pd_lockProperties.setShortDescription("Fields used when locking and unlocking a calendar resource.");
      PropertyDescriptor pd_organizer = new PropertyDescriptor("organizer", beanClass, "getOrganizer", "setOrganizer");
      pd_organizer.setShortDescription("Defines the organizer of a calendar event.");
      // Hidden from ordinary property sheets yet still writable, since a setter is bound.
      PropertyDescriptor pd_otherHeaders = new PropertyDescriptor("otherHeaders", beanClass, "getOtherHeaders", "setOtherHeaders");
      pd_otherHeaders.setShortDescription("Other headers as determined by the user (optional).");
      pd_otherHeaders.setHidden(true);
      // Read-only and hidden: the headers come from the last request, so the bean has no setter
      // for them.
      PropertyDescriptor pd_parsedHeaders = new PropertyDescriptor("parsedHeaders", beanClass, "getParsedHeaders", null);
      pd_parsedHeaders.setShortDescription("This property includes a collection of headers returned from the last request.");
      pd_parsedHeaders.setHidden(true);
      PropertyDescriptor pd_password = new PropertyDescriptor("password", beanClass, "getPassword", "setPassword");
      pd_password.setShortDescription("This property includes a password if authentication is to be used.");
      PropertyDescriptor pd_priority = new PropertyDescriptor("priority", beanClass, "getPriority", "setPriority");
      pd_priority.setShortDescription("Defines the relative priority for a calendar event.");
      PropertyDescriptor pd_proxy = new PropertyDescriptor("proxy", beanClass, "getProxy", "setProxy");
      pd_proxy.setShortDescription("A set of properties related to proxy access.");
      PropertyDescriptor pd_recurrence = new PropertyDescriptor("recurrence", beanClass, "getRecurrence", "setRecurrence");
      pd_recurrence.setShortDescription("Defines the recurrence set for the event.");
      PropertyDescriptor pd_relatedTo = new PropertyDescriptor("relatedTo", beanClass, "getRelatedTo", "setRelatedTo");
      pd_relatedTo.setShortDescription("Represents a relationship or reference between this calendar event and another.");
      PropertyDescriptor pd_reportFilter = new PropertyDescriptor("reportFilter", beanClass, "getReportFilter", "setReportFilter");
      pd_reportFilter.setShortDescription("Criteria used to filter reports.");
      PropertyDescriptor pd_sequence = new PropertyDescriptor("sequence", beanClass, "getSequence", "setSequence");
      pd_sequence.setShortDescription("Defines the revision sequence number of the event within a sequence of revisions.");
      PropertyDescriptor pd_SSLAcceptServerCert = new PropertyDescriptor("SSLAcceptServerCert", beanClass, "getSSLAcceptServerCert", "setSSLAcceptServerCert");
      pd_SSLAcceptServerCert.setShortDescription("Instructs the class to unconditionally accept the server certificate that matches the supplied certificate.");
      PropertyDescriptor pd_SSLCert = new PropertyDescriptor("SSLCert", beanClass, "getSSLCert", "setSSLCert");
      pd_SSLCert.setShortDescription("The certificate to be used during Secure Sockets Layer (SSL) negotiation.");
      // Uses the SSL provider editor, which maps the stored int to one of three provider tags.
      PropertyDescriptor pd_SSLProvider = new PropertyDescriptor("SSLProvider", beanClass, "getSSLProvider", "setSSLProvider");
      pd_SSLProvider.setShortDescription("The Secure Sockets Layer/Transport Layer Security (SSL/TLS) implementation to use.");
      pd_SSLProvider.setPropertyEditorClass(CalDAVSSLProviderPropertyEditor.class);
      // Read-only: the server certificate of the last connection is only reported, whereas SSLCert
      // and SSLAcceptServerCert above can be set.
      PropertyDescriptor pd_SSLServerCert = new PropertyDescriptor("SSLServerCert", beanClass, "getSSLServerCert", null);
      pd_SSLServerCert.setShortDescription("The server certificate for the last established connection.");
      PropertyDescriptor pd_startDate = new PropertyDescriptor("startDate", beanClass, "getStartDate", "setStartDate");
      pd_startDate.setShortDescription("Specifies the date and time that an event begins.");
      PropertyDescriptor pd_status = new PropertyDescriptor("status", beanClass, "getStatus", "setStatus");
      pd_status.setShortDescription("Defines the overall status or confirmation for the calendar event.");
      PropertyDescriptor pd_summary = new PropertyDescriptor("summary", beanClass, "getSummary", "setSummary");
      pd_summary.setShortDescription("Defines a short summary or subject for the calendar event.");
      PropertyDescriptor pd_timeout = new PropertyDescriptor("timeout", beanClass, "getTimeout", "setTimeout");
      pd_timeout.setShortDescription("The timeout for the class.");
      PropertyDescriptor pd_timestamp = new PropertyDescriptor("timestamp", beanClass, "getTimestamp", "setTimestamp");
      pd_timestamp.setShortDescription("Specifies the date and time that the instance of the event was created.");
      PropertyDescriptor pd_timezone = new PropertyDescriptor("timezone", beanClass, "getTimezone", "setTimezone");
      pd_timezone.setShortDescription("Specifies a time zone on a calendar collection.");
      PropertyDescriptor pd_transparency = new PropertyDescriptor("transparency", beanClass, "getTransparency", "setTransparency");
      pd_transparency.setShortDescription("Defines whether or not an event is transparent to busy time searches.");
      PropertyDescriptor pd_UID = new PropertyDescriptor("UID", beanClass, "getUID", "setUID");
      pd_UID.setShortDescription("A persistent, globally unique  identifier for the calendar event.");
      // URL has no setter; only getURL is resolved on CalDAV.
      PropertyDescriptor pd_URL = new PropertyDescriptor("URL", beanClass, "getURL", null);
      pd_URL.setShortDescription("Location of the event resource on the CalDAV server.");
      PropertyDescriptor pd_user = new PropertyDescriptor("user", beanClass, "getUser", "setUser");
      pd_user.setShortDescription("This property includes a user name if authentication is to be used.");

      // Tools receive the descriptors in this order: the generated entries in case-insensitive
      // alphabetical order by property name, then About and RuntimeLicense. A descriptor created
      // above but not listed here is left out of the result.
      PropertyDescriptor[] pds = new PropertyDescriptor[] {
		pd_alarms,
		pd_attendees,
		pd_authorization,
		pd_authScheme,
		pd_calendars,
		pd_categories,
		pd_classification,
		pd_completed,
		pd_connected,
		pd_cookies,
		pd_customProperties,
		pd_description,
		pd_dueDate,
		pd_duration,
		pd_endDate,
		pd_ETag,
		pd_eventType,
		pd_firewall,
		pd_followRedirects,
		pd_freeBusy,
		pd_idle,
		pd_lastModified,
		pd_localHost,
		pd_location,
		pd_lockProperties,
		pd_organizer,
		pd_otherHeaders,
		pd_parsedHeaders,
		pd_password,
		pd_priority,
		pd_proxy,
		pd_recurrence,
		pd_relatedTo,
		pd_reportFilter,
		pd_sequence,
		pd_SSLAcceptServerCert,
		pd_SSLCert,
		pd_SSLProvider,
		pd_SSLServerCert,
		pd_startDate,
		pd_status,
		pd_summary,
		pd_timeout,
		pd_timestamp,
		pd_timezone,
		pd_transparency,
		pd_UID,
		pd_URL,
		pd_user,
		pd_About,
		pd_RuntimeLicense, };

      // The same array is not cached, so changes a caller makes to it do not affect later calls.
      return pds;
    }
    catch (IntrospectionException e) {
      // If any single accessor cannot be resolved, the whole array is lost: the trace is printed
      // and null is returned. Under the BeanInfo contract, null tells the Introspector to analyse
      // CalDAV by reflection, without the descriptions and editors set here.
      e.printStackTrace();
      return null;
    }
  }
}
