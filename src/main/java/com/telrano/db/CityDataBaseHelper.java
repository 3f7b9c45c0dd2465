/*
 * Opens cityDb.db through SQLiteOpenHelper using the name and version from CityDataBaseInitialize,
 * and creates the province, city and area tables on first open; the rows themselves are seeded by
 * CityDao.
 */
package com.telrano.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CityDataBaseHelper extends SQLiteOpenHelper
{
    Context mContext;
    public CityDataBaseHelper(Context context)
    {
        super(context, CityDataBaseInitialize.DATABASE_NAME, null, CityDataBaseInitialize.DATABASE_VERSION);
        this.mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        db.execSQL(CityDataBaseInitialize.ProvinceColumns.CREATE_PROVINCE);
        db.execSQL(CityDataBaseInitialize.CityColumns.CREATE_CITY);
        db.execSQL(CityDataBaseInitialize.AreaColumns.CREATE_ARRE);
    }

    /**
     * No upgrade steps run, so raising DATABASE_VERSION would leave the existing tables and rows
     * unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
    }
}
