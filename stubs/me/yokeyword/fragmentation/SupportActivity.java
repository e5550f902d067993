/*
 * Stand-in for Fragmentation 1.x (me.yokeyword:fragmentation, not served on Maven Central):
 * me.yokeyword.fragmentation.SupportActivity, an AppCompatActivity that loads its root fragment, starts and pops
 * fragments with real FragmentTransactions, and hands the back key to the visible fragments first
 * (onBackPressedSupport, innermost first, then their child back stacks), then to onBackPressedSupport here.
 */
package me.yokeyword.fragmentation;

import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

public class SupportActivity extends AppCompatActivity {

    /** Adds toFragment to containerId as the root fragment (no back stack). */
    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        Fragment to = (Fragment) toFragment;
        getSupportFragmentManager().beginTransaction()
                .add(containerId, to, SupportFragment.tagOf(to))
                .commitAllowingStateLoss();
    }

    /** The fragment of class fragmentClass in this activity's FragmentManager, or null. */
    @SuppressWarnings("unchecked")
    public <T extends ISupportFragment> T findFragment(Class<T> fragmentClass) {
        return (T) SupportFragment.findByClass(getSupportFragmentManager(), fragmentClass);
    }

    /** The fragment the user sees at the top of this activity's FragmentManager, or null. */
    public ISupportFragment getTopFragment() {
        Fragment top = SupportFragment.activeFragment(getSupportFragmentManager());
        return top instanceof ISupportFragment ? (ISupportFragment) top : null;
    }

    /** Starts toFragment from the top fragment (see SupportFragment.start). */
    public void start(ISupportFragment toFragment) {
        start(toFragment, ISupportFragment.STANDARD);
    }

    public void start(ISupportFragment toFragment, int launchMode) {
        ISupportFragment top = getTopFragment();
        if (top instanceof SupportFragment) {
            ((SupportFragment) top).start(toFragment, launchMode);
        }
    }

    /** Pops the top of this activity's back stack. */
    public void pop() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
        }
    }

    @Override
    public void onBackPressed() {
        if (!SupportFragment.dispatchBackPressed(getSupportFragmentManager())) {
            onBackPressedSupport();
        }
    }

    /** Back key that no fragment handled: pops the back stack, or finishes the activity when it is empty. */
    public void onBackPressedSupport() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            pop();
        } else {
            ActivityCompat.finishAfterTransition(this);
        }
    }
}
