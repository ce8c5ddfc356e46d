/*
 * Prints log messages to standard output, each prefixed with the current time of day to the
 * millisecond. start and stop only flip the flag that isStarted reports and do not affect logging.
 */
package com.obbenor.cdbrowser.jetty;

import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SimpleLogSink
{
   private boolean started=false;
   String opts = "";
   SimpleDateFormat sdf=new SimpleDateFormat("HH:mm:ss.SSS");
   
    public void setOptions(String options)
    {
    	opts=options;
    }
    public String getOptions()
    {
    	return opts;
    }
    
    /**
     * Joins tag and message with no separator; ms is not used.
     */
    public void log(String tag, Object msg, long ms) {
    	log(tag + msg.toString());
    }
    
    public void log(String message)
    {
        StringBuffer sb =new StringBuffer();
        FieldPosition fp =new FieldPosition(0);
        sdf.format(new Date(), sb, fp);
        System.out.println(sb.toString() + " " + message);
    }
    
    public void start() throws Exception
    { started=true; }
    
    public void stop() throws InterruptedException
    { started=false; }
    
    public boolean isStarted()
    { return started; }
}
