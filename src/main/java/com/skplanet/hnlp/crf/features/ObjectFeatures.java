/*
 * Holds the eight feature values of one token and renders them in a fixed column order as one
 * space-separated CRF row.
 */
package com.skplanet.hnlp.crf.features;

public class ObjectFeatures implements Features {
  public String token = "";
  public String tokenL = "";
  public String pos = "";
  public String isBos = "";
  public String iniCap = "";
  public String inRdic = "";
  public String inPdic = "";
  public String isRname = "";

  public ObjectFeatures(String token, String tokenL, String pos, String isBos, String iniCap, String inRdic, String inPdic, String isRname) {
    this.token = token; this.tokenL= tokenL; this.pos = pos; this.isBos = isBos; this.iniCap = iniCap;
    this.inRdic = inRdic; this.inPdic = inPdic; this.isRname = isRname;}
  public ObjectFeatures() {}
  /**
   * Values are joined with single spaces, so a value that contains whitespace adds extra columns
   * to the row.
   */
  public String toString() { return this.token+" "+this.tokenL+" "+this.pos+" "+this.isBos+" "+this.iniCap+" "+this.inRdic+" "+this.inPdic+" "+this.isRname; } 
}
