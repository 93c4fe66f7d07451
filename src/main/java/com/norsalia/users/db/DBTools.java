/*
 * Wraps one writable SQLite database opened through DBHelper and offers helpers over two tables:
 * t_usecity, holding city rows matched by code or cityname, and t_youxuan_cart, holding cart goods
 * keyed by goods_id and goods_type. Each read opens a cursor, maps either the first or every
 * matching row into YxGoodsSaveBean, and closes the cursor before returning. Cart insertion first
 * calls selectGoodsIsExist and delYouCartGoods, so a stored row with the same goods id and type is
 * replaced rather than duplicated. All methods share the single db handle, so setClose should be
 * the last call.
 */
package com.norsalia.users.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.norsalia.users.beans.YxGoodsSaveBean;

import java.util.ArrayList;

public class DBTools {

    /**
     * getWritableDatabase may create or upgrade the database through DBHelper on first use; the
     * handle it returns is kept in db until setClose.
     */
    public DBTools(Context context) {
        DBHelper dbHelper = new DBHelper(context);
        db = dbHelper.getWritableDatabase();
    }

    /**
     * Shared by every method and never reopened, so no method should run after setClose has closed
     * it.
     */
    private SQLiteDatabase db;

    public void addData(String[] cols, String[] colValues) {

        // 创建一个ContentValues对象，并设置列名和值。
        ContentValues values = new ContentValues();
        // cols and colValues are parallel arrays. colValues must be at least as long as cols, and
        // its extra entries are ignored.
        for (int i = 0; i < cols.length; i++) {
            values.put(cols[i], colValues[i]);
        }

        // 插入一行
        db.insert("t_usecity", null, values);
        values.clear();

    }

    // 删除的方法
    public int delData(String whereLable, String[] whereArgs) {

        // Returns the number of deleted rows; each ? in whereLable is filled from whereArgs in
        // order, and a null whereLable deletes every row of t_usecity.
        return db.delete("t_usecity", whereLable, whereArgs);

    }

    // 修改的方法
    public void update(String sql, String whereLable, String[] bindArgs) {
        // The statement is built as "update t_usecity set <sql> where <whereLable>", and bindArgs
        // fill the ? placeholders across both parts in order; e.g. sql "cityname = ?" with
        // whereLable "code = ?" takes bindArgs {name, code}.
        db.execSQL("update t_usecity set " + sql + " where " + whereLable, bindArgs);

    }

    /**
     * 关闭数据库，记得关闭。
     */
    public void setClose() {
        if (db != null) {
            db.close();
        }
    }

    /**
     * 查询优选购物车内数据
     */
    public ArrayList<YxGoodsSaveBean> getYxGoodsList(int goodsType) {
        ArrayList<YxGoodsSaveBean> list = new ArrayList<YxGoodsSaveBean>();
        // A null column list selects every column, and the goods type is bound as text, so 2 is
        // compared as "2".
        Cursor mCursor = db.query("t_youxuan_cart", null, "goods_type = ?",
                new String[]{String.valueOf(goodsType)}, null, null, null);
        // Returns every row of this type, or an empty list when no row has it.
        while (mCursor.moveToNext()) {
            String goods_id = mCursor.getString(mCursor
                    .getColumnIndex("goods_id"));
            String goods_num = mCursor.getString(mCursor
                    .getColumnIndex("goods_num"));
            String goods_price = mCursor.getString(mCursor
                    .getColumnIndex("goods_price"));
            String goods_original_price = mCursor.getString(mCursor
                    .getColumnIndex("goods_original_price"));
            String savegoodstype = mCursor.getString(mCursor
                    .getColumnIndex("goods_type"));
            YxGoodsSaveBean yxGoodSave = new YxGoodsSaveBean();
            yxGoodSave.setGoodsPirce(goods_price);
            yxGoodSave.setGoodsOriginalPrice(goods_original_price);
            yxGoodSave.setNum(goods_num);
            // Integer.parseInt throws NumberFormatException if goods_type is null or not a whole
            // number; rows written by insertYouxuanCartData store the decimal text of an int, so
            // they parse.
            yxGoodSave.setGoodsType(Integer.parseInt(savegoodstype));
            yxGoodSave.setGoodsId(goods_id);
            list.add(yxGoodSave);
        }
        mCursor.close();
        return list;
    }

    /**
     * 根据商品ID查询
     */
    public YxGoodsSaveBean getYxGoodsByGoodsId(String goodsId) {
        // Only the first matching row is read, so if this id is stored under several goods types,
        // which one is returned depends on SQLite's row order; null is returned when nothing
        // matches.
        Cursor mCursor = db.query("t_youxuan_cart", null, "goods_id = ? ",
                new String[]{goodsId}, null, null, null);
        YxGoodsSaveBean yxGoodSave = null;
        if (mCursor.moveToNext()) {
            yxGoodSave = new YxGoodsSaveBean();
            mCursor.getInt(mCursor.getColumnIndex("id"));
            String goods_id = mCursor.getString(mCursor
                    .getColumnIndex("goods_id"));
            String goods_num = mCursor.getString(mCursor
                    .getColumnIndex("goods_num"));
            String goods_price = mCursor.getString(mCursor
                    .getColumnIndex("goods_price"));
            String goods_original_price = mCursor.getString(mCursor
                    .getColumnIndex("goods_original_price"));
            String goods_type = mCursor.getString(mCursor
                    .getColumnIndex("goods_type"));
            yxGoodSave.setGoodsType(Integer.parseInt(goods_type));
            yxGoodSave.setGoodsPirce(goods_price);
            yxGoodSave.setGoodsOriginalPrice(goods_original_price);
            yxGoodSave.setNum(goods_num);
            yxGoodSave.setGoodsId(goods_id);
        }
        mCursor.close();
        return yxGoodSave;
    }

    /**
     * 根据商品ID和店铺类型查询
     */
    public YxGoodsSaveBean getYxGoodsByGoodsId(String goodsId, int goodsType) {
        // Same mapping as the one-argument overload, but the goods type is added to the filter,
        // which narrows the match to rows of that type.
        Cursor mCursor = db.query("t_youxuan_cart", null,
                "goods_id = ? and goods_type= ?", new String[]{goodsId,
                        String.valueOf(goodsType)}, null, null, null);
        YxGoodsSaveBean yxGoodSave = null;
        if (mCursor.moveToNext()) {
            yxGoodSave = new YxGoodsSaveBean();
            mCursor.getInt(mCursor.getColumnIndex("id"));
            String goods_id = mCursor.getString(mCursor
                    .getColumnIndex("goods_id"));
            String goods_num = mCursor.getString(mCursor
                    .getColumnIndex("goods_num"));
            String goods_price = mCursor.getString(mCursor
                    .getColumnIndex("goods_price"));
            String goods_original_price = mCursor.getString(mCursor
                    .getColumnIndex("goods_original_price"));
            String goods_type = mCursor.getString(mCursor
                    .getColumnIndex("goods_type"));
            yxGoodSave.setGoodsType(Integer.parseInt(goods_type));
            yxGoodSave.setGoodsPirce(goods_price);
            yxGoodSave.setGoodsOriginalPrice(goods_original_price);
            yxGoodSave.setNum(goods_num);
            yxGoodSave.setGoodsId(goods_id);
        }
        mCursor.close();
        return yxGoodSave;
    }

    /**
     * 根据code删除城市数据
     */
    public int delData(String code) {
        // Returns how many rows were removed, 0 when no city has this code, and logs that count at
        // error level.
        int num = db.delete("t_usecity", "code = ?", new String[]{code});
        Log.e("--Main--", "==============删除了======================"
                + num);
        return num;
    }

    /**
     * 根据商品ID删除优选购物车的商品
     */
    public int delYouCartGoods(String goodsId) {
        // Matches on the goods id alone, so the item is removed under every goods type.
        int num = db.delete("t_youxuan_cart", "goods_id = ?",
                new String[]{goodsId});
        Log.e("--Main--", "==============删除了======================"
                + num);
        return num;
    }

    /**
     * 根据商品ID和店铺类型删除优选购物车的商品
     */
    public int delYouCartGoods(String goodsId, int goodsType) {
        // This narrower delete is the one insertYouxuanCartData uses before writing a replacement
        // row.
        int num = db.delete("t_youxuan_cart", "goods_id = ? and goods_type=?",
                new String[]{goodsId, String.valueOf(goodsType)});
        Log.e("--Main--", "==============删除了======================"
                + num);
        return num;
    }

    /**
     * 插入优选购物车数据
     */
    public long insertYouxuanCartData(YxGoodsSaveBean yxGoodSave) {
        // The existence check matches the goods id alone, while the delete also matches the type;
        // if the id exists only under another type, nothing is removed and the new row is added
        // beside it.
        if (selectGoodsIsExist(yxGoodSave.getGoodsId())) {
            delYouCartGoods(yxGoodSave.getGoodsId(),
                    yxGoodSave.getGoodsType());
        }
        ContentValues values = new ContentValues();
        values.put("goods_id", yxGoodSave.getGoodsId());
        values.put("goods_num", yxGoodSave.getNum());
        values.put("goods_price", yxGoodSave.getGoodsPirce());
        values.put("goods_original_price", yxGoodSave.getGoodsOriginalPrice());
        // The type is stored as decimal text, e.g. 3 becomes "3", which the read methods parse
        // back to an int.
        values.put("goods_type", String.valueOf(yxGoodSave.getGoodsType()));
        // SQLiteDatabase.insert returns the new row id, or -1 if the insert fails.
        return db.insert("t_youxuan_cart", null, values);
    }

    /**
     * 查询数据
     */
    public boolean selectisData(String name) {
        boolean isExit = false;
        Cursor mCursor = db.query("t_usecity", null, "cityname = ?",
                new String[]{name}, null, null, null);
        // The loop breaks on its first row, so this only tests whether any city with this name
        // exists.
        while (mCursor.moveToNext()) {
            isExit = true;
            break;
        }
        mCursor.close();
        return isExit;
    }

    /**
     * 判断是否重复添加商品
     */
    public boolean selectGoodsIsExist(String goodsId) {
        boolean isExist = false;
        Cursor mCursor = db.query("t_youxuan_cart", null,
                "goods_id = ?", new String[]{goodsId}, null, null, null);
        // Becomes true as soon as any cart row has this goods id, whatever its goods type.
        while (mCursor.moveToNext()) {
            isExist = true;
            break;
        }
        mCursor.close();
        return isExist;
    }
}
