/*
 * Checks that a line has at least num_of_split whitespace-separated tokens, after first running an
 * optional wrapped validator. A failed check throws WrongFormatException, and so does null input.
 */
package com.skplanet.nlp.dict.validator;

import com.skplanet.nlp.dict.validator.exception.WrongFormatException;

public class Format_Common_Validator implements Validator{

    private int num_of_split = 0;
    private Validator validator = null;

    public Format_Common_Validator(int num_of_split){
        this(num_of_split, null);
    }
    public Format_Common_Validator(int num_of_split, Validator validator){
        this.num_of_split = num_of_split;
        this.validator = validator;
        init();
    }

    private void init() {

    }

    @Override
    public void valid(String str) {

        if(validator != null){
            validator.valid(str);
        }
        if(str == null){
            throw new WrongFormatException("Data format is wrong ... ( " + str + " )");
        }

        // Splitting on runs of whitespace treats tabs and spaces alike. For example, "수있\t0 0 vx"
        // gives 4 tokens and passes with num_of_split 4.
        if(str == null || str.trim().split("\\s+").length < num_of_split){
            throw new WrongFormatException("Data format is wrong ... ( " + str + " )");
        }
    }

    public static void main(String args[]){
        String str = "";
        System.out.println(str.split("").length);
    }
}
