/*
 * Builds and searches a lattice of candidate segments for a Viterbi-style best-path search over an
 * input of len positions. Nodes are registered by start position in rnodes and by end position in
 * lnodes. vtb_link_generation then joins each node to its cheapest predecessors, pricing each join
 * with a connection-cost table. vtb_find_bestlink walks back from the end node to read off a path.
 * The order the code needs is init, set_boe, vtb_new_node for each entry, set_eoe,
 * vtb_link_generation, one or more vtb_find_bestlink calls, then finalize to clear the position
 * tables for reuse.
 */
package com.skplanet.nlp.sys.viterbi;

import com.skplanet.nlp.dict.Dicts;

public class VTB {

  public static final int MAX_VTB_NODES = 4096;
  public static final int MAX_VTB_LINKS = MAX_VTB_NODES * 2;

  private int node_count = 0;
  private int link_count = 0;

  private VTBNODE nodes[] = new VTBNODE[MAX_VTB_NODES];
  private VTBLINK links[] = new VTBLINK[MAX_VTB_LINKS];

  /**
   * lnodes[p] heads a chain, linked through lnext, of nodes ending at position p; rnodes[p] heads
   * a chain, linked through rnext, of nodes starting at p.
   */
  private VTBNODE lnodes[] = new VTBNODE[MAX_VTB_NODES];
  private VTBNODE rnodes[] = new VTBNODE[MAX_VTB_NODES];

  /**
   * Holds the most recently created link for each position.
   */
  private VTBLINK plinks[] = new VTBLINK[MAX_VTB_LINKS];

  /**
   * Never written, so it only supplies nulls for finalize to copy over the position tables.
   */
  private VTBNODE clear_nodes[] = new VTBNODE[MAX_VTB_NODES];

  private VTBNODE boe = null;
  private VTBNODE eoe = null;

  private short kor_grammar[][] = null;
  private short usr_grammar[][] = null;

  public VTB(Dicts dicts) {
    kor_grammar = dicts.getKorGrammar();
    // The 178 by 87 size matches the bounds checked in kor_grammar; cells left at zero fall
    // through to the dictionary table.
    usr_grammar = new short[178] [87];

    // connection cost overrides, indexed by [right feature of left node][left feature of right node]
    usr_grammar[176] [9] = 1500;
    usr_grammar[176] [11] = 1200;
    usr_grammar[39] [53] = 100;
    usr_grammar[39] [22] = 1339;
    usr_grammar[83] [43] = 2414;
    usr_grammar[86] [27] = 500;

    usr_grammar[135] [39] = 800;
    usr_grammar[135] [43] = 1733;

    usr_grammar[39] [12] = 100;
    usr_grammar[26] [12] = 100;
    usr_grammar[26] [14] = 100;
    usr_grammar[26] [15] = 100;

    usr_grammar[38] [9] = 1000;
    usr_grammar[32] [9] = 1000;

    usr_grammar[83] [31] = 3433;
    usr_grammar[83] [22] = 1633;
    usr_grammar[83] [23] = 2433;

    usr_grammar[83] [55] = 3433;
    usr_grammar[83] [56] = 3433;
    usr_grammar[83] [57] = 3433;
    usr_grammar[84] [55] = 3433;
    usr_grammar[84] [56] = 3433;
    usr_grammar[84] [57] = 3433;

    usr_grammar[176] [22] = 2333;

    usr_grammar[83] [27] = 1933;

    usr_grammar[101] [28] = 7000;
    usr_grammar[101] [20] = 7000;

    usr_grammar[135] [27] = 100;

    usr_grammar[30] [53] = 100;

    usr_grammar[57] [16] = 1000;

    usr_grammar[33] [15] = 900;

    usr_grammar[50] [16] = 600;
    usr_grammar[50] [17] = 400;

    usr_grammar[96] [15] = 7000;
    usr_grammar[82] [56] = 7000;

    usr_grammar[86] [9] = 9000;
    usr_grammar[109] [9] = 9000;
    usr_grammar[86] [22] = 9000;
    usr_grammar[109] [22] = 9000;
    usr_grammar[86] [69] = 9000;
    usr_grammar[109] [69] = 9000;
    usr_grammar[86] [28] = 9000;
    usr_grammar[109] [28] = 9000;
    usr_grammar[86] [20] = 9000;
    usr_grammar[109] [20] = 9000;

    usr_grammar[176] [38] = 3433;

    usr_grammar[153] [45] = 3433;

    usr_grammar[153] [44] = 3433;

    usr_grammar[101] [31] = 7000;

  }

  /**
   * Resets the counters and end nodes but leaves the rnodes and lnodes chains in place; finalize
   * clears those.
   */
  public void init() {
    this.node_count = 0;
    this.link_count = 0;

    this.boe = null;
    this.eoe = null;
  }

  /**
   * Nulls rnodes[0..len) and lnodes[0..2*len) by copying from clear_nodes; a len above
   * MAX_VTB_NODES/2 makes the second copy throw IndexOutOfBoundsException.
   */
  public void finalize(int len) {
    this.node_count = 0;
    this.link_count = 0;

    this.boe = null;
    this.eoe = null;

    System.arraycopy(this.clear_nodes, 0, this.rnodes, 0, len);
    System.arraycopy(this.clear_nodes, 0, this.lnodes, 0, len * 2);
  }

  /**
   * Returns null once MAX_VTB_NODES nodes exist. The node is pushed onto the head of the start
   * chain at position and the end chain at position + key_size, so both indexes must fit the
   * arrays. Distance starts at 0xFFFFFFF, and data must not be null because its length is read.
   */
  public VTBNODE vtb_new_node(int position, byte[] key, int key_size, byte data[]) {
    VTBNODE pnode = null;

    int _node_count = this.node_count;
    if (_node_count >= MAX_VTB_NODES) {
      return null;
    }

    pnode = new VTBNODE();

    this.nodes[_node_count] = pnode;

    pnode.setNumber(_node_count);

    pnode.setKey(key);
    pnode.setKey_size(key_size);

    pnode.setLlink(null);
    pnode.setRlink(null);

    pnode.setData(data);
    pnode.setData_size(data.length);
    pnode.setDistance(0xFFFFFFF);

    pnode.setRnext(this.rnodes[position]);
    pnode.setLnext(this.lnodes[position + key_size]);

    this.rnodes[position] = pnode;
    this.lnodes[position + key_size] = pnode;

    this.node_count += 1;

    return pnode;
  }

  /**
   * Returns null once MAX_VTB_LINKS links exist. The new link becomes the head of lnode's outgoing
   * list (rlink/lnext) and of rnode's incoming list (llink/rnext), so the last link created into a
   * node is the one its getLlink returns.
   */
  public VTBLINK vtb_new_link(int position, VTBNODE lnode, VTBNODE rnode) {
    int _link_count;

    VTBLINK plink = null;

    if ((_link_count = this.link_count) >= MAX_VTB_LINKS) {
      return null;
    }

    plink = new VTBLINK();
    this.links[_link_count] = plink;

    plink.setNumber(_link_count);

    plink.setLnode(lnode);
    plink.setRnode(rnode);

    plink.setCost(0);

    plink.setLnext(lnode.getRlink());
    lnode.setRlink(plink);

    plink.setRnext(rnode.getLlink());
    rnode.setLlink(plink);

    this.plinks[position] = plink;
    this.link_count += 1;

    return plink;
  }

  /**
   * Must run first after init: it writes slot 0 and bumps node_count, so vtb_new_node numbering
   * starts at 1. Distance 0 means the start adds no cost.
   */
  public void set_boe() {
    VTBNODE pnode = new VTBNODE();
    this.nodes[0] = pnode;

    pnode.setNumber(0);

    pnode.setKey(null);
    pnode.setKey_size(0);

    pnode.setLlink(null);
    pnode.setRlink(null);

    pnode.setDistance(0);

    this.boe = pnode;

    pnode.setLnext(null);
    pnode.setRlink(null);

    this.node_count += 1;
  }

  /**
   * If the node array is full it returns without assigning eoe, leaving it null.
   */
  public void set_eoe() {
    VTBNODE pnode;
    int _node_count = 0;

    pnode = new VTBNODE();
    if ((_node_count = this.node_count) >= MAX_VTB_NODES) {
      return;
    }

    this.nodes[_node_count] = pnode;

    pnode.setNumber(_node_count);

    pnode.setKey(null);
    pnode.setKey_size(0);

    pnode.setLlink(null);
    pnode.setRlink(null);

    pnode.setDistance(0);

    this.eoe = pnode;

    pnode.setLnext(null);
    pnode.setRnext(null);

    this.node_count += 1;
  }

  /**
   * Walks back from eoe, each step taking the head incoming link of the current node and moving to
   * that link's left node, until a node with no incoming link (boe) is reached. It adds each left
   * node's distance plus the link difficulty to analcost and sets each left node's bnext to its
   * right node, giving a forward chain from boe. Because cost stays 0, pbestlink becomes the first
   * link met, nearest eoe, that has another incoming link behind it. That link is then unhooked so
   * the next call follows the next candidate. Returns -analcost when no such link was found.
   */
  public int vtb_find_bestlink() {
    int cost = 0;
    int bestcost = 0xFFFFFFF;
    int analcost = 0;
    VTBLINK plink = null;
    VTBLINK pbestlink = null;
    VTBLINK pinlink = null;

    int i = 0;

    this.boe.setBnext(null);

    // Clears the path pointers on every node so stale bnext values from an earlier walk don't
    // remain.
    for (i = 0; i < this.node_count; i++) {
      this.nodes[i].setBnext(null);
      this.nodes[i].setEnext(null);
    }

    for (plink = this.eoe.getLlink(); plink != null; plink = pinlink.getLnode().getLlink()) {
      pinlink = plink;

      if (pinlink.getLnode() == null) {
        break;
      }
      analcost += (pinlink.getLnode().getDistance() + pinlink.getDifficulty());
      if (cost < bestcost && pinlink.getRnext() != null) {
        pbestlink = pinlink;
        bestcost = cost;
      }

      if (pinlink.getRnode() == this.eoe) {
        pinlink.getRnode().setBnext(null);
      }

      pinlink.getLnode().setBnext(pinlink.getRnode());
    }

    if (pbestlink == null) {
      return -1 * analcost;
    }

    pbestlink.getRnode().setLlink(pbestlink.getRnext());
    return analcost;
  }

  /**
   * Scratch arrays for ranked predecessors; candi + 1 slots are used, so candi must stay below
   * good_len.
   */
  private int good_len = 100;
  private VTBNODE[] goodNodes = new VTBNODE[good_len];
  private int[] goodCosts = new int[good_len];

  /**
   * For each position 0..len, visits every node starting there (only eoe at len) and links it to
   * the cheapest predecessors ending there. A predecessor's running cost comes from its head
   * incoming link, which is its cheapest because links are created from worst to best; this is why
   * positions must be handled left to right. Returns -1 if candi is too large, a predecessor has
   * no incoming link, or the link array fills; otherwise returns 0.
   */
  public int vtb_link_generation(int len, int candi, int maxoff) {
    int position, i;

    VTBNODE lnode = null;
    VTBNODE rnode = null;
    VTBLINK plink = null;

    int cost = 0;

    if (candi >= good_len) {
      return -1;
    }

    for (position = 0; position <= len; position++) {
      rnode = (position == len) ? this.eoe : this.rnodes[position];
      for (; rnode != null; rnode = rnode.getRnext()) {
        // Position 0 has only boe as predecessor, so the link cost is the node's own distance plus
        // the connection cost.
        if (position == 0) {
          lnode = this.boe;
          plink = vtb_new_link(0, lnode, rnode);
          plink.setDifficulty(kor_link_cost(lnode, rnode));
          plink.setCost(rnode.getDistance() + plink.getDifficulty());
        } else {
          // Resets candi + 1 slots; the extra slot receives the entry shifted out of the top
          // candi.
          for (i = 0; i < (candi + 1); i++) {
            this.goodNodes[i] = null;
            this.goodCosts[i] = 0xFFFFFFF;
          }

          for (lnode = this.lnodes[position]; lnode != null; lnode = lnode.getLnext()) {
            if (lnode.getLlink() == null) {
              return -1;
            }

            // Path cost so far, plus this node's own distance, plus the connection cost between
            // the two nodes.
            cost = lnode.getLlink().getCost()
                + rnode.getDistance()
                + kor_link_cost(lnode, rnode);

            // keep the cheapest candidates sorted by cost
            for (i = 0; i < candi; i++) {
              // Insertion into the sorted top candi: with candi = 3 and costs 500, 300, 400
              // arriving in that order, goodCosts becomes [500,max,max], then [300,500,max], then
              // [300,400,500].
              if (cost < this.goodCosts[i]) {
                for (int k = candi; k > i; k--) {
                  this.goodNodes[k] = this.goodNodes[k - 1];
                  this.goodCosts[k] = this.goodCosts[k - 1];
                }
                this.goodNodes[i] = lnode;
                this.goodCosts[i] = cost;
                break;
              }
            }
          }

          if (position > 0 && position < len) {
            // Walks from worst to best so the cheapest link is created last and sits at the head
            // of rnode's incoming list. A non-null slot 0 is always linked; other slots need a
            // node different from the slot before and a cost within maxoff of the best. With best
            // 300 and maxoff 500, 400 passes and 900 fails.
            for (i = candi - 1; i >= 0; i--) {
              if (this.goodNodes[i] != null &&
                  ((i <= 0) ||
                      (this.goodNodes[i] != this.goodNodes[i - 1] &&
                          this.goodCosts[i] - this.goodCosts[0] <= maxoff))) {
                plink = vtb_new_link(position, this.goodNodes[i], rnode);
                if (plink == null) {
                  return -1;
                }
                plink.setCost(this.goodCosts[i]);
                plink.setDifficulty(kor_link_cost(this.goodNodes[i], rnode));
              }
            }
          } else if (position == len) {
            // The end node uses half the margin: with maxoff 500, only costs within 250 of the
            // best get a link to eoe.
            for (i = candi - 1; i >= 0; i--) {
              if (this.goodNodes[i] != null &&
                  ((i <= 0) ||
                      (this.goodNodes[i] != this.goodNodes[i - 1] &&
                          this.goodCosts[i] - this.goodCosts[0] <= maxoff / 2))) {
                plink = vtb_new_link(position, this.goodNodes[i], rnode);
                if (plink == null) {
                  return -1;
                }

                plink.setCost(this.goodCosts[i]);
                plink.setDifficulty(kor_link_cost(this.goodNodes[i], rnode));
              }
            }

            // eoe is the only node handled at position len.
            break;
          }
        }
      }
    }

    return 0;
  }

  /**
   * Row l is the left node's right feature and column r is the right node's left feature;
   * out-of-range indices cost 10000. A positive usr_grammar entry overrides the dictionary table,
   * so an override can't set a cost of zero.
   */
  private int kor_grammar(int l, int r) {
    int value = 0;
    if (r < 0 || l < 0 || r >= 87 || l >= 178) {
      return 10000;
    }

    value = this.usr_grammar[l][r];
    return (value > 0) ? value : this.kor_grammar[l][r];
  }

  /**
   * A missing node costs 10000, the same as an out-of-range feature.
   */
  public int kor_link_cost(VTBNODE lnode, VTBNODE rnode) {
    if (lnode == null || rnode == null) {
      return 10000;
    }
    return kor_grammar(lnode.getRfeature(), rnode.getLfeature());
  }

  public int getNode_count() {
    return node_count;
  }

  public void setNode_count(int node_count) {
    this.node_count = node_count;
  }

  public int getLink_count() {
    return link_count;
  }

  public void setLink_count(int link_count) {
    this.link_count = link_count;
  }

  /**
   * Returns the internal array, not a copy.
   */
  public VTBNODE[] getNodes() {
    return nodes;
  }

  /**
   * This and the other array setters store a copy at the given array's length; null is ignored and
   * the previous array is kept.
   */
  public void setNodes(VTBNODE[] nodes) {
    if (nodes == null) {
      return;
    }
    this.nodes = new VTBNODE[nodes.length];
    System.arraycopy(nodes, 0, this.nodes, 0, nodes.length);
  }

  public VTBLINK[] getLinks() {
    return links;
  }

  public void setLinks(VTBLINK[] links) {
    if (links == null) {
      return;
    }
    this.links = new VTBLINK[links.length];
    System.arraycopy(links, 0, this.links, 0, links.length);
  }

  public VTBNODE get_lnodes(int index) {
    return this.lnodes[index];
  }

  public VTBNODE[] getLnodes() {
    return lnodes;
  }

  public void setLnodes(VTBNODE[] lnodes) {
    if (lnodes == null) {
      return;
    }
    this.lnodes = new VTBNODE[lnodes.length];
    System.arraycopy(lnodes, 0, this.lnodes, 0, lnodes.length);
  }

  public VTBNODE[] getRnodes() {
    return rnodes;
  }

  public void setRnodes(VTBNODE[] rnodes) {
    if (rnodes == null) {
      return;
    }
    this.rnodes = new VTBNODE[rnodes.length];
    System.arraycopy(rnodes, 0, this.rnodes, 0, rnodes.length);
  }

  public VTBLINK[] getPlinks() {
    return plinks;
  }

  public void setPlinks(VTBLINK[] plinks) {
    if (plinks == null) {
      return;
    }
    this.plinks = new VTBLINK[plinks.length];
    System.arraycopy(plinks, 0, this.plinks, 0, plinks.length);
  }

  public VTBNODE getBoe() {
    return boe;
  }

  public void setBoe(VTBNODE boe) {
    this.boe = boe;
  }

  public VTBNODE getEoe() {
    return eoe;
  }

  public void setEoe(VTBNODE eoe) {
    this.eoe = eoe;
  }

  public static int getMaxVtbNodes() {
    return MAX_VTB_NODES;
  }

  public static int getMaxVtbLinks() {
    return MAX_VTB_LINKS;
  }

}
