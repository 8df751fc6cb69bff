/*
 * Declares the drawing operations a caller can issue (arcs, circles, images, lines, ovals, paths,
 * rectangles and text), plus queries for draw context, layout direction, center and size.
 */
package app.drawing;

import A6.r_2;

import J0.L_2;
import J0.i_2;
import J0.l_2;
import J0.o_2;

import L0.e_2;

import app.ui.density.k_2;

public interface DrawingCanvas extends w1.b_2 {
    r_2 getDrawContext();

    k_2 getLayoutDirection();

    /**
     * Center and size each come back as a single long value rather than as an object.
     */
    long getCenter();

    long getSize();

    void drawArc(long colorSetEntry, float this_Hello, float this_World, long hello, long world, e_2 soLet);

    void drawCircle(long colorSetEntry, long colorSetEntryCall, long goodMorning, int goodnight);

    void drawImage(J0.g_2 this_ColorSetEntry, long colorSetEntry, long hello, long world, float this_Hello, l_2 this_Good, int goodMorning);

    void drawLine(long colorSetEntry, float this_Hello, long world, float this_World);

    void drawOval(long colorSetEntry, long world, long hello, float this_Hello);

    void drawPath(L_2 paywallstatusShare, o_2 paintShare, float this_Hello, e_2 soLet, int isOn);

    void drawRect(long colorSetEntry, long colorSetEntryCall, long goodMorning, long goodnight);

    void drawText(i_2 textlayoutShare, long world, e_2 soLet);
}
