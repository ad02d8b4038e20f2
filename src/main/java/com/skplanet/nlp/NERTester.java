/*
 * Command-line tester that runs the NLP pipeline over text and then passes each resulting sentence
 * document to a named-entity analyzer, printing or saving the phrases it finds. main takes the NLP
 * config path, the NE config path and a run type, builds both analyzers, and then either reads
 * console lines (-s) or reads a UTF-8 file line by line (-f). The static analyzer is assigned in
 * main before either mode starts, and both modes read it.
 */
package com.skplanet.nlp;

import com.skplanet.nlp.ner.NEAnalyzer;
import com.skplanet.nlp.phrase.PhraseItem;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Iterator;
import java.util.List;
import java.util.function.Function;

public class NERTester {
    /**
     * Shared by main, run_with_console and the three-argument run_with_file; it stays null until
     * main assigns it, so those methods need main to have run first.
     */
    private static NEAnalyzer ne;

    public static void main(String[] args) throws Exception {
        if (args.length < 3) {
            System.out.println("usage: java MAIN_CLASS <CONFIG_PATH> <RUN_TYPE> <INPUT_FILE_PATH>");
            System.out.println("       <CONFIG_PATH> : nlp config directory path");
            System.out.println("       <RUN_TYPE> : -s standard input and output");
            System.out.println("                    -f file input and output");
            System.out.println("       <INPUT_FILE_PATH> : you must input this only when <RUN_TYPE> is -f.\n");

            return;
        }

        String nlpConfig = args[0];
        // The second argument configures the NE analyzer, separately from the NLP config in the
        // first.
        String neConfig = args[1];
        String strRunType = args[2];

        ne = new NEAnalyzer(neConfig);

        NLPAPI na = new NLPAPI(nlpConfig);

        if (strRunType.equals("-s")) {
            run_with_console(na);
        } else if (strRunType.equals("-f")) {
            if (args.length >= 4) {
                String input = args[3];
                // The result is written beside the input, so "news.txt" produces "news.txt.out".
                String output = args[3] + ".out";

                run_with_file(na, input, output);
            } else {
                System.out.println("You must input <INPUT_FILE_PATH>.");
            }
        } else {
            System.out.println("You must input -s or -f for run-type.");
        }
    }

    public static void run_with_console(NLPAPI na) throws Exception {
        System.out.print("\nINPUT : ");
        BufferedReader inStd = new BufferedReader(
                new InputStreamReader(System.in));
        List<NLPDoc> nlpResults = null;
        List<PhraseItem> neResults = null;

        String strDoc;

        // The loop ends at end of input, on a line that is exactly "quit", or on an empty line.
        while ((strDoc = inStd.readLine()) != null
                && true != strDoc.equals("quit") && strDoc.length() > 0) {
            nlpResults = na.doAnalyze(strDoc);

            // The count restarts for each input line, so sentence numbers run from 1 within that
            // line only.
            int count = 0;
            Iterator<NLPDoc> iter = nlpResults.iterator();

            // Gathers every sentence's phrases for this input line so that they can be printed
            // together after the loop, in addition to the per-sentence print.
            StringBuffer sb = new StringBuffer();

            while (true == iter.hasNext()) {
                NLPDoc doc = iter.next();
                neResults = ne.find(doc);

                System.out.println("\n****************************************");
                System.out.println((++count) + " 번째 문장");
                System.out.println("****************************************");
                doc.printDoc();
                String phrase = ne.printResult(neResults);

                sb.append(count).append("번째 문장 : ");
                sb.append(phrase).append("\n");
                System.out.print("\nPhrase:\n" + phrase + "\n");
            }

            System.out.print("\nPhrase:\n" +sb.toString() + "\n");
            System.out.print("\nINPUT : ");
        }
    }

    public static void run_with_file(NLPAPI na, String input, String output) throws Exception {
        // The default phrase function finds named entities in the sentence and formats them with
        // printResult.
        run_with_file(na, input, output, doc -> ne.printResult(ne.find(doc)));
    }

    /**
     * One input line at a time, as in the console loop; each sentence's phrases, as the given
     * function prints them, go to the output file. CNounTester's file mode runs through it too.
     */
    static void run_with_file(NLPAPI na, String input, String output, Function<NLPDoc, String> phrases) throws Exception {
        BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(input), "UTF-8"));
        BufferedWriter out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(output), "UTF-8"));
        String strDoc;

        while ((strDoc = in.readLine()) != null) {
            // Numbering restarts on each line, and one output line is written per sentence; a
            // blank input line writes nothing, because doAnalyze returns an empty list for it.
            int count = 0;
            for (NLPDoc doc : na.doAnalyze(strDoc)) {
                out.write((++count) + "번째 문장 : " + phrases.apply(doc) + "\n");
            }
        }
        in.close();
        out.close();
    }
}
