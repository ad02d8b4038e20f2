/*
 * Holds one analysis entry as plain fields: counters and costs, three byte strings, and prev and
 * next references that let entries be chained both ways. The byte setters store copies of their
 * input, while the getters hand back the stored array itself, so changes made through a returned
 * array reach the entry.
 */
package com.skplanet.nlp.morph.anal;

/*
 * Analysis 구조체
 */
public class Anal
{
    protected int number = 0;
    protected int order = 0;
    protected int position = 0;
    protected int length = 0;

    protected int type = 0;
    protected int weight = 0;
    protected int cost = 0;

    protected int token_number = 0;

    protected byte[] anal = null;
    protected byte[] lpos = null;
    protected byte[] rpos = null;

    protected Anal prev = null;
    protected Anal next = null;

    /**
     * Prints the order and the analysis bytes decoded with the platform default charset; nothing
     * is printed while anal is null.
     */
    public void print_anal()
    {
        if (anal == null) {
            return;
        }
        System.out.println(order + " : " + new String(anal));
    }

    public int getNumber()
    {
        return number;
    }

    public void setNumber(int number)
    {
        this.number = number;
    }

    /**
     * Returns the stored array itself, not a copy.
     */
    public byte[] getAnal()
    {
        return anal;
    }

    /**
     * Stores a copy, so later changes to the caller's array do not reach this entry. A null
     * argument is ignored and keeps the previous value instead of clearing it.
     */
    public void setAnal(byte[] anal)
    {
        if (anal == null) {
            return;
        }
        this.anal = new byte[anal.length];
        System.arraycopy(anal, 0, this.anal, 0, anal.length);
    }

    public int getOrder()
    {
        return order;
    }

    public void setOrder(int order)
    {
        this.order = order;
    }

    public int getPosition()
    {
        return position;
    }

    public void setPosition(int position)
    {
        this.position = position;
    }

    public int getLength()
    {
        return length;
    }

    public void setLength(int length)
    {
        this.length = length;
    }

    public int getType()
    {
        return type;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    public byte[] getLpos()
    {
        return lpos;
    }

    /**
     * Copies like setAnal; null leaves the current lpos in place.
     */
    public void setLpos(byte[] lpos)
    {
        if (lpos == null) {
            return;
        }
        this.lpos = new byte[lpos.length];
        System.arraycopy(lpos, 0, this.lpos, 0, lpos.length);
    }

    public byte[] getRpos()
    {
        return rpos;
    }

    /**
     * Copies like setAnal; null leaves the current rpos in place.
     */
    public void setRpos(byte[] rpos)
    {
        if (rpos == null) {
            return;
        }
        this.rpos = new byte[rpos.length];
        System.arraycopy(rpos, 0, this.rpos, 0, rpos.length);
    }

    public int getWeight()
    {
        return weight;
    }

    public void setWeight(int weight)
    {
        this.weight = weight;
    }

    public int getCost()
    {
        return cost;
    }

    public void setCost(int cost)
    {
        this.cost = cost;
    }

    public int getToken_number()
    {
        return token_number;
    }

    public void setToken_number(int token_number)
    {
        this.token_number = token_number;
    }

    /**
     * prev and next are plain references, and setting one side does not update the link on the
     * other entry.
     */
    public Anal getPrev()
    {
        return prev;
    }

    public void setPrev(Anal prev)
    {
        this.prev = prev;
    }

    public Anal getNext()
    {
        return next;
    }

    public void setNext(Anal next)
    {
        this.next = next;
    }

}
