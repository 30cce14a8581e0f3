/*
 * Holds date, time and zone as raw strings and turns them into an Instant or a ZoneId. Both
 * conversions first ask CommonHelpers for an offset id for the zone text. If it yields one, that
 * fixed offset is used; otherwise the caller's default zone is used, or the system default when
 * that is null.
 */
package de.braroria.ilabcommon.tools.ldt30;

import de.braroria.ilabcommon.tools.CommonHelpers;

import java.time.DateTimeException;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;

public class ZeitstempeldatenLdt {

	private String datum;
		
	private String uhrzeit;
		
	private String zeitzone;

	public String getDatum() {
		return datum;
	}

	public void setDatum(String datum) {
		this.datum = datum;
	}

	public String getUhrzeit() {
		return uhrzeit;
	}

	public void setUhrzeit(String uhrzeit) {
		this.uhrzeit = uhrzeit;
	}

	public String getZeitzone() {
		return zeitzone;
	}

	public void setZeitzone(String zeitzone) {
		this.zeitzone = zeitzone;
	}
	
	/**
	 * Returns null instead of throwing when the date is missing or shorter than eight characters,
	 * a part is not a number, or java.time rejects a value such as month 13 or an offset id.
	 */
	public Instant konvertiereZuInstantOderNull(ZoneId zeitzoneDefault) {
		try {
			int jahr = 0;
			int monat = 1;
			int tag = 1;
			
			if ((null == datum) || (datum.length() < 8)) {
				return null;
			}
			// Reads only the first eight characters as four-digit year, two-digit month and
			// two-digit day; anything after them is ignored.
			jahr = Integer.parseInt(datum.substring(0, 4));
			monat = Integer.parseInt(datum.substring(4, 6));
			tag = Integer.parseInt(datum.substring(6, 8));
			
			int stunde = 0;
			int minute = 0;
			int sekunde = 0;
			int millisekunde = 0;
			// The time may be cut short: "1430" gives 14:30:00.000, and "143005123" gives 14:30:05
			// plus 123 ms, stored as 123000000 ns; lengths 7 and 8 read no milliseconds.
			if (null != uhrzeit) {
				if (uhrzeit.length() >= 2) {
					stunde = Integer.parseInt(uhrzeit.substring(0, 2));
				}
				if (uhrzeit.length() >= 4) {
					minute = Integer.parseInt(uhrzeit.substring(2, 4));
				}
				if (uhrzeit.length() >= 6) {
					sekunde = Integer.parseInt(uhrzeit.substring(4, 6));
				}
				if (uhrzeit.length() >= 9) {
					millisekunde = Integer.parseInt(uhrzeit.substring(6, 9));
				}
			}

			final LocalDateTime localDateTime = LocalDateTime.of(
					jahr, monat, tag, stunde, minute, sekunde, millisekunde * 1000000);
			final String zoneOffsetId = CommonHelpers.ermittleZoneOffsetIdFuerLdtZeitzone(zeitzone);
			if (null != zoneOffsetId) {
				return localDateTime.atOffset(ZoneOffset.of(zoneOffsetId)).toInstant();
			}
			// This local shadows the zeitzone field, which is read above before this point.
			final ZoneId zeitzone = (null == zeitzoneDefault) ?
					ZoneId.systemDefault() : zeitzoneDefault;
			return localDateTime.atZone(zeitzone).toInstant();
		} catch (NumberFormatException | DateTimeException e) {
			return null;
		}
	}
	
	/**
	 * Unlike konvertiereZuInstantOderNull, this method catches nothing, so a DateTimeException
	 * from ZoneOffset.of reaches the caller.
	 */
	public ZoneId ermittleZoneId(ZoneId zeitzoneDefault) {
		final String zoneOffsetId = CommonHelpers.ermittleZoneOffsetIdFuerLdtZeitzone(zeitzone);
		if (null != zoneOffsetId) {
			return ZoneOffset.of(zoneOffsetId);
		}
		final ZoneId zeitzone = (null == zeitzoneDefault) ?
				ZoneId.systemDefault() : zeitzoneDefault;
		return zeitzone;
	}
	
}
