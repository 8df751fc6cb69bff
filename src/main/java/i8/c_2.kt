package i8

import com.google.firebase.heartbeatinfo.HeartBeatInfo

/** The heart-beat controller under its R8 name: a() is the push client's heart-beat code, unboxed as ordinal + 1. */
class c_2(private val info: HeartBeatInfo) : f_2 {
    fun a(): Int = info.getHeartBeatCode("fire-iid").ordinal + 1
}
