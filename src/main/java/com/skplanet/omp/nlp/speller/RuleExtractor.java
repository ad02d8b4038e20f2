/*
 * Derives spelling-correction rules from pairs of an erroneous and a revised text by aligning them
 * with a longest-common-subsequence table. FillLCSTable fills the table, and BackTrace walks it
 * back into a forward list of match, delete and insert entries kept in diff_info. A rule-set
 * method chosen by the RuleType then turns the edited stretches of that list into rules. Eojul
 * rules are stored in the caller's array, while Eumjul and Jaso rules are printed straight to
 * System.out by the pair, insert and delete helpers with up to two characters of context.
 * ExtractRuleFromFile runs this once per input line and rule type, and can redirect System.out to
 * a file.
 */
package com.skplanet.omp.nlp.speller;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.StringTokenizer;

public
class RuleExtractor {

    /**
     * Caps the rules ExtractEojulRuleSet stores: its check result < MAX_RULE_COUNT - 1 lets at
     * most 127 through.
     */
    private final int MAX_RULE_COUNT = 128;

    /**
     * Both texts carry a leading space, so index 0 is a sentinel: the LCS table's row and column 0
     * stay zero, and every real character has a position from 1 up.
     */
    String
    original_ = "";

    String
    normalized_ = "";

    RuleType
    rule_type_ = RuleType.All;

    public
    RuleExtractor (String original, String normalized, RuleType rule_type) {        
        // For Jaso the texts go through Jaso.decompose first, so the alignment runs over its
        // output rather than the raw characters.
        if (rule_type == RuleType.Jaso) {
            original_   = " " + Jaso.decompose(original);
            normalized_ = " " + Jaso.decompose(normalized);
        }
        else {
            original_   = " " + original;
            normalized_ = " " + normalized;
        }
        rule_type_ = rule_type;  
        return;
    }

    public
    int ExtractRule(String[] rule_list, boolean print_trace) {
        
        int orig_len    = original_.length();
        int norm_len    = normalized_.length();
        int result      = 0;

        // lcs_table[i][j] becomes the LCS length of original_[1..i] and normalized_[1..j]; row and
        // column 0 keep Java's zero default.
        int[][] lcs_table = new int[orig_len][norm_len];

        // diff_info[0][i] 가 0 이면 일치
        //           -1 이면 original 에서 삭제
        //           1 이면 normalized 에 삽입
        int info_len = Math.max(orig_len, norm_len) + 1;
        // Rows: 0 is the edit type, 1 a position in original_, 2 a position in normalized_.
        // Entries start at slot 1, and at most orig_len + norm_len - 2 are written, which fits in
        // 2 * info_len. Slot 0 stays all zero, which ExtractEojulRuleSet reads as a space before
        // position 1.
        int[][] diff_info = new int[3][info_len * 2];        
        // -2 marks unwritten slots; the extractors' switches pass over it through default.
        for (int i=1; i<2*info_len; i++) diff_info[0][i] = -2;
        
        if (print_trace) System.out.format("in) %s ==> %s\n", original_, normalized_);
        result = FillLCSTable(lcs_table, orig_len, norm_len);
        // BackTrace starts writing at slot 1 and returns the next free slot, so slots 1..result-1
        // are valid and result serves as diff_len below.
        result = BackTrace(lcs_table, orig_len-1, norm_len-1, diff_info, 1, print_trace);
        if (print_trace) System.out.println("");

        // ExtractRuleFromFile builds each instance with a single rule type, so there only one of
        // these branches runs.
        if (this.rule_type_ == RuleType.All || this.rule_type_ == RuleType.Eojul)
            result = ExtractEojulRuleSet (diff_info, rule_list, result, print_trace);
        
        if (this.rule_type_ == RuleType.All || this.rule_type_ == RuleType.Eumjul)
            result = ExtractEumjulRuleSet (diff_info, rule_list, result, print_trace);
        
        if (this.rule_type_ == RuleType.All || this.rule_type_ == RuleType.Jaso)
            result = ExtractJasoRuleSet (diff_info, rule_list, result, print_trace);

        return result;
    }        

    public
    int FillLCSTable (int[][] lsc_table, int orig_len, int norm_len) {
        // Returns 0 in every case; the filled table is the real output.
        int result = 0;

        for (int i=1; i<orig_len; i++) {
            for (int j=1; j<norm_len; j++) {
                // A matching pair extends the diagonal; otherwise the larger of the left and upper
                // cells is kept.
                if (this.original_.charAt(i) == this.normalized_.charAt(j))
                    lsc_table[i][j] = lsc_table[i-1][j-1] + 1;
                else
                    lsc_table[i][j] = Math.max(lsc_table[i][j-1], lsc_table[i-1][j]);
            }
        }   
        return result;
    }

    /**
     * Recurses before recording the current step, so entries land in left-to-right order starting
     * at slot count; returns the next free slot. Recursion depth grows with i + j.
     */
    public 
    int BackTrace (int[][] lsc_table, 
               int i, 
               int j, 
               int[][] info_table, 
               int count,
               boolean print) {        
        
        int result = 0;
        
        // The sentinel at 0 is excluded, so reaching (0, 0) records nothing and ends the
        // recursion.
        if (0 < i && 0 < j && this.original_.charAt(i) == this.normalized_.charAt(j)) {
            // 같을 경우
            count = result = BackTrace (lsc_table, i-1, j-1, info_table, count, print);
            if (print) System.out.format ("O %c | %d, %d, (%d)\n", this.original_.charAt(i), i, j, count);
            info_table[0][count] = 0;
            info_table[1][count] = i;
            info_table[2][count++] = j;
        }
        else if (0 < j && (0 == i || lsc_table[i-1][j] <= lsc_table[i][j-1])) {
            // 삽입된 경우
            count = result = BackTrace (lsc_table, i, j-1, info_table, count, print);
            if (print) System.out.format ("+ %c | %d, %d, (%d)\n", this.normalized_.charAt(j), i, j, count);
            info_table[0][count] = 1;   // insert
            info_table[1][count] = i;
            info_table[2][count++] = j;
        }
        else if (0 < i && (0 == j || lsc_table[i][j-1] < lsc_table[i-1][j])) {
            // 삭제된 경우
            count = result = BackTrace (lsc_table, i-1, j, info_table, count, print);
            if (print) System.out.format ("- %c | %d, %d, (%d)\n", this.original_.charAt(i), i, j, count);
            info_table[0][count] = -1;  // delete
            info_table[1][count] = i;
            info_table[2][count++] = j;
        }
        else if (0 != i && 0 != j) {
            if (print) System.out.format ("  | %d, %d, (%d)", i, j, count);
            info_table[0][count] = 0;
            info_table[1][count] = i;
            info_table[2][count++] = j;
        }
        result = count;
        return result;
    }

    /**
     * Emits one "original\tnormalized" rule per word that contains an edit. The span runs from the
     * position after the previous matched space up to the current entry: the last entry, or the
     * matched space, which is left out.
     */
    public
    int ExtractEojulRuleSet(int[][] diff_info, String[] rule_list, int diff_len, boolean print_trace) {
        // Counts the rules stored into rule_list and is the return value.
        int result = 0;
        int edit_type = 0;
        
        // Slot of the latest matched whitespace; its start value 0 reads slot 0, whose positions
        // are 0, so the first word begins at position 1.
        int last_space = 0;
        // First deleted or inserted position since the last flush; 0 means none, which works
        // because real positions start at 1.
        int o_offset = 0;
        int n_offset = 0;
        boolean extract = false;

        String o_part = "";
        String n_part = "";
        String rule = "";

        for (int i=1; i<diff_len; i++) {            
            edit_type = diff_info[0][i];
            switch (edit_type) {
                case 0:
                    // Whitespace is tested on the normalized_ side only; a match holds the same
                    // character on both sides.
                    char ch = normalized_.charAt (diff_info[2][i]);
                    if (Character.isWhitespace (ch)) {
                        if (0 != o_offset || 0 != n_offset)  {
                            extract = true;
                            // Widens the rule to the whole word, starting right after the previous
                            // space in each string.
                            o_offset = diff_info[1][last_space] + 1;
                            n_offset = diff_info[2][last_space] + 1;
                        }
                        last_space = i;
                    }
                    break;
                case -1:
                    if (0 == o_offset) o_offset = diff_info[1][i];
                    break;
                case 1:
                    if (0 == n_offset) n_offset = diff_info[2][i];
                    break;
                default:
                    break;
            }                        
            // Example: " ab cd" vs " ab ce" gives slots a, b, space (3,3), c, delete (5,4), insert
            // (5,5) and diff_len 7. At slot 6 the offsets become 4 and 4, yielding "cd<TAB>ce".
            if ((extract || i==diff_len-1) && (0 != o_offset || 0 != n_offset)) {
            // 추출
                if (i==diff_len-1 && !extract) {
                    // The word starts at the position after the last space.
                    o_offset = diff_info[1][last_space] + 1;
                    n_offset = diff_info[2][last_space] + 1;
                }
                // A word closed by a matched space ends before that space.
                o_part = original_.substring (o_offset, diff_info[1][i] + (extract ? 0 : 1));
                n_part = normalized_.substring (n_offset, diff_info[2][i] + (extract ? 0 : 1));
                rule = o_part + "\t" + n_part;
                // A rule past the cap is dropped, but the span state below is still reset.
                if (result < MAX_RULE_COUNT - 1) {
                    rule_list[result++] = rule;
                    if (print_trace)
                        System.out.println (rule);
                }
                extract = false;
                rule = "";
                o_offset = 0;
                n_offset = 0;
            }
        }
        return result;
    }

    /**
     * Unlike the Eojul scan, the offsets here are diff_info slot numbers: the first and last
     * deletion and insertion slots of the current stretch. A stretch closes at the next match or
     * at the last slot. It then goes to the pair, insert or delete helper according to the kinds
     * it holds. The helpers print the rules themselves, so this returns 0 and leaves rule_list
     * untouched.
     */
    public
    int ExtractEumjulRuleSet (int[][] diff_info, String[] rule_list, int diff_len, boolean print_trace) {
        int result = 0;
        int diff_info_offset = 0;
        int o_offset = 0;
        int o_offset_l = 0;
        int n_offset = 0;
        int n_offset_l = 0;
        boolean extract = false;
        
        for (int i=1; i<diff_len; i++) {            
            diff_info_offset = diff_info[0][i];
            switch (diff_info_offset) {
                case -1:
                    if (0 == o_offset) o_offset = i;
                    o_offset_l = i;
                break;
                case 1:
                    if (0 == n_offset) n_offset = i;
                    n_offset_l = i;
                break;
                case 0:
                    // The match that closes a stretch triggers the flush on this same pass.
                    if (0 != o_offset || 0 != n_offset) extract = true;
                break;
                default:
                break;
            }
            if (extract || (i==diff_len-1 && (0 != o_offset || 0 != n_offset))) {
                if (0 != o_offset && 0 != n_offset)
                    ExtractPairCaseRule (diff_info, diff_len, o_offset, o_offset_l, n_offset, n_offset_l, 'E', 2, print_trace);
                else if (0 == o_offset)
                    ExtractInsertCaseRule (diff_info, diff_len, n_offset, n_offset_l, 'E', 2, print_trace);
                else if (0 == n_offset)
                    ExtractDeleteCaseRule (diff_info, diff_len, o_offset, o_offset_l, 'E', 2, print_trace);
                o_offset = 0;
                o_offset_l = 0;
                n_offset = 0;
                n_offset_l = 0;
                extract = false;
            }
        }
        return result;
    }

        /**
         * Same scan as ExtractEumjulRuleSet, run over the decomposed texts; only the prefix J and
         * the ctx_len argument differ, and it also returns 0.
         */
        public
    int ExtractJasoRuleSet (int[][] diff_info, String[] rule_list, int diff_len, boolean print_trace) {
        int result = 0;
        int diff_info_offset = 0;
        int o_offset = 0;
        int o_offset_l = 0;
        int n_offset = 0;
        int n_offset_l = 0;
        boolean extract = false;
        
        for (int i=1; i<diff_len; i++) {            
            diff_info_offset = diff_info[0][i];
            switch (diff_info_offset) {
                case -1:
                    if (0 == o_offset) o_offset = i;
                    o_offset_l = i;
                break;
                case 1:
                    if (0 == n_offset) n_offset = i;
                    n_offset_l = i;
                break;
                case 0:
                    if (0 != o_offset || 0 != n_offset) extract = true;
                break;
                default:
                break;
            }
            if (extract || (i==diff_len-1 && (0 != o_offset || 0 != n_offset))) {
                if (0 != o_offset && 0 != n_offset)
                    ExtractPairCaseRule (diff_info, diff_len, o_offset, o_offset_l, n_offset, n_offset_l, 'J', 6, print_trace);
                else if (0 == o_offset)
                    ExtractInsertCaseRule (diff_info, diff_len, n_offset, n_offset_l, 'J', 6, print_trace);
                else if (0 == n_offset)
                    ExtractDeleteCaseRule (diff_info, diff_len, o_offset, o_offset_l, 'J', 6, print_trace);
                o_offset = 0;
                o_offset_l = 0;
                n_offset = 0;
                n_offset_l = 0;
                extract = false;
            }
        }
        return result;
    }

    /**
     * Prints rules for insertions at normalized_ positions idx_s..idx_e. Each rule pairs the text
     * without the run against the text with it, padded by l characters before and r after. Both l
     * and r range from 0 to 2 within the string ends, and the sentinel is never used as context.
     * Returns 0.
     */
    int ExtractInsertCaseRule (int[][] diff_info, int diff_info_len, int diff_info_start, int diff_info_end, char prefix, int ctx_len, boolean print_trace){

        int result = 0;
        int idx_s = 0;
        int idx_e = 0;
        
        String o, n, m_o;
        
        int l_ctx = 0;
        int r_ctx = 0;
        l_ctx = Math.min(2, diff_info[2][diff_info_start]-1);
        // Characters available after the run, excluding the character at idx_e itself.
        r_ctx = Math.min(2, this.normalized_.length() - (diff_info[2][diff_info_end])-1);

    
        idx_s = diff_info[2][diff_info_start];
        idx_e = diff_info[2][diff_info_end];
        
       
        for (int l=0; l<=l_ctx; l++) {
            o = this.normalized_.substring(idx_s-l, idx_s);
            for (int r=0; r<= r_ctx; r++) {
                if (l==0 && r==0) continue;
                // The span must stay below the text length after the sentinel, so no rule covers
                // the whole text.
                if (idx_e+r+1-(idx_s-l) < this.normalized_.length()-1) {
                    n = this.normalized_.substring(idx_s-l, idx_e + r + 1);
                    // m_o joins the left and right context, dropping the inserted run.
                    m_o = o + this.normalized_.substring(idx_e + 1, idx_e + r + 1);

                    // Example: " abxcd" with x inserted at 3: l=1, r=1 prints prefix +
                    // "bc<TAB>bxc". The l=2, r=2 span is 5, not below 5, so it is skipped. For
                    // l=0, r=1 m_o is "c", and one-character sides are not printed.
                    if (1<m_o.length() && 1<n.length())
                        System.out.format("%c%s\t%s\n", prefix, m_o, n);
                }
            }
        } 
        
        return result;
    } 
        
    /**
     * Mirror of ExtractInsertCaseRule on original_: o is the span holding the deleted run, and m_n
     * is the same context with the run removed. The rule prints as prefix, o, tab, m_n. Returns 0.
     */
    int ExtractDeleteCaseRule(int [][] diff_info, int diff_info_len, int diff_info_start, int diff_info_end, char prefix, int ctx_len, boolean print_trace){
        int result = 0;

        int idx_s = 0;
        int idx_e = 0;
        String n, o;      
        String m_n;
        
        int l_ctx = 0;
        int r_ctx = 0;

        l_ctx = Math.min(2, diff_info[1][diff_info_start]-1);
        r_ctx = Math.min(2, this.original_.length() - (diff_info[1][diff_info_end])-1);
        
        idx_s = diff_info[1][diff_info_start];
        idx_e = diff_info[1][diff_info_end];
  
        
        for (int l=0; l<=l_ctx; l++) {
            n = this.original_.substring(idx_s-l, idx_s);
            for (int r=0; r<= r_ctx; r++) {
                if (l==0 && r==0) continue;             
                if (idx_e+r+1-(idx_s-l) < this.original_.length()-1) {
                    o = this.original_.substring(idx_s-l, idx_e + r + 1);
                    m_n = n + this.original_.substring(idx_e + 1, idx_e + r + 1);
                    
                    if (1<o.length() && 1<m_n.length())
                        System.out.format("%c%s\t%s\n", prefix, o, m_n);
                }
            }
        }  

        return result;
    } 

    /**
     * Prints replacement rules for a stretch holding both deletions and insertions: each side's
     * run, extended by the same l left and r right characters, with l and r bounded by both
     * strings. Unlike the other helpers, l=0, r=0 is not skipped. Returns 0.
     */
    int ExtractPairCaseRule (int[][] diff_info, 
                             int diff_info_len, 
                             int o_offset, 
                             int o_offset_l, 
                             int n_offset, 
                             int n_offset_l, 
                             char prefix, 
                             int ctx_len, 
                             boolean print_trace) {
        
        int result = 0;
        String n, o, m_o, m_n;

        int o_idx_s = 0;
        int o_idx_e = 0;
        int n_idx_s = 0;
        int n_idx_e = 0;

        int l_ctx = 0;
        int r_ctx = 0;
        l_ctx = Math.min(2, diff_info[1][o_offset]-1);
        l_ctx = Math.min(l_ctx, diff_info[2][n_offset]-1);
        r_ctx = Math.min(2, this.original_.length() - (diff_info[1][o_offset_l])-1);
        r_ctx = Math.min(r_ctx, this.normalized_.length() - (diff_info[2][n_offset_l])-1);
        // With no context on either side nothing is printed.
        if (l_ctx==0 && r_ctx==0) return result;

        o_idx_s = diff_info[1][o_offset];
        o_idx_e = diff_info[1][o_offset_l];
        n_idx_s = diff_info[2][n_offset];
        n_idx_e = diff_info[2][n_offset_l];
                
        // Example: " xay" vs " xby" gives delete slot 2 at (2,1) and insert slot 3 at (2,2), with
        // l_ctx and r_ctx both 1. This prints "ay<TAB>by" (l=0, r=1) and "xa<TAB>xb" (l=1, r=0);
        // l=1, r=1 spans 3, not below 3, and is skipped.
        for (int l=0; l<=l_ctx; l++) {
            
            o = this.original_.substring(o_idx_s-l, o_idx_e + 1);
            n = this.normalized_.substring(n_idx_s-l, n_idx_e + 1);
            
            for (int r=0; r<= r_ctx; r++) {
                
                // Only the original_ span is checked against its text length.
                if (o_idx_e+ 1+r-(o_idx_s-l) < this.original_.length()-1) {
                    m_o = o + this.original_.substring(o_idx_e + 1, o_idx_e + 1 + r);
                    m_n = n + this.normalized_.substring(n_idx_e + 1, n_idx_e + 1 + r);

                    if (1<m_o.length() && 1<m_n.length())
                        System.out.format("%c%s\t%s\n", prefix, m_o, m_n);
                }
            } 
        }
        
        return result;
    } 

    public static
    void print_usage (boolean exit) {
        System.out.println ("usage : [-i <input_file>] [-o <rule_file>] [-r <a|u|e|j>] [-p]");
        System.out.println ("        [-i <input_file>] file has error-revision sentence pairs");
        System.out.println ("        [-o <rule_file>]  file has revision rule list");
        System.out.println ("        [-r <a|u|e|j>]    rule type to extract, a : all, u : Eujul, e : Eumjul, j : Jaso");
        System.out.println ("        [-p]              print trace");
        System.out.println ("        ex) -i resource/speller_rule.txt -r a -p");
        // Exits with status 0 whatever exit is.
        System.exit(0);
        return;
    }

    public static 
    void main (String[] args) {

        // Default when no -r is given; a later -r overrides an earlier one.
        RuleType    rule_type = RuleType.Eumjul;
        boolean     trace = false;

        if (0 < args.length) {
            String file_path = "";
            String out_file_path = "";
            for (int a=0; a<args.length; a++) {
                String opt = args[a];
                if (opt.equals ("-i")) {
                    a++; 
                    file_path = args[a];
                }
                else if (opt.equals ("-o")) {
                    a++;
                    out_file_path = args[a];
                }
                else if (opt.equals ("-r")) {
                    a++;
                    String rule_string = args[a];
                    if (rule_string.equals ("a"))
                        rule_type = RuleType.All;
                    else if (rule_string.equals ("u"))
                        rule_type = RuleType.Eojul;
                    else if (rule_string.equals ("e"))
                        rule_type = RuleType.Eumjul;
                    else if (rule_string.equals ("j"))
                        rule_type = RuleType.Jaso;
                    else
                        print_usage(true);
                }
                else if (opt.equals ("-p"))
                    trace = true;
                else
                    print_usage (true);
            }
            
            // With no -i, file_path stays empty and opening it throws, which ends in the
            // IOException handler.
            ExtractRuleFromFile (file_path, out_file_path, rule_type, trace);
            
        }
        else if (0 == args.length) ExtractRuleFromStd(rule_type, trace);        
        else print_usage(true);

        return;
    }

    public static
    void ExtractRuleFromStd (RuleType rule_type, boolean print_trace) {
        // Reads no input and ignores both arguments; it only prints a fixed text with no newline.
        System.out.format ("Yeeeeee");
    }

    /**
     * Each non-blank line is "original<TAB>revised"; lines without a tab are skipped and fields
     * after the second are ignored. Every rule type gets a fresh extractor, and rules print to
     * stdout, or to out_file_path when it is not empty, under the prefix U, E or J.
     */
    public static
    void ExtractRuleFromFile (String file_path, String out_file_path, RuleType rule_type, boolean print_trace) {
        // Kept so finally can close a redirected file stream and put the console stream back.
        PrintStream stdout = System.out;
        try {
            // Redirecting System.out also captures the E and J rules, which the helpers print
            // straight to System.out.
            if (!out_file_path.isEmpty())
                System.setOut(new PrintStream(out_file_path, "UTF-8"));
            BufferedReader in = 
            new BufferedReader(new InputStreamReader(new FileInputStream(file_path), "UTF-8"));
            
            String s;
            while((s=in.readLine()) != null) {
                s = s.trim();
                if (s.equals("")) continue;
                // StringTokenizer skips empty tokens, so runs of tabs act as one separator and
                // leading tabs are ignored.
                StringTokenizer tokenizer = new StringTokenizer(s, "\t");
                String org = tokenizer.nextToken();
                String revised = null;
                if (tokenizer.hasMoreTokens()) {
                    revised = tokenizer.nextToken();

                    // A fresh array for each line; each extractor overwrites it from slot 0.
                    String[] rule_list = new String[64];
                    int rule_count = 0;
                    String rule_prefix = "";

                    if (rule_type == RuleType.All || rule_type == RuleType.Eojul) {
                        RuleExtractor re = new RuleExtractor (org, revised, RuleType.Eojul);

                        rule_count = re.ExtractRule (rule_list, print_trace);
                        rule_prefix = "U";
                        if (0 < rule_count) {
                            for (int a=0; a<rule_count; a++)
                                System.out.format ("%s%s\n", rule_prefix, rule_list[a]);
                        }
                    }

                    if (rule_type == RuleType.All || rule_type == RuleType.Eumjul) {
                        RuleExtractor re = new RuleExtractor (org, revised, RuleType.Eumjul);

                        rule_count = re.ExtractRule (rule_list, print_trace);
                        rule_prefix = "E";
                        // The E and J extractors return 0, so these loops print nothing; their
                        // rules were already printed inside ExtractRule.
                        if (0 < rule_count) {
                            for (int a=0; a<rule_count; a++)
                                System.out.format ("%s\t%s\n", rule_prefix, rule_list[a]);
                        }
                    }

                    if (rule_type == RuleType.All || rule_type == RuleType.Jaso) {
                        RuleExtractor re = new RuleExtractor (org, revised, RuleType.Jaso);

                        rule_count = re.ExtractRule (rule_list, print_trace);
                        rule_prefix = "J";
                        if (0 < rule_count) {
                            for (int a=0; a<rule_count; a++)
                                System.out.format ("%s\t%s\n", rule_prefix, rule_list[a]);
                        }
                    }            
                }
            }
            in.close();
        } 
        catch (IOException e) { 
            System.err.println(e); 
            System.exit(1);
        }
        finally {
            if (System.out != stdout) {
                System.out.close();
                System.setOut(stdout);
            }
        }
    }
}
