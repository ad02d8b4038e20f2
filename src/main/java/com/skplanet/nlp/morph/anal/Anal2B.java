/*
 * Adds a second cost and second prev and next links to Anal, so an entry can take part in a 2-best
 * chain beside its 1-best one.
 */
package com.skplanet.nlp.morph.anal;

/**
 * 2-best Anal 자료 구조
 */
@Deprecated
public class Anal2B extends Anal
{
    private int cost_2b = 0;
    private Anal prev_2b = null;
    private Anal next_2b = null;

    // 1-best 만 존재하는 경우
    public boolean has_only_one_best()
    {
        // The test compares references, so it is also true when both prev_2b and prev are still
        // null.
        return (prev_2b == this.prev);
    }
    
    public int getCost_2b()
    {
        return cost_2b;
    }

    public void setCost_2b(int cost_2b)
    {
        this.cost_2b = cost_2b;
    }

    public Anal getPrev_2b()
    {
        return prev_2b;
    }

    public void setPrev_2b(Anal prev_2b)
    {
        this.prev_2b = prev_2b;
    }

    public Anal getNext_2b()
    {
        return next_2b;
    }

    public void setNext_2b(Anal next_2b)
    {
        this.next_2b = next_2b;
    }
}
