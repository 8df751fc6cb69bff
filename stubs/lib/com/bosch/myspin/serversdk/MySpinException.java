// Stand-in for the Bosch mySPIN server SDK (not served): its checked exception.
package com.bosch.myspin.serversdk;

public class MySpinException extends Exception {
    public MySpinException(String message) {
        super(message);
    }
}
