/*
 * Names the rule kinds the extractor can produce, each with a distinct bit value.
 */
package com.skplanet.omp.nlp.speller;

enum 
RuleType {
    Eojul   (1), 
    Eumjul  (1<<1), 
    Jaso    (1<<2), 
    All     (1<<7);

    // Internal state  
    private final int   value_;
    RuleType(int value) { value_ = value; }
}
