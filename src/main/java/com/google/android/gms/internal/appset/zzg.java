/*
 * Binder proxy for the IAppSetService interface, whose zzc sends a StringPairParcel request
 * together with a zzf callback as call 1.
 */
package com.google.android.gms.internal.appset;

import app.parcel.StringPairParcel;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public final class zzg extends zza implements IInterface {
    public zzg(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.appset.internal.IAppSetService");
    }

    public final void zzc(StringPairParcel stringPairParcel, zzf zzf2) throws RemoteException {
        Parcel zza = zza();
        // The request goes into the parcel before the callback, and the service must read them
        // back in that same order.
        zzc.zzb(zza, stringPairParcel);
        zzc.zzc(zza, zzf2);
        zzb(1, zza);
    }
}
