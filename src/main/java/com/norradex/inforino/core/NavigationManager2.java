/*
 * Maps route strings to fragments and shows them in one container of the host activity.
 * fragmentForRoute builds the fragment; setRootFragment clears the whole back stack and then
 * replaces the container, while addFragment replaces it and pushes a back-stack entry so back
 * returns to the previous screen. The activity is held through a WeakReference, so this object
 * does not by itself keep the activity alive.
 */
package com.norradex.inforino.core;

import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.norradex.inforino.core.fragments.AuthFragment;
import com.norradex.inforino.core.fragments.BonusPaymentFragment;
import com.norradex.inforino.core.fragments.OrderAddressPickupFragment;
import com.norradex.inforino.core.fragments.WebsiteFragment;

import java.lang.ref.WeakReference;

import trikita.log.Log;

public class NavigationManager2 {

    private static final String BACK_STACK_TAG_ROOT = "BACK_STACK_TAG_ROOT";
    private WeakReference<AppCompatActivity> mActivity;
    private final int mFragmentContainer;
    private final int mToolbarContainer;

    public NavigationManager2(@NonNull AppCompatActivity activity, @IdRes int fragmentContainer) {
        this(activity, fragmentContainer, 0);
    }

    public NavigationManager2(@NonNull AppCompatActivity activity, @IdRes int fragmentContainer, @IdRes int toolbarExtensionFragment) {
        this.mActivity = new WeakReference<>(activity);
        this.mFragmentContainer = fragmentContainer;
        this.mToolbarContainer = toolbarExtensionFragment;
    }

    @Nullable
    private Fragment fragmentForRoute(@NonNull String route, @Nullable Object... arguments) {

        Fragment fragment;
        switch (route) {
            case "bonus_payment":
                fragment = new BonusPaymentFragment();
                break;
            case "website":
                if (arguments != null) {
                    fragment = WebsiteFragment.newInstance((String) arguments[0]);
                    break;
                }
            case "address_pickup_map":
                fragment = OrderAddressPickupFragment.newInstance();
                break;
            case "auth":
                fragment = new AuthFragment();
                break;
            default:
                Log.w("DEBUG", "Unknown route: " + route);
                fragment = null;
                break;
        }
        return fragment;
    }

    public void setRootFragment(@NonNull String route) {
        // The cast passes null as the varargs array itself, not as an array holding one null
        // element.
        setRootFragment(route, (Object[]) null);
    }

    /**
     * An unknown route does nothing, leaving the current screen and back stack as they are.
     */
    public void setRootFragment(@NonNull String route, @Nullable Object... arguments) {

        Fragment fragment = fragmentForRoute(route, arguments);
        if (fragment != null) {

            FragmentManager fragmentManager = mActivity.get().getSupportFragmentManager();
            int entryCount = fragmentManager.getBackStackEntryCount();
            // With no entries nothing is popped, since there is no history under the new root.
            if (entryCount > 0) {
                // Popping inclusively from the oldest entry's id removes every entry, so back from
                // the new root leaves the screen instead of showing older fragments. The pop is
                // queued ahead of the replace transaction committed below.
                fragmentManager.popBackStack(fragmentManager.getBackStackEntryAt(0).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }

            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // The replace is not added to the back stack, so the new root is not itself an entry.
            transaction
                    .replace(mFragmentContainer, fragment)
                    .commit();
        }
    }

    public void addFragment(@NonNull String route, @Nullable Object... arguments) {

        Fragment fragment = fragmentForRoute(route, arguments);
        if (fragment != null) {

            FragmentManager fragmentManager = mActivity.get().getSupportFragmentManager();
            // Only the entry pushed onto an empty stack is named BACK_STACK_TAG_ROOT. Example: on
            // a fresh stack, adding auth makes entry 0 with that name, and adding bonus_payment
            // next makes an unnamed entry 1.
            fragmentManager
                    .beginTransaction()
                    .replace(mFragmentContainer, fragment)
                    .addToBackStack((fragmentManager.getBackStackEntryCount() == 0) ? BACK_STACK_TAG_ROOT : null)
                    .commit();
        }
    }

}
