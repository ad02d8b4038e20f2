package com.skplanet.nlp.sys.trie.ftrie;

import com.skplanet.nlp.sys.pron.PronConverter;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;

/**
 * Builds the trie file read by FTrie.openTrie from UTF-8 "key<TAB>record" lines: mode 8 keys are
 * the UTF-8 bytes of the key, mode 16 keys its UCS-2 chars. With -s the lines are system
 * dictionary entries "surface<TAB>entry<TAB>entry...", stored under the pronunciation key of the
 * surface as " count<TAB>entry<TAB>...<TAB>".
 *
 * File: byte 0 the mode, 32 bytes of header, then the database: a root table of 2^mode 4-byte
 * addresses by first key unit, and radix-trie nodes (data address with the top bit set when a
 * child follows, sibling count, zero-terminated label, sibling records sorted by unit, then the
 * first child), each record ending with a 0 byte.
 */
public class FTrieMaker {

	static class Node {
		int[] label;
		byte[] record = null;
		TreeMap<Integer, Node> children = new TreeMap<Integer, Node>();
		int siblingPos;
	}

	private final int mode;
	private byte[] db;
	private int size = 0;

	FTrieMaker(int mode) {
		this.mode = mode;
		// The root table holds 2^mode 4-byte addresses: 4 << 8 = 1024 bytes in mode 8, 262144 in
		// mode 16. Nodes start after it, with 1024 spare bytes to grow into.
		this.db = new byte[(4 << mode) + 1024];
		this.size = 4 << mode;
	}

	private void put(int b) {
		if (size == db.length)
			db = Arrays.copyOf(db, db.length * 2);
		db[size++] = (byte) b;
	}

	private void putUnit(int u) {
		if (mode == 16)
			put(u >> 8);
		put(u);
	}

	private void putAddr(int at, int addr) {
		byte[] b = new byte[4];
		FTrie.addr32ToStr(addr, b);
		System.arraycopy(b, 0, db, at, 4);
	}

	/** Joins chains of single children that carry no record into one label. */
	private static void compress(Node node) {
		for (Node child : node.children.values()) {
			// A node with a record ends a key and keeps its own label; only record-less
			// single-child chains merge, so lone keys "abc" and "abd" share one node "ab".
			while (child.record == null && child.children.size() == 1) {
				Node only = child.children.firstEntry().getValue();
				int[] label = Arrays.copyOf(child.label, child.label.length + only.label.length);
				System.arraycopy(only.label, 0, label, child.label.length, only.label.length);
				child.label = label;
				child.record = only.record;
				child.children = only.children;
			}
			compress(child);
		}
	}

	/**
	 * siblingCount reserves a record for each sibling written after this node; the node's address
	 * is returned.
	 */
	private int writeNode(Node node, int siblingCount) {
		int addr = size;
		// Placeholder for the data address, filled in after the children and the record, which
		// come later.
		for (int i = 0; i < 4; i++)
			put(0);
		if (mode == 16)
			put(siblingCount >> 8);
		put(siblingCount);
		for (int u : node.label)
			putUnit(u);
		putUnit(0);
		node.siblingPos = size;
		// Each sibling record is one key unit and a 4-byte address: 5 bytes in mode 8, 6 in mode
		// 16.
		for (int i = 0; i < siblingCount * (mode / 8 + 4); i++)
			put(0);
		if (!node.children.isEmpty())
			writeGroup(new ArrayList<Node>(node.children.values()));
		int data = 0;
		if (node.record != null) {
			data = size;
			for (byte b : node.record)
				put(b);
			put(0);
		}
		putAddr(addr, data);
		// Set after putAddr, which would otherwise overwrite the flag.
		if (!node.children.isEmpty())
			db[addr] |= (byte) 0x80;
		return addr;
	}

	/** The first child carries the records of its siblings, which follow it. */
	private void writeGroup(List<Node> nodes) {
		Node first = nodes.get(0);
		// The first child holds the records; its siblings are written after it, and their unit and
		// address fill those records in order.
		writeNode(first, nodes.size() - 1);
		int at = first.siblingPos;
		for (Node sibling : nodes.subList(1, nodes.size())) {
			int addr = writeNode(sibling, 0);
			// Siblings come from a TreeMap, so the records are in ascending order of first unit.
			int unit = sibling.label[0];
			if (mode == 16)
				db[at++] = (byte) (unit >> 8);
			db[at++] = (byte) unit;
			putAddr(at, addr);
			at += 4;
		}
	}

	public static void main(String[] args) throws Exception {
		if (args.length < 3) {
			System.out.println("usage: FTrieMaker 8|16 <in.txt> <out.skm> [-s]");
			return;
		}
		int mode = Integer.parseInt(args[0]);
		boolean sysdic = args.length > 3 && args[3].equals("-s");
		Node root = new Node();

		BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(args[1]), StandardCharsets.UTF_8));
		String line = null;
		while ((line = in.readLine()) != null) {
			int tab = line.indexOf('\t');
			// Lines without a tab or with an empty key are skipped.
			if (tab <= 0)
				continue;
			String key = line.substring(0, tab);
			String record = line.substring(tab + 1);
			int[] units;
			if (sysdic) {
				String[] entries = record.split("\t");
				// "abc<TAB>x<TAB>y" becomes the record " 2<TAB>x<TAB>y<TAB>".
				record = " " + entries.length + "\t" + String.join("\t", entries) + "\t";
				byte[] pron = PronConverter.pron_ByUcs2(key.toCharArray());
				units = new int[pron.length];
				// Pronunciation bytes become the units, whatever the mode.
				for (int i = 0; i < pron.length; i++)
					units[i] = pron[i] & 0xFF;
			} else if (mode == 8) {
				byte[] utf8 = key.getBytes(StandardCharsets.UTF_8);
				units = new int[utf8.length];
				for (int i = 0; i < utf8.length; i++)
					units[i] = utf8[i] & 0xFF;
			} else {
				// UTF-16 code units: a character outside the BMP gives two units.
				units = key.chars().toArray();
			}
			Node node = root;
			for (int u : units) {
				Node next = node.children.get(u);
				if (next == null) {
					next = new Node();
					next.label = new int[] { u };
					node.children.put(u, next);
				}
				node = next;
			}
			// a repeated key keeps the last record
			node.record = record.getBytes(StandardCharsets.UTF_8);
		}
		in.close();

		compress(root);
		FTrieMaker maker = new FTrieMaker(mode);
		for (Node node : root.children.values())
			maker.putAddr(node.label[0] * 4, maker.writeNode(node, 0));

		// Only the mode is set; addresses inside the database count from its own start, after
		// these 32 bytes.
		byte[] header = new byte[32];
		header[0] = (byte) mode;
		FileOutputStream out = new FileOutputStream(args[2]);
		out.write(header);
		// Only the bytes written, not the spare capacity.
		out.write(maker.db, 0, maker.size);
		out.close();
	}
}
