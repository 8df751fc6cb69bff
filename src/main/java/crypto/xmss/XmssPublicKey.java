/*
 * Wraps an XMSS public key as a Java PublicKey whose parameters and public state sit in transient
 * fields. Serialization stores the X.509 SubjectPublicKeyInfo encoding after the default fields.
 * Reading parses those bytes, finds the key parameters by the algorithm OID and rebuilds the
 * public state with a parser. equals and hashCode use the same two inputs, the parameters and the
 * encoded public state, so they stay consistent.
 */
package crypto.xmss;

import keystate.XmssPublicState;

import keyparams.KeyParams;

import x509.PublicKeyEncoding;

import xmssparams.ParamsLookupXmss;

import keyparsing.PublicKeyParser;

import hashing.ArrayHashes;

import app.util3.UtilsKt;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.PublicKey;
import java.util.Arrays;

public final class XmssPublicKey implements PublicKey {
    private static final long serialVersionUID = -5617456225328969766L;
    public transient KeyParams keyParams;
    public transient XmssPublicState publicKey;

    private void readObject(ObjectInputStream objectInputStream) throws IOException, ClassNotFoundException {
        // Default fields must be read before the encoded array to mirror the order in writeObject.
        objectInputStream.defaultReadObject();
        PublicKeyEncoding encoding = PublicKeyEncoding.parse((byte[]) objectInputStream.readObject());
        // The parameters come from an OID lookup, not from the serialized bytes themselves.
        this.keyParams = ParamsLookupXmss.lookup(encoding.algorithm.oid).details.keyParams;
        this.publicKey = (XmssPublicState) PublicKeyParser.parse(encoding);
    }

    private void writeObject(ObjectOutputStream objectOutputStream) throws IOException {
        objectOutputStream.defaultWriteObject();
        // Only the encoding is written, because both key fields are transient.
        objectOutputStream.writeObject(getEncoded());
    }

    public final boolean equals(Object obj) {
        if (obj != this) {
            if (!(obj instanceof XmssPublicKey)) {
                return false;
            }
            XmssPublicKey xmssPublicKey = (XmssPublicKey) obj;
            // Equal means matching parameters and identical encoded public state bytes.
            if (!this.keyParams.sameParams(xmssPublicKey.keyParams) || !Arrays.equals(this.publicKey.getEncodedState(), xmssPublicKey.publicKey.getEncodedState())) {
                return false;
            }
        }
        return true;
    }

    public final String getAlgorithm() {
        return "XMSS";
    }

    public final byte[] getEncoded() {
        try {
            // If encoding throws IOException, the method returns null.
            return UtilsKt.toSubjectPublicKeyInfo(this.publicKey).encode();
        } catch (IOException e) {
            return null;
        }
    }

    public final String getFormat() {
        return "X.509";
    }

    public final int hashCode() {
        int paramsHash = this.keyParams.value.hashCode();
        // Worked example: a state hash of 3 and a parameters hash of 4 give 3*37+4 = 115.
        return ArrayHashes.hashOf(this.publicKey.getEncodedState()) * 37 + paramsHash;
    }
}
