/*
 * Chooses the Morphs variant by mode: 2 gives Morphs2B, 3 gives MorphsNB without using _alloc, and
 * any other value gives a plain Morphs.
 */
package com.skplanet.nlp.morph;

public class MorphsFactory
{
    public static Morphs create(int mode, int _alloc)
    {
        // 2-best
        if (mode == 2) {
            return new Morphs2B(_alloc);
        }
        // N-best
        else if (mode == 3) {
            return new MorphsNB();
        }
        return new Morphs(_alloc);
    }
}
