package app.logging;

import util.StringUtils;

import java.io.PrintWriter;
import java.io.StringWriter;

// Base log tree for writing timber entries.
public abstract class LogTree
{
    /**
     * Thread-local, so a tag set on one thread never labels another thread's messages.
     */
    public final ThreadLocal explicitTag = new ThreadLocal(); // custom log tag for the next write

    // Write a debug message.
    public void debug( String msg, Object... args )
    {
        log( 3, null, msg, args );
    }

    // Write a debug throwable.
    public void debug( Throwable throwable )
    {
        log( 3, throwable, null );
    }

    // Write an error message.
    public void error( String msg, Object... args )
    {
        log( 6, null, msg, args );
    }

    // Write a throwable as an error.
    public void error( Throwable throwable )
    {
        log( 6, throwable, null );
    }

    // Write an error message with a throwable.
    public void error( Throwable throwable, String msg, Object... args )
    {
        log( 6, throwable, msg, args );
    }

    // Set a tag for the next log message on every planted tree (the callers' name for Logger2.tag).
    public static TreeBroadcaster tag( String tag )
    {
        return Logger2.tag( tag );
    }

    // Return and clear the current explicit tag.
    public String popTag()
    {
        ThreadLocal threadLocal = this.explicitTag;
        String     tag          = (String) threadLocal.get();
        // Cleared once read, so a tag applies to a single message only.
        if ( tag != null )
            threadLocal.remove();
        return tag;
    }

    // Write an info exception.
    public void info( Exception exception )
    {
        log( 4, exception, null );
    }

    // Write an info message.
    public void info( String msg, Object... args )
    {
        log( 4, null, msg, args );
    }

    // Write an info message with a throwable.
    public void info( Throwable throwable, String msg, Object... args )
    {
        log( 4, throwable, msg, args );
    }

    // Return true when the priority can be written.
    public boolean isLoggable( int priority )
    {
        // Accepts every priority. Values passed here run from 2 (verbose) to 6 (error), the
        // android.util.Log levels.
        return true;
    }

    // Format log input and send it to the tree.
    public final void log( int priority, Throwable throwable, String msg, Object... args )
    {
        // The tag is popped before the priority check, so it is used up even when the message is
        // dropped.
        String tag = popTag();
        if ( isLoggable( priority ) )
        {
            // An empty message counts as none. With no throwable either, nothing is written.
            if ( msg != null && msg.length() == 0 )
                msg = null;
            if ( msg == null )
            {
                if ( throwable == null )
                    return;
                StringWriter  stringWriter  = new StringWriter( 256 );
                PrintWriter   printWriter   = new PrintWriter( stringWriter, false );
                throwable.printStackTrace( printWriter );
                printWriter.flush();
                msg = stringWriter.toString();
            }
            else
            {
                // Format the message when arguments are present.
                if ( args.length > 0 )
                    msg = String.format( msg, args );
                if ( throwable != null )
                {
                    // The result is the message, a newline, then the full stack trace.
                    StringBuilder stringBuilder = StringUtils.newBuilder( msg, "\n" );
                    StringWriter  stringWriter  = new StringWriter( 256 );
                    PrintWriter   printWriter   = new PrintWriter( stringWriter, false );
                    throwable.printStackTrace( printWriter );
                    printWriter.flush();
                    stringBuilder.append( stringWriter.toString() );
                    msg = stringBuilder.toString();
                }
            }
            // The throwable is passed as well, although its trace is already in msg.
            write( priority, tag, msg, throwable );
        }
    }

    // Write a message at debug level.
    public void log( String msg, Object... args )
    {
        debug( msg, args );
    }

    // Write a verbose message.
    public void verbose( String msg, Object... args )
    {
        log( 2, null, msg, args );
    }

    // Write a warning message.
    public void warn( String msg, Object... args )
    {
        log( 5, null, msg, args );
    }

    // Write a warning throwable.
    public void warn( Throwable throwable )
    {
        log( 5, throwable, null );
    }

    // Write a warning message with a throwable.
    public void warn( Throwable throwable, String msg, Object... args )
    {
        log( 5, throwable, msg, args );
    }

    public abstract void write( int priority, String tag, String msg, Throwable throwable );
}
