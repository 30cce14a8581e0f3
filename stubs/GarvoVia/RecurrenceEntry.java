package GarvoVia;

// Stand-in for the missing vendor engine (GarvoVia): only the members its callers use; it keeps
// the values its setters are handed and returns them, and does no network work of its own.
public class RecurrenceEntry extends ValueStandIn {
	private String dates;
	private String exceptionDates;
	private String exceptionRule;
	private String recurrenceId;
	private String rule;

	public String getDates() {
		return dates;
	}

	public String getExceptionDates() {
		return exceptionDates;
	}

	public String getExceptionRule() {
		return exceptionRule;
	}

	public String getRecurrenceId() {
		return recurrenceId;
	}

	public String getRule() {
		return rule;
	}

	public void setDates(String p0) {
		this.dates = p0;
	}

	public void setExceptionDates(String p0) {
		this.exceptionDates = p0;
	}

	public void setExceptionRule(String p0) {
		this.exceptionRule = p0;
	}

	public void setRecurrenceId(String p0) {
		this.recurrenceId = p0;
	}

	public void setRule(String p0) {
		this.rule = p0;
	}
}
