package app.exception

import java.lang.reflect.Method

object AddSuppressedLookup {

        /**
         * A reference to [Throwable.addSuppressed] if it exists.
         */
        @JvmField
        val addSuppressedMethod: Method?

        init
        {
            // getMethods lists only public methods, inherited ones included; if none matches,
            // addSuppressedMethod stays null.
            var listedMethods = Throwable::class.java.methods
            addSuppressedMethod = listedMethods.firstOrNull(fun(it: Method): Boolean {
                // The parameter checks pick only the overload that takes a single Throwable.
                return it.name.equals("addSuppressed") &&
                        it.parameterTypes.size == 1 &&
                        Throwable::class.java == it.parameterTypes[0]
            })

            // Looked up as well, but the result is not kept.
            listedMethods.firstOrNull(fun(it): Boolean {
                return it!!.name == "getSuppressed";
            });
        }

}
