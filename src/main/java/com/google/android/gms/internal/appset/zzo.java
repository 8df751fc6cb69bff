package com.google.android.gms.internal.appset;

import app.parcel.StringIntParcel;

import strings.StringResources;

import com.google.android.gms.appset.AppSetIdInfo;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.TaskCompletionSource;

final class zzo extends zze {
    final TaskCompletionSource zza;

    public zzo(zzp zzp, TaskCompletionSource taskCompletionSource) {
        super();
        this.zza = taskCompletionSource;
    }

    @Override // com.google.android.gms.internal.appset.zze
    public final void zzb(Status status, StringIntParcel stringIntParcel) {
        // Builds an AppSetIdInfo from the parcel's name and number and passes it, with the Status
        // and the task source, to StringResources.complete. A null parcel is passed on as a null
        // info instead of causing an exception.
        StringResources.complete(
                status,
                stringIntParcel != null
                        ? new AppSetIdInfo(stringIntParcel.name, stringIntParcel.number)
                        : null,
                this.zza);
    }
}
