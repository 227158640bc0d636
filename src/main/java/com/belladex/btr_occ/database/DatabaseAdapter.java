/*
 * Adds, changes, removes and reads module records in a local SQLite table, turning each row into a
 * Module object and back. Each public method opens the database through the shared helper, runs
 * one statement, then closes the database before returning, so no connection stays open between
 * calls. Inserts have no key, updates and deletes find rows by the mac column, and reads look a
 * row up by row id or by mac. The nested helper creates the table when the database file is first
 * made and rebuilds it when the schema version goes up.
 */
package com.belladex.btr_occ.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import java.util.ArrayList;

/**
 * @ Description: 模块信息数据库操作，添加，更新， 删除， 查询
 */
public class DatabaseAdapter {
    /**
     * Every adapter's helper opens the same database file name, so separate adapters see the same
     * stored rows.
     */
    private DatabaseHelper dbHelper;

    public DatabaseAdapter(Context context) {
        dbHelper = new DatabaseHelper(context);
    }

    /**
     * 添加一条记录
     */
    public void add(Module module) {
        // The row id is not put into the values, so SQLite's AUTOINCREMENT assigns it and any id
        // set on the Module is ignored here.
        SQLiteDatabase database = dbHelper.getWritableDatabase();// 得到可写的数据库
        ContentValues values = new ContentValues();
        values.put(BleModuleMetatata.Module.PRODUCT_TYPE, module.getProductType());
        values.put(BleModuleMetatata.Module.DEVICE, module.getDevice());
        values.put(BleModuleMetatata.Module.MAC, module.getMac());
        values.put(BleModuleMetatata.Module.PASSWORD, module.getPassword());
        // 数据库执行插入命令
        database.insert(BleModuleMetatata.Module.TABLE_NAME, null, values);
        database.close();// 关闭数据库
    }

    /**
     * 删除记录
     * @param mac  唯一标识符
     */
    public void delete( String mac){
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        // Removes every row whose mac equals the argument; if no row matches, nothing changes and
        // no error is raised.
        database.delete(BleModuleMetatata.Module.TABLE_NAME, BleModuleMetatata.Module.MAC + "=?", new String[] { mac });
        database.close();
    }

    /**
     * 根据唯一标识符来修改记录
     */
    public void update(Module module) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(BleModuleMetatata.Module.PRODUCT_TYPE, module.getProductType());
        values.put(BleModuleMetatata.Module.DEVICE, module.getDevice());
        values.put(BleModuleMetatata.Module.MAC, module.getMac());
        values.put(BleModuleMetatata.Module.PASSWORD, module.getPassword());
        // Rows are matched on the module's own mac, so this call cannot change a mac; every row
        // sharing that mac gets the same values, and an unknown mac updates nothing.
        database.update(BleModuleMetatata.Module.TABLE_NAME, values, BleModuleMetatata.Module.MAC + "=?", new String[] { module.getMac() });
        database.close();
    }

    /**
     * 查询所有记录
     * @return 全部数据
     */
    public ArrayList<Module> findAll() {
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        // Null columns, selection and order read every column of every row, in the order SQLite
        // returns them.
        Cursor cursor = database.query(BleModuleMetatata.Module.TABLE_NAME, null, null, null, null, null, null);
        ArrayList<Module> modules = new ArrayList<Module>();
        // The cursor starts before the first row, so an empty table gives an empty list, never
        // null.
        while (cursor.moveToNext()) {
            Module module = new Module();
            module.setId(cursor.getInt(cursor.getColumnIndex(BaseColumns._ID)));
            module.setProductType(cursor.getString(cursor.getColumnIndex(BleModuleMetatata.Module.PRODUCT_TYPE)));
            module.setDevice(cursor.getString(cursor.getColumnIndex(BleModuleMetatata.Module.DEVICE)));
            module.setMac(cursor.getString(cursor.getColumnIndex(BleModuleMetatata.Module.MAC)));
            module.setPassword(cursor.getString(cursor.getColumnIndex(BleModuleMetatata.Module.PASSWORD)));
            modules.add(module);
        }
        // The values have already been copied into Module objects, so the cursor and then the
        // database can be closed before returning.
        cursor.close();
        database.close();
        return modules;
    }

    /**
     * 根据唯一标识符查询单条记录
     * @param id  唯一标识符 id
     */
    public Module findById(int id) {
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        // distinct 是否去掉重复
        Cursor cursor = database.query(true,
                BleModuleMetatata.Module.TABLE_NAME,
                new String[] { BaseColumns._ID,
                        BleModuleMetatata.Module.PRODUCT_TYPE,
                        BleModuleMetatata.Module.DEVICE,
                        BleModuleMetatata.Module.MAC,
                        BleModuleMetatata.Module.PASSWORD},
                BaseColumns._ID + "=?",
                new String[] { String.valueOf(id) }, null, null,
                null, null);
        // Stays null when no row has this id, so callers must check for null.
        Module module = null;
        // 处理查询后的结果集，Cursor 想象成表格
        if (cursor.moveToNext()) {
            module = new Module();
            module.setId(cursor.getInt(cursor.getColumnIndex(BaseColumns._ID)));
            module.setProductType(cursor.getString(cursor.getColumnIndex(BleModuleMetatata.Module.PRODUCT_TYPE)));
            module.setDevice(cursor.getString(cursor.getColumnIndex(BleModuleMetatata.Module.DEVICE)));
            module.setMac(cursor.getString(cursor.getColumnIndex(BleModuleMetatata.Module.MAC)));
            module.setPassword(cursor.getString(cursor.getColumnIndex(BleModuleMetatata.Module.PASSWORD)));

        }
        cursor.close();
        database.close();
        return module;
    }

    /**
     * 根据 mac 地址查询单条记录
     * @param mac  mac 地址
     */
    public Module findByMac(String mac) {
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        // distinct 是否去掉重复
        Cursor cursor = database.query(true,
                BleModuleMetatata.Module.TABLE_NAME,
                null,
                BleModuleMetatata.Module.MAC + "=?",
                new String[] { mac }, null, null,
                null, null);
        // Unlike findById, this query asks for all columns with null; if several rows share the
        // mac, only the first row returned is used.
        Module module = null;

        // 处理查询后的结果集，Cursor 想象成表格
        if (cursor.moveToNext()) {
            module = new Module();
            module.setId(cursor.getInt(cursor.getColumnIndex(BaseColumns._ID)));
            module.setProductType(cursor.getString(cursor.getColumnIndex(BleModuleMetatata.Module.PRODUCT_TYPE)));
            module.setDevice(cursor.getString(cursor.getColumnIndex(BleModuleMetatata.Module.DEVICE)));
            module.setMac(cursor.getString(cursor.getColumnIndex(BleModuleMetatata.Module.MAC)));
            module.setPassword(cursor.getString(cursor.getColumnIndex(BleModuleMetatata.Module.PASSWORD)));
        }
        cursor.close();
        database.close();
        return module;
    }

    /**
     * Database file ble.db at schema version 1; SQLiteOpenHelper calls onCreate when the file is
     * first made and onUpgrade when VERSION is higher than the stored version.
     */
    public static class DatabaseHelper extends SQLiteOpenHelper {
        private static final String DB_NAME = "ble.db";
        private static final int VERSION = 1;

        public DatabaseHelper(Context context) {
            super(context, DB_NAME, null, VERSION);
        }

        /**
         * _ID is the autoincrement primary key that findAll and findById read back; the other four
         * columns are plain TEXT with no uniqueness rule, so add can store the same mac more than
         * once.
         */
        private static final String CREATE_TABLE_BLE = "CREATE TABLE " + BleModuleMetatata.Module.TABLE_NAME + "(" +
                BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                BleModuleMetatata.Module.PRODUCT_TYPE + " TEXT," +
                BleModuleMetatata.Module.DEVICE + " TEXT," +
                BleModuleMetatata.Module.MAC + " TEXT," +
                BleModuleMetatata.Module.PASSWORD + " TEXT" +
                ")";

        private static final String DROP_TABLE_BLE = "DROP TABLE IF EXISTS " + BleModuleMetatata.Module.TABLE_NAME;

        @Override
        public void onCreate(SQLiteDatabase sqLiteDatabase) {
            sqLiteDatabase.execSQL(CREATE_TABLE_BLE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
            // Drops and recreates the table, so every stored module is lost on a version upgrade;
            // IF EXISTS lets the drop run even when the table is absent.
            sqLiteDatabase.execSQL(DROP_TABLE_BLE);
            sqLiteDatabase.execSQL(CREATE_TABLE_BLE);
        }
    }


}
