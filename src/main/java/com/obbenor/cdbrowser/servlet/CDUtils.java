package com.obbenor.cdbrowser.servlet;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.text.CharacterIterator;
import java.text.DateFormat;
import java.text.StringCharacterIterator;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Web interface utilities.
 */
public class CDUtils {
	public static final String EMPTY_STRING = "";
	
	/**
	 * Phrases that getHashString returns unquoted although they contain blanks. Matching is exact
	 * and case-sensitive, hence both "Administer SYSTEM" and "Administer System". The list is
	 * public and mutable, and any change alters what getHashString returns.
	 */
	public static List<String> validWithBlanks; 
	
	static {
		validWithBlanks = new ArrayList<String>();
		validWithBlanks.add("Administer Users");
		validWithBlanks.add("Administer SYSTEM");
		validWithBlanks.add("Administer System");
		validWithBlanks.add("Administer Security");
		validWithBlanks.add("Administer Nodes");
		validWithBlanks.add("Administer Links");
		validWithBlanks.add("Signon Admin");
		validWithBlanks.add("Submit Admin");
		validWithBlanks.add("Copy To");
		validWithBlanks.add("Copy From");
		validWithBlanks.add("Equal to");
		validWithBlanks.add("Greater or equal to");
		validWithBlanks.add("Greater than");
		validWithBlanks.add("Less or equal to");
		validWithBlanks.add("Less than");
		validWithBlanks.add("Not equal to");
		validWithBlanks.add("Held for call");
		validWithBlanks.add("Held due to error");
		validWithBlanks.add("Held initially");
		validWithBlanks.add("Held by operator");
		validWithBlanks.add("Held retained");
		validWithBlanks.add("Held suspended");
		validWithBlanks.add("Pending execution");
		validWithBlanks.add("Waiting for connection");
		validWithBlanks.add("Waiting for restart");
		validWithBlanks.add("Waiting for start time");
	}

    /**
     * The standard Base64 alphabet; an index from 0 to 63 selects the character.
     */
    public static final byte[] BASE64Index = {
        (byte) 'A',(byte) 'B',(byte) 'C',(byte) 'D',(byte) 'E',(byte) 'F',(byte) 'G',(byte) 'H',(byte) 'I',(byte) 'J',(byte) 'K',(byte) 'L',(byte) 'M',(byte) 'N',(byte) 'O',(byte) 'P',(byte) 'Q',(byte) 'R',(byte) 'S',(byte) 'T',(byte) 'U',(byte) 'V',(byte) 'W',(byte) 'X',(byte) 'Y',(byte) 'Z',
        (byte) 'a',(byte) 'b',(byte) 'c',(byte) 'd',(byte) 'e',(byte) 'f',(byte) 'g',(byte) 'h',(byte) 'i',(byte) 'j',(byte) 'k',(byte) 'l',(byte) 'm',(byte) 'n',(byte) 'o',(byte) 'p',(byte) 'q',(byte) 'r',(byte) 's',(byte) 't',(byte) 'u',(byte) 'v',(byte) 'w',(byte) 'x',(byte) 'y',(byte) 'z',
        (byte) '0',(byte) '1',(byte) '2',(byte) '3',(byte) '4',(byte) '5',(byte) '6',(byte) '7',(byte) '8',(byte) '9',(byte) '+',(byte) '/'
        };

    /**
     * Get checksum string from byte array
	 *
     * @param db       Input byte block
     *
     * @return result as String 
     */   
	public static String b2H(byte[] db) 
	{
		int len = db.length;
		String hexits = "0123456789abcdef"; 
		StringBuffer buf = new StringBuffer(); 
		for (int i = 0; i < len; i++) 
		{
			// The byte is sign-extended to int before the shift, so the mask is needed to get
			// 0..15; (byte) 0xAB gives "ab".
			buf.append(hexits.charAt((db[i] >>> 4) & 0x0f));
			buf.append(hexits.charAt(db[i] & 0x0f));
		}
		return buf.toString();
	}

	/**
	 * copy memory block
	 *
	 * @param s  Source byte block
	 * @param d  Destination byte block
	 */
	public static void copyDB(byte[] s, byte[] d) {
		copyDB(s, 0, d, 0, s.length);
	}

	/**
	 * copy memory block
	 *
	 * @param s    Source byte block
	 * @param so   Source offset
	 * @param d    Destination byte block
	 * @param dOff Destination offset
	 * @param len  Length of block
	 */
	public static void copyDB(byte[] s, int so, byte[] d, int dOff, int len) {
		// Copies forward. When s and d are the same array and the target starts inside the source
		// range after so, later bytes read values already overwritten.
		for (int i = 0; i < len; i++) {
			d[dOff + i] = s[so + i];
		}
	}
    
	/**
     * Delete temporary files
	 *
     * @param path   Root path
	 */
	public static void delTempFiles(String path)
	{
		String temp = path + java.io.File.separator + "temp" + java.io.File.separator;
		File f = new File(temp);
		String[] flist = null;

		//  delete any files and subdirectories in the temp directory
		if (f.exists())
		{
			// list() also returns null on an I/O error; flist then stays null and nothing is
			// deleted.
			flist = f.list();
		}
		
		if (flist != null)
		{
			for (int i = 0; i < flist.length; i++)
			{
				File ff = new File(temp + flist[i]);
				if (ff.isFile())
				{
					ff.delete();
				}
				// Only one level is cleared. Files inside a subdirectory are deleted, but a
				// subdirectory holding further directories stays, since File.delete fails on a
				// non-empty directory. Failed deletes are not reported.
				if (ff.isDirectory())
				{
					String temp1 = temp + flist[i];
					String dflist[] = ff.list();
					for (int j = 0; j < dflist.length; j++)
					{
						File df = new File(temp1 + File.separator + dflist[j]);
						df.delete();
					}
					ff.delete();
				}
			}
		}
	}

    /**
     * Delete temporary process files
	 *
     * @param path   Root path
	 */
	public static void delTempProcFiles(String path) 
    {																					
		String temp = path + java.io.File.separator + "temp" + java.io.File.separator;
		File f = new File(temp);
		File s = null;
		String flist[] = f.list();
		
		for (int i = 0; flist != null && i < flist.length; i++)
		{
			s = new File(temp + flist[i]);
			if (s.isFile())
			{
				String name = s.getName();
				// Only regular files whose names start with "proc", matched case-sensitively, are
				// removed. A missing temp directory makes list() return null, and the loop does
				// nothing.
				if(name.startsWith("proc"))
				{
					s.delete();
				}
			}
		}
	 } 

    /**
     * Delete task status files
	 *
     * @param path   Root path
	 */
	public static void delTempStatFiles(String path) 
    {																					
		String temp = path + java.io.File.separator + "temp" + java.io.File.separator;
		File f = new File(temp);
		File s = null;
		String flist[] = f.list();
		
		for (int i = 0; flist != null && i < flist.length; i++)
		{
			s = new File(temp + flist[i]);
			if (s.isFile())
			{
				String name = s.getName();
				// Same rule as delTempProcFiles, for names starting with "stat".
				if(name.startsWith("stat"))
				{
					s.delete();
				}
			}
		}
	 } 

	/**
	 * equalto compare two memory block
	 *
	 * @param a
	 * @param b
	 * @return true = equal, false = not equal
	 */
	public static boolean equalsDB(byte[] a, byte[] b) {
		// Compares only a.length bytes, so a prefix of b counts as equal and a shorter b throws.
		return equalsDB(a, 0, b, 0, a.length);
	}

	/**
	 * compare two memory block
	 *
	 * @param a   Compare byte block
	 * @param ao  Offset in compare block
	 * @param b   Base byte block
	 * @param bo  Offset in base block
	 * @param len Length of block
	 * @return true = equal, false = not equal
	 */
	public static boolean equalsDB(byte[] a, int ao, byte[] b, int bo, int len) {
		for (int i = 0; i < len; i++) {
			if (a[ao + i] != b[bo + i]) {
				return false;
			}
		}
		return true;
	}

	/**
     * Fill a block of memory with specific byte
	 *
     * @param db     Byte Array 
     * @param b      Byte
	 */
	public static void fillDB(byte[] db, byte b) {
		
		fillDB(db, 0, b, db.length);
	}

	/**
     * filldb Fill a block of memory with specific byte
	 *
     * @param db     Byte Array 
     * @param dbo    Offset
     * @param b      Byte
     * @param len    Length of block
     */
	public static void fillDB(byte[] db, int dbo, byte b, int len) {
		// Writes indices dbo through dbo + len - 1; a range past the end throws
		// ArrayIndexOutOfBoundsException.
		for (int i = dbo; i < dbo + len; i++) {
			db[i] = b;
		}
	}
    
	/**
     * Get a int from property hashtable
	 *
     * @param hashtable   Property
     * @param keyword     String
	 */
	public static int getHashInt(Hashtable hashtable, String keyword)
    {
        String tempStr;
        tempStr = (String) hashtable.get(keyword);
        if (tempStr != null && tempStr.length() > 0)
        {
			// Parsed as long and then cut to int, so out-of-range values wrap: "4294967297" gives
			// 1. The text is not trimmed, so " 5" or any non-numeric text throws
			// NumberFormatException. An absent or empty value gives 0.
			Long longValue = new Long(tempStr);
			return longValue.intValue();
		}
		return 0;
	}

	/**
     * Get a long from property hashtable
	 *
     * @param hashtable   Property hashtable
     * @param keyword     Keyword string
	 */
	
	 public static long getHashLong(Hashtable hashtable, String keyword)
    {
        String tempStr;
        tempStr = (String) hashtable.get(keyword);
        if (tempStr != null && tempStr.length() > 0)
        {
            Long longValue = new Long(tempStr);
            return longValue.longValue();
        }
        return 0;
    }

	/**
	 * get a string from property hashtable
	 *
	 * @param hashtable   Property hashtable
	 * @param keyword     Keyword string
	 */
	public static String getHashString(Hashtable hashtable, String keyword) {
		// get the string from the Properties Hashtable passed
		// note that key strings in the Properties Hashtable are case sensitve
		// strip out literal quotes if found
		String tmpStr = (String) hashtable.get(keyword);
		if (tmpStr == null) {
			return null;
		}
		// trim any leading or trailing blanks
		tmpStr = tmpStr.trim();
		// A value opening with a double quote keeps only the text up to the next double quote, and
		// anything after it is dropped. For the value "a'b" x, quotes included, the result is
		// 'a&#039;b'.
		if (tmpStr.startsWith("\"")) {
			// if string is quoted, remove quotes
			tmpStr = tmpStr.substring(1);

			int i = tmpStr.indexOf("\"");
			if(i > -1) {
				tmpStr = tmpStr.substring(0, i);
				tmpStr = tmpStr.replaceAll("'", "&#039;");
			}
			return "'" + tmpStr + "'";
		} else if(tmpStr.startsWith("'")) {
			tmpStr = tmpStr.substring(1);

			int i= tmpStr.indexOf("'");
			if(i > -1) {
				tmpStr = tmpStr.substring(0, i);
				tmpStr = tmpStr.replaceAll("'", "&#039;");
			}
			return "'" + tmpStr + "'";
		} else {
			// Unquoted text with a blank is wrapped in single quotes unless it exactly matches,
			// case included, a phrase in validWithBlanks. "Held for call" comes back bare; "my
			// node" comes back as 'my node'.
			if (!validWithBlanks.contains(tmpStr)) {
				int i = tmpStr.indexOf(" ");
				if(i > -1) {
					tmpStr = tmpStr.replaceAll("'", "&#039;");
					return "'" + tmpStr + "'";
				}
			}
			// Apostrophes in the value become &#039;, so the returned text holds no bare
			// apostrophe.
			tmpStr = tmpStr.replaceAll("'", "&#039;");
			return tmpStr;
		}
	}

	/**
	 * get a string from property hashtable
	 *
	 * @param hashtable   Property hashtable
	 * @param keyword     Keyword string
	 */
	public static String getHashStringArray(Hashtable hashtable, String keyword) {
		// get the string from the Properties Hashtable passed
		// note that key strings in the Properties Hashtable are case sensitve

		String[] tmpStr = (String[]) hashtable.get(keyword);
		if (tmpStr == null) {
			return null;
		}
		// An empty array throws ArrayIndexOutOfBoundsException here; {"a", "b"} gives "a, b".
		String temp = tmpStr[0];
		for(int i=1; i<tmpStr.length; i++)
		{
			temp += ", " + tmpStr[i];
		}

		return temp;
	}

	/**
	 * Returns the raw value, with none of the trimming, quoting or escaping that getHashString
	 * does. A value that isn't a String throws ClassCastException.
	 */
	public static String getHashStringNoTrim(Hashtable hashtable, String keyword) {
		// get the string from the Properties Hashtable passed
		// note that key strings in the Properties Hashtable are case sensitve
        return (String) hashtable.get(keyword);
	}

	public static void getJspPage(HttpServletRequest req, HttpServletResponse res, String url) throws ServletException, IOException {
		// sendRedirect on a committed response throws IllegalStateException, so a committed
		// response is left as it is and no redirect happens.
		if (!res.isCommitted()) {
			res.sendRedirect(res.encodeRedirectURL(toAbsolute(req, url)));
		}
	}

	/**
	 * get a int from property
	 *
	 * @param property  Property
	 * @param keyword   Keyword string
	 */
	public static int getPropertyInt(Properties property, String keyword) {
		String tempStr;
		tempStr = getPropertyString(property, keyword);
		if (tempStr != null && tempStr.length() > 0) {
			// The value is already trimmed by getPropertyString. Text outside the int range throws
			// NumberFormatException rather than wrapping.
			Integer intValue = new Integer(tempStr);
			return intValue.intValue();
		}
		return 0;
	}

	/**
	 * get a long from property
	 *
	 * @param property  Property
	 * @param keyword   Keyword string
	 */
	public static long getPropertyLong(Properties property, String keyword) {
		String tempStr;
		tempStr = getPropertyString(property, keyword);
		if (tempStr != null && tempStr.length() > 0) {
			Long longValue = new Long(tempStr);
			return longValue.longValue();
		}
		return 0;
	}

	/**
	 * get a String from property
	 *
	 * @param property Property
	 * @param keyword  Keyword string
	 */
    public static String getPropertyString(Properties property, String keyword) {
        // get the string from the Properties passed
        // note that key strings in the Properties are case sensitve

		String tmpStr = property.getProperty(keyword);
		if (tmpStr == null) {
			return null;
		}
		// trim any leading or trailing blanks
		tmpStr = tmpStr.trim();

		return tmpStr;
	}

	/**
	 * Get max number of line for screen
	 *
	 * @param height  Screen height
	 */
	 public static int getScreenLines(long height)
    {
        int maxLine = 12;
        // Only these exact heights change the count. Any other height, such as 900, gives 12.
        if (height == 768)
        {
            maxLine =20;
        }
        if (height == 864)
        {
            maxLine =25; 
        }
        if (height == 1024)
        {
            maxLine =33;
        }
        if (height == 1200)
        {
            maxLine =43;
        }
        return maxLine;
    }

	/**
     * Get a byte array from a String
	 *
     * @param str     String
	 */
    public static byte[] h2B(String str)
	{
		String hexits = "0123456789abcdef";
	
		int len = str.length()/2;
		byte[] tmpByte = new byte[len];
		for (int i = 0; i < len; i++)
		{
			// Only lowercase digits, as written by b2H, decode correctly. Any other character
			// gives indexOf -1, which turns that nibble into all ones rather than throwing. An odd
			// last character is ignored.
			tmpByte[i] = (byte) (((hexits.indexOf(str.charAt(2*i)) << 4) & 0xff) | (hexits.indexOf(str.charAt(2*i+1)) & 0xff));
		}
		return tmpByte;
	}

 	/**
	 * Get a string from hex string
     *
     * @param str     Hex string
     * @param xorKey
     * @return  String
	 */
	public static String h2S(String str, byte[] xorKey)
	{
		if (str == null || str.length() == 0)
		{
			return null;
		}

		// Sized like the array h2B returns. xorDB takes its length from the decoded bytes, so
		// xorKey must be at least str.length()/2 long or an ArrayIndexOutOfBoundsException
		// follows.
		byte[] porigbyte = new byte[str.length()/2];
		xorDB(h2B(str),xorKey,porigbyte);
	
		// Decodes with the default charset, so it matches s2H only when both run with the same
		// one.
		return new String(porigbyte);
	}

	/**
	 * Get formatted date string
	 *
     * @param tempDate  Time
     *
     * @return Date String 
	 */
	public static String makeDateStr(Date tempDate)
	{
		String temp = null;
		Calendar cal = Calendar.getInstance();
		StringBuffer str = new StringBuffer();

		// get date as string in whole
		temp = DateFormat.getDateInstance(DateFormat.MEDIUM).format(tempDate);
		str.append(temp + " ");

		// set date for calculation time
		cal.setTime(tempDate);
		int hh = cal.get(Calendar.HOUR_OF_DAY);
		int mm = cal.get(Calendar.MINUTE);
		int ss = cal.get(Calendar.SECOND);

		// display time 
		if (hh < 10) str.append(0);
		str.append(hh + ":");

		if (mm < 10) str.append(0);
		str.append(mm + ":");

		if (ss < 10) str.append(0);
		str.append(ss);
		temp = str.toString();
		return temp;
	}

	/**
     * Random block
	 *
     * @param db      Byte Array
	 */
    public static void randomDB(byte[] db) {
		randomDB(db, 0, db.length);
	}

	/**
     * Random block
	 *
     * @param db      Byte Array
     * @param off     Offset
     * @param len     Length of block
	 */
	public static void randomDB(byte[] db, int off, int len) {
		for (int i = off; i < off + len; i++) {
			// Math.random() is below 1.0, so the product truncates to 0..255 and the cast yields
			// -128..127.
			db[i] = (byte) (Math.random() * 256.0);
		}
	}

	/**
	 * close - closes a file that an error may have left open; an error in closing it is not reported
	 *
	 * @param file the file, or null
	 */
	public static void close(Closeable file)
	{
		try {
			// A null argument is ignored, and any IOException from close is dropped.
			if (file != null)
				file.close();
		} catch (IOException e) {
		}
	}

	/**
	 * quoteValue - returns a keyword value between the quotes q with each q in it doubled,
	 * so that the node reads the value whole; with no q, the value as it is.
	 *
	 * @param value the keyword value
	 * @param q the quote the value goes between, or ""
	 */
	public static String quoteValue(String value, String q)
	{
		// With q of "'", the value it's becomes 'it''s'. An empty q returns the value unchanged.
		return q.length() == 0 ? value : q + replaceSubstring(value, q, q + q) + q;
	}
	
	/**
	 * replaceSubstring - This method returns a string with a substring pattern replaced by some other string.
	 *
	 * @param str String to modify
	 * @param pattern Pattern to delete
	 * @param replace Pattern to replace with
	 */
    public static String replaceSubstring(String str, String pattern,
			String replace)
	{
		// pattern must not be empty: indexOf with "" returns s, s never advances, and the loop
		// does not end. Occurrences are replaced left to right without overlap: "a'b'" with "'"
		// and "''" gives "a''b''".
		int s = 0;
		int e = 0;
		int slen = str.length();
		int plen = pattern.length();
		// Pre-allocate at least the length of the original string so
		// we don't have to reallocate the buffer as it grows.
		StringBuffer result = new StringBuffer(slen);
		// Each copied segment is at most slen characters, so one scratch array of that size serves
		// every step.
		char[] chars = new char[slen];
		while ((e = str.indexOf(pattern, s)) >= 0) 
		{
			str.getChars(s, e, chars, 0);
			result.append(chars, 0, e - s).append(replace);
			s = e + plen;
		}
		str.getChars(s, slen, chars, 0);
		result.append(chars, 0, slen - s);
		return result.toString();
	}

 	/**
     * Get RMOS name for a int  
	 *
     * @param rmos    RMOS id
     * @return  RMOS name 
	 */		
 	public static String rmosToString(int rmos)
	{
		// Names must stay in step with stringToRmos. Codes 3 and 10 also accept "G90" and "NT"
		// there, but map back to "HP NonStop" and "Windows". Unknown codes give "".
		switch (rmos)
		{
		case 0:
			return "MVS";
		case 1:
			return "VSE";
		case 2:
			return "VM";
		case 3:
			return "HP NonStop";
		case 4:
			return "OpenVMS";
		case 5:
			return "DOS";
		case 6:
			return "OS2";
		case 7:
			return "UNIX";
		case 8:
			return "OS400";
		case 9:
			return "Netware";
		case 10:
			return "Windows";
		case 11:
			return "OS390";
		default:
			return "";
		}
	}

	/**
     * Get RMOS name for a String  
	 *
     * @param rmos   String
     * @return RMOS name
	 */	
 	public static String rmosToString(String rmos)
	{
		// Non-numeric or null text throws NumberFormatException.
		int rm = Integer.parseInt(rmos);
		switch (rm)
		{
		case 0:
			return "MVS";
		case 1:
			return "VSE";
		case 2:
			return "VM";
		case 3:
			return "HP NonStop";
		case 4:
			return "OpenVMS";
		case 5:
			return "DOS";
		case 6:
			return "OS2";
		case 7:
			return "UNIX";
		case 8:
			return "OS400";
		case 9:
			return "Netware";
		case 10:
			return "Windows";
		case 11:
			return "OS390";
		default:
			return "";
		}
	}
 
 	/**
	 *  Get a hex string of the string xored with the key
	 *
     * @param str      String
     * @param xorKey
     * @return hex string
	 */
	public static String s2H(String str, byte[] xorKey)
	{
		if (str == null || str.length() == 0)
		{
			return null;
		}

		// xorKey must be at least as long as these bytes. The result has two hex digits per byte.
		byte[] pbyte = str.getBytes();
		byte[] pxorbyte = new byte[pbyte.length];
		xorDB(pbyte,xorKey,pxorbyte);
	
		return b2H(pxorbyte);
	}

 	/**
     * Get rmos id from rmos name    
	 *
     * @param rmos     String
     * @return RMOS id, or -1 if unknown
	 */
	public static int stringToRmos(String rmos)
	{
		// Matching is case-insensitive. A null name throws NullPointerException, and unknown names
		// give -1.
		if (rmos.equalsIgnoreCase("MVS"))
		{
			return 0;
		}
		if (rmos.equalsIgnoreCase("VSE"))
		{
			return 1;
		}
		if (rmos.equalsIgnoreCase("VM"))
		{
			return 2;
		}
		if (rmos.equalsIgnoreCase("G90"))
		{
			return 3;
		}
		if (rmos.equalsIgnoreCase("HP NonStop"))
		{
			return 3;
		}
		if (rmos.equalsIgnoreCase("OpenVMS"))
		{
			return 4;
		}
		if (rmos.equalsIgnoreCase("DOS"))
		{
			return 5;
		}
		if (rmos.equalsIgnoreCase("OS2"))
		{
			return 6;
		}
		if (rmos.equalsIgnoreCase("UNIX"))
		{
			return 7;
		}
		if (rmos.equalsIgnoreCase("OS400"))
		{
			return 8;
		}
		if (rmos.equalsIgnoreCase("Netware"))
		{
			return 9;
		}
		if (rmos.equalsIgnoreCase("NT"))
		{
			return 10;
		}
		if (rmos.equalsIgnoreCase("Windows"))
		{
			return 10;
		}
		if (rmos.equalsIgnoreCase("OS390"))
		{
			return 11;
		}
		return -1;
	}

	  /**
     * Resolve a path against the request URL, keeping an https scheme.
     *
     * @param request
     * @param path
     * @return absolute URL, or the path itself if it cannot be resolved
     */
 private static String toAbsolute(HttpServletRequest request, String path) {
	String requrl = request.getRequestURL().toString();
	String respurl = null;
	URL url = null;
	boolean needsHttpsToggle = false;
	try {
		// Resolve as http and switch back to https afterwards.
		if (((requrl != null) &&
			("https://".regionMatches(true, 0, requrl, 0, 8)))) {
			requrl = CDUtils.replaceSubstring(requrl,
					requrl.substring(0, 8),
					"http://");
		needsHttpsToggle = true;
		}

		url = new URL(new URL(requrl), path);
		respurl = url.toString();

		if (needsHttpsToggle) {
			respurl = CDUtils.replaceSubstring(respurl,
					respurl.substring(0, 7),
					"https://");
		}
	} catch (MalformedURLException e) { // assume they gave us absolute & give up
		// On MalformedURLException the path is returned unchanged.
		respurl = path;
	}

	return respurl;
 }

 	/**
	 * exclusive or method between byte block a,b
	 *
	 * @param a  Byte array a
	 * @param b  Byte array b
	 * @param d  Byte array d is result of a xor b.
	 */
 	public static void xorDB(byte[] a, byte[] b, byte[] d) 
    {
		// The length is taken from a; b and d must be at least as long.
		xorDB(a, 0, b, 0, d, 0, a.length);
	}

 	/**
	 * exclusive or method between byte block a,b
	 *
	 * @param a    Byte array a
	 * @param ao   Offset of byte array a
	 * @param b    Byte array b
	 * @param bo   Offset of byte array b
	 * @param d    Byte array d
	 * @param dOff Offset of byte arrya d
     * @param len  Length of block
	 */
	public static void xorDB(byte[] a, int ao, byte[] b, int bo, byte[] d,
			int dOff, int len) {
		for (int i = 0; i < len; i++) {
			d[dOff + i] = (byte) (a[ao + i] ^ b[bo + i]);
		}
	}

	/**
	 * set block of block to zero
     *
	 * @param db    Byte array
	 */
	public static void zeroDB(byte[] db) {
		zeroDB(db, 0, db.length);
	}

	/**
	 * set block of block to zero
     *
	 * @param db	Byte array
	 * @param off    Offset
     * @param len    Length of block
	 */
	public static void zeroDB(byte[] db, int off, int len) {
		for (int i = off; i < off + len; i++) {
			db[i] = (byte) 0;
		}
	}
     /**
	 * Mark // line comments outside of quotes with a leading #
     *@param sb StringBuffer
     *@return sb    StringBuffer
	 */
    public static StringBuffer fixComments(StringBuffer sb)
    {
		String result = "";
		String dq = "\"";
		String sq = "'";
		String cr = "\r";
		String nl = "\n";
		String sl = "/";
		String dqsqsl = dq + sq + sl;
		boolean doingSlashAsterisk = false;
		// Returning delimiters as tokens lets each quote and slash be seen alone. Every
		// nextToken(delim) call changes the tokenizer's delimiters, which is why each turn of the
		// loop sets the full set again.
		StringTokenizer st = new StringTokenizer(sb.toString(), dqsqsl, true);
		while (st.hasMoreTokens()) 
        {
			String ws = st.nextToken(dqsqsl);
			if ( ws.equals(dq) || ws.equals(sq)) 
            {
				// Do this for double and single quotes.
				String quoted = "";
				if (st.hasMoreTokens()) {
					// With only the opening quote as delimiter, this reads the whole quoted text,
					// so slashes inside quotes never start a comment.
					quoted = st.nextToken(ws);
					result += ws + quoted;
				}
				// For an empty pair such as "", the token just read is already the closing quote,
				// so no further token is taken.
				if (st.hasMoreTokens() && !quoted.equals(ws)) {	// an empty string is closed already
					result += st.nextToken(ws);
				}
			}
			else if ( ws.equals(sl) )
			{
				// Slash: optional // begins line comment
				if (st.hasMoreTokens())
				{
					String ws2 = st.nextToken(ws);
					if (ws2.equals(sl))
					{
						// A marked comment always begins a line: "x = 1; // note" becomes "x = 1;
						// ", then CR LF, then "#// note".
						if (result.length() > 0 && (result.charAt(result.length()-1)) != '\n')
							result += "\r\n";
						// '#//' marks this Slash-Slash comment
						result += "#" + sl + sl;
						if (st.hasMoreTokens()) 
						{
							// The rest of the line up to CR or LF goes in unchanged; the line
							// break itself arrives with the next token.
							ws = st.nextToken(cr + nl);
							result += ws;
						}
					}
					else
						result += sl + ws2;
				}
				else
					result += ws;
			}
			else 
            {
				result += ws;
			}
		}
		return new StringBuffer(result);
	}
	/**
     *
	 * Hashes the user's password using an SHA-1 hash.
	 * @param  ssPassword  a java.lang.String object representing the user's
	 * password
	 * @return   a java.lang.String object obfuscating the user's password using
	 * an SHA-1 hash
	 */
	public static String hashPassword(String ssPassword) 
	{
		String out = null;
		
		try 
		{
			byte[] bOutput = null;
			// "SHA" selects SHA-1, whose 20-byte digest is what the fixed 20 and 28 below depend
			// on. A different algorithm needs both changed.
			MessageDigest digest = MessageDigest.getInstance("SHA");
			if (digest != null) 
			{
				// Compute the hash of the orignal password using the SHA algorithm
				bOutput = digest.digest(ssPassword.getBytes());
				// Encode the hashed password using base64 encoding
				byte[] b64Output = new byte[28];
				base64EncodeLine(bOutput, b64Output, 20);
				out = new String (b64Output);
			}
		}
		catch (Exception e) 
		{
			// Any failure, including a null password, is printed, and null is returned instead of
			// a hash.
			e.printStackTrace();
		}
		return out;
	}
  
	/**
	 * Encodes the first iInputSize bytes as Base64, four characters for each three bytes, and
	 * returns the number of characters written. bOutputBuffer must hold 4 * ceil(iInputSize / 3)
	 * bytes. For 20 bytes that is 6 full groups (24 characters) plus one padded group of 4, so 28.
	 * No terminator is added.
	 */
	public static int base64EncodeLine(byte[] bInputBuffer, byte[] bOutputBuffer, int iInputSize)
	{

        int    i = 0;

        int    iCounter = 0;
        int    iPad = 0;
        int    iReturn = -1;
        int    iInputByteOffset = 0;
        int    iOutputByteOffset = 0;

        byte   bTemp1 = 0;
        byte   bTemp2 = 0;

		iCounter = iInputSize/3;
		iPad = (iInputSize % 3);

		for (i = 0; i < iCounter; i++)
		{
			// The byte is sign-extended when shifted as an int, so the mask is what keeps only the
			// wanted 6 bits. For 0xF0, -16 >> 2 is -4, and & 0x3f gives 60.
			bTemp1 = (byte) ((bInputBuffer[iInputByteOffset]>>2) & 0x3f);
			bOutputBuffer[iOutputByteOffset] = BASE64Index[bTemp1];
			iOutputByteOffset++;

			bTemp1 = (byte) ((bInputBuffer[iInputByteOffset]<<4) & 0x30);
			iInputByteOffset++;
			bTemp2 = (byte) ((bInputBuffer[iInputByteOffset]>>4) & 0x0f);
			// The two masks leave disjoint bit ranges, so the sum is an index from 0 to 63.
			bOutputBuffer[iOutputByteOffset] = BASE64Index[bTemp1+bTemp2];
			iOutputByteOffset++;
			bTemp1 = (byte) ((bInputBuffer[iInputByteOffset]<<2) & 0x3c);
			iInputByteOffset++;
			bTemp2 = (byte) ((bInputBuffer[iInputByteOffset]>>6) & 0x03);
			bOutputBuffer[iOutputByteOffset] = BASE64Index[bTemp1+bTemp2];
			iOutputByteOffset++;
			bTemp1 = (byte) (bInputBuffer[iInputByteOffset] & 0x3f);
			bOutputBuffer[iOutputByteOffset] = BASE64Index[bTemp1];
			iInputByteOffset++;
			iOutputByteOffset++;
		}

		switch (iPad)
		{
			case 1:
				bTemp1 = (byte) ((bInputBuffer[iInputByteOffset]>>2) & 0x3F);
				bOutputBuffer[iOutputByteOffset] = BASE64Index[bTemp1];
				iOutputByteOffset++;

				bTemp1 = (byte) ((bInputBuffer[iInputByteOffset]<<4) & 0x30);
				// A missing input byte counts as zero. That is why a one-byte tail yields two
				// characters and two '=' signs.
				bTemp2 = (byte) 0;   /* 0's are the pad byte */
				bOutputBuffer[iOutputByteOffset] = BASE64Index[bTemp1+bTemp2];
				iOutputByteOffset++;
				bOutputBuffer[iOutputByteOffset] = (byte) '=';
				iOutputByteOffset++;
				bOutputBuffer[iOutputByteOffset] = (byte) '=';
				iOutputByteOffset++;
				break;

			// Two leftover bytes give three characters and a single '='.
			case 2:
				bTemp1 = (byte) ((bInputBuffer[iInputByteOffset]>>2) & 0x3f);
				bOutputBuffer[iOutputByteOffset] = BASE64Index[bTemp1];
				iOutputByteOffset++;
				bTemp1 = (byte) ((bInputBuffer[iInputByteOffset]<<4) & 0x30);
				iInputByteOffset++;
				bTemp2 = (byte)(((byte)(bInputBuffer[iInputByteOffset]>>4)) & 0xf);
				bOutputBuffer[iOutputByteOffset] = BASE64Index[bTemp1+bTemp2];
				iOutputByteOffset++;
				bTemp1 = (byte)(((byte)(bInputBuffer[iInputByteOffset]<<2))&0x3c);
				bTemp2 = (byte) 0;   /* 0's are the pad byte */
				bOutputBuffer[iOutputByteOffset] = BASE64Index[bTemp1+bTemp2];
				iOutputByteOffset++;
				bOutputBuffer[iOutputByteOffset] = (byte) '=';
				iOutputByteOffset++;
                break;
            default:
                break;
		}

		iReturn = iOutputByteOffset;
		return iReturn;
	}

    /**
     * Get javascript to close un-modal window and refresh parent
     * @return javascript close
     */
    public static String getWindowCloseAndRefreshScript()
    {
        StringBuilder builder = new StringBuilder();
        builder.append( "<script language=\"JavaScript\">" );
        builder.append( "function closeWindowAndRefreshOpener() {" );
        // The opener is reloaded only when it defines refreshurl.
        builder.append( "  if(window.opener.refreshurl) {" );
        builder.append( "    window.opener.location.href = window.opener.refreshurl;" );
        builder.append( "  }" );
        builder.append( "  window.close();" );
        builder.append( "}" );
        builder.append( "</script>" );
        return builder.toString();
    }
        
    /**
     * Escapes the HTML special characters plus backslash and drops line breaks. Null or empty
     * input gives "".
     */
    public static String replaceInvalidBrowserCharacters(String input)
    {
        // Return empty string if null or it is like empty string
        if ( input == null || input.equals( EMPTY_STRING ) )
        {
            return EMPTY_STRING;
        }
        
        final StringBuffer result = new StringBuffer();
        final StringCharacterIterator iter = new StringCharacterIterator( input );

        char c = iter.current();
        while (c != CharacterIterator.DONE)
        {
            if (c == '<')
            {
                result.append("&lt;");
            }
            else if (c == '>')
            {
                result.append("&gt;");
            }
            else if (c == '&')
            {
                result.append("&amp;");
            }
            else if (c == '"')
            {
                result.append("&quot;");
            }
            else if (c == '\'')
            {
                result.append("&#039;");
            }
            else if (c == '\\')
            {
                result.append("&#092;");
            }
            else if (c == '\n' || c == '\r')
            {
                // Don't append...
            }
            else
            {
                result.append(c);
            }
            c = iter.next();
        }
        
        return result.toString();    
    }
    
    /**
     * Escapes only < and > and drops line breaks; quotes, & and backslashes pass through
     * unchanged. Null or empty input gives "".
     */
    public static String replaceInvalidCharacters(String input)
    {
        // Return empty string if null or it is like empty string
        if ( input == null || input.equals( EMPTY_STRING ) )
        {
            return EMPTY_STRING;
        }
        
        final StringBuffer result = new StringBuffer();
        final StringCharacterIterator iter = new StringCharacterIterator( input );

        char c = iter.current();
        while (c != CharacterIterator.DONE)
        {
            if (c == '<')
            {
                result.append("&lt;");
            }
            else if (c == '>')
            {
                result.append("&gt;");
            }
            else if (c == '\n' || c == '\r')
            {
                // Don't append...
            }
            else
            {
                result.append(c);
            }
            c = iter.next();
        }
        
        return result.toString();    
    }
}
