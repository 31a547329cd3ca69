/*
 * Converts between date strings in a fixed set of patterns and java.util.Date or java.sql.Date
 * values, and reads or changes single calendar fields of a date. Each pattern is a String constant
 * paired with one static SimpleDateFormat built from it, and every parse and format method goes
 * through one of these shared instances. Each parser switches its formatter to strict mode right
 * before parsing and returns null when a ParseException is thrown. Most formatters return an empty
 * string for null and for any date that prints as 01.01.0001 in dd.MM.yyyy. Field getters and
 * setters work through a fresh Calendar in the default time zone.
 */
package com.pellevex.basetools.util;

import com.pellevex.basetools.db.Procedure;
import com.pellevex.basetools.ui.SystemOut;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Util
{

	/**
	 * Each formatter is built once when the class loads, with the default locale and time zone,
	 * and is shared by every caller; after a parse method has run, its formatter stays in strict
	 * mode.
	 */
	public static final String DATE_FORMAT = "dd.MM.yyyy";
	public static final DateFormat format = new SimpleDateFormat(DATE_FORMAT);
	public static final String DATE_FORMAT_MDY = "MM/dd/yyyy";
	public static final DateFormat format_mdy = new SimpleDateFormat(DATE_FORMAT_MDY);
	public static final String DATE_FORMAT_SQL = "yyyy-MM-dd";
	public static final DateFormat formatSql = new SimpleDateFormat(DATE_FORMAT_SQL);
	public static final String DATE_FORMAT_MMM = "dd-MMM-yyyy";
	public static final DateFormat formatMMM = new SimpleDateFormat(DATE_FORMAT_MMM);
	public static final String DATE_FORMAT_YY = "dd.MM.yy";
	public static final DateFormat formatyy = new SimpleDateFormat(DATE_FORMAT_YY);
	public static final String DATE_FORMAT_DDMMYY = "dd/MM/yy";
	public static final DateFormat formatddmmyy = new SimpleDateFormat(DATE_FORMAT_DDMMYY);	
	/**
	 * The quoted u is a literal, so text for this pattern looks like 15.03.2024 u 08:30:00.
	 */
	public static final String DATE_TIME_FORMAT_YY = "dd.MM.yyyy 'u' HH:mm:ss";
	public static final DateFormat formatdt = new SimpleDateFormat(DATE_TIME_FORMAT_YY);
	public static final String DATE_TIME_FORMAT_ddMMyyyy_HHmmss = "dd.MM.yyyy HH:mm:ss";
	public static final DateFormat formatdt_ddMMyyyy_HHmmss = new SimpleDateFormat(DATE_TIME_FORMAT_ddMMyyyy_HHmmss);
	public static final String DATE_TIME_FORMAT_COMPRESSED = "hh:mm:ss:SSS";
	public static final DateFormat formatdtCompressed = new SimpleDateFormat(DATE_TIME_FORMAT_COMPRESSED);	
	public static final String TIME_FORMAT_HHMMSS = "hh:mm:ss";
	public static final DateFormat format_hhmmss = new SimpleDateFormat(TIME_FORMAT_HHMMSS);
	public static final String DATE_TIME_FORMAT_SQL = "yyyy-MM-dd HH:mm:ss";
	public static final DateFormat formatdtSql = new SimpleDateFormat(DATE_TIME_FORMAT_SQL);
	public static final String DATE_TIME_FORMAT_DAY = "EEEEEEEE, dd.MM.yyyy HH:mm:ss";
	public static final DateFormat formatdtDay = new SimpleDateFormat(DATE_TIME_FORMAT_DAY);
	public static final String DATE_FORMAT_DAY = "EEEEEEEE, dd.MM.yyyy";
	public static final DateFormat formatdDay = new SimpleDateFormat(DATE_FORMAT_DAY);
	public static final String DATE_FORMAT_EEE_MMM = "EEE MMM dd hh:mm:ss yyyy";
	public static final DateFormat formatdEEE_MMM = new SimpleDateFormat(DATE_FORMAT_EEE_MMM);	
	public static final String DATE_FORMAT_DAY_SHORT = "EEE, dd.MM.yyyy";
	public static final DateFormat formatdDayShort = new SimpleDateFormat(DATE_FORMAT_DAY_SHORT);
	public static final String DATE_FORMAT_DAY_IN_YEAR = "DDD";
	public static final DateFormat formatDayInYear = new SimpleDateFormat(DATE_FORMAT_DAY_IN_YEAR);
	public static final String DATE_TIMESTAMP_FORMAT = "yyyyMMddHHmmssSSSS";
	public static final DateFormat formatdateTimestamp = new SimpleDateFormat(DATE_TIMESTAMP_FORMAT);
    public static final String DATE_TIME_FORMAT = "yyyyMMddHHmmss";
    public static final DateFormat formatdateTime = new SimpleDateFormat(DATE_TIME_FORMAT);
    public static final String DATE_YMD_FORMAT = "yyyyMMdd";
    public static final DateFormat formatdateYMD = new SimpleDateFormat(DATE_YMD_FORMAT);    
    public static final String DATE_DMY_FORMAT = "ddMMyyyy";
    public static final DateFormat formatdateDMY = new SimpleDateFormat(DATE_DMY_FORMAT);    

	/**
	 * Parses dd.MM.yyyy text; a null argument throws NullPointerException from length() before any
	 * parsing, and unparseable text yields null.
	 */
	public static java.util.Date strToDate(String aDateString)
	{
		java.util.Date result = null;
		// Strings of 6 to 9 characters keep only their first six characters and get
		// Procedure.godina_preduzeca appended, so both 15.03. and 15.03.24 become 15.03. followed
		// by that value; shorter or full-length strings are parsed unchanged.
		if (aDateString.length() < 10 && aDateString.length() > 5)
		{
			aDateString = aDateString.substring(0, 6) + Procedure.godina_preduzeca;
		}
		try
		{
			// Strict mode rejects out-of-range fields, so 31.02.2024 gives null instead of rolling
			// over into March.
			format.setLenient(false);
			result= format.parse(aDateString);
		}
		catch (ParseException e)
		{
		}
		return result;

	}
	
	public static java.util.Date strSqlDTFormatToDate(String aDateString)
	{
		java.util.Date result = null;
		try
		{
			formatdtSql.setLenient(false);
			result= formatdtSql.parse(aDateString);
		}
		catch (ParseException e)
		{
		}
		return result;

	}	
	
	public static java.util.Date strToDateMdy(String aDateString)
	{
		java.util.Date result = null;
		try
		{
			format_mdy.setLenient(false);
			result= format_mdy.parse(aDateString);
		}
		catch (ParseException e)
		{
		}
		return result;

	}

	/**
	 * Same as the single-argument version, except that the short-string padding is applied only
	 * when aGodinaPreduzeca is true; otherwise the text is parsed exactly as given.
	 */
	public static java.util.Date strToDate(String aDateString, boolean aGodinaPreduzeca)
	{
		java.util.Date result = null;
		if (aGodinaPreduzeca && aDateString.length() < 10 && aDateString.length() > 5)
		{
			aDateString = aDateString.substring(0, 6) + Procedure.godina_preduzeca;
		}
		try
		{
			format.setLenient(false);
			result = format.parse(aDateString);
		}
		catch (ParseException e)
		{
		}
		return result;

	}
	
	/**
	 * Unlike the silent parsers, this one and strYMDToDate log the input through SystemOut and
	 * print any parse error to System.err before returning null.
	 */
	public static java.util.Date strMMMToDate(String aDateString)
	{
		java.util.Date result = null;
        SystemOut.println("aDateString---------------"+aDateString);
        try
        {
            formatMMM.setLenient(false);
            result = formatMMM.parse(aDateString);
        }
        catch (ParseException e)
        {
        	System.err.print(e);
        }
		return result;

	}
    public static java.util.Date strYMDToDate(String aDateString)
    {
        java.util.Date result = null;
        SystemOut.println("aDateString---------------"+aDateString);
        try
        {
        	formatdateYMD.setLenient(false);
            result = formatdateYMD.parse(aDateString);
        }
        catch (ParseException e)
        {
        	System.err.print(e);
        }
        return result;

    }	
	
	public static java.util.Date strToDateTimeCompressed(String aDateString)
	{
		java.util.Date result = null;
		try
		{
			formatdtCompressed.setLenient(false);
			result = formatdtCompressed.parse(aDateString);
		}
		catch (ParseException e)
		{
		}
		return result;		
	}	
	
	public static java.util.Date strToDateDayShort(String aDateString)
	{
		java.util.Date result = null;
		try
		{
			formatdDayShort.setLenient(false);
			result = formatdDayShort.parse(aDateString);
		}
		catch (ParseException e)
		{
		}
		return result;
	}

	/**
	 * Expects the dd.MM.yyyy 'u' HH:mm:ss form; the short-string padding runs here too, before the
	 * strict parse.
	 */
	public static java.util.Date strToDateTime(String aDateString)
	{
		java.util.Date result = null;
		if (aDateString.length() < 10 && aDateString.length() > 5)
		{
			aDateString = aDateString.substring(0, 6) + Procedure.godina_preduzeca;
		}
		try
		{
			formatdt.setLenient(false);
			result = formatdt.parse(aDateString);
		}
		catch (ParseException e)
		{
		}
		return result;

	}
	
	/**
	 * Parses compact yyyyMMddHHmmss text, such as 20240315083000 for 15 March 2024 at 08:30:00.
	 */
	public static java.util.Date strToDateTimeStamp(String aDateString, boolean aGodinaPreduzeca)
	{
		java.util.Date result = null;
        if (aGodinaPreduzeca && aDateString.length() < 10 && aDateString.length() > 5)
		{
			aDateString = aDateString.substring(0, 6) + Procedure.godina_preduzeca;
		}
		try
		{
			formatdateTime.setLenient(false);
			result = formatdateTime.parse(aDateString);
		}
		catch (ParseException e)
		{
		}
		return result;
	}	

	/**
	 * Parses yyyy-MM-dd strictly and wraps the resulting millisecond value in a java.sql.Date.
	 */
	public static java.sql.Date strToSQLDate(String aDateString)
	{
		java.util.Date result = null;
		try
		{
			formatSql.setLenient(false);
			result = formatSql.parse(aDateString);
		}
		catch (ParseException e)
		{
		}
		
		// If parsing fails, result stays null and null is returned, like the other parsers.
		if (result == null) return null;
		return new java.sql.Date(result.getTime());
	}

	public static String formatDate(Object aDate)
	{
		// 01.01.0001 serves as the empty-date marker: it is checked against the dd.MM.yyyy
		// rendering, so any time of day on that date also formats as an empty string.
		if (aDate != null && !format.format(aDate).equals("01.01.0001"))
		{
			return format.format(aDate);
		} else return "";
	}
	
	public static String formatDateSql(Object aDate)
	{
		if (aDate != null && !format.format(aDate).equals("01.01.0001"))
		{
			return formatSql.format(aDate);
		} else return "";
	}	

	/**
	 * Performs only the null check, so a 01.01.0001 date is returned as that text rather than as
	 * an empty string.
	 */
	public static String formatDate(Object aDate, int aN)
	{
		if(aDate == null)
		{
			return "";
		}
		else
		return format.format(aDate);
	}

	/**
	 * Prints a two-digit year, so 15 March 2024 becomes 15.03.24.
	 */
	public static String formatDate(Object aDate, Boolean aYY)
	{
		if (aDate != null && !format.format(aDate).equals("01.01.0001"))
		{
			return formatyy.format(aDate);
		} else return "";
	}

	public static String formatDateTimeDay(Object aDate)
	{
		if (aDate != null && !format.format(aDate).equals("01.01.0001"))
		{
			return formatdtDay.format(aDate);
		} else return "";
	}

	public static String formatDateDay(Object aDate)
	{
		if (aDate != null && !format.format(aDate).equals("01.01.0001"))
		{
			return formatdDay.format(aDate);
		} else return "";
	}
	
	public static String formatDateDayShort(Object aDate)
	{
		if (aDate != null && !format.format(aDate).equals("01.01.0001"))
		{
			return formatdDayShort.format(aDate);
		} else return "";
	}
	
	/**
	 * Performs only the null check, without the empty-date marker test.
	 */
	public static String formatDateDayMomthTimeYear(Object aDate)
	{
		if(aDate == null)
		{
			return "";
		}
		else
		return formatdEEE_MMM.format(aDate);
	}
	
	public static String formatDateTimeStamp(Object aDate)
	{
		if (aDate != null && !format.format(aDate).equals("01.01.0001"))
		{
			// SSSS pads milliseconds to four digits, so 45 ms ends the string with 0045.
			return formatdateTimestamp.format(aDate);
		} else return "";
	}
    public static String formatDateYMD(Object aDate)
    {
        if (aDate != null && !format.format(aDate).equals("01.01.0001"))
        {
            return formatdateYMD.format(aDate);
        } else return "";
    }	
	
   public static String formatDateYMDHMS(Object aDate)
    {
        if (aDate != null && !format.format(aDate).equals("01.01.0001"))
        {
            return formatdateTime.format(aDate);
        } else return "";
    }	    
	
    public static String formatDate_ddMMyyyy_HHmmss(Object aDate)
    {
        if (aDate != null && !format.format(aDate).equals("01.01.0001"))
        {
            return formatdt_ddMMyyyy_HHmmss.format(aDate);
        } else return "";
    }	    
    
    public static String formatDateDMY(Object aDate)
    {
        if (aDate != null && !format.format(aDate).equals("01.01.0001"))
        {
            return formatdateDMY.format(aDate);
        } else return "";
    }	        
    
    public static String formatDate_ddMMyy(Object aDate)
    {
        if (aDate != null && !format.format(aDate).equals("01.01.0001"))
        {
            return formatddmmyy.format(aDate);
        } else return "";
    }	
    
    /**
     * hh is the 12-hour clock and the pattern has no AM/PM marker, so 13:05:09 prints as 01:05:09.
     */
    public static String formatDate_hhmmss(Object aDate)
    {
        if (aDate != null && !format.format(aDate).equals("01.01.0001"))
        {
            return format_hhmmss.format(aDate);
        } else return "";
    }		
	
    /**
     * Also uses the 12-hour hh field, followed by a colon and milliseconds, e.g. 01:05:09:045.
     */
    public static String formatDateTimeCompressed(Object aDate) 
    { 
		if (aDate != null && !format.format(aDate).equals("01.01.0001"))
		{
			return formatdtCompressed.format(aDate);
		} else return "";    
    }    
	
	public static String formatDateTime(Object aDate)
	{
		if (aDate != null && !format.format(aDate).equals("01.01.0001"))
		{
			return formatdt.format(aDate);
		} else return "";
	}
	
	/**
	 * DDD prints the day of the year padded to three digits, e.g. 032 for 1 February, which
	 * Integer.valueOf turns into 32; null or the empty-date marker gives 0.
	 */
	public static int formatDateDayInYear(Object aDate) 
	{
		if(aDate != null && !format.format(aDate).equals("01.01.0001"))
		{
			return Integer.valueOf(formatDayInYear.format(aDate));
		}
		else
			return 0;
	}
	
	public static String formatDateTimeSql(Object aDate)
	{
		if (aDate != null && !format.format(aDate).equals("01.01.0001"))
		{
			return formatdtSql.format(aDate);
		} else return "";
	}	

	public static java.util.Date sqlDateToDate(java.sql.Date aDate)
	{
		if (aDate == null) return null;
		return new java.util.Date(aDate.getTime());
	}

	public static java.sql.Date dateToSQLDate(java.util.Date aDate)
	{
		if (aDate == null) return null;
		return new java.sql.Date(aDate.getTime());
	}

	/**
	 * Returns the zero-based Calendar month, so January is 0 and December is 11; null gives -1.
	 */
	public static int getMonth(java.util.Date aDate)
	{
		if (aDate == null) return -1;
		java.util.Calendar c = java.util.Calendar.getInstance();
		c.setTime(new java.util.Date(aDate.getTime()));
		return c.get(Calendar.MONTH);
	}
	
	/**
	 * One-based month, so January is 1; null still gives -1.
	 */
	public static int getMonthCalendar(java.util.Date aDate)
	{
		if (aDate == null) return -1;
		java.util.Calendar c = java.util.Calendar.getInstance();
		c.setTime(new java.util.Date(aDate.getTime()));
		return c.get(Calendar.MONTH)+1;
	}	

	public static int getDayOfMonth(java.util.Date aDate)
	{
		if (aDate == null) return -1;
		java.util.Calendar c = java.util.Calendar.getInstance();
		c.setTime(new java.util.Date(aDate.getTime()));
		return c.get(Calendar.DAY_OF_MONTH);
	}

	public static int getDayOfWeek(java.util.Date aDate)
	{
		if (aDate == null) return -1;

		java.util.Calendar c = java.util.Calendar.getInstance();
		c.setTime(new java.util.Date(aDate.getTime()));
		// Calendar numbers Sunday as 1, so subtracting one maps Sunday to 0 and Saturday to 6.
		return c.get(Calendar.DAY_OF_WEEK) - 1;
	}

	public static int getYear(java.util.Date aDate)
	{
		if (aDate == null) return -1;

		java.util.Calendar c = java.util.Calendar.getInstance();
		c.setTime(new java.util.Date(aDate.getTime()));
		// Years are returned as an offset from 1900, so 2024 gives 124.
		return c.get(Calendar.YEAR) - 1900;
	}
	
	public static int getYearCalendar(java.util.Date aDate)
	{
		if (aDate == null) return -1;

		java.util.Calendar c = java.util.Calendar.getInstance();
		c.setTime(new java.util.Date(aDate.getTime()));
		return c.get(Calendar.YEAR);
	}	

	public static int getHours(java.util.Date aDate)
	{
		if (aDate == null) return -1;

		java.util.Calendar c = java.util.Calendar.getInstance();
		c.setTime(new java.util.Date(aDate.getTime()));
		return c.get(Calendar.HOUR_OF_DAY);

	}

	public static int getMinutes(java.util.Date aDate)
	{
		if (aDate == null) return -1;

		java.util.Calendar c = java.util.Calendar.getInstance();
		c.setTime(new java.util.Date(aDate.getTime()));
		return c.get(Calendar.MINUTE);

	}

	public static int getSeconds(java.util.Date aDate)
	{
		if (aDate == null) return -1;

		java.util.Calendar c = java.util.Calendar.getInstance();
		c.setTime(new java.util.Date(aDate.getTime()));
		return c.get(Calendar.SECOND);

	}

	/**
	 * Changes the passed Date in place and returns nothing; the default Calendar is lenient, so a
	 * day of 32 in January moves the date to 1 February.
	 */
	public static void setDayOfMonth(java.util.Date aDate, int aDayOfMonth)
	{
		if (aDate == null) return;
		java.util.Calendar c = java.util.Calendar.getInstance();
		c.setTime(new java.util.Date(aDate.getTime()));
		c.set(Calendar.DAY_OF_MONTH, aDayOfMonth);
		// Writing the millis back into aDate is what makes the change visible to the caller.
		aDate.setTime(c.getTimeInMillis());
	}
	
	/**
	 * Returns null for null or for the empty-date marker, because formatDate gives an empty string
	 * for both.
	 */
	public static java.util.Date dateAddDays(java.util.Date aDatumDo, int brojDana)
	{
		if (aDatumDo == null || "".equals(formatDate(aDatumDo))  )
		{
			return null;
		}		
		
		// The date is rebuilt as its calendar day at 04:00 through the dd.MM.yyyy 'u' HH:mm:ss
		// parser, dropping the original time, and then whole 24-hour spans are added, e.g.
		// 10.03.2024 with 3 gives 13.03.2024 at 04:00 and -1 gives 09.03.2024. Starting at 04:00
		// keeps a one-hour clock shift from moving the result onto a neighbouring day. The 24L
		// factors keep the multiplication in long arithmetic.
		java.util.Date datumDo = new java.util.Date(Util.strToDateTime(
				Util.formatDate(aDatumDo) + " u 04:00:00").getTime()
				+ (24L * 3600L * 1000L*brojDana));

		return datumDo;
	}	
	
	/**
	 * Returns a new Date and leaves aDate unchanged; milliseconds are kept from the input, and
	 * out-of-range values roll over through the lenient Calendar, so 25 hours lands at 01 on the
	 * next day.
	 */
	public static java.util.Date setHoursMinutesSeconds(java.util.Date aDate, int brojSati, int brojMinuta, int brojSekundi)
	{
		if (aDate == null) return null;
		java.util.Calendar c = java.util.Calendar.getInstance();
		c.setTime(new java.util.Date(aDate.getTime()));
		c.set(Calendar.HOUR_OF_DAY, brojSati);
		c.set(Calendar.MINUTE, brojMinuta);
		c.set(Calendar.SECOND, brojSekundi);
		return c.getTime();
	}

}
