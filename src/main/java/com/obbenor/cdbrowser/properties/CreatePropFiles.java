/*
 * Builds one localized properties file per row of lcArray from args[0].properties, writing UTF-8
 * with a new header and each value prefixed by the row's marker text. It also writes n2a_utf8.bat,
 * which copies each generated file to a .bak and runs native2ascii on it to put an escaped version
 * back under the original name. For CDMessage it reports any language gif that is missing.
 */
package com.obbenor.cdbrowser.properties;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.OutputStreamWriter;

public class CreatePropFiles {

    /**
     * Each row holds the locale code used in file and gif names, the text inserted before every
     * value, and the helpFile value; the empty marker for en leaves values unchanged.
     */
    final static String lcArray[][] = {
            { "en", "", "help" },
            { "de", "de_", "help" },
            { "it", "it_", "help" },
            { "es", "es_", "help" },
            { "es_LATIN", "es_LATIN_", "help" },
            { "fr", "fr_", "help" },
            { "pt_BR", "pt_", "help" },
            { "ko", "ko_\u00ec\u0153\u00a0\u00eb\u2039\u02c6\u00ec\u00bd\u201d_", "help" },
            { "ja", "ja_\u00e3\u201a\u0160\u00e3\ufffd\u00be\u00e3\ufffd\u2122_", "help" },
            { "zh", "zh_\u00e5\u00bd\u201c\u00e4\u00b8\u2013\u00e7\u2022\u0152_", "help" }, 
            { "zh_TW", "zh_TW_\u00e7\u2022\u00b6\u00e4\u00b8\u2013_", "help" } };

    public static void main(String args[]) {

        if (args.length < 1) {
            System.out.println("Missing properties file name (i.e. CDMessage or CDSdkMessage)");
        } else {
            try {
                
                FileOutputStream n2afos = new FileOutputStream("n2a_utf8.bat");
                OutputStreamWriter n2aosw = new OutputStreamWriter(n2afos);
                BufferedWriter n2abw = new BufferedWriter(n2aosw);
                for (int i=0; i<lcArray.length; i++) {
                    // Reopened on every pass because the previous pass read it to the end.
                    BufferedReader defaultFile = new BufferedReader(new FileReader(args[0] + ".properties"));
        
                    String fname = args[0] + "_" + lcArray[i][0] + ".properties";
        
                    FileOutputStream fos = new FileOutputStream(fname);
                    OutputStreamWriter osw = new OutputStreamWriter(fos, "UTF-8");
                    BufferedWriter bw = new BufferedWriter(osw);
        
                    // Add header
                    bw.write("# CONNECT:Direct Properties File\n");
                    bw.write("# Language/Country: " + lcArray[i][0] + "\n");
                    bw.write("#\n");
                    bw.write("helpFile                  = " + lcArray[i][2] + "\n");
        
                    // Skip the header of the default file
                    for (int j=0; j<3; j++) {
                        defaultFile.readLine();
                    }
        
                    String line = defaultFile.readLine();
                    while (line != null) {
                        // Comment lines and lines without '=' are copied unchanged.
                        if (!line.startsWith("#")) {
                            // Add prefix if '=' is found
                            int index = line.indexOf("=");
                            if (index != -1){
                                StringBuffer lineBuf = new StringBuffer(line);
                                // Inserts two characters past '=' on the assumption of one space
                                // after it: in 'title = Browser', '=' is at 6 so the marker goes
                                // at 8, giving 'title = de_Browser'. An '=' as the final character
                                // puts the insert point past the end, which throws and ends the
                                // whole run through the catch below.
                                lineBuf.insert(index+2, lcArray[i][1]);
                                line = lineBuf.toString();
                            }
                        }
                        bw.write(line);
                        bw.write("\n");
                        line = defaultFile.readLine();
                    }
        
                    bw.flush();
                    bw.close();
                    defaultFile.close();
        
                    if (args[0].equals("CDMessage")) {
                        File gif = new File(lcArray[i][0] + ".gif");
                        if (!gif.exists())
                            System.out.println("MISSING GIF FOR " + lcArray[i][0]);
                    }
        
                    // Copy first, then convert the copy back over the original, so the UTF-8 text
                    // becomes escaped ASCII under the same name.
                    n2abw.write("copy " + args[0] + "_" + lcArray[i][0] + ".properties " + args[0] + "_" + lcArray[i][0] + ".properties.bak\n");
                    n2abw.write("native2ascii -encoding UTF8 " + args[0] + "_" + lcArray[i][0] + ".properties.bak " + args[0] + "_"
                            + lcArray[i][0] + ".properties\n");
                }
                n2abw.write("del *.bak\n");
                n2abw.flush();
                n2abw.close();
        
                if (args[0].equals("CDMessage")) {
                    File gif = new File("../html/images/languages/en.gif");
                    if (!gif.exists())
                        System.out.println("MISSING GIF FOR en");
                }
            } catch (Exception e) {
                // Any failure prints the exception and stops; files already written are left in
                // place.
                System.out.println(e);
            }
        }

    }

}
