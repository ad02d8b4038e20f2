/*
 * Stand-in for the native library of CRF++'s Java binding (libCRFPP.so). CRFformat loads it in a
 * static block and exits without it; the pure-Java org.chasen.crfpp.Tagger in stubs/ needs no
 * native code, so this library is empty.
 */
