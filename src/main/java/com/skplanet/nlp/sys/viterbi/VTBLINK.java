package com.skplanet.nlp.sys.viterbi;

/**
 * One lattice link from lnode to rnode: difficulty is the connection cost of the pair, cost the
 * best path cost into rnode through it; lnext chains the links leaving lnode, rnext those entering
 * rnode.
 */
public class VTBLINK {
  private int number = 0;
  private int cost = 0;
  /**
   * Fixed by the pair of nodes, whereas cost depends on the path taken into rnode.
   */
  private int difficulty = 0;

  private VTBNODE lnode = null;
  private VTBNODE rnode = null;
  /**
   * A link sits on two chains at once, its lnode's outgoing chain through lnext and its rnode's
   * incoming chain through rnext; null ends a chain.
   */
  private VTBLINK lnext = null;
  private VTBLINK rnext = null;

  public void setNumber(int number) { this.number = number; }
  public int getCost() { return cost; }
  public void setCost(int cost) { this.cost = cost; }
  public int getDifficulty() { return difficulty; }
  public void setDifficulty(int difficulty) { this.difficulty = difficulty; }
  public VTBNODE getLnode() { return lnode; }
  public void setLnode(VTBNODE lnode) { this.lnode = lnode; }
  public VTBNODE getRnode() { return rnode; }
  public void setRnode(VTBNODE rnode) { this.rnode = rnode; }
  public void setLnext(VTBLINK lnext) { this.lnext = lnext; }
  public VTBLINK getRnext() { return rnext; }
  public void setRnext(VTBLINK rnext) { this.rnext = rnext; }
}
