/*
 * Owns a single SQLite table, t_app, in App.db, with userid, username, password and
 * setting_bluetooth columns. There is no key or unique constraint, so one row per user holds only
 * if callers keep it. Each method gets its database from the helper, which opens or creates the
 * file on first use. query() hands back an open cursor; the other methods read or write by userid.
 */
package com.renlatro.client.api;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * SQLite - Core API(SQLiteOpenHelper的扩展类) 建立数据库和表
 */
public class DBHelper extends SQLiteOpenHelper {

    // SQLite数据库名称
    private static final String DATABASE_NAME = "App.db";
    // SQLite表名称
    private static final String DATABASE_TABLE = "t_app";
    // SQLite版本信息
    private static final int DATABASE_VERSION = 1;

    // 创建SQL 字符串
    private final String CREATE_TABLE = "create table if not exists "
            + DATABASE_TABLE
            + "(userid integer not null "
            + ",username text not null" + ",password text not null"
            + ",setting_bluetooth text not null)";

    /**
     * Schema version 1; raising it runs onUpgrade.
     */
    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE); // 创建表
    }

    /**
     * Every stored row is lost on a version change, because the table is dropped before it is
     * rebuilt.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // 删除原来的表，然后重新创建新表
        String sql = "drop table if exists " + DATABASE_TABLE;
        db.execSQL(sql);
        onCreate(db); // 重新创建
    }

    // select 查询,返回结果中包含了所有查询的列(没有解析)
    public Cursor query() {
        SQLiteDatabase db = getReadableDatabase();
        // All rows and columns; the caller owns the returned cursor and must close it.
        Cursor cursor = db.query(
                DATABASE_TABLE, null, null, null, null, null, null
        );
        return cursor;
    }

    /**
     * Returns true if at least one row has this userid; the cursor is closed on both paths.
     */
    public boolean query(int Id) {
        SQLiteDatabase db = getReadableDatabase();

        Cursor cursor = db.query(
                DATABASE_TABLE, null, "userid = ?", new String[] {Integer.toString(Id)}, null, null, null
        );
        if (cursor.moveToFirst()) {
            cursor.close();
            return true;
        } else {
            cursor.close();
            return false;
        }
    }

    // delete 删除记录
    public void delete(int Id) {
        SQLiteDatabase db = getWritableDatabase(); // 获取数据库对象
        // Removes every row with this userid, duplicates included, since userid is not unique.
        db.delete(
                DATABASE_TABLE, "userid = ?", new String[] {Integer.toString(Id)}
        );
    }

    // 删除全部记录
    public void delete() {
        SQLiteDatabase db = getWritableDatabase(); // 获取数据库对象
        db.delete(
                DATABASE_TABLE, null, null
        );
    }

    // insert 插入数据
    public void insert(int userid, String username, String password,
                       String setting_bluetooth) {
        SQLiteDatabase db = getWritableDatabase(); // 该方法用于读写数据库

        ContentValues values = new ContentValues();
        values.put("userid", userid);
        values.put("username", username);
        values.put("password", password);
        values.put("setting_bluetooth", setting_bluetooth);

        // Nothing checks for an existing row, so inserting the same userid twice leaves two rows;
        // query(int) can be used first to test for one.
        db.insert(DATABASE_TABLE, null, values);
    }

    // update 更新
    public void update(int userid, int state) {
        SQLiteDatabase db = getWritableDatabase(); // 该方法用于读写数据库

        ContentValues values = new ContentValues();
        // The int goes into a text column, and SQLite's text affinity stores it as text, so 1
        // becomes "1".
        values.put("setting_bluetooth", state);

        // Changes every row with this userid and does nothing when none exists; it never inserts.
        db.update(DATABASE_TABLE, values, "userid = ?", new String[] {Integer.toString(userid)});
    }
}
