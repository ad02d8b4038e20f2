/*
 * Sentence-level text pipeline. The constructors load Properties, set process-wide morph and NE
 * settings, and then call setResources to build the segmenter, spacer, spell fixer, and morph and
 * phrase analyzers from shared Resources. doAnalyze splits text into sentences and passes each one
 * through optional spacing, optional spell fixing, tokenizing, morph analysis and phrase merging,
 * producing one NLPDoc per sentence. The intermediate token, morph and phrase results are kept in
 * instance fields that each sentence overwrites, which is why doAnalyze is synchronized. A
 * reflection-based property loader, a file-reading helper and a console main are also included.
 */
package com.skplanet.nlp;

import com.skplanet.config.Configuration;
import com.skplanet.nlp.dict.Dicts;
import com.skplanet.nlp.indexingterms.Properties;
import com.skplanet.nlp.indexingterms.Resources;
import com.skplanet.nlp.morph.MorphAnalyzer;
import com.skplanet.nlp.morph.MorphAnalyzerFactory;
import com.skplanet.nlp.morph.MorphCodes;
import com.skplanet.nlp.morph.Morphs;
import com.skplanet.nlp.phrase.PhraseAnalyzer;
import com.skplanet.nlp.phrase.PhraseAnalyzerFactory;
import com.skplanet.nlp.phrase.Phrases;
import com.skplanet.nlp.phrase.ner.NERecognizer;
import com.skplanet.nlp.segment.Segmenter;
import com.skplanet.nlp.spacing.Spacer;
import com.skplanet.nlp.spacing.SpacerFactory;
import com.skplanet.nlp.spell.SpellFixer;
import com.skplanet.nlp.token.TokenAnalyzer;
import com.skplanet.nlp.token.Tokens;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NLPAPI {

    protected Dicts dicts;
    protected Segmenter segmenter;
    protected Spacer spacer;
    protected SpellFixer speller;
    protected TokenAnalyzer tAnalyzer;
    protected MorphAnalyzer mAnalyzer;
    protected PhraseAnalyzer pAnalyzer;

    protected Properties properties;

    /**
     * Scratch results for the sentence currently being analyzed. They are replaced on every loop
     * iteration, and the NLPDoc built for that sentence keeps the references.
     */
    private Tokens tokens;
    private Morphs morphs;
    private Phrases phrases;

    protected final static String EMPTY_STR = "";

    /**
     * A constructor failure, such as a bad config, is thrown as an IllegalStateException.
     */
    public NLPAPI(Properties prop) {
        try {
            this.properties = prop;

            // Both settings are static, so constructing any NLPAPI changes them for every instance
            // in the process.
            MorphCodes.set_n_best_limit(1);
            NERecognizer.ANALYZER_MODE = properties.NE_ANALYZER_TYPE;

            // The token analyzer has to exist before setResources runs, because setResources calls
            // setDicts on it; the other components stay null until then.
            this.tAnalyzer = new TokenAnalyzer(1);
            this.mAnalyzer = null;
            this.pAnalyzer = null;
            this.segmenter = null;
            this.spacer = null;
            this.speller = null;

            this.tokens = null;
            this.morphs = null;
            this.phrases = null;

            setResources(Resources.getInstance(properties));
        } catch (Exception e) {
            throw new IllegalStateException("Failed to initialize NLPAPI", e);
        }
    }

    /**
     * Follows the same steps as the Properties constructor, but first builds the Properties from
     * the given path.
     */
    public NLPAPI(String configPath) {
        try {
            this.properties = new Properties(configPath);

            MorphCodes.set_n_best_limit(1);
            NERecognizer.ANALYZER_MODE = properties.NE_ANALYZER_TYPE;

            this.tAnalyzer = new TokenAnalyzer(1);
            this.mAnalyzer = null;
            this.pAnalyzer = null;
            this.segmenter = null;
            this.spacer = null;
            this.speller = null;

            this.tokens = null;
            this.morphs = null;
            this.phrases = null;

            setResources(Resources.getInstance(properties));

        } catch (Exception e) {
            throw new IllegalStateException("Failed to initialize NLPAPI from " + configPath, e);
        }
    }

    public void setResources(Resources resources) {
        // The dictionaries come from the static Resources.morphAnalDicts, while the segmenter,
        // spacer and speller below use fields of the passed instance.
        this.dicts = Resources.morphAnalDicts;

        this.tAnalyzer.setDicts(dicts);
        this.mAnalyzer = MorphAnalyzerFactory.create(1, dicts);
        // Reads properties, so properties must be set before setResources is called; both
        // constructors do this.
        this.mAnalyzer.set_print_debug_info(properties.PRINT_DEBUG_INFO);
        this.pAnalyzer = PhraseAnalyzerFactory.create(properties, dicts);

        this.segmenter = new Segmenter(resources.sbProb);
        this.spacer = SpacerFactory.create(properties, resources.vsDict);
        this.speller = new SpellFixer(properties, resources.spellerDict);
    }

    /**
     * Synchronized because tokens, morphs and phrases are instance fields; concurrent calls would
     * overwrite each other's intermediate results.
     */
    public synchronized List<NLPDoc> doAnalyze(String content) {

        List<NLPDoc> list = new ArrayList<NLPDoc>();
        String[] arrSents = null;
        // Null or whitespace-only input returns an empty list rather than null, so callers can
        // always iterate the result.
        if (content == null || "".equals(content.trim())) {
            return list;
        }

        content = content.trim();

        arrSents = this.segmenter.segment_sentences(content,
                properties.SEGMENTING_TYPE);

        // A null or empty segmentation is treated as no sentences.
        if (arrSents == null || arrSents.length == 0) {
            return list;
        }

        for (int i = 0; i < arrSents.length; i++) {
            String strSent = arrSents[i].trim();

            if (properties.PRINT_DEBUG_INFO) {
                System.out.println("Sent: " + strSent);
            }

            // spacing type 0 means no spacing
            if (properties.SPACING_TYPE != 0
                    && this.spacer != null) {
                strSent = this.spacer.doSpacing(strSent);
                // The spacer's result is trimmed only when it is non-null.
                strSent = (strSent != null) ? strSent.trim() : strSent;

                if (properties.PRINT_DEBUG_INFO) {
                    System.out.println("Spaced: " + strSent);
                }
            }

            if (properties.SPELL_FIXING_TYPE){
                strSent = this.speller.fix_spell(strSent,
                        properties.SPELL_FIXING_TYPE);

                if (properties.PRINT_DEBUG_INFO) {
                    System.out.println("SpellFixed: " + strSent);
                }
            }

            // The tokenizer receives both the current sentence and the whole trimmed input, each
            // with carriage returns removed.
            tokens = tAnalyzer.tokenParser(rstrip(strSent), rstrip(content));

            if (properties.PRINT_DEBUG_INFO) {
                System.out.print("Tokens: ");
                tAnalyzer.tokenPrinter(this.tokens);
            }

            morphs = mAnalyzer.morphParser(tokens);

            if (properties.PRINT_DEBUG_INFO) {
                System.out.print("Morphs: ");
                System.out.print(mAnalyzer.morphPrinter(this.morphs));
                System.out.println();
            }
            this.phrases = pAnalyzer.phraseMerger(tokens, morphs);

            // The document stores the sentence after spacing and spell fixing, not the raw segment
            // text.
            list.add(new NLPDoc(strSent.toCharArray(), tokens, morphs, phrases));
        }

        return list;
    }

    /**
     * Loads the named property file through Configuration and assigns each property to the field
     * of the same name by reflection. Names must match fields declared directly on the runtime
     * class, because getDeclaredField does not search superclasses. Any failure prints a message
     * and ends the process with status 1.
     */
    public void readPropertiesName(String mainProperties) {

        try {

            Field field = null;

            Configuration nConfig = Configuration.getInstance();
            nConfig.loadProperties(mainProperties);

            String[] fields = nConfig.propertyNames(mainProperties);

            for (String f : fields) {
                setValue(getClass(), field, this, f,
                        nConfig.readProperty(mainProperties, f));
            }

            System.out.println(nConfig.getBaseDir() + "/" + mainProperties
                    + " Loading done...");

        } catch (Exception e) {
            System.err.println("Failure to load config file...");
            System.err
                    .println("Please, check your index_term config file path.");

            System.exit(1);
        }
    }

    @SuppressWarnings("unchecked")
    private void setValue(Class c, Field field, Object obj, String field_name,
                          String val) throws Exception {
        // A property with no matching field throws NoSuchFieldException, which readPropertiesName
        // turns into the exit.
        field = c.getDeclaredField(field_name);
        field.setAccessible(true);

        // Only the primitive types int, float and boolean are converted; for example, "3" becomes
        // 3 for an int field. Boolean.valueOf returns false for anything other than "true" in any
        // case. Every other field type receives the raw String.
        if ("int".equals(field.getType().getName())) {
            field.set(obj, Integer.valueOf(val));
        } else if ("float".equals(field.getType().getName())) {
            field.set(obj, Float.valueOf(val));
        } else if ("boolean".equals(field.getType().getName())) {
            field.set(obj, Boolean.valueOf(val));
        } else {
            field.set(obj, val);
        }
    }

    /**
     * Reads a UTF-8 file and joins its non-empty lines with no separator, so the lines "ab", ""
     * and "cd" give "abcd".
     */
    public static String string_from_file(String file_name) throws Exception {
        BufferedReader in = new BufferedReader(new InputStreamReader(
                new FileInputStream(file_name), "UTF-8"));
        StringBuilder sb = new StringBuilder();
        String line = null;

        while ((line = in.readLine()) != null) {

            // The byte-order-mark character becomes a space, so a line holding only that mark
            // becomes " ", is not empty, and is kept.
            line = line.replace('\uFEFF', ' '); // utf-8 bom
            if ("".equals(line)) {
                continue;
            }
            sb.append(line);
        }
        in.close();

        return sb.toString();
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.out.println("usage: java MAIN_CLASS <CONFIG_FILE> ");
            System.out.println("       <CONFIG_FILE> : config file name");

            return;
        }
        String strConfig = args[0];

        NLPAPI na = new NLPAPI(strConfig);

        Runtime r_time = Runtime.getRuntime();
        // Collecting garbage first brings the figure closer to live memory; dividing by 1048576
        // (2^20) gives whole megabytes, truncated.
        r_time.gc();

        System.out.println("Memory Use : "
                + ((r_time.totalMemory() - r_time.freeMemory()) / 1048576));

        System.out.print("\nINPUT : ");
        BufferedReader inStd = new BufferedReader(
                new InputStreamReader(System.in));
        List<NLPDoc> nlpResults = null;

        String strDoc;
        // Unlike NERTester's console loop, the count is never reset, so sentence numbers continue
        // across input lines.
        int count = 0;
        while ((strDoc = inStd.readLine()) != null
                && true != strDoc.equals("quit") && strDoc.length() > 0) {
            nlpResults = na.doAnalyze(strDoc);

            Iterator<NLPDoc> iter = nlpResults.iterator();

            while (true == iter.hasNext()) {
                NLPDoc doc = iter.next();
                System.out.println("[" + new String(doc.getText()) + "]");

                System.out.println("\n\n****************************************");
                System.out.println((++count) + " 번째 문장");
                System.out.println("****************************************");
                doc.printDoc();

            }
            System.out.print("\nINPUT : ");
        }

    }

    /**
     * Removes every carriage return, not only trailing ones, so "a\rb\r" becomes the characters
     * "ab".
     */
    private char[] rstrip(String str) {
        return str.replaceAll("\r", "").toCharArray();
    }

}
