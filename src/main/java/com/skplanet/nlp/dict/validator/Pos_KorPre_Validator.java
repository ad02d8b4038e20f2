package com.skplanet.nlp.dict.validator;

import com.skplanet.nlp.dict.validator.exception.NoSuchPosException;
import com.skplanet.nlp.morph.anal.AnalCodes;

import java.util.HashSet;
import java.util.Set;

public class Pos_KorPre_Validator implements Validator{

    protected static final String poses_allowed = "nng,nnp,nnb,np,nr,nnK,nnk,vv,va,vx,vcp,mag,maj,mm,ic,jks,jkc,jkg,jko,jkb,jkv,jkq,jk,jx,jc,ec,ef,ep,etm,etn,xsn,xsv,xsa,xpn,xp,sn,sf,sp,ss,se,so,sw,eng,chn,jpn,emo,etc,unk";

    protected final Set<String> pos_set = new HashSet<>();
    private final String POS_START_DELIM = new String(AnalCodes.ANAL_POS_DELIM);
    private final char POS_END_DELIM = (char)AnalCodes.ANAL_POS_DELIM[0];
    private Validator validator = null;

    public Pos_KorPre_Validator() {
        this(null);
    }

    public Pos_KorPre_Validator(Validator validator) {
        this.validator = validator;
        init();
    }

    private void init() {
        String[] pos_arr = poses_allowed.trim().split(",");
        int pos_arr_len = pos_arr.length;
        for (int i = 0; i < pos_arr_len; i++) {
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

        String arr[] = str.trim().split(POS_START_DELIM);
        int arr_len = arr.length;
        for(int i = 1; i < arr_len; i++){
            String tmp_str = arr[i];
            int delim_index = tmp_str.indexOf(POS_END_DELIM);
            if(delim_index < 0){
                break;
            }
            String tmp_pos = tmp_str.substring(0, delim_index);
            if(!pos_set.contains(tmp_pos)){
                throw new NoSuchPosException("No such pos found ... ( " + str + " )");
            }
        }
    }
    public boolean isValid(String str) {
        if (validator != null) {
            validator.valid(str);
        }

        if(str == null){
            return false;
        }

        String arr[] = str.trim().split(POS_START_DELIM);
        int arr_len = arr.length;
        for(int i = 1; i < arr_len; i++){
            String tmp_str = arr[i];
            int delim_index = tmp_str.indexOf(POS_END_DELIM);
            if(delim_index < 0){
                break;
            }
            String tmp_pos = tmp_str.substring(0, delim_index);
            if(!pos_set.contains(tmp_pos)){
                return false;
            }
        }
        return true;
    }

    public static void main(String[] args){
        String str = "사과를\t100\t사과\u0001/nng\u0001+를\u0001/jko\u0001=100";
        new Pos_KorPre_Validator().valid(str);
    }
}
