/*
 * Checks that a chunk dictionary line ends in an allowed part-of-speech tag, after first running
 * an optional wrapped validator. Null, blank and space-free lines pass without a check. An unknown
 * tag throws NoSuchPosException.
 */
package com.skplanet.nlp.dict.validator;

import com.skplanet.nlp.dict.validator.exception.NoSuchPosException;

import java.util.HashSet;
import java.util.Set;

public class Pos_KorChunk_Validator implements Validator{

    /**
     * Comma-separated tags that init loads into pos_set for exact, case-sensitive lookup.
     */
    private static final String pos_allowed = "ncp,nsp,ne,nng,nnp,vv,va,vx";

    private final Set<String> pos_set = new HashSet<>();
    private Validator validator = null;

    public Pos_KorChunk_Validator() {
        this(null);
    }

    public Pos_KorChunk_Validator(Validator validator) {
        this.validator = validator;
        init();
    }

    private void init() {
        String[] pos_arr = pos_allowed.split(",");
        for (int i = 0; i < pos_arr.length; i++) {
            pos_set.add(pos_arr[i]);
        }
    }

    @Override
    public void valid(String str) {

        if (validator != null) {
            validator.valid(str);
        }

        if(str == null){
            return;
        }

        str = str.trim();
        if("".equals(str)){
            return;
        }

        // Only a space counts as a separator here. A line such as "a\tb" has no space and returns
        // without its tag being checked.
        int last_index = str.lastIndexOf(" ");
        if(last_index < 0){
            return;
        }

        // Takes everything after the last space as the tag. For example, "수있\t0 0 vx" gives "vx",
        // which is allowed.
        String pos = str.substring(last_index + 1);

        if(!pos_set.contains(pos)){
            throw new NoSuchPosException("No such chunk pos found ... ( " + str + " )");
        }

    }

    public static void main(String args[]){
        Validator validator = new Format_Common_Validator(4, new Pos_KorChunk_Validator());
        validator.valid("수있\t0 0 vx");
    }
}
