/*
 * Extends the fully loaded dictionary set with a user morpheme dictionary that can be changed at
 * runtime. Its own KorPreUsr field hides the parent's, and the overridden getter returns this
 * field. After super loads everything, the constructor reloads the file from
 * dict_dir/KorPreUsr.txt as a plain path. add_data_into_kor_pre_usr and reset_kor_pre_usr then
 * change it in place.
 */
package com.skplanet.nlp.dict;

import com.skplanet.nlp.dict.validator.exception.WrongFormatException;
import com.skplanet.nlp.sys.trie.Trie;
import com.skplanet.nlp.sys.trie.htrie.HashTrie;

public class DictsForDaemon extends Dicts{

    /**
     * Separate from the parent's KorPreUsr, which super loads through Configuration.
     */
    private Trie KorPreUsr = null;

    public DictsForDaemon(String dict_dir) {
        super(dict_dir);
        load_kor_pre_usr(dict_dir);
    }

    /**
     * Reuses the existing trie if there is one, so repeated calls load into the same object.
     */
    public void load_kor_pre_usr(String dict_dir){

        if(KorPreUsr == null){
            KorPreUsr = new HashTrie();
        }
        ((HashTrie) KorPreUsr).loadData(dict_dir + "/KorPreUsr.txt", false, "	");
    }

    public void add_data_into_kor_pre_usr(String data){

        // A line without a tab is rejected. Otherwise the key is the text before the first tab and
        // the value is everything after it, with any later tabs kept.
        int tab_index = data.indexOf('	');
        if(tab_index < 0){
            throw new WrongFormatException("Data format is wrong ... ( " + data + " )");
        }
        String key = data.substring(0, tab_index);
        String value = data.substring(tab_index + 1);
        ((HashTrie) KorPreUsr).insertData(key, value, false);
    }

    /**
     * Empties the trie but keeps the object, so add_data_into_kor_pre_usr keeps working
     * afterwards.
     */
    public void reset_kor_pre_usr(){
        ((HashTrie) KorPreUsr).clear();
    }

    @Override
    public Trie getKorPreUsr() {
        return KorPreUsr;
    }

    public void setKorPreUsr(Trie korPreUsr) {
        KorPreUsr = korPreUsr;
    }
}
