<% String entryBean = "cdtypekeybean";
	String[] names = {"alt_create", "alt_file", "alt_key", "alt_key_file", "alt_key_length", "alt_key_offset", "alt_key_null",
		"alt_key_unique", "alt_key_update", "audit", "audit_compress", "block", "buffered", "buffsize", "compress", "dcompress",
		"extent_size", "fastload", "fastload_cpu", "fastload_primary", "fastload_sorted", "file_code", "file_type", "icompress",
		"key_length", "key_offset", "like_file", "like_type", "max_extents", "odd_unstr", "part", "part_only", "refr",
		"record_length", "serial_writes", "verify_writes", "translate"};
	String[][] fieldRows = new String[names.length + 1][];
	fieldRows[0] = new String[] {"Type key name", "name", "typekeyName"};
	for (int i = 0; i < names.length; i++)
		fieldRows[i + 1] = new String[] {names[i].replace('_', ' '), names[i], names[i].equals("fastload_sorted") ? "fastLoadSort" : names[i]};
	pageContext.setAttribute("extraFields", "<p><input type=\"checkbox\" name=\"case\" value=\"Y\"> Keep the case of the values</p>"); %>
<%@ include file="includes/entry.jspf" %>
