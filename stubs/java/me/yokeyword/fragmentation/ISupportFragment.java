// Stand-in for Fragmentation's ISupportFragment: marks the fragments SupportActivity stacks.
package me.yokeyword.fragmentation;

public interface ISupportFragment {
}
