/*
 * Tests DBTools on the Robolectric application. The first test covers the cart table: rows are
 * keyed by goods id and a type (0 or 1). Inserting an existing id replaces it, lookups and deletes
 * work with or without a type, and deletes return the number of rows removed. The second covers a
 * table of cities with a name and a code: adding, finding by name, updating, and deleting by code.
 */
package com.norsalia.users.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.norsalia.users.beans.YxGoodsSaveBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DBToolsTest {

    /**
     * A cart row where only id, quantity and type vary; prices are fixed at "2.5" and "3".
     */
    private static YxGoodsSaveBean goods(String id, String num, int type) {
        YxGoodsSaveBean bean = new YxGoodsSaveBean();
        bean.setGoodsId(id);
        bean.setNum(num);
        bean.setGoodsPirce("2.5");
        bean.setGoodsOriginalPrice("3");
        bean.setGoodsType(type);
        return bean;
    }

    @Test
    public void cartRowsByTypeAndId() {
        DBTools db = new DBTools(RuntimeEnvironment.getApplication());
        // Seven type-0 rows g1 to g7 with quantities 1 to 7, then one type-1 row.
        for (int i = 1; i <= 7; i++) {
            db.insertYouxuanCartData(goods("g" + i, String.valueOf(i), 0));
        }
        db.insertYouxuanCartData(goods("w1", "4", 1));
        // inserting the same goods again replaces its row
        db.insertYouxuanCartData(goods("g2", "9", 0));

        // Still 7, not 8, because g2 was replaced; its quantity is now 9.
        List<YxGoodsSaveBean> community = db.getYxGoodsList(0);
        assertEquals(7, community.size());
        assertEquals(1, db.getYxGoodsList(1).size());
        assertEquals("9", db.getYxGoodsByGoodsId("g2", 0).getNum());
        // The id-only lookup finds w1 whatever its type, while asking for w1 with type 0 gives
        // null because w1 is type 1.
        assertEquals("2.5", db.getYxGoodsByGoodsId("w1").getGoodsPirce());
        assertEquals(1, db.getYxGoodsByGoodsId("w1").getGoodsType());
        assertNull(db.getYxGoodsByGoodsId("w1", 0));

        // Deleting g2 of type 0 removes one row, after which the id-only lookup finds nothing.
        assertEquals(1, db.delYouCartGoods("g2", 0));
        assertNull(db.getYxGoodsByGoodsId("g2"));
        assertEquals(1, db.delYouCartGoods("w1"));
        assertEquals(0, db.getYxGoodsList(1).size());
        db.setClose();
    }

    @Test
    public void usedCities() {
        DBTools db = new DBTools(RuntimeEnvironment.getApplication());
        // Adds a row to the two columns cityname and code.
        db.addData(new String[]{"cityname", "code"}, new String[]{"无锡", "0510"});
        assertEquals(true, db.selectisData("无锡"));
        // The args fill the set clause first and the where clause second: the row whose code is
        // 0510 is renamed 江阴, so 无锡 is no longer found.
        db.update("cityname = ?", "code = ?", new String[]{"江阴", "0510"});
        assertEquals(false, db.selectisData("无锡"));
        // Deleting by code removes the one row, so 江阴 is not found either.
        assertEquals(1, db.delData("0510"));
        assertEquals(false, db.selectisData("江阴"));
    }
}
