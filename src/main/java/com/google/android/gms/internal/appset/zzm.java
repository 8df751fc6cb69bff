/*
 * Task body for an app set id request. Given the connected client and a TaskCompletionSource, it
 * sends a StringPairParcel with both fields null, along with a zzo callback bound to that source.
 */
package com.google.android.gms.internal.appset;

import app.parcel.StringPairParcel;

import com.google.android.gms.common.api.internal.w_2;
import com.google.android.gms.common.internal.f_2;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class zzm implements w_2 {
    public final zzp zza;

    public zzm(zzp zzp) {
        this.zza = zzp;
    }

    @Override // com.google.android.gms.common.api.internal.w_2
    public final void accept(Object obj, Object obj2) {
        try {
            zzp zza = this.zza;
            // Both arguments are cast unchecked. A client or source of another type throws
            // ClassCastException, which the catch below rethrows unchanged.
            f_2 client = (zzd) obj;
            TaskCompletionSource source = (TaskCompletionSource) obj2;
            ((zzg) client.getService()).zzc(new StringPairParcel(null, null), new zzo(zza, source));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions such as RemoteException without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
