/*
 * Runs two Robolectric checks on screens that show a shop's pictures. Each test first stores
 * picture files on the server returned by TestSupport.server() and passes their URLs in the
 * opening Intent. One test opens ShopQualityAct from a "businessPic" list, waits for the grid to
 * bind, taps a picture and follows the started Intent into PhotoSlideAct. The other opens
 * BusinessPicAct from a "pics" extra and checks how two items are laid out.
 */
package com.norsalia.users.activitys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.norsalia.stub.StubServer;
import com.norsalia.users.R;
import com.norsalia.users.TestSupport;
import com.norsalia.users.activitys.pintuan.BusinessPicAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/** A shop's qualification and licence pictures, kept on the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ShopPicturesTest {

    /**
     * Stores n small files on the server and returns their URLs in the order they were stored. The
     * last byte is the index i, so each file differs in content as well as in name; for example, n
     * = 3 gives licence0.png, licence1.png and licence2.png.
     */
    private static ArrayList<String> pictures(int n) {
        StubServer server = TestSupport.server();
        ArrayList<String> urls = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            urls.add(server.storeFile(new byte[]{(byte) 0x89, 'P', 'N', 'G', (byte) i}, "licence" + i + ".png"));
        }
        return urls;
    }

    @Test
    public void qualificationPicturesOpenEnlargedAtTheTappedOne() {
        ArrayList<String> urls = pictures(3);
        Intent intent = new Intent().putStringArrayListExtra("businessPic", urls);
        ShopQualityAct act = Robolectric.buildActivity(ShopQualityAct.class, intent).setup().get();
        RecyclerView grid = act.findViewById(R.id.pic_list);
        // The grid binds its rows after setup, so the test polls until all three children exist
        // before reading any of them.
        TestSupport.await(() -> grid.getChildCount() == 3);
        assertEquals(act.getString(R.string.shop_quality), ((TextView) act.findViewById(R.id.title_tv)).getText().toString());

        // Child 1 is the middle picture. The started Intent must carry position 1 and the same URL
        // list so the pager opens on that picture.
        grid.getChildAt(1).findViewById(R.id.iv).performClick();
        Intent slide = shadowOf(act).getNextStartedActivity();
        assertEquals(PhotoSlideAct.class.getName(), slide.getComponent().getClassName());
        assertEquals(1, slide.getIntExtra("position", -1));
        assertEquals(urls, slide.getStringArrayListExtra("urls"));
        PhotoSlideAct photos = Robolectric.buildActivity(PhotoSlideAct.class, slide).setup().get();
        assertEquals(1, ((ViewPager) photos.findViewById(R.id.photo_vp)).getCurrentItem());
    }

    @Test
    public void licencePicturesShowInATwoColumnGrid() {
        Intent intent = new Intent().putExtra("pics", pictures(2));
        BusinessPicAct act = Robolectric.buildActivity(BusinessPicAct.class, intent).setup().get();
        RecyclerView grid = act.findViewById(R.id.rv);
        TestSupport.await(() -> grid.getChildCount() == 2);
        assertEquals("营业执照", ((TextView) act.findViewById(R.id.title_tv)).getText().toString());
        // Equal tops for the first two children show that they sit side by side in one row rather
        // than stacked.
        assertEquals(grid.getChildAt(0).getTop(), grid.getChildAt(1).getTop());
    }
}
