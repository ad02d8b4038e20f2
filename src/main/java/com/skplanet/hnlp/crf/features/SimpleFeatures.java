/*
 * One token's two-column CRF row: the token and its POS joined by a single space.
 */
package com.skplanet.hnlp.crf.features;

public class SimpleFeatures implements Features {
  public String token = "";
  public String pos = "";
  public SimpleFeatures(String token,String pos) {
    this.token = token; this.pos = pos; }
  public SimpleFeatures() {}
  public String toString() { return this.token+" "+this.pos; } 
}
