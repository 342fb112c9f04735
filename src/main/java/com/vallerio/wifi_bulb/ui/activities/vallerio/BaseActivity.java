/*
 * Base for the app's activities, giving them event metrics sent to a remote API, fragment
 * navigation in R.id.container, and one progress dialog. replaceFragment, addFragment and
 * removeFragment go through runWhenResumed, which commits at once while the activity is resumed
 * and otherwise queues the work in pendingActions until onResume drains it. The paused flag these
 * steps share is cleared in onResume and set in onSaveInstanceState. replaceFragment and
 * addFragment tag each fragment with its class simple name, which is how findFragment finds it
 * later. logEvent adds the subclass's getScreenName to each metric, and the openFragment family
 * builds fragments by reflection from a class name and shows or hides them without queueing.
 */
package com.vallerio.wifi_bulb.ui.activities.vallerio;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.vallerio.wifi_bulb.ApplicationLoader;
import com.vallerio.wifi_bulb.EventLogger;
import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.analytics.Tracker;
import com.vallerio.wifi_bulb.support.SupportHelper;
import com.vallerio.wifi_bulb.ui.interfaces.FragmentNavigator;
import com.vallerio.wifi_bulb.ui.fragments.vallerio.BaseFragment;
import com.vallerio.wifi_bulb.ui.theme.ThemeManager;
import com.vallerio.wifi_bulb.util.AppPrefs;
import com.vallerio.wifi_bulb.util.EventBus;
import com.vallerio.wifi_bulb.util.IntentUtils;
import com.vallerio.wifi_bulb.util.KeyboardUtils;
import com.vallerio.wifi_bulb.util.RxUtils;
import com.vallerio.wifi_bulb.web.MetricsClient;
import com.vallerio.wifi_bulb.web.MetricsApi;
import com.vallerio.wifi_bulb.web.model.BaseResponse;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.schedulers.Schedulers;

@SuppressWarnings({"WeakerAccess", "unused"})
public abstract class BaseActivity extends AppCompatActivity implements Tracker, FragmentNavigator {
    // Passed as the source name to Log.d and EventLogger.logException in this class.
    public static final String CLASS_NAME = "com.vallerio.wifi_bulb.ui.activities.vallerio.b";
    // Static, so it is shared by every instance and set once when the class is loaded; all
    // activities send metrics through the same MetricsApi.
    private static MetricsApi apiService;

    static {
        apiService = MetricsClient.getApi();
        // A process-wide AppCompat switch that lets vector drawable resources be used through
        // AppCompat on older platform versions; it is set here so it is on before any subclass
        // inflates views.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    // Set by the injection in onCreate and null before it.
    protected EventBus rxBus;
    protected SupportHelper supportHelper;
    // Holds only the latest dialog; showProgressDialog hides the previous one before replacing
    // this reference.
    private MaterialDialog progressDialog;
    // Fragment transactions requested while paused. onResume runs them in the order they were
    // added, then clears the list.
    private List<Runnable> pendingActions = new LinkedList<>();
    // Starts true, so anything requested before the first onResume waits in pendingActions.
    private boolean paused = true;
    // Year-month-day pattern for the registration and last-login dates sent with metrics,
    // formatted in the device's default time zone.
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // rxBus and supportHelper stay null until this returns, so they cannot be used during
        // super.onCreate.
        ApplicationLoader.getAppComponent().inject(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;

        // runOnUiThread runs each action at once here because onResume is on the UI thread, so
        // queued transactions commit in the order they were requested.
        for (Runnable action : pendingActions) {
            runOnUiThread(action);
        }

        // Cleared after the loop. An action that calls runWhenResumed again runs directly instead
        // of being added, because paused is already false.
        pendingActions.clear();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // From here until the next onResume, runWhenResumed queues work instead of committing it,
        // so no queued transaction commits after the state was saved.
        paused = true;
    }

    @Override
    @SuppressWarnings("unchecked")
    @Nullable
    public <T extends Fragment> T findFragment(Class<T> clazz) {
        // Looks up the tag made from the class's simple name, the same tag addFragment and
        // replaceFragment use. Returns null when no fragment has that tag. The cast is unchecked, so
        // a fragment of another type under the same tag fails at the caller.
        final Fragment fragment = getSupportFragmentManager().findFragmentByTag(clazz.getSimpleName());
        return (T) fragment;
    }

    @Override
    public void onBackPressed() {
        // Logs only when Back will pop a back stack entry; with an empty back stack no event is
        // sent.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            final Fragment current = getCurrentFragment();
            // Fragments that are not Trackers are popped without an event.
            if (current instanceof Tracker) {
                ((Tracker) current).logEvent("click", "button", "Back Button");
            }
        }

        // Runs after logging, so the event is sent while the fragment being left is still current.
        super.onBackPressed();
    }

    @Override
    public void logEventWithExtra(final String event, final String targetType, final String targetName, final String screenName) {
        // Gathers the account fields from AppPrefs. A stored timestamp of zero or less counts as
        // absent and is sent as an empty string instead of a formatted date.
        final String device = KeyboardUtils.getDeviceId(this);
        final String userId = AppPrefs.UserPrefs.getAccountUserId(this);
        final String email = AppPrefs.UserPrefs.getAccountEmail(this);
        final long createdAt = AppPrefs.UserPrefs.getAccountCreatedAt(this);
        final Date regAt = (createdAt > 0) ? new Date(createdAt) : null;
        final int lifeDays = AppPrefs.UserPrefs.getAccountDaysLife(this);
        final long lastAt = AppPrefs.UserPrefs.getAccountLastAt(this);
        final Date loginAt = (lastAt > 0) ? new Date(lastAt) : null;

        // The network call runs on the io scheduler and the result comes back on the main thread;
        // nothing is sent until the observable is subscribed below.
        final Observable<BaseResponse> observable = apiService
                .sendMetric(event, device, targetType, targetName, userId, email, regAt == null ? "" : dateFormat.format(regAt),
                        lifeDays, loginAt == null ? "" : dateFormat.format(loginAt), screenName)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());

        // Debug log of the same values; the email and login date are sent but not logged here.
        Log.d("DBG", CLASS_NAME + ".sendEvent():\n"
                + "\tevent: " + event + "\n"
                + "\tdevice: " + device + "\n"
                + "\ttargetType: " + targetType + "\n"
                + "\ttargetName: " + targetName + "\n"
                + "\tuserId: " + userId + "\n"
                + "\tregAt: " + regAt + "\n"
                + "\tlifeDays: " + lifeDays + "\n"
                + "\tscreenName: " + screenName
        );

        // Handed to RxUtils.subscribeQuietly; the response is not read here.
        RxUtils.subscribeQuietly(observable);
    }

    @Override
    public void logEvent(final String event, final String targetType, final String targetName) {
        // Each event takes whatever getScreenName returns for this activity at call time.
        logEventWithExtra(event, targetType, targetName, getScreenName());
    }

    // Subclasses override this to name their screen in metrics; the base returns an empty name.
    public String getScreenName() {
        return "";
    }

    /**
     * Get current (top) fragment from container.
     *
     * @return Current fragment
     */
    public Fragment getCurrentFragment() {
        // R.id.container is the view that replaceFragment, addFragment and removeFragment work on,
        // so this returns the fragment they last put there.
        return getSupportFragmentManager().findFragmentById(R.id.container);
    }

    // Runs action right away on the calling thread when resumed; otherwise queues it. The same
    // runnable queued twice runs twice.
    protected void runWhenResumed(final Runnable action) {
        if (!paused) {
            action.run();
        } else {
            pendingActions.add(action);
        }
    }

    // Swaps the container's fragment without a back stack entry, so Back does not return to the
    // fragment it replaced. The tag is the class simple name, which matches findFragment, so two
    // fragments of one class share a tag.
    public void replaceFragment(final Fragment fragment) {
        runWhenResumed(() -> getSupportFragmentManager()
                .beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .replace(R.id.container, fragment, fragment.getClass().getSimpleName())
                .commitAllowingStateLoss()
        );
    }

    // Like replaceFragment, but it records a back stack entry named by the class simple name, so
    // Back pops it and restores the previous fragment. Because replace is used rather than add,
    // the previous fragment's view is removed until then.
    @Override
    public void addFragment(final Fragment fragment) {
        runWhenResumed(() -> {
            getSupportFragmentManager()
                    .beginTransaction()
                    .addToBackStack(fragment.getClass().getSimpleName())
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .replace(R.id.container, fragment, fragment.getClass().getSimpleName())
                    .commitAllowingStateLoss();
        });
    }

    @Override
    public void removeFragment(final Fragment fragment) {
        runWhenResumed(() -> {
            // Read when the action runs, not when it is queued, so this is the container's top
            // fragment at that moment.
            Fragment other = getSupportFragmentManager().findFragmentById(R.id.container);

            // The removal itself goes on the back stack, so Back brings the removed fragment back.
            FragmentTransaction trans = getSupportFragmentManager()
                    .beginTransaction()
                    .addToBackStack(fragment.getClass().getSimpleName())
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)
                    .remove(fragment);
            // Shows the container's top fragment if it is a different one, such as one hidden by
            // showFragment; when the removed fragment is the top one, nothing is shown.
            if (other != null && other != fragment) {
                trans.show(other);
            }

            trans.commitAllowingStateLoss();
        });
    }

    // Uses the application context, so the toast does not keep a reference to this activity.
    protected void showToast(final String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    protected void showToast(@StringRes final int msgId) {
        Toast.makeText(getApplicationContext(), msgId, Toast.LENGTH_SHORT).show();
    }

    // Returns false only when no fragment is passed and none can be created from className. A new
    // fragment gets the host before it is shown. A fragment passed in, as one the system restored
    // after the phone was turned, gets the host too unless it is null.
    protected boolean openFragment(@IdRes int layoutRes, BaseFragment fragment, BaseFragment.Host host, String className, String tag, List<Fragment> hideFragments) {
        boolean isNew = false;

        if (fragment == null) {
            fragment = createBaseFragment(className);
            if (fragment == null) {
                return false;
            }
            fragment.setHost(host);
            isNew = true;
        } else if (host != null) {
            fragment.setHost(host);
        }

        // A fragment created here is added to layoutRes under tag; a passed-in one is only shown,
        // so it must already be added to this activity's fragment manager.
        if (isNew) {
            showFragment(layoutRes, fragment, tag, hideFragments);
        } else {
            switchToFragment(fragment, hideFragments);
        }

        return true;
    }

    // Same as the BaseFragment overload but without the host step. A null fragment is created by
    // class name and added under tag, and a non-null one is only shown; both paths hide each
    // non-null entry of hideFragments in the same transaction.
    protected boolean openFragment(@IdRes int layoutRes, Fragment fragment, String className, String tag, List<Fragment> hideFragments) {
        boolean isNew = false;

        if (fragment == null) {
            fragment = createFragment(className);
            if (fragment == null) {
                return false;
            }
            isNew = true;
        }

        if (isNew) {
            showFragment(layoutRes, fragment, tag, hideFragments);
        } else {
            switchToFragment(fragment, hideFragments);

        }

        return true;
    }

    // Adds and hides in one transaction, so the swap happens in a single step; null entries in
    // hideFragments are skipped. Unlike the container methods, it is not queued and uses commit(),
    // so it must run before the state is saved or the fragment manager throws
    // IllegalStateException.
    protected void showFragment(@IdRes int layoutRes, Fragment fragment, String tag, List<Fragment> hideFragments) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(layoutRes, fragment, tag);
        if (hideFragments != null) {
            for (Fragment fr : hideFragments) {
                if (fr != null) {
                    transaction.hide(fr);
                }
            }
        }
        transaction.commit();
    }

    // Shows a fragment that is already added and hides the others in the same transaction; it
    // never adds the fragment. The same commit() timing rule as showFragment applies.
    protected void switchToFragment(Fragment fragment, List<Fragment> hideFragments) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.show(fragment);
        if (hideFragments != null) {
            for (Fragment fr : hideFragments) {
                if (fr != null) {
                    transaction.hide(fr);
                }
            }
        }
        transaction.commit();
    }

    // Loads the class by name and calls its first public constructor with no arguments. A missing
    // class or any of the three reflective failures is logged and gives null. A class whose first
    // public constructor takes arguments, one with no public constructor, or one that is not a
    // BaseFragment throws instead.
    protected BaseFragment createBaseFragment(String className) {
        final Class<?> fragmentClass;

        try {
            fragmentClass = Class.forName(className);
        } catch (ClassNotFoundException e) {
            EventLogger.logException(CLASS_NAME, e);
            return null;
        }

        final Constructor<?> constructor = fragmentClass.getConstructors()[0];
        try {
            return (BaseFragment) constructor.newInstance();
        } catch (InstantiationException e) {
            EventLogger.logException(CLASS_NAME, e);
        } catch (IllegalAccessException e) {
            EventLogger.logException(CLASS_NAME, e);
        } catch (InvocationTargetException e) {
            EventLogger.logException(CLASS_NAME, e);
        }

        return null;
    }

    // Same steps as createBaseFragment but casts to Fragment, for callers that need no host.
    protected Fragment createFragment(String className) {
        final Class<?> fragmentClass;

        try {
            fragmentClass = Class.forName(className);
        } catch (ClassNotFoundException e) {
            EventLogger.logException(CLASS_NAME, e);
            return null;
        }

        final Constructor<?> constructor = fragmentClass.getConstructors()[0];
        try {
            return (Fragment) constructor.newInstance();
        } catch (InstantiationException e) {
            EventLogger.logException(CLASS_NAME, e);
        } catch (IllegalAccessException e) {
            EventLogger.logException(CLASS_NAME, e);
        } catch (InvocationTargetException e) {
            EventLogger.logException(CLASS_NAME, e);
        }

        return null;
    }

    // Uses add rather than replace, so the fragment beneath stays in place; the unnamed entry lets
    // Back remove the added fragment.
    protected void addFragmentToBackStack(@IdRes int layoutRes, Fragment fragment) {
        getSupportFragmentManager().beginTransaction().addToBackStack((String) null).add(layoutRes, fragment).commit();
    }

    // Added with no back stack entry, so Back does not remove it.
    protected void addFragmentWithoutBackStack(@IdRes int layoutRes, Fragment fragment) {
        getSupportFragmentManager().beginTransaction().add(layoutRes, fragment).commit();
    }

    public void popBackStack() {
        // Pops only the top entry, and the fragment manager carries out the pop asynchronously.
        getSupportFragmentManager().popBackStack();
    }

    public void popBackStackIfAny() {
        // A null name with POP_BACK_STACK_INCLUSIVE pops every entry and clears the back stack;
        // the call is skipped when the stack is already empty.
        final boolean backStackEmpty = isBackStackEmpty();
        if (!backStackEmpty) {
            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    public boolean isBackStackEmpty() {
        return getSupportFragmentManager().getBackStackEntryCount() == 0;
    }

    // Opens url in an app that handles ACTION_VIEW when IntentUtils.canHandle reports one;
    // otherwise it shows an error toast instead of calling startActivity with no handler.
    public void openUrl(final String url) {
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        final boolean available = IntentUtils.canHandle(this, intent);

        if (available) {
            startActivity(intent);
        } else {
            showToast(R.string.error_no_browser_found);
        }
    }

    protected void showProgress() {
        // A null message keeps the default progress title as the content.
        showProgressDialog(null);
    }

    protected void showProgressDialog(final String message) {
        // Dismisses any dialog still showing first, so at most one progress dialog is visible and
        // tracked.
        hideProgress();

        // cancelable(false) stops Back and outside taps from closing the dialog, so only
        // hideProgress closes it.
        final MaterialDialog.Builder builder = ThemeManager.centeredDialogBuilder(this)
                .contentGravity(GravityEnum.CENTER)
                .content(R.string.default_progress_dialog_title_vallerio)
                .cancelable(false);

        // Only a non-empty message replaces the default content; null and empty keep it.
        if (!TextUtils.isEmpty(message)) {
            builder.content(message);
        }

        progressDialog = builder.build();
        progressDialog.show();
    }

    protected void hideProgress() {
        // Does nothing when no dialog was made or it is already closed; the reference is kept
        // after it is dismissed.
        if ((progressDialog != null) && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
