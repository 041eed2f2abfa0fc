// Stand-in for Fragmentation's DefaultVerticalAnimator.
package me.yokeyword.fragmentation.anim;

public class DefaultVerticalAnimator extends FragmentAnimator {
}
