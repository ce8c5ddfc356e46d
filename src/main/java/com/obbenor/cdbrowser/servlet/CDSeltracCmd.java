/*
 * Builds tracing command strings from browser parameters and session attributes, and sends them to
 * the node. Each method that stores a command replaces commands[0] with one string, and several
 * leave an empty string when no option was chosen. processCmd then executes commands[0] through
 * the wrapper's Node, skipping an empty string, and keeps the text and condition code of the last
 * result. setSession must come first, because every method that stores a command reads defaultos
 * from the session. prepareChgParms records in tempTrace whether it added smgr=basic, and
 * prepareTraceOffSmgrCmd reads that flag later on the same instance.
 */
package com.obbenor.cdbrowser.servlet;

import com.obbenor.cd.sdk.CDTrac;
import com.obbenor.cd.sdk.MediatorEnum;
import com.obbenor.cd.sdk.MsgException;
import com.obbenor.cd.sdk.Node;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.http.HttpSession;

/**
 * This class is used for Tracing command
 *
 */
public class CDSeltracCmd extends CDCommand  {

   /**
    * Condition code of the last result handled by processCmd. 0 selects the parms-changed text,
    * and -1 replaces both messages with session texts.
    */
   private int ccode;
   /**
    * Last CDTrac returned by the node, exposed through getCDTrac.
    */
   private CDTrac cdTrac=null;
   private Hashtable parmtable;
   /**
    * Reloaded from the session attribute defaultos by each method that builds a command, and
    * compared case-insensitively with UNIX or Windows.
    */
   private String defaultOS;
   /**
    * Set by prepareChgParms when it appends smgr=basic and read by prepareTraceOffSmgrCmd, so both
    * must run on the same instance in that order.
    */
   private boolean tempTrace=false;
   /**
    * Supplies defaultos, version and the tracing message texts. It must be set through setSession
    * before any command is prepared or processed.
    */
   private HttpSession session;

    public CDSeltracCmd() {
        //doing nothing
    }

    /**
     * prepare a select tracing command and save it to member variable commands
     * @param - parmtable is parameters passed from servlet to perform operation
     */
    public void prepareCmd(Hashtable parmtable) {

        // Ignores parmtable and always stores the plain query sel tracing.
        CDTrace.methodEnter("In prepareCmd",this);
        StringBuffer cmd = new StringBuffer();

        defaultOS=(String)session.getAttribute("defaultos");

        cmd.append ("sel tracing");
        commands=new String[1];
        commands[0]=cmd.toString();
        CDSyslog.syslog("Resulting command is "+commands[0],2);
        CDTrace.displayData(commands[0],2);
        CDTrace.methodReturn("In prepareCmd",this);
    }

    public void setSession(HttpSession session) {
        this.session=session;
    }

    /**
     * prepare a keyword for a tracing command
     * @param parmtable is parameters passed from servlet to perform operation
     * @param cmd - appended with the new keyword
     * @param hashkey is used to check if the parameter exist in the parmtable
     * @param keyword - ex: snode=
     */
        public void doKeyword(Hashtable parmtable, StringBuffer cmd, String hashkey, String keyword) {

            // An empty qualifier appends the value bare; for example, hashkey wrap holding y gives
            // " wrap=y".
            String q="";  //do not need qualified
            doKeyword(parmtable, cmd, hashkey, keyword, q);
        }

        public int getCcode() {
            return ccode;
        }

       public void prepareChgParms(Hashtable parmtable,StringBuffer cmd) {
            // Appends a change-tracing keyword for each parameter present; an absent or empty
            // parameter adds nothing. On UNIX the output file name is added unquoted, and only
            // when version compares at or below "3499". On any other system it is always quoted
            // when present.
            defaultOS=(String)session.getAttribute("defaultos");
            String version=(String)session.getAttribute("version");

            String quote="\"";
            String parens="()";


            defaultOS=(String)session.getAttribute("defaultos");

            doKeyword(parmtable, cmd, "genconfig", "configuration_report=");
            if (defaultOS.equalsIgnoreCase("UNIX")) {
                // compareTo orders the strings character by character, so for example "3500" and
                // "3600" both sort above "3499".
                if (version.compareTo("3499") <= 0) {
                   doKeyword(parmtable, cmd, "outputfile", "filename=");
                }
            } else {
               doKeyword(parmtable, cmd, "outputfile", "filename=",quote);
            }

            String temp = CDUtils.getHashString(parmtable, "maxsize");
            //if there is no maxsize that means no update.
            if (temp!=null && temp.length()>0) {
              // A maxsize that does not parse as an int throws NumberFormatException out of this
              // method.
              Integer tempI = new Integer(temp);
              long i = tempI.longValue();   // 2048 megabytes and more pass an int
              temp=CDUtils.getHashString(parmtable, "maxsizetype");
              if (temp!=null && temp.length()>0 && temp.equalsIgnoreCase("m"))
                   i = i*(1024);
              // maxsize 5 with maxsizetype m gives 5*1024*1024 = 5242880. Any other type gives
              // 5*1024 = 5120. The long product keeps large megabyte values from overflowing an
              // int.
              i = i*(1024);
              cmd.append(" max_size="+i);
            }

            doKeyword(parmtable, cmd, "wrap", "wrap=");
            // The "()" qualifier wraps the value; for example, processnames holding A B gives "
            // pname=(A B)".
            doKeyword(parmtable, cmd, "processnames", "pname=",parens);
            doKeyword(parmtable, cmd, "processnumbers", "pnumber=", parens);

            doKeyword(parmtable, cmd, "destsnodenames", "snode=");
            //if there is either destsnodenames or processnames or processnumbers, then need "smgr=basic".
            temp = CDUtils.getHashString(parmtable, "destsnodenames");
            String temp1 = CDUtils.getHashString(parmtable, "processnames");
            String temp2 = CDUtils.getHashString(parmtable, "processnumbers");
            // Reset on every call, so a true left by an earlier change cannot trigger a later smgr
            // tracing-off.
            tempTrace=false;
            // A nonempty node, process-name or process-number filter appends smgr=basic, and
            // tempTrace records it.
            if ((temp!=null && temp.length()>0) || (temp1!=null && temp1.length()>0) ||
                (temp2!=null && temp2.length()>0)) {
                    cmd.append(" smgr=basic");
                    tempTrace=true;
            }
       }
         /**
          * prepare a change tracing command and save it to member variable commands
          * @param - parmtable is parameters passed from servlet to perform operation
          */
       public void prepareChgCmd(Hashtable parmtable) {
           // If no parameter added anything, the command is cleared to an empty string so that
           // processCmd sends nothing.
           CDTrace.methodEnter("In prepareCmd",this);
           StringBuffer cmd = new StringBuffer();
           defaultOS=(String)session.getAttribute("defaultos");
           cmd.append ("change tracing");
           prepareChgParms(parmtable, cmd);

           if (cmd.toString().equals("change tracing"))
              cmd=new StringBuffer("");

           commands=new String[1];
           commands[0]=cmd.toString();
           CDSyslog.syslog("Resulting command is "+commands[0],2);
           CDTrace.displayData(commands[0],2);
           CDTrace.methodReturn("In prepareCmd",this);
       }

     /** Process command
     * @param api is a reference of the API object type CDAPIWrapper
     * @param operation is a string
     * @exception CDException if a processCmd fails.
     */
     public void processCmd(CDAPIWrapper api, String operation) throws CDException {

            // Executes commands[0] and walks every result, so message, messageL and ccode end with
            // the values of the last one. messageL takes the session's parms-changed text on code
            // 0; otherwise it takes the result's long text, with null replaced by an empty string.
            CDTrace.methodEnter("In processCmd", this);
            Node node = api.getNode();
            MediatorEnum  enumer;

           // An empty command comes from a prepare method that found nothing to send. Returning
           // here leaves message, messageL and ccode as they were.
           if (commands[0].equals(""))
              return;

            try {
                enumer = node.execute(commands[0]);
                CDSyslog.syslog("command is " +commands[0], 2);

                // This default text stays when the node returns no results.
                message=(String)session.getAttribute("tracing.cmdCompleteText");
                messageL="";

                while (enumer.hasMoreElements()) {
                    cdTrac = (CDTrac) enumer.getNextElement();
                    message=cdTrac.getMsgText();
                    ccode=cdTrac.getConditionCode();
                    if (ccode == 0) {
                        messageL=(String)session.getAttribute("tracing.parmsChangedText");
                    } else {
                      messageL=cdTrac.getMsgTextL();
                      if (messageL == null)
                         messageL="";
                    }

                    // Code -1 overrides both texts with the same session strings shown for a
                    // successful change.
                    if (ccode==-1) {
                        message=(String)session.getAttribute("tracing.cmdCompleteText");
                        messageL=(String)session.getAttribute("tracing.parmsChangedText");
                    }
                }
             } catch (MsgException e)  {
              String  strMsg="";
              // Each MsgException text is followed by two spaces and the joined string becomes
              // error code 30. Any other exception becomes code 33 with its message.
              for (Enumeration msgs = e.elements(); msgs.hasMoreElements(); ) {
                  strMsg += (String)msgs.nextElement() + "  ";
              }
              throw new CDException(30,strMsg);
            }  catch (Exception e) {
               throw new CDException(33,e.getMessage());
            }
            CDTrace.methodReturn("In processCmd", this);
     }


     /**
      * A key ending in _array always appends keyword(list), even when the list is empty. Any other
      * key appends only when its value is nonempty. A two-character qualifier splits into opening
      * and closing marks, so "()" gives keyword(value). Any other qualifier goes on both sides, so
      * a quote gives keyword"value", and an empty one gives keyword value.
      */
     public void doKeyword(Hashtable parmtable, StringBuffer cmd, String hashkey, String keyword, String q) {

            if (hashkey.endsWith("_array")) {
                String temp = CDUtils.getHashStringArray(parmtable, hashkey);
                cmd.append(" "+keyword+"("+temp+")");
                return;
            }
            String temp = CDUtils.getHashString(parmtable, hashkey);
            if (temp!=null && temp.length()>0) {
               if (q.length()==2)
                 cmd.append(" "+keyword+q.substring(0,1)+temp+q.substring(1,2));
               else
                 cmd.append(" "+keyword+q+temp+q);
            }
         }

        public CDTrac getCDTrac() {
            return cdTrac;
        }

        /**
         * Builds a tracing basic command in which components whose parameter holds B, in either
         * case, are switched on.
         */
        public void prepareTraceOnBasic(Hashtable parmtable) {
            prepareTraceOnType(parmtable, "basic");
        }

        public void prepareTraceOnFull(Hashtable parmtable) {
            prepareTraceOnType(parmtable, "full");
        }


        public void prepareTraceOnInter(Hashtable parmtable) {
            prepareTraceOnType(parmtable, "inter");
        }


        /**
         * Switches off cmgr, comm, smgr and pmgr unconditionally, adds main and stat on Windows,
         * and adds smgr_snode on UNIX versions above "3499". The command is never empty, so
         * processCmd always sends it.
         */
        public void prepareTraceOffCmd(Hashtable parmtable) {

            StringBuffer cmd = new StringBuffer();
            defaultOS=(String)session.getAttribute("defaultos");
            String version=(String)session.getAttribute("version");

            cmd.append ("tracing off");
            cmd.append(" cmgr=yes comm=yes smgr=yes pmgr=yes");
            String defaultOS=(String)session.getAttribute("defaultos");
            if (defaultOS.equalsIgnoreCase("Windows")) {
               cmd.append(" main=yes stat=yes");
            }

            //Add support for new "smgr_snode" keyword.
            if (defaultOS.equalsIgnoreCase("UNIX") && version.compareTo("3499") > 0)
               cmd.append (" smgr_snode=yes");


            commands=new String[1];
            commands[0]=cmd.toString();
        }


        /**
         *If prepareChgParms has turned on smgr tracing, then turn it off
         */
         public void prepareTraceOffSmgrCmd(Hashtable parmtable) {
            StringBuffer cmd = new StringBuffer();
            defaultOS=(String)session.getAttribute("defaultos");

            // When tempTrace is false the stored command is empty and processCmd sends nothing.
            if (tempTrace==true) {
               cmd.append ("tracing off smgr=yes");
            }

            commands=new String[1];
            commands[0]=cmd.toString();
        }


        /**
         * Appends keyword=yes only when the parameter equals type ignoring case; for example, cmgr
         * holding b with type B gives " cmgr=yes".
         */
        public void prepareTraceOnCmd(Hashtable parmtable, StringBuffer cmd, String keyword, String type) {
            String temp=CDUtils.getHashString(parmtable, keyword);
            if (temp!=null && temp.length()>0) {
           if (temp.equalsIgnoreCase(type))
             cmd.append(" "+keyword+"=yes");
            }
        }

   /**
    * With a refresh parameter, builds sel tracing with an optional upper-cased server. Otherwise
    * builds change tracing with debug upper-cased; the server is added only when a debug value is
    * present. For example, debug abc with server s1 yields change tracing followed by debug=ABC
    * server=S1.
    */
   public void prepareDebug(Hashtable parmtable) {
        String  debugCommand="change tracing ";

       CDTrace.methodEnter("In prepareDebug",this);
        StringBuffer cmd = new StringBuffer();

        defaultOS=(String)session.getAttribute("defaultos");
        String server="";

        if (parmtable.containsKey("server")) {
            server = CDUtils.getHashString(parmtable, "server");
        }
        if (parmtable.containsKey("refresh")) {
            cmd.append ("sel tracing");
            if (server != null && server.length() > 0) {
                cmd.append(" server=");
                cmd.append(server.toUpperCase());
            }
        } else {
                cmd.append (debugCommand);
                if (parmtable.containsKey("debug")) {
                    String debug = CDUtils.getHashString(parmtable, "debug");
                    if (debug != null && debug.length() > 0) {
                        cmd.append(" debug=");
                        cmd.append(debug.toUpperCase());
                        if (server != null && server.length() > 0) {
                            cmd.append(" server=");
                            cmd.append(server.toUpperCase());
                        }
                    }
                }
        }

        commands=new String[1];
        commands[0]=cmd.toString();

        // Without a debug value the string still equals the prefix, trailing space included, so it
        // is emptied and processCmd skips it. A refresh command never matches the prefix.
        if (commands[0].equals(debugCommand))
           commands[0] = "";
        CDSyslog.syslog("Resulting command is "+commands[0],2);
        CDTrace.displayData(commands[0],2);
        CDTrace.methodReturn("In prepareDebug",this);
     }

     /**
      * modifySession - change tracing sessions=
      * @param parmtable
      */
     public void prepareModifySessions(Hashtable parmtable) {
        // Appends the upper-cased sessions value only when no node is given and the value is not
        // none. With a node, prepareModifySessionsNode builds quiesce_node instead, so for the
        // same parameters at most one of the two yields a nonempty command.
        String  sessionsCommand = "change tracing sessions=";

       CDTrace.methodEnter("In prepareDebug",this);
        StringBuffer cmd = new StringBuffer();

        defaultOS=(String)session.getAttribute("defaultos");
        String modifySessions=null;
        String modifySessionsNode=null;

        cmd.append (sessionsCommand);

        if (parmtable.containsKey("modifysessions")) {
                modifySessions = CDUtils.getHashString(parmtable, "modifysessions");
        }
        if (parmtable.containsKey("modifysessionsnode")) {
                modifySessionsNode = CDUtils.getHashString(parmtable, "modifysessionsnode");
        }
        if ((modifySessions != null && modifySessions.length() > 0) && !modifySessions.equals("none") &&
              (modifySessionsNode == null || modifySessionsNode.length() < 1) ) {
            cmd.append( modifySessions.toUpperCase() );
        }
        commands=new String[1];
        commands[0]=cmd.toString();

        if (commands[0].equals(sessionsCommand))
           commands[0] = "";
        CDSyslog.syslog("Resulting command is "+commands[0],2);
        CDTrace.displayData(commands[0],2);
        CDTrace.methodReturn("In prepareDebug",this);
     }

     /**
      * modifySessionNode -  change tracing quiesce_node=(sessions, node)
      * @param parmtable
      */
     public void prepareModifySessionsNode(Hashtable parmtable) {
        // modifysessions 5 with modifysessionsnode ny gives change tracing quiesce_node=(5,NY). If
        // either value is missing, or sessions is none, only the prefix remains and the command is
        // emptied.
        String  sessionsCommand = "change tracing quiesce_node=(";

       CDTrace.methodEnter("In prepareModifySessionsNode",this);
        StringBuffer cmd = new StringBuffer();

        defaultOS=(String)session.getAttribute("defaultos");
        String modifySessions=null;
        String modifySessionsNode=null;

        cmd.append (sessionsCommand);

        if (parmtable.containsKey("modifysessions")) {
                modifySessions = CDUtils.getHashString(parmtable, "modifysessions");
        }
        if (parmtable.containsKey("modifysessionsnode")) {
                modifySessionsNode = CDUtils.getHashString(parmtable, "modifysessionsnode");
        }
        if (modifySessionsNode != null && modifySessionsNode.length() > 0 &&
            modifySessions != null && modifySessions.length() > 0 && !modifySessions.equals("none")) {
            cmd.append( modifySessions.toUpperCase() );
            cmd.append(",");
            cmd.append( modifySessionsNode.toUpperCase());
            cmd.append(")");
        }
        commands=new String[1];
        commands[0]=cmd.toString();

        if (commands[0].equals(sessionsCommand))
           commands[0] = "";
        CDSyslog.syslog("Resulting command is "+commands[0],2);
        CDTrace.displayData(commands[0],2);
        CDTrace.methodReturn("In prepareModifySessionsNode",this);
     }

     /**
      * Node Trace - off
      * @param parmtable
      */
     public void prepareNodeTraceOff(Hashtable parmtable) {
        // nodetraceoff holding ny gives change tracing node_trace_off=NY. Without a value only the
        // prefix remains and the command is emptied.
        String  sessionsCommand = "change tracing node_trace_off=";

       CDTrace.methodEnter("In prepareNodeTraceOff",this);
        StringBuffer cmd = new StringBuffer();

        defaultOS=(String)session.getAttribute("defaultos");
        String nodeTrace=null;

        cmd.append (sessionsCommand);

        if (parmtable.containsKey("nodetraceoff")) {
                nodeTrace = CDUtils.getHashString(parmtable, "nodetraceoff");
        }

        if (nodeTrace != null && nodeTrace.length() > 0 ) {
            cmd.append( nodeTrace.toUpperCase() );
        }
        commands=new String[1];
        commands[0]=cmd.toString();

        if (commands[0].equals(sessionsCommand))
           commands[0] = "";
        CDSyslog.syslog("Resulting command is "+commands[0],2);
        CDTrace.displayData(commands[0],2);
        CDTrace.methodReturn("In prepareNodeTraceOff",this);
     }

     /**
      * Node Trace - on
      * @param parmtable
      */
     public void prepareNodeTraceOn(Hashtable parmtable) {
        // Needs both nodetrace and nodetracedebug; for example, ny and x give change tracing
        // node_trace_on=(NY,X). If either is missing, the command is emptied.
        String  sessionsCommand = "change tracing node_trace_on=(";

       CDTrace.methodEnter("In prepareNodeTraceOn",this);
        StringBuffer cmd = new StringBuffer();

        defaultOS=(String)session.getAttribute("defaultos");
        String nodeTrace=null;
        String nodeTraceDebug=null;

        cmd.append (sessionsCommand);

        if (parmtable.containsKey("nodetrace")) {
                nodeTrace = CDUtils.getHashString(parmtable, "nodetrace");
        }
        if (parmtable.containsKey("nodetracedebug")) {
            nodeTraceDebug = CDUtils.getHashString(parmtable, "nodetracedebug");
        }
        if (nodeTrace != null && nodeTrace.length() > 0 &&
            nodeTraceDebug != null && nodeTraceDebug.length() > 0  ) {
            cmd.append( nodeTrace.toUpperCase() );
            cmd.append(",");
            cmd.append( nodeTraceDebug.toUpperCase());
            cmd.append(")");
        }
        commands=new String[1];
        commands[0]=cmd.toString();

        if (commands[0].equals(sessionsCommand))
           commands[0] = "";
        CDSyslog.syslog("Resulting command is "+commands[0],2);
        CDTrace.displayData(commands[0],2);
        CDTrace.methodReturn("In prepareNodeTraceOn",this);
     }

        public void prepareTraceOnType(Hashtable parmtable, String cmdType) {
            StringBuffer cmd = new StringBuffer();
            // The type is the upper-cased first character of cmdType, so basic, full and inter
            // test parameters against B, F and I.
            String type=cmdType.substring(0,1).toUpperCase();
            String quote="\"";
            defaultOS=(String)session.getAttribute("defaultos");
            String version=(String)session.getAttribute("version");
            boolean smgrOn=false;
            boolean smgrSnodeOn=false;

            cmd.append ("tracing "+cmdType);
            prepareTraceOnCmd(parmtable, cmd, "cmgr", type);
            prepareTraceOnCmd(parmtable, cmd, "comm", type);
            prepareTraceOnCmd(parmtable, cmd, "main", type);
            prepareTraceOnCmd(parmtable, cmd, "pmgr", type);
            prepareTraceOnCmd(parmtable, cmd, "smgr", type);
            String temp=CDUtils.getHashString(parmtable, "smgr");
            // smgrOn is set only when the value equals the upper-case type letter exactly.
            if ((temp!=null && temp.length()>0) && temp.equals(type))
               smgrOn=true;

            if (defaultOS.equalsIgnoreCase("UNIX") && version.compareTo("3499") > 0) {
                //Add support for new keyword "smgr_snode".
                prepareTraceOnCmd(parmtable, cmd, "smgr_snode", type);
                temp = CDUtils.getHashString(parmtable, "smgr_snode");
                if ((temp!=null && temp.length()>0) && temp.equals(type))
                   smgrSnodeOn=true;
            }

            prepareTraceOnCmd(parmtable, cmd, "stat", type);

            commands=new String[1];
            // If no component matched, the command is emptied. The session manager and file name
            // keywords are added only to a nonempty command.
            if (cmd.toString().equals("tracing "+cmdType)) {
                cmd=new StringBuffer("");
            } else {

               // UNIX above "3499" derives session_manager from the smgr flags below instead of
               // the sessionmanager parameter.
               if (defaultOS.equalsIgnoreCase("UNIX") && version.compareTo("3499") > 0) {
                  ;//don't do anything
               } else {
                  doKeyword(parmtable, cmd, "sessionmanager", "session_manager=");
               }

               if (defaultOS.equalsIgnoreCase("UNIX")) {
                  doKeyword(parmtable, cmd, "outputfile", "filename=");

				  //Add support for the new version.
                  if (version.compareTo("3499") > 0) {

                     //if both smgr and smgr_snode are detected, then update "sessionmanager" to "both".
                     if (smgrOn && smgrSnodeOn)
                         cmd.append(" session_manager=both");
                     else if (smgrOn)
                         cmd.append(" session_manager=pnode");
                     else if (smgrSnodeOn)
                         cmd.append(" session_manager=snode");

                     //Add support for new keywords "filename_cmgr", "filename_pmgr", "filename_smgr_snode".
                     doKeyword(parmtable,cmd, "cmgroutputfile", "filename_cmgr=");
                     doKeyword(parmtable,cmd, "pmgroutputfile", "filename_pmgr=");
                     doKeyword(parmtable,cmd, "smgrsnodeoutputfile", "filename_smgr_snode=");
                   }
              }
          }

          // The command is stored even when empty, so processCmd then sends nothing.
          commands[0]=cmd.toString();
    }

}
