/*
 * Holds one lattice entry for VTB: its key bytes, raw data text, its own cost (distance) and its
 * left and right connection features. It also carries the chain and link pointers VTB uses to
 * index and search the lattice. make_info_str and toString render the data text for display.
 */
package com.skplanet.nlp.sys.viterbi;

import com.skplanet.nlp.sys.pos.PosConverter;

public class VTBNODE {
  /**
   * Index of this node in VTB's node array.
   */
  private int number = 0;

  private byte key[] = null;
  private int key_size = 0;

  private int distance = 0;

  private int lfeature = 0;
  private int rfeature = 0;

  private byte data[] = null;
  private int data_size = 0;

  /**
   * lnext chains nodes ending at the same position; rnext chains nodes starting at the same
   * position.
   */
  private VTBNODE lnext = null;
  private VTBNODE rnext = null;
  /**
   * bnext is the successor on the path last read by vtb_find_bestlink.
   */
  private VTBNODE bnext = null;
  private VTBNODE enext = null;
  /**
   * llink heads the list of incoming links; rlink heads the outgoing ones.
   */
  private VTBLINK llink = null;
  private VTBLINK rlink = null;

  /**
   * Sets the node cost and both connection features that VTB.kor_link_cost reads.
   */
  public void set_distance(int distance, int lfeature, int rfeature) {
    this.distance = distance;
    this.lfeature = lfeature;
    this.rfeature = rfeature;
  }

  public int getNumber() {
    return number;
  }

  public void setNumber(int number) {
    this.number = number;
  }

  public byte[] getKey() {
    return key;
  }

  /**
   * Stores a copy; a null key is ignored and the previous key kept.
   */
  public void setKey(byte[] key) {
    if (key == null) {
      return;
    }
    this.key = new byte[key.length];
    System.arraycopy(key, 0, this.key, 0, key.length);
  }

  public int getKey_size() {
    return key_size;
  }

  public void setKey_size(int key_size) {
    this.key_size = key_size;
  }

  public int getDistance() {
    return distance;
  }

  public void setDistance(int distance) {
    this.distance = distance;
  }

  public int getLfeature() {
    return lfeature;
  }

  public void setLfeature(int lfeature) {
    this.lfeature = lfeature;
  }

  public int getRfeature() {
    return rfeature;
  }

  public void setRfeature(int rfeature) {
    this.rfeature = rfeature;
  }

  public byte[] getData() {
    return data;
  }

  /**
   * Stores a copy; a null array throws NullPointerException.
   */
  public void setData(byte[] data) {
    this.data = new byte[data.length];
    System.arraycopy(data, 0, this.data, 0, data.length);
  }

  public int getData_size() {
    return data_size;
  }

  public void setData_size(int data_size) {
    this.data_size = data_size;
  }

  public VTBNODE getLnext() {
    return lnext;
  }

  public void setLnext(VTBNODE lnext) {
    this.lnext = lnext;
  }

  public VTBNODE getRnext() {
    return rnext;
  }

  public void setRnext(VTBNODE rnext) {
    this.rnext = rnext;
  }

  public VTBNODE getBnext() {
    return bnext;
  }

  public void setBnext(VTBNODE bnext) {
    this.bnext = bnext;
  }

  public VTBNODE getEnext() {
    return enext;
  }

  public void setEnext(VTBNODE enext) {
    this.enext = enext;
  }

  public VTBLINK getLlink() {
    return llink;
  }

  public void setLlink(VTBLINK llink) {
    this.llink = llink;
  }

  public VTBLINK getRlink() {
    return rlink;
  }

  public void setRlink(VTBLINK rlink) {
    this.rlink = rlink;
  }

  /**
   * Expects whitespace-separated fields: left tag id, right tag id, cost, middle tag id, key. Each
   * tag id is turned into its name through PosConverter and printed as name(id). Fewer than five
   * fields returns the raw text, fields after the fifth are dropped, and a non-numeric tag id
   * throws NumberFormatException.
   */
  public String make_info_str() {
    String str;
    String[] str_arr;

    if (this.data == null) {
      return "";
    }

    StringBuffer sb = new StringBuffer();

    // Decodes with the platform default charset.
    str = new String(this.data);
    str_arr = str.split("\\s+");

    if (str_arr.length < 5) {
      return str;
    }

    String left_str = str_arr[0];
    String right_str = str_arr[1];
    String mid_str = str_arr[3];
    String cost_str = str_arr[2];
    String key_str = str_arr[4];

    byte left[] = PosConverter.pos_find_ltag(Integer.parseInt(str_arr[0]));
    byte right[] = PosConverter.pos_find_rtag(Integer.parseInt(str_arr[1]));
    byte mid[] = PosConverter.pos_find_mtag(Integer.parseInt(str_arr[3]));

    sb.append(new String(left)).append("(").append(left_str).append(")").append(" ");
    sb.append(new String(right)).append("(").append(right_str).append(")").append(" ");
    sb.append(cost_str).append(" ");
    sb.append(new String(mid)).append("(").append(mid_str).append(")").append(" ");
    sb.append(key_str);

    return sb.toString();
  }

  @Override
  public String toString() {
    if (this.data == null) {
      return "";
    }
    return new String(this.data);
  }

}
