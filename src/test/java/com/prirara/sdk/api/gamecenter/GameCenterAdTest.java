package com.prirara.sdk.api.gamecenter;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirara.sdk.activity.MagicGameCenterActivity;
import com.prirara.sdk.banner.LoopBannerView;
import com.prirara.sdk.core.MagicSdk;
import com.prirara.sdk.gamecenter.ad.GameCenterAdLoader;
import com.prirara.sdk.gamecenter.adapter.BannerPagerAdapter;
import com.prirara.sdk.gamecenter.model.AdData;
import com.yunbu.playjoy.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static com.prirara.sdk.MagicTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GameCenterAdTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> events = new ArrayList<>();
    private final IGameCenterAdListener listener = new IGameCenterAdListener() {
        @Override
        public void onGameCenterAdError(int code, String message) {
            events.add("error " + code);
        }

        @Override
        public void onGameCenterAdShow() {
            events.add("show");
        }

        @Override
        public void onGameClick(GameInfo game) {
            events.add("click " + game.getGameName() + " " + game.getPackageName());
        }

        @Override
        public void onGameDownloaded(GameInfo game) {
            events.add("downloaded");
        }

        @Override
        public void onGameCenterAdClose() {
            events.add("close");
        }
    };

    @Before
    public void setUp() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        MagicSdk.getInstance().init(app, "http://127.0.0.1:9");
    }

    @Test
    public void showsTheGamesReportsClicksAndTheClose() throws Exception {
        GameCenterAd ad = new GameCenterAd("key");
        ad.showGameCenterAd(app, listener);
        waitFor(() -> events.contains("show"));

        // The system hands the screen a parcelled copy of the intent.
        Parcel parcel = Parcel.obtain();
        shadowOf(app).getNextStartedActivity().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent intent = Intent.CREATOR.createFromParcel(parcel);
        intent.setExtrasClassLoader(getClass().getClassLoader());
        Activity screen = Robolectric.buildActivity(MagicGameCenterActivity.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.magic_game_center_list);
        assertEquals(1 + 1 + 14, list.getAdapter().getItemCount());
        ViewGroup banner = (ViewGroup) ((ViewGroup) list.findViewHolderForAdapterPosition(0).itemView).getChildAt(0);
        assertEquals(5, ((ViewGroup) banner.getChildAt(1)).getChildCount());
        assertEquals("更多游戏", ((TextView) list.findViewHolderForAdapterPosition(1).itemView).getText().toString());
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(2);
        assertEquals("泡泡泡泡", ((TextView) row.itemView.findViewById(R.id.magic_game_center_item_list_title)).getText());

        ((ViewPager) banner.getChildAt(0)).getChildAt(0).performClick();
        row.itemView.findViewById(R.id.magic_game_center_item_list_download).performClick();
        screen.findViewById(R.id.magic_game_center_close).performClick();
        waitFor(() -> events.contains("close"));
        assertEquals(Arrays.asList("show", "click 泡泡泡泡 456", "click 泡泡泡泡 456", "close"), events);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ad.showGameCenterAd(app, listener);
        waitFor(() -> Collections.frequency(events, "show") == 2);
        ad.destroy();
    }

    @Test
    public void aShowAfterThePrefetchFinishedTakesItsResult() throws Exception {
        GameCenterAd ad = new GameCenterAd("key");
        waitFor(() -> ShadowLog.getLogsForTag(GameCenterAdLoader.class.getName()).stream()
                .anyMatch(log -> log.msg.startsWith("[on loaded game center ad data]")));
        ad.showGameCenterAd(app, listener);
        waitFor(() -> !events.isEmpty());
        assertEquals(Arrays.asList("show"), events);
        ad.destroy();
    }

    @Test
    public void aLoadEndingAfterDestroyShowsNothing() throws Exception {
        GameCenterAd ad = new GameCenterAd("key");
        ad.showGameCenterAd(app, listener);
        ad.destroy();
        waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> "magic-ad-load".equals(t.getName())));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void bannerLoopsAndShowsDotsForSeveralItemsOnly() {
        LoopBannerView banner = new LoopBannerView(app);
        banner.setData(Arrays.asList(new AdData(), new AdData()));
        banner.setData(Collections.singletonList(new AdData()));
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals(0, ((ViewGroup) banner.getChildAt(1)).getChildCount());

        // A looping adapter with no items has no pages to lay out.
        pager.setAdapter(new BannerPagerAdapter(pager, Collections.<AdData>emptyList(), true));
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(banner);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, pager.getChildCount());
    }

    @Test
    public void installedGamesAreDroppedAndLoadsWithin2sRefused() throws Exception {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "456";
        shadowOf(app.getPackageManager()).installPackage(installed);
        GameCenterAd ad = new GameCenterAd("key");
        ad.showGameCenterAd(app, listener);
        waitFor(() -> events.contains("error 60002"));
        ad.showGameCenterAd(app, listener);
        waitFor(() -> events.contains("error 60004"));
        assertNull(shadowOf(app).getNextStartedActivity());
        ad.destroy();
    }
}
