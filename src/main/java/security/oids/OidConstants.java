/*
 * Builds object identifiers while the interface initializes: sha1Oid keeps only the last one made
 * by createOID, and initialized keeps true from createOids; every other identifier is dropped
 * right after construction.
 */
package security.oids;

import asn1.ObjectIdentifier;

public interface OidConstants {

    ObjectIdentifier sha1Oid = createOID();

    /**
     * Creates the first group of identifiers and returns the last one.
     */
    static ObjectIdentifier createOID() {
        new ObjectIdentifier("1.3.14.3.2.2");
        new ObjectIdentifier("1.3.14.3.2.3");
        new ObjectIdentifier("1.3.14.3.2.4");
        new ObjectIdentifier("1.3.14.3.2.6");
        new ObjectIdentifier("1.3.14.3.2.7");
        new ObjectIdentifier("1.3.14.3.2.8");
        new ObjectIdentifier("1.3.14.3.2.9");
        new ObjectIdentifier("1.3.14.3.2.17");
        return new ObjectIdentifier("1.3.14.3.2.26");
    }

    /**
     * Declared after sha1Oid, so its initializer runs second in textual order.
     */
    boolean initialized = createOids();

    /**
     * Creates the remaining identifiers.
     */
    static boolean createOids() {
        new ObjectIdentifier("1.3.14.3.2.27");
        new ObjectIdentifier("1.3.14.3.2.29");
        new ObjectIdentifier("1.3.14.7.2.1.1");
        return true;
    }
}
