package app.welvotix.android.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.appmysite.baselibrary.sidemenu.AMSNewSliderMenu;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.tasks.SerialDispatchTask;
import app.ui.shared.LanguageTranslator;
import app.welvotix.android.base.BaseActivity;
import app.welvotix.android.MainApplication;
import app.welvotix.android.R;
import app.welvotix.android.network.APIData;
import app.welvotix.android.network.models.NotificationHandler;
import app.welvotix.android.network.response.settingsResponse.BottomMenuItem;
import app.welvotix.android.network.response.settingsResponse.SettingsResponse;
import listeners.HomeClickListener;
import myapps.AppearanceFragment;
import myapps.ClickListener;
import myapps.PageDetailFragment;
import myapps.PostBookmarks;
import myapps.PostDetailFragment;
import myapps.WebViewFragment;
import share.ShareHelper;
import utils.Analytics;
import utils.PreferenceStore;

/**
 * The home that the settings describe: the bottom menu's items in their positions' order, the
 * side menu's items, and in between the screen of the item chosen last.
 */
public class HomeActivity extends BaseActivity implements AMSNewSliderMenu.SideMenuController {

    /** The screen that each menu item type opens. */
    private static final Map<String, String> SCREENS = new HashMap<>();

    static {
        // Values are class names for the fragment factory. A name whose class is not in the app
        // makes openScreen report "not available" instead of crashing.
        SCREENS.put("posts", "myapps.PostListFragment");
        SCREENS.put("categories", "myapps.CategoryListFragment");
        SCREENS.put("tags", "myapps.PostTagsFragment");
        SCREENS.put("pages", "myapps.PageListFragment");
        SCREENS.put("bookmarks", "myapps.BookmarksFragment");
        SCREENS.put("chat", "myapps.ChatFragment");
        SCREENS.put("web_view", WebViewFragment.class.getName());
        SCREENS.put("appearance", AppearanceFragment.class.getName());
        SCREENS.put("profile", "myapps.ProfileFragment");
    }

    /**
     * An item's index here is also its menu id, so this list must not change after the menu is
     * built.
     */
    private final List<BottomMenuItem> bottomItems = new ArrayList<>();
    private final List<BottomMenuItem> sideItems = new ArrayList<>();
    private BottomNavigationView bottomMenu;
    private AMSNewSliderMenu sideMenu;

    /**
     * Starts disabled so back behaves normally until openMenu enables it. closeMenu disables it
     * again.
     */
    private final OnBackPressedCallback closeMenuOnBack = new OnBackPressedCallback(false) {
        @Override
        public void handleOnBackPressed() {
            closeMenu();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        SettingsResponse settings = APIData.getInstance().getSettings(this);
        if (settings != null && settings.getBottom_menu_items() != null) {
            bottomItems.addAll(settings.getBottom_menu_items());
            bottomItems.sort(new BottomMenuItemComparator<>());
        }
        if (settings != null && settings.getSide_menu_items() != null) {
            sideItems.addAll(settings.getSide_menu_items());
        }

        bottomMenu = findViewById(R.id.bottom_menu);
        Menu menu = bottomMenu.getMenu();
        // The bottom bar holds at most getMaxItemCount() items; the ones after them are left out.
        while (bottomItems.size() > bottomMenu.getMaxItemCount()) {
            bottomItems.remove(bottomItems.size() - 1);
        }
        for (int i = 0; i < bottomItems.size(); i++) {
            // The index serves as both id and order, so the selected listener finds the item with
            // getItemId(). This works only because the list was trimmed first.
            menu.add(Menu.NONE, i, i, title(bottomItems.get(i)));
        }
        bottomMenu.setVisibility(bottomItems.isEmpty() ? View.GONE : View.VISIBLE);
        // openScreen's result is returned, so an item that opens no screen is not shown as
        // selected.
        bottomMenu.setOnItemSelectedListener(item -> openScreen(bottomItems.get(item.getItemId()), true));

        sideMenu = findViewById(R.id.side_menu);
        List<String> titles = new ArrayList<>();
        for (BottomMenuItem item : sideItems) {
            titles.add(title(item));
        }
        sideMenu.setMenuItems(titles);
        sideMenu.sideMenuController = this;
        sideMenu.setOnClickListener(new ClickListener(sideMenu, 1));
        getOnBackPressedDispatcher().addCallback(this, closeMenuOnBack);

        String adminToken = ((MainApplication) getApplication()).getEncryptedSharedPrefs().getString("admin_token");
        View allApps = findViewById(R.id.img_all_apps);
        // Shown only for an admin token that is non-null, non-empty and not "0".
        allApps.setVisibility(adminToken == null || adminToken.isEmpty() || "0".equals(adminToken) ? View.GONE : View.VISIBLE);
        allApps.setOnClickListener(new HomeClickListener(this, 0));

        // Only on a fresh start, because after recreation the fragment manager restores the
        // screens that were shown.
        if (savedInstanceState == null) {
            if (!bottomItems.isEmpty()) {
                // Without bottom items, the first side item becomes the home screen.
                openScreen(bottomItems.get(0), true);
            } else if (!sideItems.isEmpty()) {
                openScreen(sideItems.get(0), true);
            }
            // Runs after the first screen so the notification item opens over it and back returns
            // to home.
            openNotificationItem();
        }
    }

    /**
     * Opens, over home, the item that a tapped notification names; the item is opened once. A
     * post or page named by its slug opens on its own detail screen.
     */
    private void openNotificationItem() {
        NotificationHandler data = Analytics.getNotificationHandler();
        // Both a handler and one of the two notification flags are needed.
        if (data == null || !(Analytics.INSTANCE.getHasNotificationData() || Analytics.INSTANCE.isActivityCreatedFromNotification())) {
            return;
        }
        // Cleared before opening so the same notification is never opened twice.
        Analytics.setNotificationHandler(null);
        Analytics.INSTANCE.setHasNotificationData(false);
        Analytics.INSTANCE.setActivityCreatedFromNotification(false);
        // A web_view item always goes through openScreen with its URL, even when it has a slug.
        if (!data.getSlug().isEmpty() && !"web_view".equals(data.getItem_type())) {
            Fragment detail = "page".equals(data.getPost_type()) ? new PageDetailFragment() : new PostDetailFragment();
            Bundle args = new Bundle();
            args.putString("slug", data.getSlug());
            args.putString("postTitle", data.getItem_title());
            detail.setArguments(args);
            loadFragment(detail);
            return;
        }
        // Opens over home (fromBottom false). Position is unknown, so it is null.
        openScreen(new BottomMenuItem(null, data.getItem_title(), data.getItem_type(), data.getWeb_view_url()), false);
    }

    public boolean isMenuEnabled() {
        return !sideItems.isEmpty();
    }

    public boolean isMenuVisible() {
        return isMenuEnabled();
    }

    public void openMenu() {
        // Does nothing when there are no side items.
        if (isMenuEnabled()) {
            sideMenu.open();
            closeMenuOnBack.setEnabled(true);
        }
    }

    @Override
    public void closeMenu() {
        sideMenu.close();
        closeMenuOnBack.setEnabled(false);
    }

    @Override
    public void onMenuItemSelected(int position) {
        // The menu closes first, even when a login prompt follows instead of a screen.
        closeMenu();
        BottomMenuItem item = sideItems.get(position);
        if ("bookmarks".equals(item.getItem_type()) && !PreferenceStore.INSTANCE.getBoolean(this, "isLoggedIn")) {
            PostBookmarks.askToLogIn(this);
            return;
        }
        openScreen(item, false);
    }

    /**
     * Shows the fragment over the current screen; back returns to that screen.
     */
    public void loadFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.home_container, fragment)
                .addToBackStack(null)
                .commit();
    }

    public void removeFragment(Fragment fragment) {
        FragmentManager manager = getSupportFragmentManager();
        // Pops the back stack only when this fragment is the one currently in the container.
        // Otherwise it is removed directly, and the back stack is left as it is.
        if (manager.getBackStackEntryCount() > 0 && manager.findFragmentById(R.id.home_container) == fragment) {
            manager.popBackStack();
        } else {
            manager.beginTransaction().remove(fragment).commit();
        }
    }

    /**
     * A bottom item's screen takes the home's place; a side item's screen opens over it. A share
     * item offers its text to the apps that share. Returns false, and says so, when the item's
     * screen is not in the app.
     */
    private boolean openScreen(BottomMenuItem item, boolean fromBottom) {
        // Language and share return false, so the bottom bar keeps its current selection.
        if ("language".equals(item.getItem_type())) {
            startActivity(new Intent(this, EmptyActivity.class));
            return false;
        }
        if ("share".equals(item.getItem_type())) {
            // A null link is shared as "".
            new SerialDispatchTask(1, item.getItem_link() == null ? "" : item.getItem_link(), new ShareHelper(this)).run();
            return false;
        }
        String screen = SCREENS.get(item.getItem_type());
        Fragment fragment;
        try {
            fragment = getSupportFragmentManager().getFragmentFactory()
                    .instantiate(getClassLoader(), screen == null ? "" : screen);
        } catch (Fragment.InstantiationException e) {
            LanguageTranslator.INSTANCE.translateText(title(item) + " is not available",
                    new HomeToastNotifier(this));
            return false;
        }
        Bundle args = new Bundle();
        args.putBoolean("fromBottom", fromBottom);
        args.putString("postTitle", title(item));
        if (item.getItem_link() != null) {
            args.putString("url", item.getItem_link());
        }
        fragment.setArguments(args);
        if (fromBottom) {
            FragmentManager manager = getSupportFragmentManager();
            // Clears every stacked screen, so back no longer returns to screens opened before this
            // bottom item.
            manager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            // Not added to the back stack: a bottom item's screen is the new base.
            manager.beginTransaction().replace(R.id.home_container, fragment).commit();
        } else {
            loadFragment(fragment);
        }
        return true;
    }

    private static String title(BottomMenuItem item) {
        // A null name becomes "", so menus and messages never show "null".
        return item.getItem_name() == null ? "" : item.getItem_name();
    }
}
