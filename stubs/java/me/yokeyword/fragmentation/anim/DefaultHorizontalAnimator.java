// Stand-in for Fragmentation's DefaultHorizontalAnimator.
package me.yokeyword.fragmentation.anim;

public class DefaultHorizontalAnimator extends FragmentAnimator {
}
