/*
 * Base activity that routes fragment changes through a queue tied to the lifecycle and sends
 * analytics events to a metrics web API. replaceFragment, addFragment and removeFragment wrap
 * their transactions in runWhenResumed, which either runs them at once or holds them until the
 * next onResume. The resumed flag, shared by onResume, onSaveInstanceState and runWhenResumed,
 * decides which. Fragments are tagged with their class simple name, which is the tag findFragment
 * looks up. logEvent adds the screen name before sending.
 */
package com.vallerio.wifi_bulb.ui.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.analytics.Tracker;
import com.vallerio.wifi_bulb.util.AppPrefs.UserPrefs;
import com.vallerio.wifi_bulb.util.KeyboardUtils;
import com.vallerio.wifi_bulb.util.RxUtils;
import com.vallerio.wifi_bulb.ui.interfaces.FragmentNavigator;
import com.vallerio.wifi_bulb.web.MetricsApi;
import com.vallerio.wifi_bulb.web.MetricsClient;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class BaseFragmentActivity extends AppCompatActivity implements Tracker, FragmentNavigator {
    public static final String TAG = "com.vallerio.wifi_bulb.ui.activities.a";

    /**
     * Static, so every instance shares it; it is fetched once, when the class is initialised.
     */
    private static MetricsApi webApi = MetricsClient.getApi();


    private List<Runnable> pendingActions = new LinkedList<>();
    /**
     * Starts true, so actions queued before the first onResume wait for it. onResume clears the
     * flag and onSaveInstanceState sets it again.
     */
    private boolean resumed = true;
    /**
     * Formats the account timestamps as yyyy-MM-dd strings for the metrics call.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");


    @Override
    protected void onResume() {
        super.onResume();
        // Cleared before the queue is drained, so actions requested from here on run immediately
        // instead of being queued. Removing through the iterator avoids a
        // ConcurrentModificationException while walking the list.
        resumed = false;
        // run all pending actions, some are awaiting for onResume to occur
        for (Iterator<Runnable> iterator = pendingActions.iterator(); iterator.hasNext(); ) {
            runOnUiThread(iterator.next());
            iterator.remove();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Set after the state is saved, so fragment transactions requested from then on wait in
        // the queue until the activity resumes.
        resumed = true;
    }


    @Override
    public <T extends Fragment> T findFragment(Class<T> clazz) {
        // Unchecked cast by tag. The tag is the class simple name, the same tag that
        // replaceFragment and addFragment give their fragments.
        return (T) getSupportFragmentManager().findFragmentByTag(clazz.getSimpleName());
    }

    @Override
    public void onBackPressed() {
        // With entries on the back stack, the visible fragment logs a Back Button click if it
        // implements Tracker. The parent handles Back either way.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            // log current fragment before actually going back
            Fragment fragment = currentFragment();
            if (fragment instanceof Tracker)
                ((Tracker) fragment).logEvent("click", "button", "Back Button");
            // we have at least one fragment, going back
        }
        super.onBackPressed();
    }

    public String getScreenName() {
        // Empty here. Subclasses can override it to fill the extra field that logEvent sends.
        return "";
    }


    @Override
    public void logEventWithExtra(String action, String category, String label, String extra) {
        // Gathers the device id and account details. A timestamp of 0 or less becomes a null date
        // and is sent as an empty string. For example, accountLastAt 0 gives "", while a positive
        // value is formatted with dateFormat.
        String deviceId = KeyboardUtils.getDeviceId(this);
        String accountId = ((UserPrefs) null).getAccountUserId(this);
        String accountEmail = ((UserPrefs) null).getAccountEmail(this);
        long accountCreatedAt = ((UserPrefs) null).getAccountCreatedAt(this);
        Date accountCreateDate = (accountCreatedAt > 0 ? new Date(accountCreatedAt) : null);
        int accountDaysLife = ((UserPrefs) null).getAccountDaysLife(this);
        long accountLastAt = ((UserPrefs) null).getAccountLastAt(this);
        Date accountLastDate = (accountLastAt > 0 ? new Date(accountLastAt) : null);

        // The request is subscribed on the io scheduler and observed on the main thread; its
        // result is not read here.
        RxUtils.subscribeQuietly(
                webApi.sendMetric(
                        action,
                        deviceId,
                        category,
                        label,
                        accountId,
                        accountEmail,
                        accountCreateDate == null ? "" : dateFormat.format(accountCreateDate),
                        accountDaysLife,
                        accountLastDate == null ? "" : dateFormat.format(accountLastDate),
                        extra)
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribeOn(rx.schedulers.Schedulers.io())
        );
    }

    @Override
    public void logEvent(String action, String category, String label) {
        logEventWithExtra(action, category, label, getScreenName());
    }

    public Fragment currentFragment() {
        // The fragment currently in R.id.container, or null if there is none.
        return getSupportFragmentManager().findFragmentById(R.id.container);
    }

    protected void runWhenResumed(Runnable action) {
        // Runs the action right away while the flag is false. Otherwise the action waits in
        // pendingActions and onResume runs the queue in the order the actions were added.
        if (!resumed) {
            action.run();
        } else {
            pendingActions.add(action);
        }
    }

    // fragment navigation
    public void replaceFragment(Fragment fragment) {
        // There is no back stack entry, so Back after this does not return to the replaced
        // fragment.
        runWhenResumed(() -> getSupportFragmentManager()
                .beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .replace(R.id.container, fragment, fragment.getClass().getSimpleName())
                .commitAllowingStateLoss());
    }

    @Override
    public void addFragment(Fragment fragment) {
        // Like replaceFragment, but recorded on the back stack under the class simple name, so
        // Back reverses the replacement.
        runWhenResumed(() -> getSupportFragmentManager()
                .beginTransaction()
                .addToBackStack(fragment.getClass().getSimpleName()) // add to back stack
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .replace(R.id.container, fragment, fragment.getClass().getSimpleName())
                .commitAllowingStateLoss());
    }

    @Override
    public void removeFragment(Fragment fragment) {
        // The container lookup happens inside the action, so it sees the container as it is when
        // the action runs, not when it was queued.
        runWhenResumed(() -> {
            Fragment oldFragment = getSupportFragmentManager().findFragmentById(R.id.container);
            FragmentTransaction transaction = getSupportFragmentManager()
                    .beginTransaction()
                    .addToBackStack(fragment.getClass().getSimpleName()) // add to back stack
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE) // fragment close transition
                    .remove(fragment);
            // The fragment in the container is shown again only when it differs from the one being
            // removed.
            if (oldFragment != null && oldFragment != fragment) {
                transaction.show(oldFragment);
            }
            transaction.commitAllowingStateLoss();
        });
    }
}
