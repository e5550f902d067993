/*
 * Stand-in for Fragmentation 1.x (me.yokeyword:fragmentation, not served on Maven Central):
 * me.yokeyword.fragmentation.anim.FragmentAnimator, the enter/exit animations of a started fragment.
 */
package me.yokeyword.fragmentation.anim;

import android.support.annotation.AnimRes;

public class FragmentAnimator {
    private final int enter;
    private final int exit;

    public FragmentAnimator(@AnimRes int enter, @AnimRes int exit) {
        this.enter = enter;
        this.exit = exit;
    }

    public int getEnter() {
        return enter;
    }

    public int getExit() {
        return exit;
    }
}
