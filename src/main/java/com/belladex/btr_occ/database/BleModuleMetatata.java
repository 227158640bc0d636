/*
 * Holds the table name and the column names for stored module records; the database adapter builds
 * its SQL and its queries from these constants.
 */
package com.belladex.btr_occ.database;

import android.provider.BaseColumns;

/**
 * @ Description: 模块信息数据库表
 */
public class BleModuleMetatata {

    public static abstract class Module implements BaseColumns {
        public static final String TABLE_NAME = "module";
        public static final String PRODUCT_TYPE = "productType";
        public static final String DEVICE = "device";
        public static final String MAC = "mac";
        public static final String PASSWORD = "password";

    }

}
