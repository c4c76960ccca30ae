/*
 * Implements string library functions that take the calling Program: character and Unicode code
 * conversion, blank clipping, case changes, date, time, timestamp and number formatting,
 * byte-level tokenizing, and terminator handling. Functions that take runtime values generally
 * return a new result item, and leave it empty when an input's null status is -1. The date, time
 * and timestamp formatters all pass through one private formatDate, which works under
 * DateTimeUtil.LOCK. The byte-level routines choose one-byte or two-byte handling through
 * isDoubleByte and getFiller. They report status through finishWithError and finishWithoutError,
 * which set the system error code under v60 exception behavior, and finishWithError can also
 * throw.
 */
package egl.core;

import com.ibm.icu.text.StringSearch;
import com.ibm.icu.util.StringTokenizer;
import com.ibm.javart.BooleanValue;
import com.ibm.javart.ByteStorage;
import com.ibm.javart.CharItem;
import com.ibm.javart.CharValue;
import com.ibm.javart.Constants;
import com.ibm.javart.DateValue;
import com.ibm.javart.DbcharItem;
import com.ibm.javart.DbcharValue;
import com.ibm.javart.DebugSupport;
import com.ibm.javart.IntItem;
import com.ibm.javart.IntValue;
import com.ibm.javart.JavartException;
import com.ibm.javart.MbcharItem;
import com.ibm.javart.MbcharValue;
import com.ibm.javart.StringItem;
import com.ibm.javart.StringValue;
import com.ibm.javart.TimeValue;
import com.ibm.javart.TimestampData;
import com.ibm.javart.TimestampValue;
import com.ibm.javart.UnicodeItem;
import com.ibm.javart.UnicodeValue;
import com.ibm.javart.Value;
import com.ibm.javart.operations.Assign;
import com.ibm.javart.operations.ConvertToBigDecimal;
import com.ibm.javart.operations.ConvertToString;
import com.ibm.javart.ref.Null;
import com.ibm.javart.resources.Program;
import com.ibm.javart.resources.RunUnit;
import com.ibm.javart.util.DateTimeUtil;
import com.ibm.javart.util.ItemFactory;
import com.ibm.javart.util.JavartDateFormat;
import com.ibm.javart.util.JavartUtil;
import com.ibm.javart.util.NumberFormatter;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.text.StringCharacterIterator;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class StrLib_Lib extends Program{
    private static final long serialVersionUID = 70L;

    /**
     * Each public fixed-format field is assigned, in _constructSystemVariables, the matching
     * shared static constant item, so every instance refers to the same CharItem objects.
     */
    public CharValue db2TimeStampFormat;
    private static final CharValue ezeConst_db2TimeStampFormat;
    
    /**
     * Per-instance default formats. They are created empty in _constructSystemVariables and filled
     * by _initializeFormatVariables. An empty value makes the formatting functions fall back to a
     * computed default.
     */
    public StringValue defaultDateFormat;
    public StringValue defaultMoneyFormat;
    public StringValue defaultNumericFormat;
    public StringValue defaultTimeFormat;
    public StringValue defaultTimeStampFormat;
    
    public CharValue eurDateFormat;
    private static final CharValue ezeConst_eurDateFormat;
    
    public CharValue eurTimeFormat;
    private static final CharValue ezeConst_eurTimeFormat;
    
    public CharValue isoDateFormat;
    private static final CharValue ezeConst_isoDateFormat;
    
    public CharValue isoTimeFormat;
    private static final CharValue ezeConst_isoTimeFormat;
    
    public CharValue jisDateFormat;
    private static final CharValue ezeConst_jisDateFormat;
    
    public CharValue jisTimeFormat;
    private static final CharValue ezeConst_jisTimeFormat;
    
    public CharValue odbcTimeStampFormat;
    private static final CharValue ezeConst_odbcTimeStampFormat;
    
    public CharValue usaDateFormat;
    private static final CharValue ezeConst_usaDateFormat;
    
    public CharValue usaTimeFormat;
    private static final CharValue ezeConst_usaTimeFormat;
    
    /**
     * Bound to the static nullFill item, which is created without an initial value.
     */
    public StringValue nullFill;
    private static final StringValue ezeConst_nullFill;
    
    public static final byte NULL_TERMINATOR = 0;

    /**
     * Status strings that finishWithError writes into the system error code. Each call site pairs
     * one of them with an EGL message ID.
     */
    private static final String NULL_TERMINATOR_ERROR = "00000016";
    public static final String DOUBLE_BYTE_LENGTH_ERROR = "00000024";
    public static final String DOUBLE_BYTE_INDEX_ERROR = "00000020";
    public static final String STRING_LENGTH_ERROR = "00000012";
    public static final String STRING_INDEX_ERROR = "00000008";
    
    /**
     * The seven-argument getNextToken returns TRUNCATION when fewer token bytes fit in the target
     * than the token holds; otherwise it returns the token length.
     */
    public static final int TRUNCATION = -1;
    public static final int NO_TRUNCATION = 0;
    
    public static final int TOKEN_NOT_FOUND = 0;
    
    /**
     * Padding patterns handed out by getFiller. There is one byte for single-byte and multi-byte
     * data and a two-byte pair for double-byte and Unicode data. HEX_FILLER is a single zero byte.
     */
    public static final byte[] CHAR_FILLER = {Constants.BLANK_BYTE};
    public static final byte[] HEX_FILLER = new byte[1];
    public static final byte[] UNICODE_FILLER = new byte[2]; //Unicode blank 0x0020
    static {
        // Only the second byte is set, so the pair is 0x00 then 0x20, the high byte first as the
        // arrays are scanned.
        UNICODE_FILLER[1] = 32;
    }
    public static final byte[] DBCHAR_FILLER = 
        {Constants.DBCS_BLANK_BYTE_1, Constants.DBCS_BLANK_BYTE_2};
        
    /**
     * Turns a signed Java byte into 0..255. For example, (byte)0xC1 is -63 and masks to 193.
     */
    public static final int UNSIGNED_BYTE_MASK = 0xFF;

    /**
     * The run unit passed here is what _runUnit() later returns for reading properties and
     * localized text.
     */
    public StrLib_Lib(RunUnit runUnit)throws JavartException{
        super("StrLib", "StrLib", runUnit, false, true);
    }
    
    /**
     * The default-format string items must exist before _initializeFormatVariables runs, because
     * it writes into them. After that, the fixed-format fields are bound to the static constants.
     */
    protected void _constructSystemVariables(int flags){
        defaultDateFormat = new StringItem("defaultDateFormat", -2, "S;");
        defaultMoneyFormat = new StringItem("defaultMoneyFormat", -2, "S;");
        defaultNumericFormat = new StringItem("defaultNumericFormat", -2, "S;");
        defaultTimeFormat = new StringItem("defaultTimeFormat", -2, "S;");
        defaultTimeStampFormat = new StringItem("defaultTimeStampFormat", -2, "S;");        
        _initializeFormatVariables();
        db2TimeStampFormat = ezeConst_db2TimeStampFormat;
        eurDateFormat = ezeConst_eurDateFormat;
        eurTimeFormat = ezeConst_eurTimeFormat;
        isoDateFormat = ezeConst_isoDateFormat;
        isoTimeFormat = ezeConst_isoTimeFormat;
        jisDateFormat = ezeConst_jisDateFormat;
        jisTimeFormat = ezeConst_jisTimeFormat;
        odbcTimeStampFormat = ezeConst_odbcTimeStampFormat;
        usaDateFormat = ezeConst_usaDateFormat;
        usaTimeFormat = ezeConst_usaTimeFormat;
        nullFill = ezeConst_nullFill;
    }
    
    /**
     * Date and time read vgj.default.dateFormat or vgj.default.timeFormat, or else use the default
     * locale's short pattern. Money, numeric and timestamp read vgj.default.<name> and become an
     * empty string when the property is absent.
     */
    public void _initializeFormatVariables(){
        setDefaultDateFormat(null);
        defaultMoneyFormat.setValue(getDefaultFormat("moneyFormat"));
        defaultNumericFormat.setValue(getDefaultFormat("numericFormat"));
        setDefaultTimeFormat(null);
        defaultTimeStampFormat.setValue(getDefaultFormat("timestampFormat"));
    }

    static {
        // Each constant is a fixed-length char item sized to its pattern; the db2 pattern has 26
        // characters, so the item holds 26.
        ezeConst_db2TimeStampFormat = new CharItem("db2TimeStampFormat", -2, 26, true, "C26;");
        ezeConst_db2TimeStampFormat.setValue("yyyy-MM-dd-HH.mm.ss.SSSSSS");
    }

    static {
        ezeConst_eurDateFormat = new CharItem("eurDateFormat", -2, 10, true, "C10;");
        ezeConst_eurDateFormat.setValue("dd.MM.yyyy");
    }

    static {
        ezeConst_eurTimeFormat = new CharItem("eurTimeFormat", -2, 8, true, "C8;");
        ezeConst_eurTimeFormat.setValue("HH.mm.ss");
    }

    static {
        ezeConst_isoDateFormat = new CharItem("isoDateFormat", -2, 10, true, "C10;");
        ezeConst_isoDateFormat.setValue("yyyy-MM-dd");
    }

    static {
        ezeConst_isoTimeFormat = new CharItem("isoTimeFormat", -2, 8, true, "C8;");
        ezeConst_isoTimeFormat.setValue("HH.mm.ss");
    }

    static {
        ezeConst_jisDateFormat = new CharItem("jisDateFormat", -2, 10, true, "C10;");
        ezeConst_jisDateFormat.setValue("yyyy-MM-dd");
    }

    static {
        // The JIS time pattern separates fields with colons, while the EUR and ISO time patterns
        // use periods.
        ezeConst_jisTimeFormat = new CharItem("jisTimeFormat", -2, 8, true, "C8;");
        ezeConst_jisTimeFormat.setValue("HH:mm:ss");
    }

    static {
        ezeConst_odbcTimeStampFormat = new CharItem("odbcTimeStampFormat", -2, 26, true, "C26;");
        ezeConst_odbcTimeStampFormat.setValue("yyyy-MM-dd HH:mm:ss.SSSSSS");
    }

    static {
        ezeConst_usaDateFormat = new CharItem("usaDateFormat", -2, 10, true, "C10;");
        ezeConst_usaDateFormat.setValue("MM/dd/yyyy");
    }

    static {
        // This item is 7 long to match the 7-character pattern, shorter than the other time items.
        ezeConst_usaTimeFormat = new CharItem("usaTimeFormat", -2, 7, true, "C7;");
        ezeConst_usaTimeFormat.setValue("hh:mm a");
    }

    static {
        ezeConst_nullFill = new StringItem("nullFill", -2, "S;");
    }


/**
 * Returns the first byte as an unsigned code, 0 for an empty value, and an unassigned nullable int
 * when the input's null status is -1. For example, a first byte of 0xF1 gives 241.
 */
public IntValue charAsInt(Program program, CharValue characterExpression)
                throws JavartException
{
        IntValue intValue = ItemFactory.createInt("charAsInt", true);
        
        if(characterExpression.getNullStatus() != -1)
        {
            byte[] bytes = characterExpression.getValue();
            if(bytes.length > 0)
            {
                Assign.run(program, intValue, bytes[0] & UNSIGNED_BYTE_MASK);
            }
            else
            {
                Assign.run(program, intValue, 0);
            }
        }
        return intValue;
}
/**
 * Encodes the string with DebugSupport.codepage and returns its first byte as unsigned. An empty
 * string, or a code page name the JVM does not support, leaves the new item at its initial value.
 */
public IntValue charAsInt(Program program, String characterExpression)
                throws JavartException
{
        IntValue intValue = new IntItem("charAsInt", -2, "I;");
        
        try {
            byte[] bytes = characterExpression.getBytes(DebugSupport.codepage);
            if (bytes.length > 0) {
                intValue.setValue(bytes[0] & UNSIGNED_BYTE_MASK);
            }
     
        }catch (UnsupportedEncodingException e) { }
        return intValue;
}

/**
 * Returns the UTF-16 code unit of the first character, so "A" gives 65. A supplementary character
 * gives its high surrogate, and an empty string gives 0.
 */
public IntValue unicodeAsInt(Program program, UnicodeValue characterExpression)
                throws JavartException
{
        IntValue intValue = ItemFactory.createInt("unicodeAsInt", true);

        if(characterExpression.getNullStatus() != -1)
        {
            String str = characterExpression.getValue();

            if(str.length() > 0)
            {
                Assign.run(program, intValue, str.charAt(0));
            }
            else
            {
                Assign.run(program, intValue, 0);
            }
        }

        return intValue;
}
public IntValue unicodeAsInt(Program program, String characterExpression)
                throws JavartException
{
        IntValue intValue = ItemFactory.createInt("unicodeAsInt", true);
        if(characterExpression.length() > 0)
        {
            Assign.run(program, intValue, characterExpression.charAt(0));
        }
        else
        {
            Assign.run(program, intValue, 0);
        }
        return intValue;
}
/**
 * Trailing clip for string items. The result keeps null status -1 when the input has it; otherwise
 * the work is done by clip(String).
 */
public StringValue clip(Program program, StringValue characterItem)
            throws JavartException
	{
	    StringValue sv = ItemFactory.createString("clip", true);
	    if(characterItem.getNullStatus() != -1)
	    {
	        Assign.run(program, sv, clip(program, characterItem.getValue()));
	    }
        return sv;
	}

    /**
     * Scans backward and treats every char at or below U+0020 (space, tab, control chars) and the
     * ideographic space U+3000 as removable. For example, "ab \t" stops at index 1 and returns
     * "ab", and an all-blank string returns "".
     */
    public String clip(Program program, String characterItem)
	{
        //inline trim of trailing blanks

        int length = characterItem.length();
        if (length > 0) 
        {
            int startingIdx = length - 1;
            boolean charsDeleted = false;

            while(startingIdx >= 0)
            {
                char c = characterItem.charAt(startingIdx);
                if(c <= ' ' || c == '\u3000')
                    charsDeleted = true;
                else
                    break;
                startingIdx--;
            }

            // When nothing was removed, the same String object is returned without building a
            // substring.
            if(charsDeleted)
            {
                return characterItem.substring(0,startingIdx+1);
            }   
            return characterItem;
        }
        return characterItem;
	}
    
	/**
	 * A type null status of -1 gives an empty result, type 2 goes to the trailing clip, and codes
	 * outside 0..2 return the argument item itself. Type 0 uses String.trim, which drops chars at
	 * or below U+0020 at both ends but keeps U+3000, unlike the one-sided clips here.
	 */
	public StringValue clip(Program program, StringValue characterItem, IntValue typeItem)
		throws JavartException
	{	    
        if (typeItem.getNullStatus() == -1){
            return ItemFactory.createString("clip", true);
        }
        
        int type = typeItem.getValue();
        
        // 0 = both sides, 1 = leading, 2 = trailing
        if(type == 2)
        {
           return clip(program, characterItem);
        }
        else if(type != 0 && type != 1)
        {
            // The caller receives the same item object it passed in, not a new one.
            return characterItem;
        }
        
        StringValue sv = ItemFactory.createString("clip", true);
        if(characterItem.getNullStatus() == -1)
        {
            return sv;
        }
        if(type == 0)
        {
            return Assign.run(program, sv, characterItem.getValue().trim());
        }
        return Assign.run(program, sv, clipLeading(program, characterItem.getValue()));
    }
    
    /**
     * Unlike the StringValue overload, an unknown type code wraps the string unchanged in a new
     * item.
     */
    public StringValue clip(Program program, String characterItem, IntValue typeItem)
        throws JavartException
    {
        StringValue sv = ItemFactory.createString("clip", true);
        
        if (typeItem.getNullStatus() == -1){
            return sv;
        }
        
        int type = typeItem.getValue();
        
        // 0 = both sides, 1 = leading, 2 = trailing
        if(type == 0)
        {
           return Assign.run(program, sv, characterItem.trim());
        }
        else if(type == 1)
        {
            return Assign.run(program, sv, clipLeading(program, characterItem));
        }
        else if(type == 2)
        {
           return Assign.run(program, sv, clip(program, characterItem));
        }
        else
        {
            return Assign.run(program, sv, characterItem);
        }
    }
    
    private String clipLeading(Program program, String characterItem)
    {
        int length = characterItem.length();
        if (length > 0) 
        {
            int startingIdx = 0;
            boolean charsDeleted = false;

            while(startingIdx < length)
            {
                char c = characterItem.charAt(startingIdx);
                if(c <= ' ' || c == '\u3000')
                    charsDeleted = true;
                else
                    break;
                startingIdx++;
            }

            if(charsDeleted)
                return characterItem.substring(startingIdx,length);
            return characterItem;
        }
        return characterItem;
    }
    
	/**
	 * The pattern comes from defaultDateFormat, or from getDefaultDefaultDateFormat when that
	 * field is empty. A null-status date returns an empty item without formatting.
	 */
	public StringValue formatDate(Program program, DateValue dateValue) throws JavartException{
        StringValue sv = ItemFactory.createString("formatDate", true);
        
        if(dateValue.getNullStatus() == -1)
            return sv;
        
        String dateFormat = defaultDateFormat.getValue();
        if (dateFormat.length() == 0)
            dateFormat = getDefaultDefaultDateFormat(null);
        
        Calendar cal = dateValue.getValue(program);
        // The century passed on is year / 100 + 1, so 2024 gives 21 and 1999 gives 20.
        int century = (cal.get(Calendar.YEAR) / 100) + 1;
        
        return formatDate(program, cal.getTime(), century, 0, dateFormat, sv);
	}
	
	/**
	 * Format precedence is as follows: a null format goes to the one-argument overload; an empty
	 * format uses defaultDateFormat and then the property or locale default.
	 */
	public StringValue formatDate(Program program, DateValue dateValue, StringValue characterDateFormat)
            throws JavartException
    {
        if(dateValue.getNullStatus() == -1)
        {
            return ItemFactory.createString("formatDate", true);
        }

        if(characterDateFormat.getNullStatus() == -1)
        {
            return formatDate(program, dateValue);
        }
        else
        {
            StringValue sv = ItemFactory.createString("formatDate", true);

            String format = characterDateFormat.getValue();
            if(format.length() == 0)
                format = defaultDateFormat.getValue();
            if(format.length() == 0)
                format = getDefaultDefaultDateFormat(null);
            
            Calendar cal = dateValue.getValue(program);
            int century = (cal.get(Calendar.YEAR) / 100) + 1;
            
            return formatDate(program, dateValue.getValue(program).getTime(), century, 0, format, sv);
        }
    }

	/**
	 * Wraps the given text unchanged in a non-nullable string item, without applying any number
	 * format.
	 */
	public StringValue formatNumber(Program program, String number) throws JavartException{
		StringValue ret = ItemFactory.createString("formatNumber", false);
		ret.setValue(number);
		return ret;
	}

	/**
	 * Converts with ConvertToString. A number with null status -1 leaves the nullable result
	 * empty.
	 */
	public StringValue formatNumber(Program program, Value number) throws JavartException{
		StringItem ret = ItemFactory.createString("formatNumber", true);
		if (number.getNullStatus() != -1)
			return Assign.run(program, ret, ConvertToString.run(program, number));
			
		return ret;
	}

	/**
	 * Formats through NumberFormatter.fmtNum with the run unit's localized text. The result item
	 * is created non-nullable.
	 */
	public StringValue formatNumber(Program program, BigDecimal number, String format) throws JavartException{
		String str = NumberFormatter.fmtNum(number, format, program._runUnit().getLocalizedText());
		StringValue ret = ItemFactory.createString("formatNumber", false);
		ret.setValue(str);
		return ret;
    }
	
	/**
	 * A null format falls back to the unformatted overload. A null number with a real format
	 * returns an empty nullable item.
	 */
	public StringValue formatNumber(Program program, Value number, StringValue format) throws JavartException{
		if (format.getNullStatus() == -1)
			return formatNumber(program, number);
		else if (number.getNullStatus() != -1)
			return formatNumber(program, ConvertToBigDecimal.run(program, number), format.getValue());
		else
			return ItemFactory.createString("formatNumber", true);
	}
	
    /**
     * The time is formatted through the shared formatDate with a fixed century of 21 and 0
     * microseconds. Pattern precedence is defaultTimeFormat, then the property or locale default.
     */
    public StringValue formatTime(Program program, TimeValue timeValue) throws JavartException{
        StringValue sv = ItemFactory.createString("formatTime", true);
        
        if(timeValue.getNullStatus() == -1)
            return sv;
        
        String timeFormat = defaultTimeFormat.getValue();
        if (timeFormat.length() == 0)
            timeFormat = getDefaultDefaultTimeFormat(null);
        
        return formatDate(program, new Date(timeValue.getValue(program)), 21, 0, timeFormat, sv);
    }
    
    /**
     * Format precedence is the argument, then defaultTimeFormat, then the property or locale
     * default. A null format delegates to the one-argument overload.
     */
    public StringValue formatTime(Program program, TimeValue timeValue, StringValue timeFormat)
            throws JavartException
    {
        if(timeValue.getNullStatus() == -1)
        {
            return ItemFactory.createString("formatTime", true);
        }
        
        if(timeFormat.getNullStatus() == -1)
        {
            return formatTime(program, timeValue);
        }
        
        StringValue sv = ItemFactory.createString("formatTime", true);
        String format = timeFormat.getValue();
        
        if(format.length() == 0)
            format = defaultTimeFormat.getValue();
            
        if(format.length() == 0)
            format = getDefaultDefaultTimeFormat(null);
            
        return formatDate(program, new Date(timeValue.getValue(program)), 21, 0, format, sv);
    }
    
    /**
     * The pattern comes from defaultTimeStampFormat, or from the value's own formatting pattern
     * when that is empty. Negative microseconds are handled by borrowing a second: for example,
     * 10:00:05 with -250000 becomes 10:00:04 with 750000.
     */
    public StringValue formatTimeStamp(Program program, TimestampValue timestampValue) throws JavartException{
        StringValue sv = ItemFactory.createString("formatTimeStamp", true);
        
        if(timestampValue.getNullStatus() == -1)
            return sv;
        
        String pattern = defaultTimeStampFormat.getValue();
        if (pattern.length() == 0)
            pattern = timestampValue.getFormattingPattern();
        
        TimestampData data = timestampValue.getValue(program);
        
        boolean reset = false;
        int micros = data.microseconds;
        if(micros < 0)
        {
            reset = true;
            data.calendar.add(Calendar.SECOND, -1);
            micros += 1000000;
        }
    
        try{
            int century = (data.calendar.get(Calendar.YEAR) / 100) + 1;
            Date date = data.calendar.getTime();
            
            return formatDate(program, date, century, micros, pattern, sv);
        }
        finally{
            // Adds the borrowed second back so the calendar in the returned data is left as it
            // was, even if formatting throws.
            if (reset)
            {
                data.calendar.add(Calendar.SECOND, 1);
            }
        }
    }
    
    /**
     * Uses the same borrow-and-restore of a second for negative microseconds as the one-argument
     * overload. Format precedence is the argument, then defaultTimeStampFormat, then the value's
     * pattern.
     */
    public StringValue formatTimeStamp(Program program, TimestampValue timestampValue, StringValue timestampFormat)
        throws JavartException
    {
	    if(timestampValue.getNullStatus() == -1)
	    {
	        return ItemFactory.createString("formatTimeStamp", true);
	    }

	    if(timestampFormat.getNullStatus() == -1)
	    {
	        return formatTimeStamp(program, timestampValue);
	    }

	    StringValue sv = ItemFactory.createString("formatTimeStamp", true);
	    String format = timestampFormat.getValue();

	    if(format.length() == 0)
	        format = defaultTimeStampFormat.getValue();
	    if(format.length() == 0)
	        format = timestampValue.getFormattingPattern();
	        
	    TimestampData data = timestampValue.getValue(program);

	    boolean reset = false;
	    int micros = data.microseconds;
	    if(micros < 0)
	    {
	        reset = true;
	        data.calendar.add(Calendar.SECOND, -1);
	        micros += 1000000;
	    }

	    try{
	        int century = (data.calendar.get(Calendar.YEAR) / 100) + 1;
	        Date date = data.calendar.getTime();
	        return formatDate(program, date, century, micros, format, sv);
	    }
	    finally{
	        if (reset)
	        {
	            data.calendar.add(Calendar.SECOND, 1);
	        }
	    }
	}
    
    /**
     * Setting century and microsecond and calling format all happen under DateTimeUtil.LOCK, so
     * they act as one step with respect to other code holding that lock.
     */
    private StringValue formatDate(Program program, Date date, int century, int microsecond, String pattern, StringValue result) throws JavartException{
    	synchronized(DateTimeUtil.LOCK)
        {
    		JavartDateFormat formatter = DateTimeUtil.getDateFormat(pattern);
    
    		try{
    			formatter.setCentury(century);
    			formatter.setMicrosecond(microsecond);
    			Assign.run(program, result, formatter.format(date));
    			finishWithoutError(program);
    		}
    		catch (java.lang.IllegalArgumentException iax)
    		{
    			// An IllegalArgumentException while configuring or formatting sets the result to
    			// Null.NULL. finishWithoutError is skipped on that path, so the error code keeps
    			// its previous value.
    			Assign.run(program, result, Null.NULL);
    		}
        }
		return result;
	}
	
	/**
	 * Byte-level tokenizer that updates its arguments in place. start is a one-based byte index
	 * and length is the number of bytes left to scan; on success both move past the token, so
	 * repeated calls walk the source. It returns the token length, TRUNCATION, or 0 when no token
	 * remains or an error was reported.
	 */
	public int getNextToken(
                Program program,
                Value target, 
                Value source,
                IntValue sourceSubstringIndex,
                IntValue sourceStringLength, 
                Value characterDelimiter) throws JavartException
    {            
        int start = sourceSubstringIndex.getValue();
        int length = sourceStringLength.getValue();
        
        if(length < 0)
        {
            finishWithError(program, STRING_LENGTH_ERROR, "EGL0201E", "StrLib.getNextToken");
            return 0;
        }
        
        // A zero length sets start to 1 with no bytes to scan, so the search range is empty and
        // the no-token path runs. An empty source still fails the start check.
        if(length == 0)
        {
            start = 1;
        } 
        
        // After the start check, the range is clamped to the source end. For example, start 8 and
        // length 10 on a 12-byte source gives length 5, covering bytes 8 to 12.
        byte[] sourceBytes = JavartUtil.getByteStorage(source).getBytes();
        
        //validate start index
        if(start < 1 || start > sourceBytes.length)
        {
            finishWithError(program, STRING_INDEX_ERROR, "EGL0200E", "StrLib.getNextToken");
            return 0;
        }
        
        //adjust length
        if(length + start - 1 > sourceBytes.length)
            length = sourceBytes.length - start + 1;
        
        // For double-byte sources, start must fall on a character boundary, which is an odd
        // one-based index (1, 3, 5 and so on). The length must be even so that no character is
        // split.
        boolean sourceIsDoubleByte = isDoubleByte(source);
        //if source is DBCS, validate start index
        if(sourceIsDoubleByte && (start % 2) == 0)
        {
            finishWithError(program, DOUBLE_BYTE_INDEX_ERROR, "EGL0203E", "StrLib.getNextToken");
            return 0;
        }
        
        //if source is DBCS, validate length
        if(sourceIsDoubleByte && (length % 2) == 1) 
        {
            finishWithError(program, DOUBLE_BYTE_LENGTH_ERROR, "EGL0204E", "StrLib.getNextToken");
            return 0;
        }
        
        // tokenStart is a zero-based offset, and searchEnd is exclusive.
        int tokenStart = start - 1;
        int searchEnd = tokenStart + length;
        
        byte[] delimiters = JavartUtil.getByteStorage(characterDelimiter).getBytes();
        // Double-byte delimiters are matched as two-byte pairs. With a double-byte source the scan
        // steps by 2 and tests with < because it can step over searchEnd; with a single-byte
        // source it steps by 1.
        boolean delimsIsDoubleByte = isDoubleByte(characterDelimiter);
        //search for first non-delimiter character
        if(delimsIsDoubleByte)
        {
            if(sourceIsDoubleByte)
                while(tokenStart < searchEnd && indexOf(sourceBytes, tokenStart, delimiters) != -1)
                    tokenStart += 2;
            else
                while(tokenStart != searchEnd && indexOf(sourceBytes, tokenStart, delimiters) != -1)
                    tokenStart++;
        }
        else
        {
            // With single-byte delimiters, each source byte is compared against every delimiter
            // byte.
            while(tokenStart != searchEnd && indexOf(sourceBytes[tokenStart], delimiters) != -1)
                tokenStart++;
        }
        
        byte[] targetBytes = JavartUtil.getByteStorage(target).getBytes();
        byte[] targetFiller = getFiller(target);
        
        // Only delimiters remain: the whole target is overwritten with filler, and start and
        // length are left unchanged.
        if(tokenStart >= searchEnd)
        {
            //no more tokens
            //load all character data with the filler character for the found type
            byte[] blanks = new byte[targetBytes.length];
            // Each step writes a filler pair, so this expects the double-byte target to have an
            // even byte length.
            if(isDoubleByte(target))
            {
                for(int i = 0; i < blanks.length; i+= 2)
                {
                    blanks[i] = targetFiller[0];
                    blanks[i+1] = targetFiller[1];
                }
            }
            else //SBCS or MBCS
            {
                //hex targets are filled with 0x00
                if(target.getValueType() == 6)
                    targetFiller = HEX_FILLER;
                byte fillerByte = targetFiller[0];
                for(int i = 0; i < blanks.length; i++)
                {
                    blanks[i] = fillerByte;
                }
            }
            
            target.loadFromBuffer(new ByteStorage(blanks), program);
            
            finishWithoutError(program);
            
            return 0;
        }
        else
        {
            //found first non-delimiter character at index tokenStart
            //find the end of the token, as indicated by the next adjacent delimiter
            int tokenEnd = tokenStart + 1;
            // The token ends at the first delimiter after tokenStart, or at searchEnd. tokenEnd is
            // exclusive.
            if(delimsIsDoubleByte)
            {
                // A double-byte token covers at least one full two-byte character before the
                // search for a closing delimiter begins.
                if (sourceIsDoubleByte)
                {
                    tokenEnd++; //tokenEnd always starts as even + 1
                    while (tokenEnd < searchEnd && indexOf(sourceBytes, tokenEnd, delimiters) == -1)
                        tokenEnd += 2;
                }
                else
                {
                    while(tokenEnd != searchEnd && indexOf(sourceBytes, tokenEnd, delimiters) == -1)
                        tokenEnd++;
                }
            }
            else
            {
                while(tokenEnd != searchEnd && indexOf(sourceBytes[tokenEnd], delimiters) == -1)
                    tokenEnd++;
            }
            
            // The token goes into a buffer the size of the target and is padded with the target's
            // filler, so the target is always fully rewritten.
            byte[] data = new byte[targetBytes.length];
            int tokenLength = tokenEnd - tokenStart;
            // The copy count is the smallest of the token length, the target size and the source
            // bytes left. For example, a 7-byte token in a 5-byte target copies 5 bytes and ends
            // in TRUNCATION.
            int bytesToCopy = Math.min(sourceBytes.length - tokenStart, 
                                Math.min(tokenLength, data.length));
            
            copyAndPadString(data, 0, sourceBytes, tokenStart, targetFiller, bytesToCopy);
            
            target.loadFromBuffer(new ByteStorage(data), program);
            
            // Moves start to the one-based position just after the token and sets length to the
            // bytes left up to searchEnd. For example, with "ab,cd", start 1 and length 5, the
            // token is "ab", the new start is 3 and the new length is 3, so the next call skips
            // the comma.
            Assign.run(program, sourceSubstringIndex, tokenEnd + 1);
            Assign.run(program, sourceStringLength, searchEnd - tokenEnd);
            
            finishWithoutError(program);
            
            // A truncated token still advances start and length past the whole token.
            if(bytesToCopy == tokenLength)
                return tokenLength;
            else
                return TRUNCATION;
        }
    }
    
    
    
	/**
	 * Returns the token in a new string item, or an item with null status -1 when only delimiters
	 * remain. The index is advanced by getNextTokenInternal.
	 */
	public StringValue getNextToken(Program program, StringValue source, IntValue index, StringValue delimiters)
		throws JavartException
	{
	     byte[] tokenData = getNextTokenInternal(program, source, index, delimiters);
	     StringValue token = new StringItem("getNextToken", 0,
	                            "?S;");
	     
	     if(tokenData != null)
	         token.loadFromBuffer(new ByteStorage(tokenData), program);
	     else
	         token.setNullStatus(-1);
	         
	     return token;
	}
        
	/**
	 * The result item's length equals the token's byte count; for example, a 3-byte token gives a
	 * "?C3;" item. With no token left, a one-byte item is returned.
	 */
	public CharValue getNextToken(Program program, CharValue source, IntValue index, CharValue delimiters)
            throws JavartException
	{
		byte[] tokenData = getNextTokenInternal(program, source, index, delimiters);
		CharValue token;
		
		if(tokenData != null)
		{
			token = new CharItem("getNextToken", 0, tokenData.length, true,
                     new StringBuilder("?C")
                         .append(tokenData.length)
                         .append(";").toString());
                         
            token.loadFromBuffer(new ByteStorage(tokenData), program);
        }
        else
        {
            token = new CharItem("getNextToken", -1, 1, true, "?C1;");
        }
        
        return token;
	}
	
	public MbcharValue getNextToken(Program program, MbcharValue source, IntValue index, MbcharValue delimiters)
            throws JavartException
	{
		byte[] tokenData = getNextTokenInternal(program, source, index, delimiters);
		MbcharValue token;
		
		if(tokenData != null)
		{
			token = new MbcharItem("getNextToken", 0, tokenData.length, true,
                     new StringBuilder("?M")
                         .append(tokenData.length)
                         .append(";").toString());
                         
            token.loadFromBuffer(new ByteStorage(tokenData), program);
        }
        else
        {
            token = new MbcharItem("getNextToken", -1, 1, true, "?M1;");
        }
        
        return token;
	}

	/**
	 * Double-byte item lengths count characters, so the byte count is halved; for example, a
	 * 6-byte token becomes a 3-character item.
	 */
	public DbcharValue getNextToken(Program program, DbcharValue source, IntValue index, DbcharValue delimiters)
            throws JavartException
	{
		byte[] tokenData = getNextTokenInternal(program, source, index, delimiters);
		DbcharValue token;
		
		if(tokenData != null)
		{
			int len = tokenData.length/2;
			token = new DbcharItem("getNextToken", 0, len, true,
                     new StringBuilder("?D")
                         .append(len)
                         .append(";").toString());
                         
            token.loadFromBuffer(new ByteStorage(tokenData), program);
        }
        else
        {
            token = new DbcharItem("getNextToken", -1, 1, true, "?D1;");
        }
        
        return token;
	}

	/**
	 * As for double-byte items, the Unicode item length is the token's byte count divided by 2.
	 */
	public UnicodeValue getNextToken(Program program, UnicodeValue source, IntValue index, UnicodeValue delimiters)
            throws JavartException
	{
		byte[] tokenData = getNextTokenInternal(program, source, index, delimiters);
		UnicodeValue token;
		
		if(tokenData != null)
		{
			int len = tokenData.length/2;
			token = new UnicodeItem("getNextToken", 0, len, true,
                     new StringBuilder("?U")
                         .append(len)
                         .append(";").toString());
                         
            token.loadFromBuffer(new ByteStorage(tokenData), program);
        }
        else
        {
            token = new UnicodeItem("getNextToken", -1, 1, true, "?U1;");
        }
        
        return token;
	}

    /**
     * Scans from the one-based index to the end of the source, with no length argument. A bad
     * index goes to JavartUtil.throwIndexOutOfBoundsException instead of setting an error code. It
     * returns the exact token bytes without padding, or null when only delimiters remain.
     */
    private byte[] getNextTokenInternal(Program program, Value source,
        IntValue index, Value delimiters) throws JavartException
    {
        int start = index.getValue();
        byte[] sourceBytes = JavartUtil.getByteStorage(source).getBytes();
        
        //validate start index
        if(start < 1 || start > sourceBytes.length)
            JavartUtil.throwIndexOutOfBoundsException(start, program);

        boolean sourceIsDoubleByte = isDoubleByte(source);
        
        //if source is DBCS, validate start index
        if(sourceIsDoubleByte && (start % 2) == 0)
            JavartUtil.throwIndexOutOfBoundsException(start, program);

        // Unlike the seven-argument getNextToken, the search range always runs to the end of the
        // source.
        int tokenStart = start - 1;
        int searchEnd = sourceBytes.length;
        byte[] delimiterBytes = JavartUtil.getByteStorage(delimiters).getBytes();
        boolean delimsIsDoubleByte = isDoubleByte(delimiters);
        //search for first non-delimiter character
        if(delimsIsDoubleByte)
        {
            if(sourceIsDoubleByte)
                while(tokenStart < searchEnd && indexOf(sourceBytes, tokenStart, delimiterBytes) != -1)
                    tokenStart += 2;
            else
                while(tokenStart != searchEnd && indexOf(sourceBytes, tokenStart, delimiterBytes) != -1)
                    tokenStart++;
        }
        else
        {
            while(tokenStart != searchEnd && indexOf(sourceBytes[tokenStart], delimiterBytes) != -1)
                tokenStart++;
        }

        // In the no-token case, index is not touched, so the caller sees the same position again.
        if(tokenStart >= searchEnd)
        {
            //no more tokens
            return null;
        }
        else
        {
            //found first non-delimiter character at index tokenStart
            //find the end of the token, as indicated by the next adjacent delimiter
            int tokenEnd = tokenStart + 1;
            if(delimsIsDoubleByte)
            {
                if (sourceIsDoubleByte)
                {
                    tokenEnd++; //tokenEnd always starts as even + 1
                    while (tokenEnd < searchEnd && indexOf(sourceBytes, tokenEnd, delimiterBytes) == -1)
                        tokenEnd += 2;
                }
                else
                {
                    while(tokenEnd != searchEnd && indexOf(sourceBytes, tokenEnd, delimiterBytes) == -1)
                        tokenEnd++;
                }
            }
            else
            {
                while(tokenEnd != searchEnd && indexOf(sourceBytes[tokenEnd], delimiterBytes) == -1)
                    tokenEnd++;
            }

            // The index is advanced only when a token is found. It points just past the token, at
            // the delimiter or one past the end.
            Assign.run(program, index, tokenEnd + 1);

            int tokenLength = tokenEnd - tokenStart;
            byte[] tokenData = new byte[tokenLength];
            System.arraycopy(sourceBytes, tokenStart, tokenData, 0, tokenLength);
            return tokenData;
        }
    }
        
	
	/**
	 * Uses ICU's StringTokenizer, which treats each char of delimiters as its own delimiter and
	 * yields no empty tokens between adjacent delimiters. It counts chars, not bytes, unlike
	 * getNextToken.
	 */
	public int getTokenCount(Program program, String source, String delimiters){
            StringTokenizer tokenizer = new StringTokenizer(source, delimiters);
            return tokenizer.countTokens();
	}

	/**
	 * Uses ICU StringSearch with the run unit's locale, so a match follows that locale's
	 * collation. StringSearch.DONE is -1, so a missing pattern returns 0. An empty source returns
	 * 0 before any search object is built.
	 */
	public int indexOf(Program program, String source, String pattern){
            if(source.length() == 0)
            {
                return 0;
            }
            StringSearch search = new StringSearch(pattern, new StringCharacterIterator(source),
            	program._runUnit().getLocalizedText().getLocale());
            return search.first() + 1;
	}	
	/**
	 * Searches forward from the one-based start and returns a one-based position, or 0 when there
	 * is no later match.
	 */
	public int indexOf(Program program, String source, String pattern, int start) throws JavartException{
            if(source.length() == 0)
                return 0;
            try {
                StringSearch search = new StringSearch(pattern, new StringCharacterIterator(source),
                	program._runUnit().getLocalizedText().getLocale());
                // start is a one-based position, setIndex takes a zero-based offset, and the match
                // is turned into a one-based position. An out-of-range offset becomes a runtime error.
                search.setIndex(start - 1);
                int next = search.next() + 1;
                return next;
            }
            catch(java.lang.IndexOutOfBoundsException ex)
            {
                // The return below runs only if the runtime error call returns normally.
                JavartUtil.throwIndexOutOfBoundsException(start, program);
                return 0;
            }
	}
	/**
	 * Stores the code as one raw byte. Codes outside 0..255 raise EGL0118E, and a null-status
	 * input leaves the item without a value.
	 */
	public CharValue intAsChar(Program program, IntValue integerExpression)
		throws JavartException
	{
            CharValue cv = new CharItem("intAsChar", -1, 1, true, "?C1;");
            if(integerExpression.getNullStatus() != -1)
            {
                int intVal = integerExpression.getValue();
                if(intVal < 0 || intVal > 255)
                {
                    JavartUtil.throwRuntimeException("EGL0118E", JavartUtil.errorMessage(program, "EGL0118E"), program);
                }
                
                Assign.run(program, cv, new byte[]{(byte)intVal});
            }
            return cv;
	}
	
	/**
	 * Same range rule as the IntValue overload, but the result item is created non-nullable.
	 */
	public CharValue intAsChar(Program program, int integerExpression)
        throws JavartException
	{
        CharValue cv = new CharItem("intAsChar", -2, 1, true, "C1;");
        if(integerExpression < 0 || integerExpression > 255)
        {
            JavartUtil.throwRuntimeException("EGL0118E", JavartUtil.errorMessage(program, "EGL0118E"), program);
        }
        Assign.run(program, cv, new byte[]{(byte)integerExpression});
        return cv;
	}

	/**
	 * Accepts 0..0xFFFF, one UTF-16 code unit; for example, 0x00E9 gives é. Larger or negative
	 * values raise EGL0123E.
	 */
	public UnicodeValue intAsUnicode(Program program, IntValue integerExpression)
		throws JavartException
	{
            UnicodeValue uv = new UnicodeItem("intAsUnicode", -1, 1, true, "?U1;");
            if(integerExpression.getNullStatus() != -1)
            {
                int intVal = integerExpression.getValue();
                if(intVal < 0 || intVal > 0xFFFF)
                {
                    JavartUtil.throwRuntimeException("EGL0123E", JavartUtil.errorMessage(program, "EGL0123E"), program);
                }
                Assign.run(program, uv, Character.toString((char)intVal));
            }
            return uv;
	}

	/**
	 * Same range rule, with a non-nullable result item.
	 */
	public UnicodeValue intAsUnicode(Program program, int integerExpression)
        throws JavartException
	{
        UnicodeValue uv = new UnicodeItem("intAsUnicode", -2, 1, true, "U1;");
        if(integerExpression < 0 || integerExpression > 0xFFFF)
        {
            JavartUtil.throwRuntimeException("EGL0123E", JavartUtil.errorMessage(program, "EGL0123E"), program);
        }
        Assign.run(program, uv, Character.toString((char)integerExpression));
        return uv;
	}
	
	/**
	 * String.toLowerCase uses the JVM default locale, so results can vary by locale, as with
	 * Turkish dotted and dotless i.
	 */
	public StringValue lowerCase(Program program, StringValue characterItem)
		throws JavartException
	{
        StringValue sv = ItemFactory.createString("lowerCase", true);
        if (characterItem.getNullStatus() == -1)
        {
            return sv;
        }
        return Assign.run(program, sv, characterItem.getValue().toLowerCase());
    }
	
	public StringValue lowerCase(Program program, String characterItem)
        throws JavartException
    {
        StringValue sv = ItemFactory.createString("lowerCase", true);
        return Assign.run(program, sv, characterItem.toLowerCase());
    }
	
	/**
	 * The new char item is sized to the lowered text, which can differ in length from the input. A
	 * null-status input gives a one-length item from ItemFactory.createChar.
	 */
	public CharValue lowerCaseChar(Program program, CharValue characterItem)
		throws JavartException
	{
        if (characterItem.getNullStatus() != -1)
        {
            String lowerStr = characterItem.getValueAsString().toLowerCase();
            int length = lowerStr.length();

            CharItem result = new CharItem("lowerCaseChar", -2,
                lowerStr.length(), true,
                new StringBuilder().append('?').append('C').append(length).append(';').toString());

            result.setValue(lowerStr);

            return result;
        }

        return ItemFactory.createChar("lowerCaseChar", 1, false, true);
	}
	
	public CharValue lowerCaseChar(Program program, String characterItem)
        throws JavartException
    {
        String lowerStr = characterItem.toLowerCase();
        int length = lowerStr.length();

        CharItem result = new CharItem("lowerCaseChar", -2,
            lowerStr.length(), true,
            new StringBuilder().append('?').append('C').append(length).append(';').toString());

        result.setValue(lowerStr);
        return result;
    }
    
	/**
	 * Finds the first zero byte, or the first zero pair for double-byte targets, and overwrites it
	 * and everything after it with filler. For example, "AB\0\0" becomes "AB" followed by two
	 * filler bytes. Data with no zero is left as it was and is not reloaded.
	 */
	public void setBlankTerminator(Program program, Value target)
		throws JavartException
	{
            ByteStorage dataStorage = JavartUtil.getByteStorage(target);
	    dataStorage.setPosition(0);
	    byte[] data = dataStorage.getBytes();
	    
	    byte[] targetFiller = getFiller(target);
	    
	    if(isDoubleByte(target))
	    {
	        for(int i = 0; i < data.length; i += 2)
	        {
                    if(data[i] == 0x00 && data[i+1] == 0x00)
                    {
                        // The pair loop runs while i < length - 1, so an odd final byte is not
                        // filled.
                        for (; i < data.length -1; i += 2)
                        {
                            data[i] = targetFiller[0];
                            data[i+1] = targetFiller[1];
                        }
                        target.loadFromBuffer(dataStorage, program);
                        break;
                    }
                }
            }
            else //SBCS or MBCS
            {
                byte fill = targetFiller[0];
                for(int i = 0; i < data.length; i++)
                {
                    if (data[i] == 0x00)
                    {
                        for(; i < data.length; i++)
                            data[i] = fill;
                        target.loadFromBuffer(dataStorage, program);
                        break;
                    }
                }
            }
            finishWithoutError(program);
	}
	
	/**
	 * Reverse of setBlankTerminator: trailing filler becomes zero bytes. If the last character is
	 * neither filler nor zero, 00000016 with EGL0202E is reported and the data is left unchanged.
	 */
	public void setNullTerminator(Program program, Value target)
		throws JavartException
	{
            ByteStorage dataStorage = JavartUtil.getByteStorage(target);
	    dataStorage.setPosition(0);
	    byte[] data = dataStorage.getBytes();
	    
	    boolean isModified = false;
	    
	    byte[] targetFiller = getFiller(target);
	    
	    if(isDoubleByte(target))
	    {
	        // The last pair passes the check when it is filler/filler, zero/zero, or zero followed
	        // by the filler's second byte. A nonzero byte followed by zero is rejected.
	        int lastIndex = data.length - 1;
	        
	        //validate end of string
	        if(!(
	                    (data[lastIndex] == targetFiller[1] || data[lastIndex] == 0) && 
	                    (data[lastIndex - 1] == targetFiller[0] || data[lastIndex - 1] == 0) &&
	                    !(data[lastIndex] == 0 && data[lastIndex - 1] != 0) 
	                    )) 
	        {
	            finishWithError(program, NULL_TERMINATOR_ERROR, "EGL0202E", "StrLib.setNullTerminator");
	            return;
	        }
                
	        // Walks back pair by pair, turning each trailing filler pair into 0x00 0x00, and stops
	        // at the first pair that is not 0x00 0x00. The loop needs lastIndex > 0 so that
	        // lastIndex - 1 stays in range.
	        while(lastIndex  > 0)
	        {
	            // Zero pairs that are already present are stepped over, so earlier filler pairs
	            // beyond them are also converted.
	            if(data[lastIndex] == targetFiller[1] && data[lastIndex - 1] == targetFiller[0]) {
	                    data[lastIndex] = 0;
	                    data[lastIndex - 1] = 0;
	                    isModified = true;
	                }
	            else if (data[lastIndex] != 0 || data[lastIndex - 1] != 0)
                {
	                    break;
	            }
	            lastIndex -= 2;
	        }
	    }
	    else //SBCS or MBCS
	    {
	        // Single-byte data only needs its last byte to be filler or zero; a value that ends in
	        // text is rejected.
	        int lastIndex = data.length - 1;
	        byte fillerByte = targetFiller[0];
	        
	        //validate end of string
	        if(!(data[lastIndex] == fillerByte || data[lastIndex] == 0x00)) 
	        {
	            finishWithError(program, NULL_TERMINATOR_ERROR, "EGL0202E", "StrLib.setNullTerminator");
	            return;
	        }
	        
	        // Walks back, turning filler bytes into zero and passing over existing zeros, and
	        // stops at the first other byte. For example, A, filler, 0, filler becomes A, 0, 0, 0.
	        while(lastIndex >= 0)
	        {
                    if(data[lastIndex] == fillerByte)
                    {
                        data[lastIndex] = 0;
                        isModified = true;
                    }
                    else if (data[lastIndex] != 0)
                        break;
                    lastIndex--;
	        }
	    }
	    
	    // The target is reloaded only when at least one byte changed.
	    if(isModified)
	        target.loadFromBuffer(dataStorage, program);
            
	    finishWithoutError(program);
	}
	
	/**
	 * Builds the spaces through JavartUtil.spaces. A count with null status -1 leaves the nullable
	 * result empty.
	 */
	public StringValue spaces(Program program, IntValue characterCount)
		throws JavartException
	{
        StringValue sv = ItemFactory.createString("spaces", true);
        if (characterCount.getNullStatus() != -1)
        {
            Assign.run(program, sv, JavartUtil.spaces(characterCount.getValue()));
        }
        return sv;
	}
	
	public StringValue spaces(Program program, int characterCount)
		    throws JavartException
    {
        StringValue sv = ItemFactory.createString("spaces", true);
        Assign.run(program, sv, JavartUtil.spaces(characterCount));
        return sv;
    }
	
    /** utility method for byte length function
     */
    public int byteLen(Program program, Value source)
            throws JavartException
    {
        // Byte length without trailing padding. Trailing filler and zero bytes are stripped (in
        // pairs for two-byte fillers), and the count that remains is returned. For example, a
        // 4-byte "AB" plus two filler bytes gives 2, and all filler gives 0.
        byte[] bytes = JavartUtil.getByteStorage(source).getBytes();
        
        byte[] sourceFiller = getFiller(source);
        
        int lastIndex = bytes.length - 1;
        
        if(sourceFiller.length == 1) //SBCS or MBCS
        {
            byte sbcsBlank = sourceFiller[0];
            
            while(lastIndex >= 0 && (bytes[lastIndex] == sbcsBlank || bytes[lastIndex] == 0)) 
                lastIndex --;
        }
        else //DBCS or Unicode
        {
            // The pair loop stops at lastIndex 0, so a leftover single byte at the start is always
            // counted.
            while(lastIndex > 0 &&
                    ((bytes[lastIndex - 1] == sourceFiller[0] && bytes[lastIndex] == sourceFiller[1])
                            || 
                    (bytes[lastIndex - 1] == 0 && bytes[lastIndex] == 0))) 
                lastIndex -= 2;
        }

        finishWithoutError(program);
        return lastIndex + 1;
    }
    
    /**
     * Counts chars up to the last non-space. Only U+0020 is stripped, unlike clip, which also
     * drops tabs, control chars and U+3000; for example, "ab  " gives 2.
     */
    public int characterLen(Program program, String text)
    {
        char[] chars = text.toCharArray();
        
        int lastIndex = chars.length - 1;
        
        while(lastIndex >= 0 && (chars[lastIndex] == ' '))
            lastIndex--;
        
        finishWithoutError(program);
        return lastIndex + 1;
    }

    public String booleanAsString(Program program, BooleanValue bool)
    {
        return bool.getValue() ? "true" : "false";
    }

    public String booleanAsString(Program program, boolean bool)
    {
        return bool ? "true" : "false";
    }

	
	
	/**
	 * Same default-locale rule as lowerCase. toUpperCase can also lengthen text; for example, "ß"
	 * becomes "SS".
	 */
	public StringValue upperCase(Program program, StringValue characterItem)
		throws JavartException
	{
        StringValue sv = ItemFactory.createString("upperCase", true);
        if (characterItem.getNullStatus() != -1)
        {
            Assign.run(program, sv, characterItem.getValue().toUpperCase());
        }
        return sv;
	}
	
	public StringValue upperCase(Program program, String characterItem)
        throws JavartException
    {
	    StringValue sv = ItemFactory.createString("upperCase", true);
	    Assign.run(program, sv, characterItem.toUpperCase());
        return sv;
    }
	
	/**
	 * The item length follows the upper-cased string, so an input of "ß" yields a two-character
	 * item.
	 */
	public CharValue upperCaseChar(Program program, CharValue characterItem)
		throws JavartException
	{                
	    if (characterItem.getNullStatus() != -1)
        {
            String upperStr = characterItem.getValueAsString().toUpperCase();
            int length = upperStr.length();
            CharItem result = new CharItem("upperCaseChar", -2,
                upperStr.length(), true,
                new StringBuilder().append('?').append('C').append(length).append(';').toString());
            result.setValue(upperStr);
            return result; 
        }
        
        return ItemFactory.createChar("upperCaseChar", 1, false, true);
	}
	
	public CharValue upperCaseChar(Program program, String characterItem)
        throws JavartException
    {                
	    String upperStr = characterItem.toUpperCase();
        int length = upperStr.length();
        CharItem result = new CharItem("upperCaseChar", -2,
            upperStr.length(), true,
            new StringBuilder().append('?').append('C').append(length).append(';').toString());
        result.setValue(upperStr);
        return result; 
    }
	
	/**
	 * Maps type codes 1, 5 and 22 to the Unicode blank pair, code 4 to the double-byte blank pair,
	 * and all other codes to the single blank byte. Callers branch on the filler length.
	 */
	public static byte[] getFiller(Value value)
	{
		switch(value.getValueType())
		{
		    case 1:
		    case 5:
		    case 22:
		    	return UNICODE_FILLER;
		    case 4:
		    	return DBCHAR_FILLER;
		    default:
		    	return CHAR_FILLER;
		}	
	}

    /**
     * True for exactly the codes that getFiller maps to a two-byte filler. A new two-byte type
     * must be added to both switches to keep them consistent.
     */
    public static boolean isDoubleByte(Value value)
    {
        switch(value.getValueType())
        {
            case 1:
            case 4:
            case 5:
            case 22:
                return true;
            default:
                return false;
        }
    }
	
	/**
	 * Copies bytesToCopy bytes from source[sourceIndex] into target[targetIndex] and fills the
	 * rest of target with filler. The caller must keep the count within both arrays. For example,
	 * "ab" into 5 bytes with a one-byte filler gives "ab" plus 3 filler bytes.
	 */
	public static void copyAndPadString(byte[] target, int targetIndex, 
            byte[] source, int sourceIndex, byte[] filler, int bytesToCopy)
    {
        int i = targetIndex;
        int count = 0;
        int j = sourceIndex;
        
        while(count < bytesToCopy)
        {
            target[i] = source[j];
            count++; i++; j++;
        }
        
        //pad any remaining space
        if(i < target.length)
        {
            if(filler.length == 1) //SBCS or MBCS
            {
                byte fillerByte = filler[0];
                while(i < target.length)
                {
                    target[i] = fillerByte;
                    i++;
                }
                
            }
            else //DBCS or Unicode
            {
                while(i < target.length - 1) //an odd trailing byte is left unpadded
                {
                    target[i] = filler[0];
                    i++;
                    target[i] = filler[1];
                    i++;
                }
            }
        }
    }
	
	/**
	 * Returns the index in data where b[offset] and b[offset + 1] appear next to each other, or
	 * -1. Callers treat any match as the source pair being a delimiter.
	 */
	private static int indexOf(byte[] b, int offset, byte[] data)
    {
        for(int i = 0; i < data.length - 1; i++)
        {
            if(data[i] == b[offset] && data[i+1] == b[offset+1])
                return i;
        }
        return -1;
    }
	
	/**
	 * Linear search for a single source byte among the delimiter bytes. Returns -1 if it is
	 * absent.
	 */
	private static int indexOf(byte b, byte[] data)
    {
        for(int i = 0; i< data.length; i++)
        {
            if(data[i] == b)
                return i;
        }
        return -1;
    }
	
	/** Compares the first two arguments as unsigned bytes and returns > 0 if data1 > data2, 
	 *  < 0 if data1 < data2, and zero otherwise.
	 *  The shorter array is treated as padded with the filler byte.
	 */
	public static int compareByteArrays(byte[] data1, byte[] data2, byte filler)
	{
		// Bytes are compared unsigned. For example, {0x41} and {0x41,0x40} with filler 0x40
		// compare equal, while {0x41} and {0x41,0x80} give 0x40 - 0x80 = -64.
		int bytesToCompare = Math.min(data1.length, data2.length);
		for(int i = 0; i < bytesToCompare; i++)
		{
			if(data1[i] != data2[i])
				return (data1[i] & UNSIGNED_BYTE_MASK) - (data2[i] & UNSIGNED_BYTE_MASK);
		}
		if(data1.length > data2.length)
		{
			for(int i = data2.length; i < data1.length; i++)
			{
				if(data1[i] != filler)
					return (data1[i] & UNSIGNED_BYTE_MASK) - (filler & UNSIGNED_BYTE_MASK);
			}
		}
		else if(data2.length > data1.length)
		{
			for(int i = data1.length; i < data2.length; i++)
			{
				if(data2[i] != filler)
					return (filler & UNSIGNED_BYTE_MASK) - (data2[i] & UNSIGNED_BYTE_MASK);
			}
		}
		return 0;
	}
	
	/**
	 * A null locale selects the JVM default locale. The vgj.default.dateFormat property still
	 * overrides any locale.
	 */
	public void setDefaultDateFormat(java.util.Locale locale) {
		defaultDateFormat.setValue(getDefaultDefaultDateFormat(locale));
	}
	
	/**
	 * A null locale selects the JVM default locale, and vgj.default.timeFormat overrides it.
	 */
	public void setDefaultTimeFormat(java.util.Locale locale)
	{
	    defaultTimeFormat.setValue(getDefaultDefaultTimeFormat(locale));
	}
	
	/** Return proper default format for specific locale.  Checks for vgj.default.dateFormat
	 *  runtime property.  If not present, or empty, uses DateFormat.SHORT for pattern.
	 *
	 * Accepts null Locale.
	 */
	private String getDefaultDefaultDateFormat(Locale locale)
	{
		String property = _runUnit().getProperties().get("vgj.default.dateFormat");
        String pattern;
		
		if (property != null && property.length() > 0)
		{
			return property;
		} else
		{
			DateFormat df;
			if (locale == null)
				df = DateFormat.getDateInstance(DateFormat.SHORT);
			else
				df = DateFormat.getDateInstance(DateFormat.SHORT, locale);
				
			// Only a SimpleDateFormat exposes a pattern through toPattern. For any other
			// DateFormat, the month/day/year pattern is used.
			if (df instanceof SimpleDateFormat)
			{
    			SimpleDateFormat sdf = (SimpleDateFormat)df;
    			pattern = sdf.toPattern();
            } else
            {
                pattern = "MM/dd/yyyy";
            }
		}
		
		return pattern;
	}

    /**
     * Time counterpart of getDefaultDefaultDateFormat. A non-empty vgj.default.timeFormat wins;
     * otherwise the locale's short time pattern is used, or HH:mm:ss when no pattern can be
     * extracted.
     */
    private String getDefaultDefaultTimeFormat(Locale locale)
    {
        String property = _runUnit().getProperties().get("vgj.default.timeFormat");
        String pattern;
        
        if (property != null && property.length() > 0)
        {
            return property;
        } else
        {
            DateFormat tf;
            if (locale == null)
                tf = DateFormat.getTimeInstance(DateFormat.SHORT);
            else
                tf = DateFormat.getTimeInstance(DateFormat.SHORT, locale);
                
            if (tf instanceof SimpleDateFormat)
            {
                SimpleDateFormat stf = (SimpleDateFormat)tf;
                pattern = stf.toPattern();
            } else
            {
                pattern = "HH:mm:ss";
            }
        }
        
        return pattern;
    }

	/**
	 * Reads vgj.default.<formatName>. A missing property yields "", and formatTimeStamp reads an
	 * empty defaultTimeStampFormat as "use the value's own pattern".
	 */
	private String getDefaultFormat(String formatName)
	{
		String value = 
			_runUnit().getProperties().get("vgj.default." + formatName);
		return value != null ? value : "";
	}

	/**
	 * Two independent switches on the calling program. Under v60 behavior the status code goes
	 * into the system error code, and with sys-func exceptions on, a handleable runtime exception
	 * carries the message ID and function name. With both off the call does nothing, and the
	 * caller returns its fallback value.
	 */
	private void finishWithError(Program program, String errorCode, String msgID, String functionName)
	    throws JavartException
	{
	    if(program._v60ExceptionBehavior())
	        program.egl__core__SysVar.errorCode.setValue(errorCode);
	    
	    if(program._throwSysFuncExceptions())
	    {
	        JavartUtil.throwV60HandleableRuntimeException(msgID, 
                JavartUtil.errorMessage(program, msgID, new Object[]{functionName}), program);
	    }
	}
	
	/**
	 * Under v60 behavior the error code is reset to all zeros, so a successful call overwrites an
	 * earlier error.
	 */
	private void finishWithoutError(Program program)
	{
	    if(program._v60ExceptionBehavior())
		    program.egl__core__SysVar.errorCode.setValue("00000000");
	}
}
