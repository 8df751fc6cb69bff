/*
 * Declares reads with no arguments for primitives and strings, a read driven by a KSerializer, and
 * methods that take a descriptor, one of which returns an a_2 element reader.
 */
package Zb;

import Yb.g_2;
import Yb.h_2;

import serialization.z_2;

public interface c_2 {
   char c();

   boolean b();

   c_2 a(z_2 descriptor);

   int j(h_2 descriptor);

   short w();

   double B();

   Object r(kotlinx.serialization.KSerializer deserializer);

   a_2 k(g_2 descriptor);

   int e();

   String i();

   boolean m();

   long l();

   byte s();

   float y();
}
