// Stand-in for the AndroidAutoSize library: marks an activity that keeps its own sizes (no screen adaptation).
package me.jessyan.autosize.internal;

public interface CancelAdapt {
}
