package com.skplanet.nlp.ner;

/**
 * The stack of pattern items on the path NEPatternTrie walks; reverse() gives the items joined
 * from the bottom up, in the order they were pushed, and leaves the stack as it is.
 */
public class Stack<T> extends java.util.Stack<T> {
	private static final long serialVersionUID = 1L;

	public String reverse() {
		StringBuilder sb = new StringBuilder();
		// Iteration runs from bottom to top, so items appear in push order; nothing is popped.
		for (T item : this)
			sb.append(item);
		return sb.toString();
	}
}
