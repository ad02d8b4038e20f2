/*
 * Prints a fixed greeting to standard output and does nothing else.
 */
package com.skplanet.omp.nlp.speller;

/**
 * Hello world!
 *
 */
public class App 
{
    public static void main( String[] args )
    {
        System.out.println( "Hello World!" );
    }
}
