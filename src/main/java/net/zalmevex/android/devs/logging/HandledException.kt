/*
 * Unchecked exception that wraps another Throwable and keeps it as its cause.
 */
package net.zalmevex.android.devs.logging

class HandledException constructor(e: Throwable) : RuntimeException(e)
