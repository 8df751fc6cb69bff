/*
 * Singleton no-argument function that returns the result of e4.b_2() on each call.
 */
package app.core2

object ObjectFactory : () -> Any {

    override fun invoke(): Any {
        return e4.b_2()
    }
}
