// Stand-in for Play services' Result (the watch link stand-in, com.google.android.gms.wearable.r):
// what a pending call delivers.
package com.google.android.gms.common.api;

public interface f {
}
