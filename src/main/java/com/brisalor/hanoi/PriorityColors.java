/*
 * Holds a fixed table of fifteen colors, each tagged with a distinct priority from 0 to 14, and
 * returns the subset a caller asks for by size. The table order, not the priority, decides the
 * order of the returned colors.
 */
package com.brisalor.hanoi;

import android.graphics.Color;

public class PriorityColors
{
    Pair pairs[] = new Pair[15];

    public PriorityColors()
    {
        pairs[0] = new Pair(0, Color.rgb(0, 0, 255));    //blue
        pairs[1] = new Pair(8, Color.rgb(0, 128, 255));  //sky blue
        pairs[2] = new Pair(10, Color.rgb(0, 255, 255)); //cyan
        pairs[3] = new Pair(11, Color.rgb(170, 0, 0));   //dark red
        pairs[4] = new Pair(1, Color.rgb(255, 0, 0));    //red
        pairs[5] = new Pair(9, Color.rgb(0, 128, 0));    //dark green
        pairs[6] = new Pair(2, Color.rgb(0, 255, 0));    //green
        pairs[7] = new Pair(12, Color.rgb(94, 255, 98));    //bright green
        pairs[8] = new Pair(4, Color.rgb(255, 102, 0));    //orange
        pairs[9] = new Pair(13, Color.rgb(184, 129, 0));    //dark orange
        pairs[10] = new Pair(3, Color.rgb(255, 255, 0));  //yellow
        pairs[11] = new Pair(6, Color.rgb(128, 0, 128)); //violet
        pairs[12] = new Pair(14, Color.rgb(255, 0, 255)); //magenta
        pairs[13] = new Pair(7, Color.rgb(255, 0, 120)); //rose
        pairs[14] = new Pair(5, Color.rgb(255, 255, 255));  //white
    }

    // Collects, in table order, the colors whose priority is below count
    public int[] getColors(int count)
    {
        // Every priority from 0 to 14 appears once, so a count from 0 to 15 fills exactly count
        // slots. For example, count 3 picks the table entries with priorities 0, 1 and 2, giving
        // blue, red, green. A count above 15 leaves the extra slots at 0, and a negative count
        // throws NegativeArraySizeException here.
        int[] out = new int[count];

        int j=0;
        for(int i=0; i<15; i++)
        {
            if(pairs[i].priority < count)
            {
                out[j] = pairs[i].color;
                j++;
            }
        }

        return out;
    }

    class Pair
    {
        int priority, color;

        public Pair(int priority, int color)
        {
            this.priority = priority;
            this.color = color;
        }
    }
}
