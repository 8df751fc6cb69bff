/*
 * Binder callback interface through which a remote call reports its Status together with a
 * StringIntParcel result.
 */
package com.google.android.gms.internal.appset;

import app.parcel.StringIntParcel;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

public interface zzf extends IInterface {
    void zzb(Status status, StringIntParcel stringIntParcel) throws RemoteException;
}
