/*
 * Stand-in for Fragmentation 1.x (me.yokeyword:fragmentation, not served on Maven Central):
 * me.yokeyword.fragmentation.ISupportFragment, the contract between SupportActivity, SupportFragment and the
 * fragments they start. Only the members the app uses.
 */
package me.yokeyword.fragmentation;

import android.os.Bundle;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public interface ISupportFragment {
    /** Launch modes of start(toFragment, launchMode). */
    int STANDARD = 0;
    int SINGLETOP = 1;
    int SINGLETASK = 2;

    /** Result codes of startForResult / setFragmentResult. */
    int RESULT_CANCELED = 0;
    int RESULT_OK = -1;

    void onSupportVisible();

    void onSupportInvisible();

    boolean isSupportVisible();

    void onNewBundle(Bundle args);

    boolean onBackPressedSupport();

    void onFragmentResult(int requestCode, int resultCode, Bundle data);

    FragmentAnimator getFragmentAnimator();

    void setFragmentAnimator(FragmentAnimator fragmentAnimator);
}
