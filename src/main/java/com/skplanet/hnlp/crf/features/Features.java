/*
 * Common type for one CRF input row, which toString renders.
 */
package com.skplanet.hnlp.crf.features;

public interface Features {
  abstract String toString(); 
}
