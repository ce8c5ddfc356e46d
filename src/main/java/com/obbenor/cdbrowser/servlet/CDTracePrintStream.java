/*
 * Prints trace output to a stream with invalid characters replaced, holding its own debug level
 * that CDTrace copies in. printTraceLine always writes; println(String) writes only when that
 * level is 2.
 */
package com.obbenor.cdbrowser.servlet;

import java.io.OutputStream;
import java.io.PrintStream;

public class CDTracePrintStream extends PrintStream implements CDAttribute {
	
	/**
	 * Changed only through setDebugLevel, which CDTrace calls on opening the stream and on level
	 * changes.
	 */
	private int debugLevel   = 0;     // Zero disables tracing

	
public CDTracePrintStream(OutputStream out) {
    this( out, false );
}

public CDTracePrintStream(OutputStream out, boolean autoFlush) {
    super( out, autoFlush );
}

    /**
     * No level check here, since CDTrace.displayData filters before calling.
     */
    public void printTraceLine( String data ) {
        super.println( CDUtils.replaceInvalidCharacters( data ) );
    }
    
    public int getDebugLevel() {
        return( debugLevel );
    }
    
    // Ordinary println output is only written at the highest debug level
    @Override
    public void println( String data ) {
        if ( getDebugLevel() == 2 ) {
            super.println( CDUtils.replaceInvalidCharacters( data ) );
        }
    }
    
    public void setDebugLevel( int newDebugLevel ) {	    
      debugLevel = newDebugLevel; 
      return;
    }
   
}    // End of CDTracePrintStream
