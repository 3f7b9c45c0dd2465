/*
 * Holds the name, version and CREATE TABLE statements of the city database as string constants.
 * The column classes extend one another. CityColumns inherits the id, version, spacing and type
 * constants of ProvinceColumns, and AreaColumns also inherits FATHER and FATHER_TYPE from
 * CityColumns. As a result, each shared column is spelled the same way in every table, and CityDao
 * reads rows using these same names.
 */
package com.telrano.db;

public class CityDataBaseInitialize
{
    public static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "cityDb.db";

    public static class ProvinceColumns {
        public static final String _ID= "id";
        public static final String TABLE_PROVINCE = "hat_province";
        public static final String PROVINCE_ID = "provinceID" ;
        public static final String PROVINCE = "province";
        public static final String VERSION = "version";

        public static final String _blank = " ";

        /**
         * INTEGER PRIMARY KEY makes id an alias of the SQLite rowid, so a row inserted without an
         * id is given one.
         */
        public static final String _ID_TYPE = "INTEGER PRIMARY KEY ";
        public static final String PROVINCE_ID_TYPE = "varchar(64)";
        public static final String PROVINCE_TYPE = "varchar(64)";
        public static final String VERSION_TYPE = "Integer";
        /**
         * Concatenates to CREATE TABLE hat_province ( id INTEGER PRIMARY KEY  , provinceID
         * varchar(64) , province varchar(64) , version Integer ); the doubled space after KEY
         * comes from the trailing space in _ID_TYPE and does not matter to SQLite.
         */
        public static final String CREATE_PROVINCE = "CREATE TABLE "+TABLE_PROVINCE+" ( "+
                _ID + _blank + _ID_TYPE+" , "+
                PROVINCE_ID + _blank + PROVINCE_ID_TYPE + " , " +
                PROVINCE + _blank + PROVINCE_TYPE+" , " +
                VERSION + _blank + VERSION_TYPE+" )";
    }

    public static class CityColumns extends ProvinceColumns{
        public static final String TABLE_CITY = "hat_city";
        public static final String CITY_ID = "cityID";
        public static final String CITY = "city";
        public static final String FATHER = "father";
        public static final String CODE = "code";

        public static final String CITY_ID_TYPE = "varchar(64)";
        public static final String CITY_TYPE = "varchar(64)";
        public static final String FATHER_TYPE = "varchar(64)";
        public static final String CODE_TYPE = "varchar(64)";

        /**
         * Besides the shared id and version, the city table adds cityID, city, father and code,
         * all varchar(64); father is the column the filtered queries match on.
         */
        public static final String  CREATE_CITY = "CREATE TABLE "+TABLE_CITY+" ( "+
                _ID + _blank + _ID_TYPE+" , " +
                CITY_ID + _blank + CITY_ID_TYPE + " , " +
                CITY + _blank + CITY_TYPE+" , " +
                FATHER + _blank + FATHER_TYPE+" , " +
                CODE + _blank + CODE_TYPE+" , " +
                VERSION + _blank + VERSION_TYPE+" )";
    }

    public static class AreaColumns extends CityColumns{
        public static final String TABLE_AREA = "hat_area";

        public static final String AREA_ID = "areaID";
        public static final String AREA = "area";

        public static final String AREA_ID_TYPE = "varchar(64)";
        public static final String AREA_TYPE = "varchar(64)";

        /**
         * Unlike hat_city, the area table has no code column: it has only id, areaID, area, father
         * and version.
         */
        public static final String CREATE_ARRE = "CREATE TABLE "+TABLE_AREA+" ( "+
                _ID + _blank + _ID_TYPE+" , "+
                AREA_ID + _blank + AREA_ID_TYPE + " , " +
                AREA + _blank + AREA_TYPE+" , " +
                FATHER + _blank + FATHER_TYPE+" , " +
                VERSION + _blank + VERSION_TYPE+" )";
    }



}
