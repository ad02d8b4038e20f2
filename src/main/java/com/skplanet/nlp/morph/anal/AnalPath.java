/*
 * Builds candidate analysis paths as backward chains: each AnalPath holds one Anal and a link to
 * the path on its left, so several paths can share a common start. get_path_list and print_path
 * walk that chain back to its first node. compareTo orders paths by path_cost, which is what
 * AnalPaths sorts on.
 */
package com.skplanet.nlp.morph.anal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class AnalPath implements Comparable<AnalPath>
{
    /**
     * cost holds the value given to the three-argument constructor, and path_cost is the value
     * paths are compared by.
     */
    private int cost = 0;
    private int path_cost = 0;

    private Anal anal = null;
    private AnalPath left_path = null;

    public AnalPath()
    {}

    public AnalPath(Anal anal)
    {
        this(anal, null);
    }
    
    public AnalPath(Anal anal, AnalPath left_path)
    {
        this.anal = anal;
        this.left_path = left_path;
    }

    /**
     * left_path must not be null here, or reading its cost throws NullPointerException. path_cost
     * is the truncated integer mean of this cost and the left path's path_cost, so 10 and 21 give
     * 15.
     */
    public AnalPath(Anal anal, AnalPath left_path, int path_cost)
    {
        this(anal, left_path);
        this.cost = path_cost;

        // 현재 anal 에 대한 cost를 누적시키지 않고, 평균을 구한다.
        this.path_cost = (path_cost + left_path.getPath_cost()) / 2;

    }

    public Iterator<Anal> get_path()
    {
        return get_path_list().iterator();
    }

    /**
     * Collects this node's Anal and then each left node's, then reverses the list so it runs from
     * the start of the chain to this node. For a chain A, B, C with C last, the result is A, B, C.
     */
    public List<Anal> get_path_list()
    {
        List<Anal> list = new ArrayList<Anal>();

        list.add(anal);

        AnalPath path = left_path;
        while (path != null) {
            list.add(path.getAnal());
            path = path.getLeft_path();
        }

        Collections.reverse(list);
        return list;
    }
    
    public void print_path()
    {
        StringBuffer sb = new StringBuffer();
        
        // anal must be set, since its text is read before the null check; entries without text are
        // skipped.
        byte[] str = anal.getAnal();
        if (str != null) {
            sb.append(new String(str));
        }
        
        sb.append(" => ");
        sb.append(path_cost);
        
        AnalPath path = left_path;
        // Left nodes are inserted at the front, so the printed line reads from the start of the
        // chain, ends with this node's text, and is followed by the path cost.
        while (path != null) {
            str = path.getAnal().getAnal();
            if (str != null) {
                sb.insert(0, " ");
                sb.insert(0, new String(str));
            }
            path = path.getLeft_path();
        }
        System.out.println(sb.toString());
    }

    public void setCost(int cost)
    {
        this.cost = cost;
    }

    public int getCost()
    {
        return cost;
    }

    public int getPath_cost()
    {
        return path_cost;
    }

    public void setPath_cost(int path_cost)
    {
        this.path_cost = path_cost;
    }

    public Anal getAnal()
    {
        return anal;
    }

    public void setAnal(Anal anal)
    {
        this.anal = anal;
    }

    public AnalPath getLeft_path()
    {
        return left_path;
    }

    public void setLeft_path(AnalPath left_path)
    {
        this.left_path = left_path;
    }

    @Override
    public int compareTo(AnalPath o)
    {
        // A lower path_cost sorts first, and equal costs compare as 0.
        return (this.path_cost > o.getPath_cost()) ? 1
                : ((this.path_cost == o.getPath_cost()) ? 0 : -1);
    }
}
