package com.skplanet.nlp.dict.validator;

import com.skplanet.nlp.dict.validator.exception.WrongFormatException;
import com.skplanet.nlp.morph.anal.AnalCodes;

public class Format_KorPre_Validator implements Validator{

    private Validator validator = null;
    private char DELIM_START_CHAR = (char) AnalCodes.ANAL_POS_DELIM[0];
    private int[] ORDER_OF_DELIM = new int[62];

    public Format_KorPre_Validator(){
        this(null);
    }
    public Format_KorPre_Validator(Validator validator){
        this.validator = validator;
        init();
    }
    private void init() {
        byte delim_pos = AnalCodes.ANAL_POS_DELIM[1];
        byte delim_morph = AnalCodes.ANAL_MORPH_DELIM[1];
        byte delim_cost = AnalCodes.ANAL_COST_DELIM[1];
        byte delim_next = AnalCodes.ANAL_NEXT_DELIM[1];

        ORDER_OF_DELIM[delim_pos] = delim_morph * delim_cost; //처음
        ORDER_OF_DELIM[delim_morph] = delim_pos;
        ORDER_OF_DELIM[delim_cost] = delim_next;      //마지막
        ORDER_OF_DELIM[delim_next] = delim_pos;
    }
    @Override
    public void valid(String str) {

        if (validator != null) {
            validator.valid(str);
        }

        if (str == null) {
            throw new WrongFormatException("Data format is wrong ... ( " + str + " )");
        }

        str = str.trim();
        if ("".equals(str)) {
            return;
        }

        String data_arr[] = str.split("\t");
        int data_arr_len = data_arr.length;
        if (data_arr_len < 3) {
            throw new WrongFormatException("Data format is wrong ... ( " + str + " )");
        }

        char ch_arr[] = data_arr[2].toCharArray(); //3번째 필드가 원시 트리 분석 결과이므로
        int ch_arr_len = ch_arr.length;
        int last_delim = 0;
        int delim_expected = AnalCodes.ANAL_POS_DELIM[1];
        for (int i = 0; i < ch_arr_len; i++) {
            char ch = ch_arr[i];
            if (ch == DELIM_START_CHAR) {
                if (i + 2 >= ch_arr_len) {
                    throw new WrongFormatException("Data format is wrong ... ( " + str + " )");
                }

                ch = ch_arr[i + 1];
                if (delim_expected % ch != 0) {
                    // delim 순서가 잘못됨
                    throw new WrongFormatException("Data format is wrong ... ( " + str + " )");
                }
                last_delim = ch;
                delim_expected = ORDER_OF_DELIM[ch];
                i++;
            }
        }

        if(last_delim != AnalCodes.ANAL_COST_DELIM[1]){
            throw new WrongFormatException("Data format is wrong ... ( " + str + " )");
        }

    }

    public static void main(String args[]){
        Validator validator = new Format_KorPre_Validator(new Pos_KorPre_Validator());
        validator.valid("사과를\t100\t사과\u0001/nng\u0001+를\u0001/jko\u0001=100");
    }
}
