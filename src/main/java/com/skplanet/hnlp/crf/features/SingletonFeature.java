/*
 * A one-column CRF row that holds a single character or token as it is.
 */
package com.skplanet.hnlp.crf.features;

public class SingletonFeature implements Features {
  public String token = "";
  public SingletonFeature(String token) {
    this.token = token; }
  public SingletonFeature() {}
  public String toString() { return this.token; } 
}
