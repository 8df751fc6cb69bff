/*
 * Dispatcher subclass that writes each integer width as its unsigned value, turning the number
 * into a string and passing it to emit.
 */
package app.writer;

import dispatch.Dispatcher;

import output.ByteSink;

import app.util3.UtilsKt;

import numeric.ByteFormat;
import numeric.ByteFormats;
import numeric.HashMath;
import numeric.InviteViewModel;
import numeric.LongFormat;
import numeric.MapRequest;
import numeric.OnboardingContent;
import numeric.ShortFormat;

public final class UnsignedNumberWriter extends Dispatcher {
    @Override // dispatch.Dispatcher
    public final void writeByte(byte b) {
        ByteFormat byteFormat = ByteFormats.INSTANCE;
        // Masking after the widening to int drops the sign extension, so byte -1 gives 255 and
        // -128 gives 128.
        emit(String.valueOf(b & 255));
    }

    @Override // dispatch.Dispatcher
    public final void writeInt(int i) {
        MapRequest mapRequest = InviteViewModel.INSTANCE;
        // The value is widened to long first so that the mask keeps all 32 bits. For example, -1
        // gives 4294967295.
        emit(String.valueOf(((long) i) & 4294967295L));
    }

    @Override // dispatch.Dispatcher
    public final void writeLong(long j) {
        LongFormat longFormat = HashMath.INSTANCE;
        emit(UtilsKt.toUnsignedString(10, j));
    }

    @Override // dispatch.Dispatcher
    public final void writeShort(short s) {
        ShortFormat shortFormat = OnboardingContent.INSTANCE;
        // The same masking applies to 16 bits, so short -1 gives 65535 and -2 gives 65534.
        emit(String.valueOf(s & 65535));
    }

    public UnsignedNumberWriter(ByteSink byteSink) {
        super(byteSink);
    }
}
