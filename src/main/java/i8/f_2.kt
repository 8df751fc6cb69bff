package i8

/** Firebase's heart-beat info under its R8 name. */
interface f_2
