/*
 * Wraps an XMSS^MT private key as a Java PrivateKey whose parameters, state and params spec are
 * transient. Serialization writes the key's PKCS#8 encoding after the default fields.
 * Deserialization parses those bytes to restore the params, looks up the key parameters by the
 * algorithm OID in the XMSS^MT table, and decodes the multi-tree state. equals and hashCode share
 * the same inputs, the parameters and the encoded state, so equal keys hash alike.
 */
package crypto.xmss;

import keystate.XmssmtState;

import keydecoding.ResultKt;

import keyparams.KeyParams;
import keyparams.ParamsSpec;

import pkcs8.PrivateKeyEncoding;

import xmssparams.ParamsLookupXmssmt;

import hashing.ArrayHashes;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.PrivateKey;
import java.util.Arrays;

public final class XmssmtPrivateKey implements PrivateKey {
    private static final long serialVersionUID = 7682140473044521395L;
    public transient KeyParams keyParams;
    public transient XmssmtState state;
    public transient ParamsSpec params;

    private void readObject(ObjectInputStream objectInputStream) throws IOException, ClassNotFoundException {
        // The default fields are read first so that the next object read is the byte array written
        // after them.
        objectInputStream.defaultReadObject();
        PrivateKeyEncoding encoding = PrivateKeyEncoding.parse((byte[]) objectInputStream.readObject());
        this.params = encoding.params;
        // The lookup uses the XMSS^MT table, so an OID missing from that table cannot be restored
        // here.
        this.keyParams = ParamsLookupXmssmt.lookup(encoding.algorithm.oid).details.keyParams;
        this.state = (XmssmtState) ResultKt.decodeState(encoding);
    }

    private void writeObject(ObjectOutputStream objectOutputStream) throws IOException {
        objectOutputStream.defaultWriteObject();
        // The encoded array is the only serialized form of the key, since every key field is
        // transient.
        objectOutputStream.writeObject(getEncoded());
    }

    public final boolean equals(Object obj) {
        if (obj != this) {
            if (!(obj instanceof XmssmtPrivateKey)) {
                return false;
            }
            XmssmtPrivateKey xmssmtPrivateKey = (XmssmtPrivateKey) obj;
            // Keys match only with the same parameters and byte-identical encoded state.
            if (!this.keyParams.sameParams(xmssmtPrivateKey.keyParams) || !Arrays.equals(this.state.getEncodedState(), xmssmtPrivateKey.state.getEncodedState())) {
                return false;
            }
        }
        return true;
    }

    public final String getAlgorithm() {
        return "XMSSMT";
    }

    public final byte[] getEncoded() {
        try {
            // Returns null instead of propagating an IOException from encoding.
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
        // Worked example: a state hash of 1 and a parameters hash of 10 give 1*37+10 = 47.
        return ArrayHashes.hashOf(this.state.getEncodedState()) * 37 + paramsHash;
    }
}
