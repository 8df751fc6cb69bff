/*
 * Wraps an XMSS private key as a Java PrivateKey whose parameters and state live only in transient
 * fields. Serialization writes the key's PKCS#8 encoding after the default fields. Deserialization
 * parses those bytes back: the params come from the encoding, the key parameters from a lookup by
 * algorithm OID, and the state from a decoder. equals and hashCode both depend on the key
 * parameters and the encoded state bytes, so equal keys hash alike.
 */
package crypto.xmss;

import keystate.XmssState;

import keydecoding.ResultKt;

import keyparams.KeyParams;
import keyparams.ParamsSpec;

import pkcs8.PrivateKeyEncoding;

import xmssparams.ParamsLookupXmss;

import hashing.ArrayHashes;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.PrivateKey;
import java.util.Arrays;

public final class XmssPrivateKey implements PrivateKey {
    private static final long serialVersionUID = 8568701712864512338L;
    public transient KeyParams keyParams;
    public transient ParamsSpec params;
    public transient XmssState state;

    private void readObject(ObjectInputStream objectInputStream) throws IOException, ClassNotFoundException {
        // Default fields are read first, so the byte array read next lines up with what
        // writeObject wrote after its own default write.
        objectInputStream.defaultReadObject();
        PrivateKeyEncoding encoding = PrivateKeyEncoding.parse((byte[]) objectInputStream.readObject());
        this.params = encoding.params;
        // The key parameters are not stored in the bytes directly. They are recovered by looking
        // up the algorithm OID in the encoding.
        this.keyParams = ParamsLookupXmss.lookup(encoding.algorithm.oid).details.keyParams;
        this.state = (XmssState) ResultKt.decodeState(encoding);
    }

    private void writeObject(ObjectOutputStream objectOutputStream) throws IOException {
        objectOutputStream.defaultWriteObject();
        // The fields are transient, so this encoded array is the only form in which the key
        // survives serialization.
        objectOutputStream.writeObject(getEncoded());
    }

    public final boolean equals(Object obj) {
        if (obj != this) {
            if (!(obj instanceof XmssPrivateKey)) {
                return false;
            }
            XmssPrivateKey xmssPrivateKey = (XmssPrivateKey) obj;
            // Two keys are equal only when their parameters match and their encoded states are
            // byte-for-byte identical.
            if (!this.keyParams.sameParams(xmssPrivateKey.keyParams) || !Arrays.equals(this.state.getEncodedState(), xmssPrivateKey.state.getEncodedState())) {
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
            // An IOException while encoding yields null instead of an exception.
            return android.support.v4.media.session.a_2.f(this.state, this.params).encode();
        } catch (IOException e) {
            return null;
        }
    }

    public final String getFormat() {
        return "PKCS#8";
    }

    public final int hashCode() {
        int paramsHash = this.keyParams.value.hashCode();
        // Worked example: a state hash of 2 and a parameters hash of 5 give 2*37+5 = 79.
        return ArrayHashes.hashOf(this.state.getEncodedState()) * 37 + paramsHash;
    }
}
