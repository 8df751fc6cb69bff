/*
 * Holds one shared ApiService instance labelled "call-context", created once when the class loads.
 */
package engine;

import scope.ApiService;

public abstract class CallContextHolder {
    public static final ApiService callContextKey = new ApiService("call-context");
}
