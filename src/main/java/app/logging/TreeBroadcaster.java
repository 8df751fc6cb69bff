package app.logging;

// Sends log events to every registered tree.
public final class TreeBroadcaster extends LogTree
{
    // Tell every tree to write a debug message.
    @Override
    public final void debug( String msg, Object... args )
    {
        // Logger2.forest is read once per call, so a tree planted during the loop is reached only
        // by later calls. Each tree pops its own tag, set by Logger2.tag.
        for ( LogTree tree : Logger2.forest )
            tree.debug( msg, args );
    }

    // Tell every tree to log a debug throwable.
    @Override
    public final void debug( Throwable throwable )
    {
        for ( LogTree tree : Logger2.forest )
            tree.debug( throwable );
    }

    // Tell every tree to log an error.
    @Override
    public final void error( String msg, Object... args )
    {
        // Each tree applies its own isLoggable filter.
        for ( LogTree tree : Logger2.forest )
            tree.error( msg, args );
    }

    // Tell every tree to log a throwable.
    @Override
    public final void error( Throwable throwable )
    {
        for ( LogTree tree : Logger2.forest )
            tree.error( throwable );
    }

    // Tell every tree to log a throwable and message.
    @Override
    public final void error( Throwable throwable, String msg, Object... args )
    {
        for ( LogTree tree : Logger2.forest )
            tree.error( throwable, msg, args );
    }

    // Tell every tree to log info exception.
    @Override
    public final void info( Exception exception )
    {
        for ( LogTree tree : Logger2.forest )
            tree.info( exception );
    }

    // Tell every tree to write an info message.
    @Override
    public final void info( String msg, Object... args )
    {
        for ( LogTree tree : Logger2.forest )
            tree.info( msg, args );
    }

    // Tell every tree to log an info message with a throwable.
    @Override
    public final void info( Throwable throwable, String msg, Object... args )
    {
        for ( LogTree tree : Logger2.forest )
            tree.info( throwable, msg, args );
    }

    @Override
    public final void write( int i, String str, String str2, Throwable th )
    {
        // Every public log method here forwards to the trees, so write runs only if log is called
        // on the broadcaster directly, and then it throws.
        throw new AssertionError( "Missing override for log method." );
    }

    // Tell every tree to write a verbose message.
    @Override
    public final void verbose( String msg, Object... args )
    {
        for ( LogTree tree : Logger2.forest )
            tree.verbose( msg, args );
    }

    // Tell every tree to write a warning message.
    @Override
    public final void warn( String msg, Object... args )
    {
        for ( LogTree tree : Logger2.forest )
            tree.warn( msg, args );
    }

    // Tell every tree to log a warning throwable.
    @Override
    public final void warn( Throwable throwable )
    {
        for ( LogTree tree : Logger2.forest )
            tree.warn( throwable );
    }

    // Tell every tree to log a throwable and message.
    @Override
    public final void warn( Throwable throwable, String msg, Object... args )
    {
        for ( LogTree tree : Logger2.forest )
            tree.warn( throwable, msg, args );
    }
}
