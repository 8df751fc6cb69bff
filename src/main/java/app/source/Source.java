/*
 * Adds no members beyond ReadableSource; implementations inherit its contract unchanged.
 */
package app.source;

public interface Source extends ReadableSource
{
}
