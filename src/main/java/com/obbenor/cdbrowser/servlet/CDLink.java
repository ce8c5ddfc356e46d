/*
 * Each instance is built from one link property file and holds compiled Perl5 patterns. A record's
 * KQVString text matches the link only when every pattern is found in it. getLinks builds one link
 * per file in the link property directory, and findLink returns the first link that matches a
 * record. generateLink then fills that link's URL template by replacing each &KEYWORD; token with
 * a URL-encoded value.
 */
package com.obbenor.cdbrowser.servlet;

import com.obbenor.cd.sdk.KQVString;

import java.io.File;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.oro.text.regex.MalformedPatternException;
import org.apache.oro.text.regex.Pattern;
import org.apache.oro.text.regex.PatternCompiler;
import org.apache.oro.text.regex.PatternMatcher;
import org.apache.oro.text.regex.Perl5Compiler;
import org.apache.oro.text.regex.Perl5Matcher;

/**
 * Builds links from the link property files: matches statistics records
 * against the link patterns and fills in the keywords of the link url.
 */
public class CDLink implements CDAttribute {

	CDLinkProperty linkProp = null;
	PatternCompiler compiler = new Perl5Compiler();
	PatternMatcher matcher = new Perl5Matcher();
	Vector patterns = new Vector();


/*
 * Initialization
 */
public CDLink(CDLinkProperty lp, boolean useRecids) throws CDException {

	this.linkProp = lp;
	
	createPatterns(useRecids);	         
}

	public void createPatterns(boolean useRecids) throws CDException {

		Pattern pattern;

		String patStr = "";
		try {

			//
			// create regex for node name
			//
			String nodename = this.linkProp.getNodename();
			if (nodename != null) {
				if (nodename.length() > 0) {
					// A node name N1 yields (PNOD=N1|SNOD=N1), so the name may appear under either
					// key.
					patStr =  "(PNOD=" + nodename + "|SNOD=" + nodename + ")";

					pattern = compiler.compile(patStr, Perl5Compiler.CASE_INSENSITIVE_MASK);
					patterns.add(pattern);
				}
			}

			if (useRecids) {
				//
				// create regex for record ids
				//
				String recids = this.linkProp.getRecids();
				// Spaces are stripped before splitting on commas, e.g. "ab, cd" becomes the single
				// pattern (RCID=AB|RCID=CD).
				recids = CDUtils.replaceSubstring(recids, " ", "");
				if (recids != null)	{
					if (recids.length() > 0) {
						StringTokenizer st = new StringTokenizer(recids, ",", false);
						StringBuffer sb = new StringBuffer();
						sb.append("(");
						while(st.hasMoreTokens()) {
							String recid = st.nextToken(",");
							sb.append("RCID=" + recid.toUpperCase()); // case insenitive (sort of)
							if (st.hasMoreTokens()) {
								sb.append("|");
							}
						}					
						sb.append(")");
					
						patStr = sb.toString();
						pattern = compiler.compile(patStr, Perl5Compiler.CASE_INSENSITIVE_MASK);
						patterns.add(pattern);
					}
				}
			}
			
			//
			// create regex for advanced string
			//
			String advanced = this.linkProp.getAdvanced();
			advanced = CDUtils.replaceSubstring(advanced, " ", "");
			if (advanced != null)	{
				if (advanced.length() > 0) {
					// Each '&'-separated part, spaces removed, becomes its own pattern, so every
					// part must match; "A=1&B=2" needs both A=1 and B=2 in the record.
					StringTokenizer st = new StringTokenizer(advanced, "&", false);
					while(st.hasMoreTokens()) {
						patStr = st.nextToken("&");
						pattern = compiler.compile(patStr, Perl5Compiler.CASE_INSENSITIVE_MASK);
						patterns.add(pattern);
					}
				}
			}		

			//
			// create regex for the url
			//
			String url = this.linkProp.getUrl();
			if (url != null) {
				if (url.length() > 0) {

					url = url.toUpperCase();
					// A URL using the &BPID; token also requires a PNAM of B followed by digits,
					// the form generateLink strips to a number.
					if (url.indexOf("&BPID;")	!= -1)
					{
						patStr = "(PNAM=B\\d+)";
					}
					pattern = compiler.compile(patStr, Perl5Compiler.CASE_INSENSITIVE_MASK);
					patterns.add(pattern);
				}
			}
		} catch (MalformedPatternException ex) {

			// The failing pattern text is logged and carried in the CDException, which getLinks
			// catches so only that link file is skipped.
			CDSyslog.syslog("MalformedPatternException: " + patStr, 1);
			throw new CDException(0, patStr);
     	}
}
public boolean match(String s) {

       	// With no patterns the loop never runs and the result is false, so a link with no criteria
       	// matches no record.
       	boolean matchFound = false;
   
      	Iterator it = this.patterns.iterator();
      	while(it.hasNext())
      	{
      		if (matcher.contains(s, (Pattern)it.next()))
      			matchFound = true;
      		else
      	   		return false;  // no match found
      	}
      	return matchFound;
}
protected static Vector getLinks(boolean useRecids) {

	Vector links = new Vector();

	File file = new File(CDServlet.CDPath + File.separator + "property" + File.separator + "link" + File.separator);
	File[] files = file.listFiles();
	// listFiles returns null when the directory is missing or unreadable, which gives an empty
	// list.
	if (files == null) {
		return links;
	}
	
	// Sorting by path name sets the priority findLink uses: the first matching link in this order
	// wins.
	Arrays.sort(files);
	for (int j = 0; j < files.length; j++) {
        if (files[j].isFile()) {
	        CDGeneralProperty gp = new CDGeneralProperty(files[j].getAbsolutePath());
			CDLinkProperty lp = new CDLinkProperty(gp);
            	try {
					CDLink link = new CDLink(lp, useRecids);	
					links.add(link); 
            	} catch (CDException ex) {
		   	// Exception error - ignore and continue with next link 
            	}
       	}
	}
	return links;
}
/*
 * Given a set of links, determine which link applies to the kqvstring
 */
protected static CDLink findLink(KQVString kqv, Vector links) {

	CDLink link = null;

	Iterator it = links.iterator();
	while(it.hasNext()) {
		link = (CDLink)it.next();
		if (link.match(kqv.toString())) {
	    	return link;
		}
	}		
	return null;
}
protected static String generateLink(KQVString kqv, CDLink link) {

	int location = 0;
	int ampersand1, ampersand2;
   	int semicolon;
	

	
	String url = link.linkProp.getUrl();

	//
	// Allow double ampersand
	//
	url = CDUtils.replaceSubstring(url, "&&", "??");

	while ((ampersand1 = url.indexOf("&", location)) != -1) {

		// determine if there is an ampersand before the semicolon
		semicolon = url.indexOf(";", ampersand1);
		if (semicolon == -1) 
			break;

		ampersand2 = url.indexOf("&", ampersand1+1);
		if (ampersand2 != -1) {
			// An & with another & before the next ; does not start a keyword, so the search start
			// moves on by one and the search repeats.
			if (semicolon > ampersand2) {
				location = location + 1;
				continue;
			}
		}

		String keyword = url.substring(ampersand1+1, semicolon);
		
		if (keyword.equalsIgnoreCase("USERID")) {
			String userid = link.linkProp.getUserid();
			if ((userid != null) && (userid.length() > 0)) {
		    	url = CDUtils.replaceSubstring(url, "&"+keyword+";", URLEncoder.encode(userid));
			}			
		} else if (keyword.equalsIgnoreCase("PASSWORD")) {
			String password = link.linkProp.getPassword();
			if ((password != null) && (password.length() > 0)) {
		   		// The stored password is decrypted and then passed through hashPassword before
		   		// encoding; an empty password leaves the token in the URL.
		   		url = CDUtils.replaceSubstring(url, "&"+keyword+";", URLEncoder.encode(CDUtils.hashPassword(password)));
			}
 		} else if (keyword.equalsIgnoreCase("BPID")) {
			String pnam = kqv.stringFromKey("PNAM");
			if ((pnam != null) && (pnam.length() > 0)) {
		  		try {
		  			// The text after the leading character (B123 gives 123) is put in only when it
		  			// parses as an int; otherwise the token stays in the URL.
		  			Integer.parseInt(pnam.substring(1));
			  		url = CDUtils.replaceSubstring(url, "&"+keyword+";", URLEncoder.encode(pnam.substring(1)));
		  		} catch (NumberFormatException nfe) {
		  		}
			}
    	} else if ((keyword.equalsIgnoreCase("SBND"))){
 		   String sbnd = kqv.stringFromKey("SBND");
 		   // Falls back to the record's PNOD value when SBND is missing or empty.
 		   if ((sbnd == null) || (sbnd.length() == 0)) {
 			  sbnd = kqv.stringFromKey("PNOD");
 		   }
 		   url = CDUtils.replaceSubstring(url, "&"+keyword+";", URLEncoder.encode(sbnd));
 		   
	    } else {

	    		String s = kqv.stringFromKey(keyword);
	    		if (s == null) s = "";   // a keyword the record lacks
	    		url = CDUtils.replaceSubstring(url, "&"+keyword+";", URLEncoder.encode(s));

	    }
	  
	    location = ampersand1 + 1;   // the value put in holds no '&'; the url after it may have shifted
	}
	
	//
	// Allow double ampersand
	//
	url = CDUtils.replaceSubstring(url, "??", "&");

	return url;	
}

protected static String encodeUrl(String urlString) {
	
	// Only the part after the first ? is encoded, and %26 and %3D are turned back into & and =,
	// e.g. p?a=b c&d=e becomes p?a=b+c&d=e.
	String str = ""; 
	//
	// find location of "?"
	//
	int questionMark = urlString.indexOf("?");
	if (questionMark != -1){
		String urlBeginning = urlString.substring(0, questionMark+1);
		String queryString = urlString.substring(questionMark+1);
	               queryString = java.net.URLEncoder.encode(queryString).replaceAll("%26", "&").replaceAll("%3D", "=");	// the separators stay
		str = urlBeginning + queryString;
	} else {
		str = urlString;
	}
	return str;
}

}
