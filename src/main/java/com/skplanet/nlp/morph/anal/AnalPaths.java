/*
 * Keeps a list of AnalPath candidates that can be added, read by index, printed one per line, or
 * put in order by sort.
 */
package com.skplanet.nlp.morph.anal;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class AnalPaths
{
    private List<AnalPath> list = null;

    public AnalPaths()
    {
        init();
    }

    /**
     * Replaces the list, so every path added earlier is dropped.
     */
    public void init()
    {
        list = null;
        list = new ArrayList<AnalPath>();
    }

    public void add_path(AnalPath path)
    {
        list.add(path);
    }
    
    public AnalPath get_path(int index)
    {
        return list.get(index);
    }

    public int size()
    {
        return list.size();
    }

    public Iterator<AnalPath> iterator()
    {
        return list.iterator();
    }

    public void print_paths()
    {
        Iterator<AnalPath> iter = list.iterator();
        while (iter.hasNext()) {
            iter.next().print_path();
        }
    }

    public void sort()
    {
        // Arrays.sort on objects is stable and uses AnalPath.compareTo, so paths end up in rising
        // path_cost with ties kept in insertion order. A new list replaces the old one, so
        // iterators taken before the sort still walk the old order.
        Object[] arr = list.toArray();
        Arrays.sort(arr);

        list = new ArrayList<AnalPath>();
        int len = arr.length;
        for (int i = 0;i < len;i++) {
            list.add((AnalPath) arr[i]);
        }
    }
}
