// Stand-in for Fragmentation's FragmentAnimator: only stored, never played (BaseFragment cancels animations).
package me.yokeyword.fragmentation.anim;

public class FragmentAnimator {
}
