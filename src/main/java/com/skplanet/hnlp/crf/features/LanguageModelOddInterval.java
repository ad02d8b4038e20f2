/*
 * Labels a string by how much more likely one language model finds it than another, by comparing
 * their perplexities.
 */
package com.skplanet.hnlp.crf.features;

import com.skplanet.hnlp.languageModel.LanguageModel;

public class LanguageModelOddInterval {
    LanguageModel targetLM;
    LanguageModel compareLM; 
    public LanguageModelOddInterval(LanguageModel lm1,LanguageModel lm2) {
        targetLM = lm1; compareLM = lm2; }
    public String getInterval(String str){
       double targetPPL = targetLM.ppl(str);
       double comparePPL = compareLM.ppl(str);
       // Odds above 1 mean the compare model is more perplexed than the target model. Target 10
       // and compare 35 give 3.5, which falls in the 30M band.
       double odds = comparePPL/targetPPL;
       // A string whose target perplexity is 30 or more gets N, whatever the odds.
       if(targetPPL<30) { 
         if(odds>=4.0) return "40M";
         else if (odds >=3.0) { return "30M";}
         else if (odds >=1.8) { return "18M";}
         else if (odds >=1.2) { return "12M";}
         else if (odds >=1.0) { return "10M";}
         else if (odds >=0.5) { return "05M";}
         else { return "00M";
         }
       }
       else return "N";
    }
  }
