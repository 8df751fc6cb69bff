/*
 * Declares element-wise reads keyed by a descriptor and an element index. They return a char,
 * byte, short, int, long, float, double, boolean or String, or an object built through a
 * KSerializer from a previous value. Other methods take only a descriptor.
 */
package Zb;

import Yb.g_2;

import Z4.f_2;

import serialization.S_2;

public interface a_2 {
   int v(g_2 descriptor);

   f_2 g();

   char z(S_2 descriptor, int index);

   Object p(g_2 descriptor, int index, kotlinx.serialization.KSerializer deserializer, Object previousValue);

   Object q(g_2 descriptor, int index, kotlinx.serialization.KSerializer deserializer, Object previousValue);

   float d(g_2 descriptor, int index);

   byte o(S_2 descriptor, int index);

   double x(g_2 descriptor, int index);

   boolean t(g_2 descriptor, int index);

   void u(g_2 descriptor);

   short n(S_2 descriptor, int index);

   long A(g_2 descriptor, int index);

   int f(g_2 descriptor, int index);

   String h(g_2 descriptor, int index);
}
