package com.skplanet.nlp.sys.trie.mtrie;

/**
 * A sibling record of an MTrie16Node (a UCS-2 key unit and an address, TrieCodes.YNODE16_SIZE
 * bytes on disk); MTrie16Node holds these only as types.
 */
public class YNODE16 {
}
