/*
 * Holds three shared static labels that start empty and that any code may reassign at run time.
 */
package com.zalrivik.task_agv.database;

public class StringConstants {

    public static String labelA = "";
    public static String labelB = "";
    public static String labelC = "";
}
