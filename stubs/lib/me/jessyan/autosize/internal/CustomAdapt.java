/*
 * Stand-in for AndroidAutoSize's CustomAdapt (me.jessyan:autosize), which no registry serves. The
 * screens implement it to ask for their own design size; with no autosize engine here it is only
 * the interface.
 */
package me.jessyan.autosize.internal;

public interface CustomAdapt {
    boolean isBaseOnWidth();

    float getSizeInDp();
}
