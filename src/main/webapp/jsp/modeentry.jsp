<% String entryBean = "cdmodebean";
	String[][] fieldRows = "HP NonStop".equals(session.getAttribute("defaultos"))
	? new String[][] {{"Logmode name", "logmodename"}, {"Pservice", "pservice"}, {"Primary send pacing", "psndpac"},
		{"Secondary send pacing", "ssndpac"}, {"Secondary receive pacing", "srcvpac"}, {"RU size", "rusize"}, {"Logmode type", "logmodetype"},
		{"FM profile", "fmprof"}, {"TS profile", "tsprof"}, {"Primary protocol", "priprot"}, {"Secondary protocol", "secprot"},
		{"Common LU protocol", "commonluprot"}}
	: new String[][] {{"Mode name", "modename"}, {"Protocol", "protocol", "protocol", "protocolArray"}, {"Buffer size", "buffersize"},
		{"Pacing send count", "pacingsendcount"}, {"Pacing send delay", "pacingsenddelay"}, {"Maximum RU size", "maxrusize"},
		{"Maximum pacing size", "pacingsize", "maxPacingSize"}, {"Maximum sessions", "maxsessions"}}; %>
<%@ include file="includes/entry.jspf" %>
