/*
 * Implements q_2 with operations that all fail. Each method either throws
 * UnsupportedOperationException directly or, in the case of b and d, forwards the rectangle's
 * fields to n or p, which throw it. A caller that reaches this object therefore gets an exception
 * on its first call.
 */
package app.drawing;

import J0.L_2;
import J0.q_2;

import h6.m;

/**
 * Holds no state, and no method here ever returns normally; b and d read their rectangle's fields
 * before delegating, so a null rect fails there before any other exception.
 */
public final class UnsupportedCanvas implements q_2 {
    @Override
    public final void a(float x, float y) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void b(I0.d_2 rect, m spec) {
        // Passes rect.a, rect.b, rect.c and rect.d to n as left, top, right and bottom; since n
        // always throws UnsupportedOperationException, the throw null below is never reached.
        n(rect.a, rect.b, rect.c, rect.d, spec);
        throw null;
    }

    @Override
    public final void c(float x1, float y1, float x2, float y2, float x3, float y3, m spec) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void d(I0.d_2 rect) {
        // Follows the same pattern as b, forwarding to p with direction 1; p throws before the
        // throw null below can run.
        p(rect.a, rect.b, rect.c, rect.d, 1);
        throw null;
    }

    @Override
    public final void e(float x1, float y1, float x2, float y2, float x3, float y3, m spec) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void f(long offset, long size, m spec) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void g() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void h() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void i(float[] values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void j(J0.g_2 image, m spec) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void k(float value, long offset, m spec) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void l(I0.d_2 rect, m spec) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void m(L_2 path, m spec) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void n(float left, float top, float right, float bottom, m spec) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void o(J0.g_2 image, long offset, long size, long targetSize, m spec) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void p(float left, float top, float right, float bottom, int direction) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void q(float x, float y) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void r() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void s() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void t(L_2 path) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void u() {
        throw new UnsupportedOperationException();
    }
}
