/*
 * Stand-in for org.chasen.crfpp.Tagger, the Java binding of the CRF++ toolkit, which no registry
 * serves. Pure Java, with only the members CRFformat calls. It reads the model named by -m in the
 * toolkit's text model format, expands its unigram and bigram templates over the rows added,
 * labels them by Viterbi and gives Z() and prob() by forward-backward in log space.
 */
package org.chasen.crfpp;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tagger {

	private double costFactor = 1.0;
	private int xsize;
	private final List<String> labels = new ArrayList<String>();
	private final List<String> unigramTemplates = new ArrayList<String>();
	private final List<String> bigramTemplates = new ArrayList<String>();
	private final Map<String, Integer> featureIds = new HashMap<String, Integer>();
	private double[] weights;

	private final List<String[]> rows = new ArrayList<String[]>();
	private double[][] node;
	private double[][][] path;
	private double[][] alpha;
	private double[][] beta;
	private int[] best;
	private double z;

	/** Options as the toolkit takes them: -m model file, -c cost factor; -v and -n are accepted. */
	public Tagger(String options) {
		String model = null;
		Double cost = null;
		String[] args = options.trim().split("\\s+");
		for (int i = 0; i < args.length; i++) {
			if (args[i].length() < 2 || args[i].charAt(0) != '-')
				continue;
			char option = args[i].charAt(1);
			String value = args[i].length() > 2 ? args[i].substring(2) : (i + 1 < args.length ? args[++i] : "");
			if (option == 'm')
				model = value;
			else if (option == 'c')
				cost = Double.valueOf(value);
		}
		if (model == null)
			throw new IllegalArgumentException("no model given (-m): " + options);
		try {
			load(model);
		} catch (IOException e) {
			throw new IllegalArgumentException("cannot open model " + model + ": " + e.getMessage(), e);
		}
		if (cost != null)
			costFactor = cost;
	}

	private void load(String fname) throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(fname), "UTF-8"));
		try {
			String line;
			while ((line = in.readLine()) != null && !line.isEmpty()) {
				int colon = line.indexOf(':');
				String key = line.substring(0, colon).trim(), value = line.substring(colon + 1).trim();
				if (key.equals("cost-factor"))
					costFactor = Double.parseDouble(value);
				else if (key.equals("maxid"))
					weights = new double[Integer.parseInt(value)];
				else if (key.equals("xsize"))
					xsize = Integer.parseInt(value);
			}
			while ((line = in.readLine()) != null && !line.isEmpty())
				labels.add(line);
			while ((line = in.readLine()) != null && !line.isEmpty())
				(line.charAt(0) == 'U' ? unigramTemplates : bigramTemplates).add(line);
			while ((line = in.readLine()) != null && !line.isEmpty()) {
				int space = line.indexOf(' ');
				featureIds.put(line.substring(space + 1), Integer.valueOf(line.substring(0, space)));
			}
			for (int i = 0; i < weights.length && (line = in.readLine()) != null; i++)
				weights[i] = Double.parseDouble(line.trim());
		} finally {
			in.close();
		}
	}

	public boolean clear() {
		rows.clear();
		return true;
	}

	/** A row of fewer than xsize columns is refused, as the toolkit does. */
	public boolean add(String row) {
		String[] columns = row.trim().split("[ \t]+");
		if (columns.length < xsize)
			return false;
		rows.add(columns);
		return true;
	}

	/** Replaces each %x[row,col] by that column of the row at pos+row; false on a bad template. */
	private String expand(String template, int pos) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < template.length(); i++) {
			char c = template.charAt(i);
			if (c != '%') {
				sb.append(c);
				continue;
			}
			int close = template.indexOf(']', i);
			if (i + 2 >= template.length() || template.charAt(i + 1) != 'x' || template.charAt(i + 2) != '[' || close < 0)
				return null;
			String[] rc = template.substring(i + 3, close).split(",");
			int row = pos + Integer.parseInt(rc[0].trim()), col = Integer.parseInt(rc[1].trim());
			if (col < 0 || col >= xsize)
				return null;
			if (row < 0)
				sb.append("_B").append(row);
			else if (row >= rows.size())
				sb.append("_B+").append(row - rows.size() + 1);
			else
				sb.append(rows.get(row)[col]);
			i = close;
		}
		return sb.toString();
	}

	/**
	 * Forward-backward runs on every call here because -v and -n are accepted but ignored. CRF++
	 * fills Z() and prob() only when -v 1 or higher, or -n, is given.
	 */
	public boolean parse() {
		int n = rows.size(), L = labels.size();
		node = new double[n][L];
		path = new double[n][L][L];
		for (int i = 0; i < n; i++) {
			for (String t : unigramTemplates) {
				String f = expand(t, i);
				if (f == null)
					return false;
				Integer id = featureIds.get(f);
				if (id != null)
					for (int y = 0; y < L; y++)
						node[i][y] += costFactor * weights[id + y];
			}
			for (String t : bigramTemplates) {
				String f = expand(t, i);
				if (f == null)
					return false;
				Integer id = featureIds.get(f);
				if (id != null && i > 0)
					for (int yp = 0; yp < L; yp++)
						for (int y = 0; y < L; y++)
							path[i][yp][y] += costFactor * weights[id + yp * L + y];
			}
		}
		best = new int[n];
		z = 0.0;
		if (n == 0)
			return true;

		double[][] score = new double[n][L];
		int[][] back = new int[n][L];
		alpha = new double[n][L];
		beta = new double[n][L];
		double[] terms = new double[L];
		for (int y = 0; y < L; y++)
			score[0][y] = alpha[0][y] = node[0][y];
		for (int i = 1; i < n; i++)
			for (int y = 0; y < L; y++) {
				int arg = 0;
				for (int yp = 0; yp < L; yp++) {
					terms[yp] = alpha[i - 1][yp] + path[i][yp][y];
					if (score[i - 1][yp] + path[i][yp][y] > score[i - 1][arg] + path[i][arg][y])
						arg = yp;
				}
				back[i][y] = arg;
				score[i][y] = score[i - 1][arg] + path[i][arg][y] + node[i][y];
				alpha[i][y] = logSumExp(terms) + node[i][y];
			}
		for (int y = 0; y < L; y++)
			beta[n - 1][y] = node[n - 1][y];
		for (int i = n - 2; i >= 0; i--)
			for (int y = 0; y < L; y++) {
				for (int yn = 0; yn < L; yn++)
					terms[yn] = beta[i + 1][yn] + path[i + 1][y][yn];
				beta[i][y] = logSumExp(terms) + node[i][y];
			}
		z = logSumExp(beta[0]);

		for (int y = 1; y < L; y++)
			if (score[n - 1][y] > score[n - 1][best[n - 1]])
				best[n - 1] = y;
		for (int i = n - 1; i > 0; i--)
			best[i - 1] = back[i][best[i]];
		return true;
	}

	private static double logSumExp(double[] v) {
		double max = Double.NEGATIVE_INFINITY;
		for (double d : v)
			max = Math.max(max, d);
		double sum = 0.0;
		for (double d : v)
			sum += Math.exp(d - max);
		return max + Math.log(sum);
	}

	public double Z() {
		return z;
	}

	public int size() {
		return rows.size();
	}

	public String y2(int i) {
		return labels.get(best[i]);
	}

	public int y(int i) {
		return best[i];
	}

	/** Marginal probability that row i has label j. */
	public double prob(int i, int j) {
		return Math.exp(alpha[i][j] + beta[i][j] - node[i][j] - z);
	}
}
