/*
 * Holds the shared numbers of the current robot put-away: the document number DJBH, the sorting
 * bench code FJTBH and the plan document number JHDJBH. They start empty and any code may reassign
 * them at run time.
 */
package com.zalrivik.task_agv.database;

public class AgvDjData {

    public static String DJBH = "";
    public static String FJTBH = "";
    public static String JHDJBH = "";
}
