package com.skplanet.nlp.sys.trie.mtrie;

/**
 * A node of the byte-keyed memory trie MTrie8; MTrie8 holds these only as types.
 */
public class MTrie8Node {
}
