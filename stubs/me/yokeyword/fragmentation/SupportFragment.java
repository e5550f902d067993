/*
 * Stand-in for Fragmentation 1.x (me.yokeyword:fragmentation, not served on Maven Central):
 * me.yokeyword.fragmentation.SupportFragment, a support-v4 Fragment that starts, pops, loads and shows/hides fragments
 * with real FragmentTransactions (started fragments go on the back stack of the starter's FragmentManager, in the
 * starter's container; fragments are tagged with their class name), delivers startForResult results when the started
 * fragment is popped, and reports onSupportVisible/onSupportInvisible when it becomes visible to the user or stops
 * being so (resume/pause, show/hide, ViewPager visibility, parent visibility). Only the members the app uses.
 */
package me.yokeyword.fragmentation;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.List;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class SupportFragment extends Fragment implements ISupportFragment {
    private static final String ARG_REQUEST_CODE = "fragmentation_arg_request_code";
    private static final String ARG_REQUESTER = "fragmentation_arg_requester";

    private FragmentAnimator fragmentAnimator;
    private boolean supportVisible;
    private int resultCode = RESULT_CANCELED;
    private Bundle resultData;

    // ---- loading and showing child fragments ----

    /** Adds toFragment to containerId of this fragment's child FragmentManager, as its root (no back stack). */
    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        Fragment to = (Fragment) toFragment;
        getChildFragmentManager().beginTransaction().add(containerId, to, tagOf(to)).commitAllowingStateLoss();
    }

    /** Adds all toFragments to containerId as roots; only the one at showPosition stays shown. */
    public void loadMultipleRootFragment(int containerId, int showPosition, ISupportFragment... toFragments) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        for (int i = 0; i < toFragments.length; i++) {
            Fragment to = (Fragment) toFragments[i];
            ft.add(containerId, to, tagOf(to));
            if (i != showPosition) {
                ft.hide(to);
            }
        }
        ft.commitAllowingStateLoss();
    }

    /** Shows showFragment and hides hideFragment (or, if null, every other child fragment). */
    public void showHideFragment(ISupportFragment showFragment, ISupportFragment hideFragment) {
        if (showFragment == hideFragment) {
            return;
        }
        Fragment show = (Fragment) showFragment;
        FragmentTransaction ft = getChildFragmentManager().beginTransaction().show(show);
        if (hideFragment != null) {
            ft.hide((Fragment) hideFragment);
        } else {
            for (Fragment f : getChildFragmentManager().getFragments()) {
                if (f != null && f != show) {
                    ft.hide(f);
                }
            }
        }
        ft.commitAllowingStateLoss();
    }

    public void showHideFragment(ISupportFragment showFragment) {
        showHideFragment(showFragment, null);
    }

    /** The child fragment of class fragmentClass (looked up by its tag, then by class). */
    @SuppressWarnings("unchecked")
    public <T extends ISupportFragment> T findChildFragment(Class<T> fragmentClass) {
        return (T) findByClass(getChildFragmentManager(), fragmentClass);
    }

    // ---- starting and popping ----

    public void start(ISupportFragment toFragment) {
        start(toFragment, STANDARD);
    }

    /**
     * Adds toFragment in this fragment's container and FragmentManager, hiding the one on top, on the back stack.
     * SINGLETOP: if the top fragment there is of toFragment's class, it gets onNewBundle(arguments) instead;
     * SINGLETASK: if a fragment of that class is there, everything above it is popped and it gets onNewBundle.
     */
    public void start(ISupportFragment toFragment, int launchMode) {
        FragmentManager fm = getFragmentManager();
        if (fm == null || toFragment == null) {
            return;
        }
        Fragment to = (Fragment) toFragment;
        String tag = tagOf(to);
        if (launchMode == SINGLETOP || launchMode == SINGLETASK) {
            Fragment existing = fm.findFragmentByTag(tag);
            if (existing instanceof ISupportFragment && existing.isAdded()
                    && (launchMode == SINGLETOP ? existing == activeFragment(fm) : popTo(fm, existing))) {
                ((ISupportFragment) existing).onNewBundle(to.getArguments());
                return;
            }
        }
        FragmentTransaction ft = fm.beginTransaction();
        FragmentAnimator animator = toFragment.getFragmentAnimator();
        if (animator != null) {
            ft.setCustomAnimations(animator.getEnter(), 0, 0, animator.getExit());
        }
        Fragment top = activeFragment(fm);   // as Fragmentation does, the screen on top is hidden, whoever starts
        ft.add(getId(), to, tag);
        if (top != null) {
            ft.hide(top);
        }
        ft.addToBackStack(tag).commitAllowingStateLoss();
    }

    /** Starts toFragment; when it is popped, this fragment gets onFragmentResult(requestCode, its result). */
    public void startForResult(ISupportFragment toFragment, int requestCode) {
        FragmentManager fm = getFragmentManager();
        if (fm == null || toFragment == null) {
            return;
        }
        Fragment to = (Fragment) toFragment;
        Bundle args = to.getArguments();
        if (args == null) {
            args = new Bundle();
            to.setArguments(args);
        }
        args.putInt(ARG_REQUEST_CODE, requestCode);
        fm.putFragment(args, ARG_REQUESTER, this);
        start(toFragment, STANDARD);
    }

    /** The result the starter of this fragment gets when it is popped (see startForResult). */
    public void setFragmentResult(int resultCode, Bundle data) {
        this.resultCode = resultCode;
        this.resultData = data;
    }

    /** Pops the top of this fragment's back stack. */
    public void pop() {
        FragmentManager fm = getFragmentManager();
        if (fm != null && fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
        }
    }

    // ---- callbacks ----

    @Override
    public void onSupportVisible() {
    }

    @Override
    public void onSupportInvisible() {
    }

    @Override
    public boolean isSupportVisible() {
        return supportVisible;
    }

    /** Called instead of a new instance by start(.., SINGLETOP / SINGLETASK). */
    @Override
    public void onNewBundle(Bundle args) {
    }

    /** Back key: return true when handled. */
    @Override
    public boolean onBackPressedSupport() {
        return false;
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
    }

    @Override
    public FragmentAnimator getFragmentAnimator() {
        return fragmentAnimator;
    }

    @Override
    public void setFragmentAnimator(FragmentAnimator fragmentAnimator) {
        this.fragmentAnimator = fragmentAnimator;
    }

    // ---- soft input ----

    public void hideSoftInput() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        View view = focus != null ? focus : getView() != null ? getView() : activity.getWindow().getDecorView();
        IBinder token = view.getWindowToken();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && token != null) {
            imm.hideSoftInputFromWindow(token, 0);
        }
    }

    public void showSoftInput(final View view) {
        if (view == null) {
            return;
        }
        view.requestFocus();
        view.post(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        });
    }

    // ---- visibility ----

    @Override
    public void onResume() {
        super.onResume();
        if (shownToUser()) {
            dispatchSupportVisible(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        dispatchSupportVisible(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            dispatchSupportVisible(false);
        } else if (isResumed() && shownToUser()) {
            dispatchSupportVisible(true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isResumed()) {
            dispatchSupportVisible(isVisibleToUser && shownToUser());
        }
    }

    @Override
    public void onDestroy() {
        deliverResult();
        super.onDestroy();
    }

    private boolean shownToUser() {
        if (isHidden() || !getUserVisibleHint()) {
            return false;
        }
        Fragment parent = getParentFragment();
        if (parent instanceof ISupportFragment) {
            return ((ISupportFragment) parent).isSupportVisible();
        }
        return parent == null || (!parent.isHidden() && parent.getUserVisibleHint());
    }

    private void dispatchSupportVisible(boolean visible) {
        if (supportVisible == visible) {
            return;
        }
        supportVisible = visible;
        if (visible) {
            onSupportVisible();
        } else {
            onSupportInvisible();
        }
        if (!isAdded()) {
            return;
        }
        for (Fragment child : getChildFragmentManager().getFragments()) {
            if (child instanceof SupportFragment && child.isAdded()) {
                SupportFragment c = (SupportFragment) child;
                c.dispatchSupportVisible(visible && c.isResumed() && c.shownToUser());
            }
        }
    }

    // ---- results ----

    private void deliverResult() {
        Bundle args = getArguments();
        FragmentManager fm = getFragmentManager();
        if (!isRemoving() || fm == null || args == null || !args.containsKey(ARG_REQUEST_CODE)) {
            return;
        }
        Fragment requester;
        try {
            requester = fm.getFragment(args, ARG_REQUESTER);
        } catch (IllegalStateException e) {
            return;
        }
        if (requester instanceof ISupportFragment) {
            ((ISupportFragment) requester).onFragmentResult(args.getInt(ARG_REQUEST_CODE), resultCode, resultData);
        }
    }

    // ---- helpers shared with SupportActivity ----

    static String tagOf(Fragment fragment) {
        return fragment.getClass().getName();
    }

    static Fragment findByClass(FragmentManager fm, Class<?> fragmentClass) {
        Fragment f = fm.findFragmentByTag(fragmentClass.getName());
        if (f != null) {
            return f;
        }
        List<Fragment> fragments = fm.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (fragments.get(i) != null && fragments.get(i).getClass() == fragmentClass) {
                return fragments.get(i);
            }
        }
        return null;
    }

    /**
     * The top screen of fm that the user sees: the last added Fragmentation fragment that is neither hidden nor an
     * off-screen page (others, such as Glide's SupportRequestManagerFragment, are no screens).
     */
    static Fragment activeFragment(FragmentManager fm) {
        List<Fragment> fragments = fm.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            if (f instanceof ISupportFragment && f.isAdded() && !f.isHidden() && f.getUserVisibleHint()) {
                return f;
            }
        }
        return null;
    }

    /**
     * Back key through the visible fragments of fm, innermost first: a fragment's onBackPressedSupport, then the
     * back stack of its child FragmentManager. Returns true when something handled it.
     */
    static boolean dispatchBackPressed(FragmentManager fm) {
        Fragment active = activeFragment(fm);
        if (active == null) {
            return false;
        }
        FragmentManager child = active.getChildFragmentManager();
        if (dispatchBackPressed(child)) {
            return true;
        }
        if (active instanceof ISupportFragment && ((ISupportFragment) active).onBackPressedSupport()) {
            return true;
        }
        if (child.getBackStackEntryCount() > 0) {
            child.popBackStack();
            return true;
        }
        return false;
    }

    /** Pops everything above target (SINGLETASK); false if target is not on fm. */
    private static boolean popTo(FragmentManager fm, Fragment target) {
        String tag = target.getTag();
        int count = fm.getBackStackEntryCount();
        int popId = -1;
        for (int i = count - 1; i >= 0; i--) {
            if (tag != null && tag.equals(fm.getBackStackEntryAt(i).getName())) {
                if (i == count - 1) {
                    return true;
                }
                popId = fm.getBackStackEntryAt(i + 1).getId();
                break;
            }
        }
        if (popId == -1 && count > 0) {
            // target is a root fragment (not on the back stack): pop the whole stack
            popId = fm.getBackStackEntryAt(0).getId();
        }
        if (popId != -1) {
            try {
                fm.popBackStackImmediate(popId, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            } catch (IllegalStateException e) {
                fm.popBackStack(popId, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        }
        return true;
    }
}
